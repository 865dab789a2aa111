package VelbeVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Settings by name, case ignored: those of a connection (ApiKey, BaseId, ApiUrl ...), of a reader,
 * or of one request. A name ending in "#" keeps every value set; other names keep the last.
 */
public class ConnectRequest {
    /** The API root used when the ApiUrl setting is not given. */
    public static final String DEFAULT_API_URL = "https://api.airtable.com/v0/";

    private final Map<String, List<String>> settings = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

    public ConnectRequest() {
        set("ApiUrl", DEFAULT_API_URL);
        set("PathDelimiter", ".");
    }

    public void set(String name, String value) {
        if (!name.endsWith("#") || !settings.containsKey(name)) {
            settings.put(name, new ArrayList<String>());
        }
        settings.get(name).add(value);
    }

    /** Takes every setting of other, in place of the values held under the same names. */
    public void setAll(ConnectRequest other) {
        for (Map.Entry<String, List<String>> entry : other.settings.entrySet()) {
            settings.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
        }
    }

    /** The last value set under name, or null. */
    public String getParameter(String name) {
        List<String> values = settings.get(name);
        return values == null ? null : values.get(values.size() - 1);
    }

    /** Every value set under name, in the order set. */
    public List<String> getValues(String name) {
        List<String> values = settings.get(name);
        return values == null ? new ArrayList<String>() : values;
    }

    public String getBaseId() {
        return getParameter("BaseId");
    }

    public String getApiKey() {
        return getParameter("ApiKey");
    }
}
