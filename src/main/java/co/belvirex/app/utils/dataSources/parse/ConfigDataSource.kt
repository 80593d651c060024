package co.belvirex.app.utils.dataSources.parse

/**
 * The Parse server the app reads its configuration from, and the id of the app's row on it
 */
object ConfigDataSource {
    const val parseServer = "https://parse.belvirex.example/parse/"
    const val parseApplicationId = "YOUR_PARSE_APPLICATION_ID"
    const val appId = "YOUR_DEFAULT_APP_ID"
}
