// Stand-in for okhttp's DiskLruCache: only the writable flag T that CacheAction sets
package okhttp3.internal.cache;

public class DiskLruCache {
    public boolean T;
}
