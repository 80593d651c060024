/*
 * Dialog base holding a view binding that subclasses set and that is cleared in onDestroyView;
 * reading binding outside that window throws.
 */
package co.belvirex.app.modules.base

import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

open class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {
    protected var _binding: VB? = null
    protected val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
