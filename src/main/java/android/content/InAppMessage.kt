package android.content

/** A message that the [EventFilter]s judge: its push id, and its items (each a name in [Item.imageUrl] with a value in [Item.badge]). */
class InAppMessage(val pushId: String?, val items: List<Item>?) {
    class Item(val imageUrl: String?, val badge: String?)
}
