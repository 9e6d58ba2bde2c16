/*
 * A Throwable that carries its related events; when no message is given it uses the cause's
 * message.
 */
package android.content

/**
 * 携带相关实体列表的异常。
 */
class EntityException(
    val entities: List<Event>,
    message: String? = null,
    cause: Throwable? = null
) : Throwable(message, cause) {

    override val message: String?
        get() = super.message ?: cause?.message

}
