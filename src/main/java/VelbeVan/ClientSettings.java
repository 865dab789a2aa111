package VelbeVan;

import java.util.Map;
import java.util.TreeMap;

/** The setting lines given to a client, the last one of each name kept, names matched without regard to case. */
public class ClientSettings
{
    private final Map<String, SettingLine> lines = new TreeMap<String, SettingLine>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Keeps a line that sets a value and returns "". A bare line reads: it returns the value kept
     * under its name, "" when none.
     */
    public String apply(SettingLine line)
    {
        if (line.isBare()) {
            return get(line.getName()).getValue();
        }
        lines.put(line.getName(), line);
        return "";
    }

    /** The line kept under the name, or an empty one. */
    public SettingLine get(String name)
    {
        SettingLine line = lines.get(name);
        return line != null ? line : new SettingLine(name + "=");
    }

    public void clear()
    {
        lines.clear();
    }
}
