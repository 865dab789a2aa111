package VelbeVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Named values in the order they were first put. Names are matched without regard to case; a
 * value put again under a name keeps the name's place.
 */
public abstract class ResultBase
{
    private final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private final List<String> names = new ArrayList<String>();

    public void put(String name, String value) {
        if (!values.containsKey(name)) {
            names.add(name);
        }
        values.put(name, value);
    }

    /** The value put under name, or null. */
    public String get(String name) {
        return values.get(name);
    }

    public List<String> getFieldNames() {
        return names;
    }
}
