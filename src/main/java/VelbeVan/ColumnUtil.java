package VelbeVan;

import java.util.HashMap;
import java.util.Map;

/** Helpers for column definitions. */
public final class ColumnUtil {
    private ColumnUtil() {
    }

    /** A copy of the column's further attributes, for a column built from it. */
    public static Map<String, String> getExtendedInfo(ColumnDefinition column) {
        return new HashMap<String, String>(column.getAttributes());
    }
}
