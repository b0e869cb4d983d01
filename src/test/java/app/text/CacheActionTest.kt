/*
 * Tests CacheAction, a callable whose constructor arguments pick its job: appending to a list,
 * rendering elements and type projections as text, passing null to a callback, acting on a
 * DiskLruCache, or pruning stored time-bucket sets. The prune test relies on TimeBucketStore
 * formatting the current time, so its expected map is built from that same value.
 */
package app.text

import callbacks.*
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.typeOf
import okhttp3.internal.cache.DiskLruCache
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferences.*
import usage.TimeBucketStore

@RunWith(RobolectricTestRunner::class)
class CacheActionTest {
    @Test
    fun simpleKinds() {
        val lines = arrayListOf<String>()
        // Kind 0 appends its argument to the list; kind 1 only renders, printing "(this
        // Collection)" when handed the list itself.
        CacheAction(lines, 0)("a")
        assertEquals(listOf("(this Collection)", "5"), listOf(lines, 5).map { CacheAction(lines, 1)(it) })
        assertEquals(listOf("a"), lines)
        val s = typeOf<Unit>()
        // Kind 2 renders a projection as "*", an in or out prefix with the type, or the bare type
        // with '?' when nullable; List<Int>'s argument prints as java.lang.Integer.
        assertEquals(listOf("*", "in kotlin.Unit", "out kotlin.Array<java.lang.String>", "kotlin.Unit?", "java.lang.Integer", "kotlin.IntArray"),
            with(KTypeProjection) { listOf(STAR, contravariant(s), covariant(typeOf<Array<String>>()), invariant(typeOf<Unit?>()),
                typeOf<List<Int>>().arguments[0], invariant(typeOf<IntArray>())) }
                .map(CacheAction(typeOf<List<String>>() as TypeReference, 2)))
        var done: Any? = 1
        // Invoking with null passes null to the callback, overwriting the initial 1.
        CacheAction(Callback2 { done = it }, object : Listener {})(null)
        assertNull(done)
        val cache = DiskLruCache()
        CacheAction(cache, 5)(null)
        assertTrue(cache.T)
    }

    @Test
    fun prunesToCurrentBucket() {
        val store = TimeBucketStore()
        val now = store.formatTime(System.currentTimeMillis())!!
        val (a, b, c) = "abc".map { StoreKey("$it") }
        val prefs = StoreTransaction(hashMapOf(a to setOf(now, "x"), b to setOf("x"), c to 7L))
        // The run returns null. It keeps only the current bucket in each string set, removes keys
        // whose set empties, leaves other values alone, and stores 1 under countKey.
        assertNull(CacheAction(store, 3)(prefs))
        assertEquals(mapOf(a to setOf(now), c to 7L, TimeBucketStore.countKey to 1L), prefs.asMap())
        // With no set left holding the current bucket, countKey is removed too, leaving only c.
        CacheAction(store, 3)(prefs.apply { remove(a) })
        assertEquals(mapOf(c to 7L), prefs.asMap())
    }
}
