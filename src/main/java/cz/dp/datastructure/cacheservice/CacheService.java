package cz.dp.datastructure.cacheservice;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CacheService {
    private Map<String, ICache> cacheMap = Collections.synchronizedMap(new LinkedHashMap<String, ICache>());

    private static volatile CacheService instance = null;
    
    protected CacheService() {
    
    }
    
    /**
     * A lazily created singleton: only the first call's argument reaches init, and later calls
     * return the existing instance. It is published only after init, and volatile makes the
     * assignment visible to threads that skip the lock.
     */
    public static CacheService getInstance(ICache cache) {
            if (instance == null) {
                    synchronized (CacheService.class) {
                            if (instance == null) {
                                    CacheService service = new CacheService();
                                    service.init(cache);
                                    instance = service;
                            }
                    }
            }
            return instance;
    }
    
    /**
     * Registers the cache under its name. With a null argument, a new CounterCache is made and
     * named after ICounterCache, which is the key getCache must be given.
     */
    public void init(ICache cache) {
        try {
            
            if(cache == null) {
                cache = new CounterCache();
                cache.load();
                cache.setName(ICounterCache.class.getName());
            }
            cacheMap.put(cache.getName(),cache);

        } catch(Exception e) {
            throw new IllegalStateException(e);
        }
    }
    
    public ICache getCache(String cacheName) {
       return  cacheMap.get(cacheName);
    }
    
}
