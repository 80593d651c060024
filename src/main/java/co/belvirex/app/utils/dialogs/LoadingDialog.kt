/*
 * Builds and shows a dimmed progress dialog that fills the screen and shows a message, and reports
 * a cancel through an optional callback. The companion's show inflates the layout, wires the
 * listeners and then shows the dialog. Spinner tint, message text and full-screen size are set in
 * the show listener, once the window exists. Dimming is added right after show returns.
 */
package co.belvirex.app.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.view.WindowManager
import androidx.core.content.ContextCompat
import co.belvirex.app.R
import co.belvirex.app.databinding.ViewLoadingDialogBinding

class LoadingDialog(context: Context) : Dialog(context, R.style.LoadingDialogStyle) {

    companion object {

        fun show(
            context: Context,
            message: String?,
            isCancelable: Boolean = true,
            listener: ((isUserCancelled: Boolean) -> Unit)?
        ): LoadingDialog {
            val dialog = LoadingDialog(context)
            val binding = ViewLoadingDialogBinding.inflate(dialog.layoutInflater)
            dialog.setContentView(binding.root)
            dialog.setCancelable(isCancelable)
            // Only a cancel reaches the listener, always with true; dismissing the dialog from
            // code does not call it.
            dialog.setOnCancelListener {
                listener?.invoke(true)
            }

            dialog.setOnShowListener {
                binding.loadingProgressBar.indeterminateDrawable?.setColorFilter(
                    ContextCompat.getColor(context, R.color.white),
                    PorterDuff.Mode.MULTIPLY
                )
                binding.loadingMessageTextView.text = message

                // Copies the current attributes before widening, so the window's other settings
                // survive the resize.
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(dialog.window?.attributes)
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                dialog.window?.attributes = layoutParams
            }

            dialog.show()

            dialog.window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setDimAmount(0.7f)
            }
            return dialog
        }
    }
}
