/*
 * Factory that builds a view model from a supplied lambda, so a view model can take constructor
 * arguments.
 */
package co.belvirex.app.modules.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BaseViewModelFactory<T>(val creator: () -> T): ViewModelProvider.Factory {

    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // modelClass is ignored and creator runs anew on each call, so use the factory only for
        // the class that creator produces.
        @Suppress("UNCHECKED_CAST")
        return creator.invoke() as VM
    }

}
