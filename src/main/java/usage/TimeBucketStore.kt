package usage

import java.text.SimpleDateFormat
import java.util.Locale
import preferences.StoreKey

// Usage is counted in day buckets named by their date
class TimeBucketStore {
    fun formatTime(time: Long): Any? = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time)

    companion object {
        val countKey = StoreKey("count")
    }
}
