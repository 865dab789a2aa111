package VelbeVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//Key checks are case insensitive
public class UniqueKeyedList<T>
{
    //Dummy value to associate with an Object in the backing Map
    private static final Object PRESENT = new Object();

    /**
     * The map works as a case-insensitive set of keys.
     */
    private Map<String, Object> map = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
    private List<T> items = new ArrayList<T>();

    public void addIfAbsent(String key, T value)
    {
        // The first value for a key wins. Adding "ID" after "Id" is ignored.
        if (!this.map.containsKey(key))
        {
            this.map.put(key, PRESENT);
            this.items.add(value);
        }
    }

    public List<T> getItems()
    {
        // This returns the live backing list in insertion order.
        return items;
    }
}
