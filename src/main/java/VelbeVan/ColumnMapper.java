package VelbeVan;

import java.util.Map;

/** Maps the columns of a table to the names their values have in the rows of a response. */
public final class ColumnMapper
{
    private ColumnMapper() {
    }

    /**
     * Puts into definitions each column's name with the name its value has in a row: by
     * "InternalName" the column's other:internalname, else its own name. Unless append is set,
     * definitions are emptied first.
     */
    public static void mapColumns(Map<String, String> definitions, RestSchemaReader columnSet, String key, boolean append) {
        if (!append) {
            definitions.clear();
        }
        for (ColumnSpec column : columnSet.getColumns()) {
            definitions.put(column.getName(), StringUtil.equalsIgnoreCase(key, "InternalName")
                ? column.getAttribute("other:internalname") : column.getName());
        }
    }
}
