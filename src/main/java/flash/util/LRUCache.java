package flash.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that builds missing values through fetch and, past maxSize entries, drops the least
 * recently used one.
 */
public abstract class LRUCache
{
    private Map map;

    public LRUCache(int initialSize, final int maxSize)
    {
        map = new LinkedHashMap(initialSize, 0.75f, true)
        {
            protected boolean removeEldestEntry(Map.Entry eldest)
            {
                return size() > maxSize;
            }
        };
    }

    /**
     * Builds the value for a key that is not in the cache.
     */
    protected abstract Object fetch(Object key);

    public synchronized Object get(Object key)
    {
        Object value = map.get(key);
        if (value == null)
        {
            value = fetch(key);
            map.put(key, value);
        }
        return value;
    }
}
