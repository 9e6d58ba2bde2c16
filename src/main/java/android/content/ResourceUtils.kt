package android.content

/** Finds a resource of the app by its name. */
object ResourceUtils {
    private val types = mapOf(10 to "raw", 1 to "string", 2 to "drawable", 3 to "layout", 4 to "id", 5 to "xml")

    /** The id of resource [name] of [type] (10 raw, 1 string, 2 drawable, 3 layout, 4 id, 5 xml), or 0. */
    @JvmStatic
    fun getResourceId(context: Context, name: String?, type: Int): Int {
        if (name.isNullOrEmpty()) return 0
        return context.resources.getIdentifier(name, types[type] ?: return 0, context.packageName)
    }
}
