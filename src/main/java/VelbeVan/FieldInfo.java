package VelbeVan;

import java.util.Map;
import java.util.TreeMap;

/**
 * An entry of a base's schema: a table, one of its views, or a child table made of one of its
 * attachments or collaborators fields. Property names are matched without regard to case.
 */
public class FieldInfo
{
    private final String name;
    final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public FieldInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    void setProperty(String name, String value) {
        properties.put(name, value);
    }
}
