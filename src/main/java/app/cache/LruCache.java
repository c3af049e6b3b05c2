package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
    
    /** 核心数据结构 */
    public final LinkedHashMap<T, LruEntry<Y>> map = new LinkedHashMap<T, LruEntry<Y>>(100, 0.75f, true);

    /** size记录当前缓存长度，maxSize为可以容纳的最大长度 */
    public long size;
    public long maxSize;

    /** Constructor for LruCache.
     * @param size The max size.
     */
    public LruCache(long size) {
        this.maxSize = size;
    }

    /** 返回与指定key对应的value数据，或者如果映射没有key的值，则返回null
     * @see #put(Object, Object)
     */
    @Nullable
    public final synchronized Y get(@NonNull T key) {
        LruEntry<Y> entry = map.get(key);
        return entry != null ? entry.value : null;
    }

    /** Adds the given key, value pair to the cache and then returns
     * any existing value for the given key or null.
     * @see #get(Object)
     */
    @Nullable
    public final synchronized Y put(@NonNull T key, @Nullable Y value) {
        int resultSize = getSize(value);
        // An item as large as maxSize or larger is never stored; it is reported evicted at once,
        // and any old value under the key stays.
        if (resultSize >= maxSize) {
            onItemEvicted(key, value);
            return null;
        }
        if (value != null) {
            size += resultSize;
        }
        LruEntry<Y> result = map.put(key, value == null ? null : new LruEntry<Y>(value, resultSize));
        if (result != null) {
            size -= result.size;
            // Re-putting an equal value is not reported as an eviction.
            if (!result.value.equals(value)) {
                onItemEvicted(key, result.value);
            }
        }
        trimToSize(maxSize);
        return result != null ? result.value : null;
    }

    /**
     * Removes least recently used items until the cache size is at most trimSize.
     * @param trimSize 缓存允许的最大大小
     */
    public final synchronized void trimToSize(long trimSize) {
        // Drops from the least recently used end until size is at most trimSize, reporting each
        // drop; trimToSize(0) empties the cache.
        while (size > trimSize) {
            Iterator<Map.Entry<T, LruEntry<Y>>> iterator = map.entrySet().iterator();
            Map.Entry<T, LruEntry<Y>> entry = iterator.next();
            LruEntry<Y> entity = entry.getValue();
            size -= entity.size;
            T key = entry.getKey();
            iterator.remove();
            onItemEvicted(key, entity.value);
        }
    }

    /** 返回单个数据所占缓存大小，默认为1个单位
     */
    public int getSize(@Nullable Y item) {
        return 1;
    }

    /** an item was evicted
     * @see #put(Object, Object)
     */
    public void onItemEvicted(@NonNull T key, @Nullable Y item) { }

    /** LRU 缓存算法核心，描述 Entry 缓存的数据item及长度
     * @see LruCache#put(Object, Object)
     */
    public static final class LruEntry<Y> {

        public final Y value;
        public final int size;

        public LruEntry(Y object, int dataSize) {
            value = object;
            size = dataSize;
        }
    }

}
