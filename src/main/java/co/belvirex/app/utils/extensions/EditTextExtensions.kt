package co.belvirex.app.utils.extensions

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * No flags, so the keyboard is hidden however it was shown.
 */
private const val DEFAULT_TOGGLE_HIDE_FLAG = 0

/**
 * Requests the focus on the [EditText] and shows up the keyboard.
 */
fun EditText.showKeyboard() {
    // The keyboard attaches to the focused view, so focus comes first.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.also {
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, e.g. by hideKeyboard.
        it.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    }
}

/**
 * Hides up the keyboard related to the [EditText].
 */
fun EditText.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.also {
        it.hideSoftInputFromWindow(windowToken, DEFAULT_TOGGLE_HIDE_FLAG)
    }
}

/**
 * Calls [action] with the text after each change.
 */
fun EditText.afterTextChanged(action: (String) -> Unit) {
    // Each call adds another listener; earlier ones keep firing.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) = action(editable.toString())
    })
}
