package cz.dp.datastructure.cacheservice;

import cz.dp.datastructure.idservice.GenerateIdService;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands out unique names. Every name from putItem lives in one inner map under "counterCache".
 */
public class CounterCache extends AbstractCache implements ICounterCache {

    /**
     * This field hides the name in AbstractCache, so getName returns only what setName stored.
     */
    private String name;
    /**
     * název pro poslední používaný counter
     */
    private static String cacheName = "counterCache";
    /**
     * název pro poslední používaný counter uzlu
     */
    private static String cacheNameNode = "counterNodeCache";
    /**
     * název pro poslední používaný counter hraný
     */
    private static String cacheNameEdge = "counterEdgeCache";

    /**
     * itemsMap is already set where it is declared, so this only rebuilds it if it was set to
     * null.
     */
    @Override
    protected void loadItems() {
        if (this.itemsMap == null) {
            itemsMap = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
        }
    }

    @Override
    protected void loadItem(String keyAttr) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Registers the key and returns it, or returns a renamed variant if the key is already taken.
     */
    @Override
    public Object getValue(String keyAttr) {
        return putItem(keyAttr, keyAttr);
    }

    @Override
    public Map<String, Map<String, Object>> getAllItems() {
        return this.itemsMap;
    }

    @Override
    public Map<String, Object> getMap(String nameMap) {
        return itemsMap.get(nameMap);
    }

    /**
     * A missing or empty map starts fresh with the key. A taken key stores and returns the first
     * name from GenerateIdService.increaseName that is not taken yet: node, node::1, node::2. The
     * object argument is not stored; each key maps to itself.
     */
    @Override
    public String putItem(String keyAttr, Object object) {
        Map<String, Object> get = this.itemsMap.get(cacheName);
        if (get == null || get.isEmpty()) {
            get = new LinkedHashMap<String, Object>();
            get.put(keyAttr, keyAttr);
            this.itemsMap.put(cacheName, get);
        } else {
            if (get.containsKey(keyAttr)) {
                String increaseName = GenerateIdService.increaseName(keyAttr);
                while (get.containsKey(increaseName)) {
                    increaseName = GenerateIdService.increaseName(increaseName);
                }
                get.put(increaseName, increaseName);
                return increaseName;
            } else {
                get.put(keyAttr, keyAttr);
            }
        }
        return keyAttr;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Map<String, Object> getMaps(String nameOfCache, String nameOfObject) {
        return itemsMap.get(nameOfCache);
    }

    /**
     * Works like putItem but per inner map named keyAttrCache, storing value under the key. A taken
     * key stores value under the first free name from increaseName and returns that name.
     */
    @Override
    public String putItems(String keyAttrCache, String keyAttrObject, Object value) {
        Map<String, Object> get = this.itemsMap.get(keyAttrCache);
        if (get == null || get.isEmpty()) {
            get = new LinkedHashMap<String, Object>();
            get.put(keyAttrObject, value);
            this.itemsMap.put(keyAttrCache, get);
        } else {
            if (get.containsKey(keyAttrObject)) {
                String increaseName = GenerateIdService.increaseName(keyAttrObject);
                while (get.containsKey(increaseName)) {
                    increaseName = GenerateIdService.increaseName(increaseName);
                }
                get.put(increaseName, value);
                return increaseName;
            } else {
                get.put(keyAttrObject, value);
            }
        }
        return keyAttrObject;
    }

}
