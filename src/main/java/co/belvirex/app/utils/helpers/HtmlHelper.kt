/*
 * Wraps an HTML fragment in a standalone page for rendering, putting a style block and a script
 * block built from the current theme settings in front of it. Every property is a getter that is
 * read again on each access. Changes to BelvirexConfiguration settings therefore show up in the
 * next formatCustomHtml call, because nothing is cached.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.models.settings.themeoptions.ThemeOptions
import co.belvirex.app.utils.BelvirexConfiguration

object HtmlHelper {
    /**
     * Get raw CSS code as a String provided from the ThemeOptions
     *
     * @return Filtered raw CSS code
     */
    private val rawCssCode: String
        get() = themeOptions?.css.orEmpty()

    /**
     * Get raw JS code as a String provided from the ThemeOptions
     *
     * @return Filtered raw JS code
     */
    private val rawJsCode: String
        get() = themeOptions?.javascript.orEmpty()

    /**
     * This is null when settings are absent, and the raw CSS and JS getters then fall back to
     * empty strings, leaving only the built-in styles and an empty script tag.
     */
    private val themeOptions: ThemeOptions?
        get() = BelvirexConfiguration.settings?.themeOptions

    /**
     * Unless the theme turns on vertical media, media heights are forced to auto so that max-width
     * scaling keeps their proportions.
     */
    private val mediaHeightCss
        get() = if (themeOptions?.hasVerticalMediaInDescription == true) {
            ""
        } else {
            "height:auto !important;"
        }

    /**
     * Theme CSS goes last inside the style block, so at equal specificity its rules override the
     * defaults above it.
     */
    private val cssCode: String
        get() = """
                <style>
                  @font-face {
                    font-family: 'custom-font';
                    src: url('file:///android_res/font/${BelvirexConfiguration.fontTheme.fileName}.ttf')
                  }

                  body {
                    font-family: 'custom-font';
                    font-size: 14px;
                  }

                  ul, ol {
                    padding-left: 17px
                  }

                  img,
                  iframe,
                  video {
                    max-width: 100%;
                    $mediaHeightCss
                  }

                  p,
                  h1,
                  h2,
                  h3,
                  h4,
                  h5 {
                    font-weight: 200 !important;
                    text-align: left !important
                  }

                  a,
                  a * {
                    text-decoration: none;
                    border: none;
                  }

                  $rawCssCode
                </style>
                """

    private val jsCode: String
        get() = """<script>${rawJsCode}</script>"""

    fun formatCustomHtml(htmlCode: String): String {
        val htmlContent = """
        <head>
          <meta name='viewport' content='width=device-width, initial-scale=1'>
        </head>

        <body>
          <div>${enforceHttps(htmlCode)}</div>
        </body>
        """

        return "$cssCode$jsCode$htmlContent"
    }

    fun enforceHttps(htmlCode: String) = htmlCode.replace("http://", "https://")

}
