/*
 * Builds each custom view in code from a Robolectric attribute set, binds the view's inflated
 * first child, and checks that XML attributes, setters and animations reach the inner views. attrs
 * turns pairs of attribute id and string value into an AttributeSet, so resources are written as
 * they would be in XML, such as "@drawable/ic_cart". Checks that depend on placement set the
 * content view and call layOut before reading margins or focus. tearDown clears the app and shop
 * configuration set by loadApp and plainActivity.
 */
package co.belvirex.app.utils.customviews

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Looper
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.databinding.ViewArrowButtonBinding
import co.belvirex.app.databinding.ViewCardImageViewBinding
import co.belvirex.app.databinding.ViewCartIconBinding
import co.belvirex.app.databinding.ViewEmbeddedPopupBinding
import co.belvirex.app.databinding.ViewEmptyStateBinding
import co.belvirex.app.databinding.ViewIconButtonBinding
import co.belvirex.app.databinding.ViewProductMarkerBinding
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapters.layOut
import co.belvirex.app.utils.adapters.plainActivity
import co.belvirex.app.utils.enums.EmptyStateType
import co.belvirex.app.utils.loadApp
import com.google.android.material.badge.BadgeDrawable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomViewsTest {

    /**
     * Created once per test instance, which JUnit makes anew for each test; plainActivity also
     * sets the shop currency.
     */
    private val activity = plainActivity()

    /**
     * Each value is a string, as it would appear in a layout file.
     */
    private fun attrs(vararg values: Pair<Int, String>): AttributeSet =
        Robolectric.buildAttributeSet().apply { values.forEach { (attr, value) -> addAttribute(attr, value) } }.build()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() {
        BelvirexConfiguration.app = null
        BelvirexConfiguration.shop = null
    }

    @Test
    fun buttonsAndLabelsTakeTheirXmlAttributes() {
        val arrow = ArrowButton(activity, attrs(android.R.attr.text to "Sizes"))
        activity.setContentView(arrow)
        val arrowBinding = ViewArrowButtonBinding.bind(arrow.getChildAt(0))
        assertEquals("Sizes", arrowBinding.labelTextView.text.toString())
        // The rotation only shows once the main looper runs, so the test advances the clock one
        // second before reading it.
        arrow.rotateArrowImage(180f, 0)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(180f, arrowBinding.arrowImageView.rotation)

        val icon = IconButton(activity, attrs(android.R.attr.src to "@drawable/ic_cart", android.R.attr.text to "Cart"))
        val iconBinding = ViewIconButtonBinding.bind(icon.getChildAt(0))
        assertEquals("Cart", iconBinding.labelTextView.text.toString())
        assertNotNull(iconBinding.iconImageView.drawable)
        icon.setup(R.drawable.ic_cart, R.string.view_all)
        assertEquals("View all", iconBinding.labelTextView.text.toString())

        assertEquals("Save 10%", SubscriptionView(activity, attrs(android.R.attr.text to "Save 10%")).getText())

        // The radius is given in px, so it reads as 8 whatever the screen density.
        val card = CardImageView(activity, attrs(android.R.attr.src to "@drawable/ic_cart",
            android.R.attr.adjustViewBounds to "true", R.attr.imageRadius to "8px"))
        val image = ViewCardImageViewBinding.bind(card.getChildAt(0)).imageView
        assertEquals(listOf(ImageView.ScaleType.FIT_CENTER, true, 8f), listOf(image.scaleType, image.adjustViewBounds, card.radius))
        assertNotNull(image.drawable)

        val marker = ProductMarkerView(activity)
        // Starting the marker attaches an animation to its inner background view.
        marker.startAnimation()
        assertNotNull(ViewProductMarkerBinding.bind(marker.getChildAt(0)).markerBackgroundView.animation)
    }

    @Test
    fun cartIconShowsTheCountBadgeOnlyForProducts() {
        val cart = CartIconView(activity)
        val icon = ViewCartIconBinding.bind(cart.getChildAt(0)).cartIcon
        // With no count yet, the icon is not a layer drawable, so no badge is shown.
        assertFalse(icon.drawable is LayerDrawable)
        cart.updateProductsCount(3)
        // The badge is layer 1 of a LayerDrawable over the icon; a count of zero removes the
        // layering again.
        assertEquals(3, ((icon.drawable as LayerDrawable).getDrawable(1) as BadgeDrawable).number)
        cart.updateProductsCount(0)
        assertFalse(icon.drawable is LayerDrawable)
    }

    @Test
    fun emptyStateShowsEachTypeOfItsXmlAttribute() {
        fun shown(type: String?): List<String> {
            // A null type means the attribute is left out entirely.
            val view = EmptyStateView(activity, type?.let { attrs(R.attr.emptyStateType to it) } ?: attrs())
            val binding = ViewEmptyStateBinding.bind(view.getChildAt(0))
            // A hidden root counts as showing nothing.
            if (binding.root.visibility != View.VISIBLE) return emptyList()
            return listOf(binding.noResultsLabel, binding.noResultsDescriptionLabel).filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        }
        assertEquals(listOf("No results", "Try another search"), shown("noResults"))
        assertEquals(listOf("No favorites yet"), shown("noFavorites"))
        assertEquals(emptyList<String>(), shown(null))
        assertEquals(EmptyStateType.NO_FAVORITES, EmptyStateView(activity, attrs(R.attr.emptyStateType to "noFavorites")).type)
        // Setting the type in code is expected to show the view just as the XML attribute does.
        val inCode = ViewEmptyStateBinding.bind(EmptyStateView(activity).apply { type = EmptyStateType.NO_FAVORITES }.getChildAt(0))
        assertEquals(View.VISIBLE to "No favorites yet", inCode.root.visibility to inCode.noResultsLabel.text.toString())
    }

    @Test
    fun inputFieldHandlesTextHintFocusActionsAndAutocomplete() {
        // The label is a string-resource reference that resolves to "Sold out".
        val field = InputFieldView(activity, attrs(android.R.attr.inputType to "textEmailAddress", R.attr.inputLabel to "@string/sold_out"))
        activity.setContentView(field)
        val input = field.binding.autoCompleteTextView
        assertEquals("Sold out", field.getHint().toString())
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, input.inputType)

        val typed = mutableListOf<String>()
        field.afterTextChanged { typed += it }
        field.setText(" ada@example.com ")
        // getText returns the text trimmed, while the listener receives it exactly as it was set.
        assertEquals("ada@example.com", field.getText())
        assertEquals(listOf(" ada@example.com "), typed)
        field.setHint("Email")
        assertEquals("Email", field.getHint())

        // Focus can be taken because the field is the activity's content view.
        assertTrue(field.requestInputFocus() && input.hasFocus())
        var actions = 0
        field.setOnEditorActionListener { actions++; true }
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(1, actions)

        val chosen = mutableListOf<String>()
        val cities = ArrayAdapter(activity, android.R.layout.simple_list_item_1, listOf("Paris", "Oslo"))
        field.setupAutoComplete(cities) { chosen += it }
        // Simulates choosing position 1 of the list; the callback receives the string at that
        // position.
        input.onItemClickListener.onItemClick(ListView(activity).apply { adapter = cities }, null, 1, 1)
        assertEquals(listOf("Oslo"), chosen)

        // Setting inputEnableFocus to false turns off both touch focus and clicking on the inner
        // input.
        val locked = InputFieldView(activity, attrs(R.attr.inputEnableFocus to "false")).binding.autoCompleteTextView
        assertEquals(listOf(false, false), listOf(locked.isFocusableInTouchMode, locked.isClickable))
    }

    @Test
    fun themedButtonUsesTheMerchantAccentAndShowsItsDisabledState() {
        // color2 is the accent colour the button is expected to take.
        loadApp(""""themeOptions":{"color2":"#FF0000"}""")
        val button = ThemedBoundedButton(activity)
        val shape = (button.background.current as RippleDrawable).getDrawable(0)
        // Reads the private mTint field of the shape's constant state through reflection to find
        // the applied tint.
        val tint = shape.constantState!!.let { state -> state.javaClass.getDeclaredField("mTint").apply { isAccessible = true }.get(state) }
        assertEquals(Color.RED, (tint as ColorStateList).defaultColor)
        // Disabling the button swaps in a different, non-ripple background.
        button.isEnabled = false
        assertFalse(button.background.current is RippleDrawable)
        assertNotNull(button.background.current)
    }

    @Test
    fun embeddedPopupIsPlacedBelowOrAboveItsMarkerAndShowsHidesAndToggles() {
        val parent = FrameLayout(activity)
        val popup = EmbeddedPopup(activity)
        // The popup is 200 px wide inside a 1000 by 1000 parent.
        parent.addView(popup, ViewGroup.MarginLayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT))
        activity.setContentView(parent, ViewGroup.LayoutParams(1000, 1000))
        val binding = ViewEmbeddedPopupBinding.bind(popup.getChildAt(0))
        fun content() = TextView(activity).apply { text = "Linen Tee" }

        assertEquals(View.GONE, binding.container.visibility)
        // A marker near the top places the popup below it, with the top arrow showing. Top margin
        // is 100 + 20 = 120; left margin is 100 minus half the 200-px width, which is 0.
        popup.show(1000, 1000, Point(100, 100), 20, content())
        layOut(parent)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(binding.arrowTop.visibility, binding.arrowDown.visibility))
        val params = popup.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(listOf(120, 0), listOf(params.topMargin, params.leftMargin))
        assertEquals("Linen Tee", (binding.contentContainer.getChildAt(0) as TextView).text)
        assertEquals(View.VISIBLE, binding.container.visibility)

        // A marker near the bottom right places the popup above it: top 950 − 20 − height. Left
        // 950 − 100 = 850 is held to 1000 − 200 = 800, keeping the popup inside the parent.
        popup.show(1000, 1000, Point(950, 950), 20, content())
        layOut(parent)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(binding.arrowTop.visibility, binding.arrowDown.visibility))
        assertEquals(listOf(930 - popup.height, 800), listOf(params.topMargin, params.leftMargin))
        // Kept so the animations that follow can be compared by identity.
        val showAnimation = popup.animation

        popup.hide()
        val hideAnimation = popup.animation
        // hide sets an animation object of its own, and each toggle then reuses one of these two.
        assertTrue(hideAnimation !== showAnimation)
        popup.toggleVisibility()
        assertTrue(popup.animation === showAnimation)
        popup.toggleVisibility()
        assertTrue(popup.animation === hideAnimation)
    }
}
