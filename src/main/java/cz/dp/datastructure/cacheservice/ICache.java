package cz.dp.datastructure.cacheservice;

import java.util.Map;

/**
 * A named cache of string-keyed maps, where load rebuilds the contents. putItem may return a
 * different key than the one passed, so callers must keep the returned key.
 */
public interface ICache {

    /**
     * metoda pro nacist itemy do cache
     */
    public void load();

    /**
     * metoda vraci hodnotu v cache
     *
     * @param keyAttr atribut podle ktereho se dohleda hodnota
     * @return hodnotu hledaneho nastaveni
     */
    public Object getValue(String keyAttr);
    /**
     * metoda vraci vsechny Map z cache
     * @return vsechny Map z cache
     */
    public Map<String, Map<String, Object>> getAllItems();
    /**
     * metoda pri nacte Map z cache
     * @return Map z cache
     */
    public Map<String, Object> getMap(String nameMap);
    /**
     * metoda vraci nazev objektu cache
     * @return String name of cache object
     */
    public String getName();
    /**
     * metoda vraci typ objektu cache
     * @return String type of cache object
     */
    public String getType();
    /**
     * metoda setuje do cache pozadovaný item
     * */
    public String putItem(String keyAttr,Object item);
    
    /**
     * metoda setuje nazev cache
     * */
    public void setName(String name);

}
