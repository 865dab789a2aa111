package VelbeVan;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The fields seen in sample records, in the order first seen, each with the type its samples fit. */
public class FieldTypeMap
{
    private final TypeDetector detector;
    private final Map<String, String> types = new LinkedHashMap<String, String>();

    public FieldTypeMap(TypeDetector detector) {
        this.detector = detector;
    }

    public void addSample(String name, String value) {
        types.put(name, detector.merge(types.get(name), detector.detect(value)));
    }

    public Collection<String> getFieldNames() {
        return types.keySet();
    }

    /** "string" for a field with no typed sample. */
    public String getType(String name) {
        return StringUtil.defaultIfEmpty(types.get(name), "string");
    }
}
