package co.belvirex.app

import co.belvirex.app.modules.quickadd.QuickAddHost
import co.belvirex.app.modules.quickadd.QuickAddHost.describe
import co.belvirex.app.modules.quickadd.QuickAddHost.tap
import co.belvirex.app.modules.quickadd.QuickAddHost.text
import co.belvirex.app.modules.quickopenproduct.QuickOpenProductDialogFragment.Companion.CART_UPDATED_RESULT
import co.belvirex.app.utils.adapters.plainActivity
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.backend.LocalBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The README's example of the UI parts, the host's part only: starts the local back end and the app, shows the quick-add
 * sheet of the catalog product -Dapp.product (a handle) over a plain activity, as a list of the product's first
 * collection would, chooses the option value -Dapp.option (else the first one not chosen), adds to bag and prints
 * what the sheet showed and the cart's lines. A phone's screen, so that the sheet lays out each option row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class QuickAddLauncher {

    @Test
    fun start() {
        // `use` closes the local back end even when a step throws, so a failed run leaves no
        // server running.
        LocalBackend().start().use {
            // The `!!` stops the run at once if the package declares no launcher activity.
            AppHost.launch(AppHost.application.packageManager.getLaunchIntentForPackage(AppHost.application.packageName)!!)
            val product = QuickAddHost.product(System.getProperty("app.product") ?: "wrap-dress")
            val host = plainActivity()
            // The listener is bound to the host's lifecycle. It prints only when the sheet sets
            // CART_UPDATED_RESULT, which it does on a successful add.
            host.supportFragmentManager.setFragmentResultListener(CART_UPDATED_RESULT, host) { _, _ -> println("Belvirex: the sheet closed, the cart changed") }
            val sheet = QuickAddHost.show(host, product, product.collections?.edges?.firstOrNull()?.node)
            println("Belvirex: quick add ${sheet.describe()}")

            // Without -Dapp.option, this picks the first unselected value across all options in
            // order. It is null only when every value is selected, and then nothing is tapped.
            val value = System.getProperty("app.option") ?: sheet.getViewModel().productOptionsLiveData.value.orEmpty()
                .flatMap { it.values }.firstOrNull { !it.isSelected }?.name
            if (value != null) {
                sheet.tap(value)
                println("Belvirex: chose $value: ${sheet.describe()}")
            }
            sheet.tap(sheet.text(R.id.doneButton))
            // The sheet leaves the fragment manager after the add, so the cart printed next
            // includes the chosen line.
            AppHost.idleUntil { !sheet.isAdded }
            println("Belvirex: cart ${CartRepository.products.map { "${it.product.title} (${it.variant.title}) x${it.count}" }}")
        }
    }
}
