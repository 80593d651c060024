/*
 * Lists the custom fonts the app can apply, each pairing a style resource with a font file name.
 * Gson picks a constant by its SerializedName, so JSON text must match exactly, including the
 * space in "Reckless Neue"; an unknown name yields null instead of a constant. @Expose keeps the
 * constants visible when Gson is set to require that annotation.
 */
package co.belvirex.app.utils.enums

import androidx.annotation.StyleRes
import co.belvirex.app.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * styleRes is a style resource id. fileName is a lowercase, underscored file name that can differ
 * from the serialized family name; for example, GEORGIA_PRO_LIGHT is read from "Georgia".
 */
enum class CustomFontType(@StyleRes val styleRes: Int, val fileName: String) {
    /**
     * GOTHAM_NARROW_BOLD uses ChubbiesFontFamilyTheme, so its style name and file name share no
     * prefix.
     */
    @Expose
    @SerializedName("GothamNarrow-Bold")
    GOTHAM_NARROW_BOLD(R.style.ChubbiesFontFamilyTheme, "gotham_narrow_bold"),

    @Expose
    @SerializedName("Montserrat-Regular")
    MONTSERRAT(R.style.MontSerratFontFamilyTheme, "montserrat_regular"),

    @Expose
    @SerializedName("Montserrat-Medium")
    MONTSERRAT_MEDIUM(R.style.MontSerratMediumFontFamilyTheme, "montserrat_medium"),

    @Expose
    @SerializedName("Montserrat-SemiBold")
    MONTSERRAT_SEMIBOLD(R.style.MontSerratSemiBoldFontFamilyTheme, "montserrat_semibold"),

    @Expose
    @SerializedName("EuclidFlex")
    EUCLID_FLEX_REGULAR(R.style.EuclidFlexRegularFontFamilyTheme, "euclid_flex_regular"),

    @Expose
    @SerializedName("Inconsolata")
    INCONSOLATA(R.style.InconsolataFontFamilyTheme, "inconsolata"),

    @Expose
    @SerializedName("HelveticaNeue")
    HELVETICA_NEUE(R.style.HelveticaNeueRegularFontFamilyTheme, "helvetica_neue"),

    @Expose
    @SerializedName("SofiaPro-Regular")
    SOFIA_PRO_REGULAR(R.style.SofiaProRegularFontFamilyTheme, "sofia_pro_regular"),

    @Expose
    @SerializedName("ProximaNova-Semibold")
    PROXIMA_NOVA_SEMIBOLD(R.style.ProximaNovaSemiboldFontFamilyTheme, "proxima_nova_semibold"),

    @Expose
    @SerializedName("Reckless Neue")
    RECKLESS_NEUE_LIGHT(R.style.RecklessNeueLightFontFamilyTheme, "reckless_neue_light"),

    @Expose
    @SerializedName("Georgia")
    GEORGIA_PRO_LIGHT(R.style.GeorgiaProFontFamilyTheme, "georgia_pro_light"),

    @Expose
    @SerializedName("BrandonMedium")
    BRANDON_MEDIUM(R.style.BrandonMediumFontFamilyTheme, "brandon_medium"),

    @Expose
    @SerializedName("OpenSans-Regular")
    OPEN_SANS_REGULAR(R.style.OpenSansRegularFontFamilyTheme, "open_sans_regular"),

    @Expose
    @SerializedName("Visby-Medium")
    VISBY_MEDIUM(R.style.VisbyMediumFontFamilyTheme, "visby_medium"),

    @Expose
    @SerializedName("GothamSSm-Medium")
    GOTHAM_MEDIUM(R.style.GothamMediumFontFamilyTheme, "gotham_medium"),

    @Expose
    @SerializedName("Brown-Regular")
    BROWN_REGULAR(R.style.BrownRegularFontFamilyTheme, "brown_regular"),

    @Expose
    @SerializedName("CamptonMedium")
    CAMPTON_MEDIUM(R.style.CamptonMediumFontFamilyTheme, "campton_medium"),

    @Expose
    @SerializedName("Karla-Regular")
    KARLA_REGULAR(R.style.KarlaRegularFontFamilyTheme, "karla_regular"),

    @Expose
    @SerializedName("TimesNewRomanMTStd-Cond")
    TIMES_NEW_ROMAN_MT_STD_COND(R.style.TimesNewRomanMTStdCondFontFamilyTheme, "times_new_roman_mt_std_cond"),

    @Expose
    @SerializedName("Remington")
    REMINGTON(R.style.RemingtonFontFamilyTheme, "remington"),

    /**
     * DEFAULT is matched by the literal "Default" but points to the oswald_regular file.
     */
    @Expose
    @SerializedName("Default")
    DEFAULT(R.style.DefaultFontFamilyTheme, "oswald_regular")
}
