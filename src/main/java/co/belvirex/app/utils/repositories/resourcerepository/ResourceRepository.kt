package co.belvirex.app.utils.repositories.resourcerepository

import androidx.core.content.ContextCompat
import co.belvirex.app.BelvirexBaseApplication

/**
 * The app's resources, for the classes that have no Context of their own
 */
object ResourceRepository : ResourceRepositoryInterface {

    private val context
        get() = BelvirexBaseApplication.instance

    override fun getString(resId: Int): String = context.getString(resId)

    override fun getString(resId: Int, vararg formatArgs: Any): String = context.getString(resId, *formatArgs)

    override fun getColorInt(resId: Int): Int = ContextCompat.getColor(context, resId)
}
