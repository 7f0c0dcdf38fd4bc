package cz.dp.datastructure.cacheservice;

import java.util.Map;

/**
 * Adds access per inner cache. putItems returns the key actually used, which may differ from the
 * one passed.
 */
public interface ICounterCache extends ICache {

    /**
     * Metoda vraci map, v pripade zadaneho nazvu cache
     *
     * @param nameOfCache nazev cache
     * @param nameOfObject nazev objektu
     * @return Map z cache
     */
    public Map<String, Object> getMaps(String nameOfCache,String nameOfObject);

    /**
     * metoda setuje do cache pozadovaný item
     *
     * @return String
     */
    public String putItems(String keyAttrCache,String keyAttrObject,Object object);

}
