/*
 * Holds a remote URL pair with extra string parameters, plus a custom text form.
 */
package android.content

data class RemoteUrlConfig(
    val dynamicUrl: String,
    val url: String,
    val extra: Map<String, String>
) {
    /**
     * Interleaves four i1.a results with the three fields and ends with ")".
     */
    override fun toString(): String =
        i1.a(byteArrayOf(), byteArrayOf()) + dynamicUrl +
            i1.a(byteArrayOf(), byteArrayOf()) + url +
            i1.a(byteArrayOf(), byteArrayOf()) + extra + ")"
}
