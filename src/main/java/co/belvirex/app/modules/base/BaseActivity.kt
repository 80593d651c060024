/*
 * Base for the app's activities: it applies the configured font style to the theme, colours the
 * status bar from the merchant theme, and checks the Shopify client on creation. It also keeps at
 * most one loading dialog per activity and hides the keyboard on pause. Subclasses should call
 * super.onCreate first so this setup runs.
 */
package co.belvirex.app.modules.base

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dialogs.LoadingDialog
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.extensions.hideKeyboard
import co.belvirex.app.utils.extensions.isDark
import co.belvirex.app.utils.extensions.restartApp
import co.belvirex.app.utils.helpers.DialogHelper

abstract class BaseActivity: AppCompatActivity() {

    private var loadingDialog: LoadingDialog? = null

    /**
     * The font style is applied with force = true on each call, so its attributes override those
     * of the base theme.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        theme.applyStyle(BelvirexConfiguration.fontTheme.styleRes, true)
        return theme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the app configuration is missing, setupStatusBar restarts the app, but the Shopify
        // client check below still runs.
        setupStatusBar()
        ShopifyHelper.checkForClient(this)
    }

    override fun onPause() {
        // The keyboard is hidden before super.onPause, while the window still has focus.
        this.hideKeyboard()
        super.onPause()
    }

    fun showLoadingDialog(cancellable: Boolean = false, cancelCallback: ((Boolean) -> Unit)? = null) {
        // Any open dialog is dismissed first, so repeated calls never stack dialogs.
        // dismissLoadingDialog keeps the reference, and a later call dismisses that dialog again.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog.show(this, null, cancellable, cancelCallback)
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    protected fun showErrorAndDismissObserver(errorRes: Int) {
        // The activity finishes only when the dialog's callback runs, not as soon as the dialog is
        // shown.
        DialogHelper.showErrorDialog(this, errorRes) { finish() }
    }

    private fun setupStatusBar() {
        val app = BelvirexConfiguration.app
        if (app == null) {
            restartApp()
            return
        }

        // If the primary colour is absent or cannot be parsed to a colour, the status bar keeps
        // the theme's colour.
        val headerColor = app.settings?.themeOptions?.merchantThemePrimary?.getAsColor()
        headerColor?.let {
            // statusBarColor has an effect only when the window draws the system bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = headerColor
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                // Light status-bar icons were added in API 23. A dark header gets 0, which clears
                // every system UI flag and leaves light icons; a light header gets dark icons.
                if (headerColor.isDark()) {
                    window.decorView.systemUiVisibility = 0
                } else {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }
    }
}
