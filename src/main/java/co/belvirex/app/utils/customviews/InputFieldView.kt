/*
 * A FrameLayout that inflates a text-input layout wrapping an autocomplete text view, and passes
 * text, hint, focus, editor-action and text-change calls through to that inner view. The init
 * block reads the XML attributes once to set the hint, the focus behaviour and the input type.
 * setupAutoComplete adds an adapter and hands each clicked suggestion to a typed callback.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import co.belvirex.app.R
import co.belvirex.app.databinding.ViewInputFieldBinding
import co.belvirex.app.utils.extensions.afterTextChanged

open class InputFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Public, and built with attachToRoot true, so the inflated views become children of this
     * frame. It is declared before init, so it is ready when init runs.
     */
    val binding =
        ViewInputFieldBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        if (attrs != null) {
            val attributes =
                context.obtainStyledAttributes(attrs, R.styleable.InputFieldView, 0, 0)

            val labelResId = attributes.getResourceId(R.styleable.InputFieldView_inputLabel, 0)
            val enableFocus = attributes.getBoolean(R.styleable.InputFieldView_inputEnableFocus, true)
            // Falls back to 0 when android:inputType is absent, and this value is still applied
            // below.
            val inputType = attributes.getInt(R.styleable.InputFieldView_android_inputType, 0)

            // A resource id of 0 means no label was given, so the layout keeps its own hint.
            if (labelResId != 0) {
                binding.inputLayout.hint = resources.getText(labelResId)
            }

            // setupFocus is only called here to turn focus off, which makes the field
            // non-focusable by touch, non-clickable and unable to take typed input.
            if (!enableFocus) {
                setupFocus(enableFocus)
            }

            binding.autoCompleteTextView.inputType = inputType

            attributes.recycle()
        }
    }

    /**
     * The movement method and key listener are always cleared. Calling this with true brings back
     * touch focus and clicks but not keyboard input.
     */
    fun setupFocus(isFocusable: Boolean) {
        binding.autoCompleteTextView.apply {
            isFocusableInTouchMode = isFocusable
            isClickable = isFocusable
            movementMethod = null
            keyListener = null
        }
    }

    /**
     * Leading and trailing whitespace is removed, so "  abc " is returned as "abc".
     */
    fun getText(): String {
        return binding.autoCompleteTextView.text.toString().trim()
    }

    fun setText(text: String) {
        // Passing false as the filter argument sets the text without starting autocomplete
        // filtering, so no dropdown opens.
        binding.autoCompleteTextView.setText(text, false)
    }

    fun getHint(): CharSequence? {
        return binding.inputLayout.hint
    }

    fun setHint(hintText: CharSequence?) {
        binding.inputLayout.hint = hintText
    }

    fun requestInputFocus(): Boolean {
        return binding.autoCompleteTextView.requestFocus()
    }

    fun clearInputFocus() {
        binding.autoCompleteTextView.clearFocus()
    }

    fun setOnEditorActionListener(callback: () -> Boolean) {
        // The view, action id and key event are ignored. The callback's result tells the framework
        // whether the action was consumed.
        binding.autoCompleteTextView.setOnEditorActionListener { _, _, _ -> callback() }
    }

    fun afterTextChanged(callback: (String) -> Unit) {
        binding.autoCompleteTextView.afterTextChanged { callback(it) }
    }

    fun <T> setupAutoComplete(adapter: ArrayAdapter<T>, itemSelectionCallback: (T) -> Unit) {
        with(binding.autoCompleteTextView) {
            // A threshold of 1 shows suggestions once a single character has been typed.
            threshold = 1
            setAdapter(adapter)
            // Takes the adapter item at the clicked position and passes it to the callback. A null
            // item is skipped.
            onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
                (parent.getItemAtPosition(position) as? T)?.let { itemSelectionCallback(it) }
            }
        }
    }
}
