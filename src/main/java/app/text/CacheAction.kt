/*
 * Bundles several unrelated one-argument actions into one function object; the captured value and
 * the kind chosen at construction decide how each invoke uses its input. The kinds append a string
 * to a list, render a collection element, delegate to TypeReference, prune time-bucket sets in a
 * store transaction, complete a Callback2 with null, or, for any other kind, update a DiskLruCache
 * field. The secondary constructor ignores its listener and selects kind 4.
 */
package app.text

import java.util.Collections
import java.util.Objects
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import okhttp3.internal.cache.DiskLruCache
import usage.TimeBucketStore
import preferences.StoreTransaction
import preferences.StoreKey
import callbacks.Callback2
import callbacks.Listener

class CacheAction(private val value: Any?, private val kind: Int) : (Any?) -> Any? {

    constructor(callback: Callback2, listener: Listener) : this(callback, 4)

    // kind picks which action runs on the captured value
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val lines = value as ArrayList<String>
                lines.add(input as String)
                return Unit
            }
            // An element that is the captured collection itself is shown as a placeholder instead
            // of calling its own toString.
            1 -> return if (input === value) "(this Collection)" else input.toString()
            2 -> return TypeReference.a(value as TypeReference, input as KTypeProjection)
            3 -> {
                val store = value as TimeBucketStore
                val prefs = input as StoreTransaction
                val countKey = TimeBucketStore.countKey
                var count = 0L
                // keep only the current time bucket in each set entry and count the entries that still have it
                for (entry in prefs.asMap().entries) {
                    if (entry.value is Set<*>) {
                        val key = entry.key as StoreKey
                        val buckets = entry.value as Set<*>
                        val bucket = store.formatTime(System.currentTimeMillis())
                        if (buckets.contains(bucket)) {
                            prefs.set(key, Collections.unmodifiableSet(hashSetOf(Objects.requireNonNull(bucket))))
                            count += 1L
                            continue
                        }
                        prefs.remove(key)
                    }
                }
                // With no surviving entries the count key is removed rather than stored as 0; for
                // example, two sets that still hold the current bucket store a count of 2.
                if (count == 0L) {
                    prefs.remove(countKey)
                } else {
                    prefs.set(countKey, count)
                }
                return null
            }
            4 -> {
                val callback = value as Callback2
                callback.complete(null)
                return Unit
            }
            else -> {
                val cache = value as DiskLruCache
                cache.T = true
                return Unit
            }
        }
    }
}
