/*
 * Activities shown as modals: each overload sets up the toolbar and then replaces the up arrow
 * with a close icon.
 */
package co.belvirex.app.modules.base

import androidx.appcompat.widget.Toolbar

import co.belvirex.app.R
import co.belvirex.app.utils.extensions.setupToolbar

abstract class BaseModalActivity: BaseToolbarActivity() {

    protected fun setupModalToolbar(toolbar: Toolbar) {
        setupToolbar(toolbar)
        // This must run after setupToolbar; supportActionBar is null until a toolbar is installed,
        // and in that case the icon is skipped.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    protected fun setupModalToolbar(toolbar: Toolbar, title: String?) {
        setupToolbar(toolbar, title)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    protected fun setupModalToolbar(toolbar: Toolbar, titleRes: Int?) {
        // A null titleRes passes a null title, as the String overload would.
        setupToolbar(toolbar, titleRes?.let { getString(it) })
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }
}
