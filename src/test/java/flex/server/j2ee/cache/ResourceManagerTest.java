/*
 * Checks that ResourceManager gives one Resource per path, and that LRUCache evicts its least
 * recently used entry when it is full.
 */
package flex.server.j2ee.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import flash.util.LRUCache;

import org.junit.Test;

public class ResourceManagerTest
{
    @Test
    public void onePathGivesOneResource()
    {
        ResourceManager manager = new ResourceManager();
        Resource resource = manager.getResource("/apps/a.mxml");
        assertSame(resource, manager.getResource("/apps/a.mxml"));
        assertNotSame(resource, manager.getResource("/apps/b.mxml"));
    }

    @Test
    public void leastRecentlyUsedGoesPastMaxSize()
    {
        final StringBuffer fetched = new StringBuffer();
        LRUCache cache = new LRUCache(2, 2)
        {
            protected Object fetch(Object key)
            {
                fetched.append(key);
                return key;
            }
        };
        cache.get("a");
        cache.get("b");
        // This hit on a makes b the eldest, so fetching c evicts b. The next a is a hit that
        // leaves c eldest, so fetching b again evicts c; the fetches are a, b, c, b.
        cache.get("a");
        cache.get("c");
        cache.get("a");
        cache.get("b");
        assertEquals("abcb", fetched.toString());
    }
}
