/*
 * Base fragment that forwards loading-dialog and keyboard calls to its host activity. Each call
 * does nothing when the fragment is detached or the host is not a BaseActivity.
 */
package co.belvirex.app.modules.base

import androidx.fragment.app.Fragment

import co.belvirex.app.utils.extensions.hideKeyboard

open class BaseFragment: Fragment() {
    fun getBaseActivity(): BaseActivity? {
        // Returns null when the fragment is not attached or its host is another kind of activity.
        return (activity as? BaseActivity)
    }

    fun getPackageName(): String {
        // Throws IllegalStateException if the fragment is not attached to a context.
        return requireContext().packageName
    }

    fun showLoadingDialog(cancellable: Boolean = false, cancelCallback: ((Boolean) -> Unit)? = null) {
        getBaseActivity()?.showLoadingDialog(cancellable = cancellable, cancelCallback = cancelCallback)
    }

    fun dismissLoadingDialog() {
        getBaseActivity()?.dismissLoadingDialog()
    }

    fun hideKeyboard() {
        getBaseActivity()?.hideKeyboard()
    }

}
