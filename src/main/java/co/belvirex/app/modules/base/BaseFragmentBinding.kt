/*
 * Adds view-binding storage to BaseFragment. _binding is cleared in onDestroyView, so binding
 * throws outside the view's lifetime.
 */
package co.belvirex.app.modules.base

import androidx.viewbinding.ViewBinding

open class BaseFragmentBinding<T: ViewBinding>: BaseFragment() {

    protected var _binding: T? = null
    protected val binding get() = _binding!!


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
