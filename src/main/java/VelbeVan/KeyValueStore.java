/*
 * Abstracts a store of string values under string keys; every operation may throw.
 */
package VelbeVan;

public interface KeyValueStore {
   String getValue(String key) throws Exception;

   void setValue(String key, String value) throws Exception;

   void setIntValue(String key, int value) throws Exception;

   void remove(String key) throws Exception;

   boolean contains(String key) throws Exception;
}
