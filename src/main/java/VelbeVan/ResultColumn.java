package VelbeVan;

import java.util.Map;

/**
 * A column of a query's result: its place (ordinal, from 0) and the names it is shown under,
 * beside the table and column it was read from.
 */
public class ResultColumn extends ColumnDefinition {
    private final int ordinal;
    private final String baseTableName;
    private final String baseColumnName;

    public ResultColumn(int ordinal, String catalog, String schema, String baseTableName, String tableName, String baseColumnName,
            String columnName, int dataType, String typeName, int length, int precision, int scale, boolean nullable,
            boolean autoIncrement, boolean key, boolean readOnly, boolean hidden, String description, boolean unique,
            String defaultValue, boolean pseudoColumn, Map<String, String> extendedInfo) {
        super(catalog, schema, tableName, columnName, dataType, typeName, length, precision, scale, nullable, autoIncrement, key,
                readOnly, hidden, description, unique, defaultValue, pseudoColumn, extendedInfo);
        this.ordinal = ordinal;
        this.baseTableName = baseTableName;
        this.baseColumnName = baseColumnName;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String getBaseTableName() {
        return baseTableName;
    }

    public String getBaseColumnName() {
        return baseColumnName;
    }
}
