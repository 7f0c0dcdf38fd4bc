/*
 * Base for named caches that keep a map of named inner maps. load empties that map and then has
 * the subclass refill it through loadItems.
 */
package cz.dp.datastructure.cacheservice;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractCache implements ICache {
    
    private String name;
    private String type;
    /**
     * The synchronized LinkedHashMap keeps insertion order, and subclasses fill and read it
     * directly.
     */
    protected Map<String, Map<String, Object>> itemsMap = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());

    public AbstractCache() {

    }
    
     public AbstractCache(String name, String type) {
        this.name = name;
        this.type = type;
    }
    
    
    /**
     * Synchronized so that two load calls on one instance cannot interleave their clear and
     * refill.
     */
    @Override
    public synchronized void load() {
        itemsMap.clear();
        loadItems();
	}

	/**
	 * Metoda pro nacteni vsech itemu cache
	 */
	protected abstract void loadItems();
	/**
	 * Metoda pro nacteni itemu
	 * 
	 * @param keyAttr
	 *            atribut podle ktereho se vyhleda hodnota
	 */
	protected abstract void loadItem(String keyAttr);
        
    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public String getType() {
        return type;
    }

}
