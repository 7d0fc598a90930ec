package app.diskcache

class LruCache(val maxSize: Int) : Store<Any> {

    init {
        // access-ordered map that drops its eldest entry once it grows past maxSize
        object : LinkedHashMap<String, Any>(0, 0.75F, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Any>?): Boolean {
                // Returning true once size exceeds maxSize keeps at most maxSize entries; a
                // maxSize of 0 keeps none.
                return this.size > maxSize
            }
        }
    }
}
