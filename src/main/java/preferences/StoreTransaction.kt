package preferences

class StoreTransaction(private val values: MutableMap<StoreKey, Any> = HashMap()) {
    // A snapshot, so entries may be set or removed while it is walked
    fun asMap(): Map<StoreKey, Any> = values.toMap()

    fun set(key: StoreKey, value: Any) {
        values[key] = value
    }

    fun remove(key: StoreKey) {
        values.remove(key)
    }
}
