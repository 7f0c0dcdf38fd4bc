/*
 * Tests the counter cache that CacheService registers under the ICounterCache class name. putItem
 * returns the key unchanged the first time it is used and "key::n" after that; putItems does the
 * same within a named group, and getMaps returns the values stored under the returned names.
 */
package cz.dp.datastructure.cacheservice;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Unique names from the counter cache that CacheService registers.
 */
public class CounterCacheTest {

    /**
     * Looked up by interface name from the instance that getInstance returns.
     */
    private final ICounterCache cache =
            (ICounterCache) CacheService.getInstance(null).getCache(ICounterCache.class.getName());

    @Test
    public void aTakenNameGetsTheNextFreeNumber() {
        assertEquals("node", cache.putItem("node", "a"));
        // A second put of "node" returns "node::1", and a third returns "node::2".
        assertEquals("node::1", cache.putItem("node", "b"));
        assertEquals("node::2", cache.putItem("node", "c"));
    }

    @Test
    public void putItemsKeepsTheValuesThatGetMapsReturns() {
        assertEquals("edge", cache.putItems("edges", "edge", 1));
        // "other" gets no suffix, because numbering is counted separately for each name.
        assertEquals("other", cache.putItems("edges", "other", 2));
        assertEquals("edge::1", cache.putItems("edges", "edge", 3));
        assertEquals("edge::2", cache.putItems("edges", "edge", 4));

        // The value passed with the first "edge" is stored under the plain name, and the value
        // passed with the third is stored under "edge::2".
        assertEquals(1, cache.getMaps("edges", "edge").get("edge"));
        assertEquals(2, cache.getMaps("edges", "other").get("other"));
        assertEquals(4, cache.getMaps("edges", "edge").get("edge::2"));
    }

    @Test
    public void aCacheHandedToInitIsRegisteredUnderItsName() {
        CounterCache own = new CounterCache();
        own.setName("own");
        CacheService service = new CacheService();
        // init registers the given cache under the name set with setName.
        service.init(own);
        assertSame(own, service.getCache("own"));
    }
}
