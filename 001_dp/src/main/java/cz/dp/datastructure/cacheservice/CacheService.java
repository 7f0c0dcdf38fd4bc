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
     * return the existing instance. volatile makes the assignment visible to threads that skip the
     * lock.
     */
    public static CacheService getInstance(ICache cache) {
            if (instance == null) {
                    synchronized (CacheService.class) {
                            if (instance == null) {
                                    instance = new CacheService();
                                    instance.init(cache);
                            }
                    }
            }
            return instance;
    }
    
    /**
     * With a null argument, registers a new CounterCache under the ICounterCache class name, which
     * is the key getCache must be given.
     */
    public void init(ICache cache) {
        try {
            
            if(cache == null) {
                cache = new CounterCache();
                cache.load();
                cache.setName(ICounterCache.class.getName());
                cacheMap.put(cache.getName(),cache);
            }

        } catch(Exception e) {
        }
    }
    
    public ICache getCache(String cacheName) {
       return  cacheMap.get(cacheName);
    }
    
}
