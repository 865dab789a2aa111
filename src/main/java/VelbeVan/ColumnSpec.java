package VelbeVan;

import java.util.Map;
import java.util.TreeMap;

/**
 * A column of a table: its name, read-only and array-path flags, and attributes by name (IsKey,
 * DataTypeName, other:internalname, other:filterable, other:filtername, Description and those set
 * with setProperty), matched without regard to case.
 */
public class ColumnSpec
{
    public boolean readOnly;
    /** The column holds an array of objects of the record. */
    public boolean arrayPath;
    String name;
    private final Map<String, String> attributes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public ColumnSpec(boolean key, String name, String dataType, String internalName, boolean filterable,
        String filterName, String description) {
        this.name = name;
        attributes.put("IsKey", String.valueOf(key));
        attributes.put("DataTypeName", dataType);
        attributes.put("other:internalname", internalName);
        attributes.put("other:filterable", String.valueOf(filterable));
        attributes.put("other:filtername", filterName);
        attributes.put("Description", description);
    }

    public ColumnSpec(String name, String dataType, String internalName, boolean filterable, String filterName,
        String description) {
        this(false, name, dataType, internalName, filterable, filterName, description);
    }

    public String getName() {
        return name;
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public void setProperty(String name, String value) {
        attributes.put(name, value);
    }
}
