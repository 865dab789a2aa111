package VelbeVan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A base's schema as TableSchemaLoader reads it: the tables (fields), the views and child tables
 * (childTables), the child tables alone (typedFields), and the views of each table (linkedMap).
 */
public class TableSchema
{
    final FieldInfo[] fields;
    final List<FieldInfo> childTables;
    final List<FieldInfo> typedFields = new ArrayList<FieldInfo>();
    final Map<FieldInfo, List<FieldInfo>> linkedMap = new HashMap<FieldInfo, List<FieldInfo>>();

    /** A view (ChildTable false) belongs to the table whose other:internalname it shares. */
    public TableSchema(FieldInfo[] tables, FieldInfo[] extras) {
        fields = tables;
        childTables = Arrays.asList(extras);
        for (FieldInfo table : tables) {
            linkedMap.put(table, new ArrayList<FieldInfo>());
        }
        for (FieldInfo extra : extras) {
            if (StringUtil.toBoolean(extra.getProperty("ChildTable"), false)) {
                typedFields.add(extra);
                continue;
            }
            for (FieldInfo table : tables) {
                if (StringUtil.equal(table.getProperty("other:internalname"), extra.getProperty("other:internalname"))) {
                    linkedMap.get(table).add(extra);
                }
            }
        }
    }
}
