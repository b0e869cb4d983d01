package app.text

import callbacks.Callback2
import callbacks.Listener
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.typeOf
import okhttp3.internal.cache.DiskLruCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferences.StoreKey
import preferences.StoreTransaction
import usage.TimeBucketStore

@RunWith(RobolectricTestRunner::class)
class CacheActionTest {
    @Test
    fun simpleKinds() {
        val lines = arrayListOf<String>()
        CacheAction(lines, 0)("a")
        assertEquals(listOf("a"), lines)
        assertEquals(listOf("(this Collection)", "5"), listOf(lines, 5).map { CacheAction(lines, 1)(it) })
        var done: Any? = 1
        CacheAction(Callback2 { done = it }, object : Listener {})(null)
        assertNull(done)
        val cache = DiskLruCache()
        CacheAction(cache, 5)(null)
        assertTrue(cache.T)
    }

    @Test
    fun rendersTypeArgument() {
        val s = typeOf<String>()
        val args = listOf(KTypeProjection.STAR, KTypeProjection.contravariant(s), KTypeProjection.covariant(s), KTypeProjection.invariant(s))
        assertEquals(listOf("*", "in java.lang.String", "out java.lang.String", "java.lang.String"),
            args.map { CacheAction(typeOf<List<String>>() as TypeReference, 2)(it) })
    }

    @Test
    fun prunesToCurrentBucket() {
        val store = TimeBucketStore()
        val now = store.formatTime(System.currentTimeMillis())!!
        val (a, b, c) = listOf("a", "b", "c").map { StoreKey(it) }
        val prefs = StoreTransaction(hashMapOf(a to setOf(now, "2000-01-01"), b to setOf("2000-01-01"), c to 7L))
        assertNull(CacheAction(store, 3)(prefs))
        assertEquals(mapOf(a to setOf(now), c to 7L, TimeBucketStore.countKey to 1L), prefs.asMap())
        val stale = StoreTransaction(hashMapOf(b to setOf("x"), TimeBucketStore.countKey to 3L))
        CacheAction(store, 3)(stale)
        assertEquals(emptyMap<StoreKey, Any>(), stale.asMap())
    }
}
