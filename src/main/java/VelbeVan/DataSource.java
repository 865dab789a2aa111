package VelbeVan;

import java.util.ArrayList;
import java.util.List;

/** The table definitions a query is read against, as the columns of every table. */
public class DataSource {
    private final List<ColumnDefinition> columns;

    public DataSource(List<ColumnDefinition> columns) {
        this.columns = columns;
    }

    /** The columns of the named table in definition order; none for an unknown table. */
    public List<ColumnDefinition> getColumns(String tableName) {
        List<ColumnDefinition> result = new ArrayList<ColumnDefinition>();
        for (ColumnDefinition column : columns) {
            if (StringUtil.equalsIgnoreCase(tableName, column.getTableName()))
                result.add(column);
        }
        return result;
    }
}
