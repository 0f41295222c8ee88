package flex.server.j2ee.cache;

import flash.util.LRUCache;

import java.io.File;

/**
 * ResourceManager holds a cache of Resources keyed by path.
 */
public class ResourceManager
{
    public static long checkInterval = 1000;
    
    /** Maps path names to resources. **/
    private LRUCache resourceCache = new LRUCache(256,8096)
    {
        // Builds the cached value for a path key; a key that is not a String fails the cast with
        // ClassCastException.
        protected Object fetch(Object key)
        {
            String filePath = (String)key;
            return new Resource(filePath, new File(filePath));
        }
    };

    /**
     * Creates a new ResourceManager.
     */
    public ResourceManager()
    {
    }
    
    /**
     * Goes through the cache, so repeated calls for one path may return the same Resource.
     */
    public Resource getResource(String filePath)
    {
        return (Resource)resourceCache.get(filePath);
    }


}
