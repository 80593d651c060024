/*
 * Bottom-sheet base that holds a view binding. Subclasses assign _binding when the view is
 * created, and it is cleared in onDestroyView.
 */
package co.belvirex.app.modules.base

import androidx.viewbinding.ViewBinding

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    protected var _binding: VB? = null
    /**
     * Throws if accessed before _binding is set or after onDestroyView.
     */
    protected val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
