/*
 * Shows an icon with an optional title and message taken from an EmptyStateType. The view stays
 * invisible while no type is set, and every assignment to type redraws it.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import co.belvirex.app.R
import co.belvirex.app.databinding.ViewEmptyStateBinding
import co.belvirex.app.utils.enums.EmptyStateType
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.invisible
import co.belvirex.app.utils.extensions.visible

class EmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewEmptyStateBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The setter redraws immediately, so assigning null hides the view again.
     */
    var type: EmptyStateType? = null
        set(value) {
            field = value
            setupView()
        }

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.EmptyStateView, 0, 0
            )

            // The int attribute defaults to 0 when absent and is mapped to a type by
            // EmptyStateType.from.
            type = EmptyStateType.from(a.getInt(R.styleable.EmptyStateView_emptyStateType, 0))

            a.recycle()
        }

        // This runs even without attributes, so a view created in code starts invisible. With
        // attributes, it repeats the redraw that the setter already did.
        setupView()
    }

    private fun setupView() {
        if (type == null) {
            binding.root.invisible()
        } else {
            // The mutable property is read once into a local, so every check below sees the same
            // value.
            val type = this.type

            binding.root.visible()

            type?.let {
                binding.icon.setImageResource(type.imgRes)

                // A null title or message id hides that label, so no stale text from an earlier
                // type remains.
                if (type.titleRes == null) {
                    binding.noResultsLabel.gone()
                } else {
                    binding.noResultsLabel.visible()
                    binding.noResultsLabel.text = context.getString(type.titleRes!!)
                }

                if (type.messageRes == null) {
                    binding.noResultsDescriptionLabel.gone()
                } else {
                    binding.noResultsDescriptionLabel.visible()
                    binding.noResultsDescriptionLabel.text = context.getString(type.messageRes!!)
                }
            }
        }
    }
}
