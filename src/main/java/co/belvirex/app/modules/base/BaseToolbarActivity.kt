package co.belvirex.app.modules.base

/**
 * The base of the screens that show a toolbar (set up through AppCompatActivity.setupToolbar)
 */
abstract class BaseToolbarActivity : BaseActivity()
