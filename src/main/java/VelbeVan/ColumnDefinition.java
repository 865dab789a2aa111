/*
 * Holds one table column's definition in final fields set once by the constructor and read back by
 * getters; DataSource picks these out by table name, and ColumnUtil copies their attribute map for
 * columns built from them.
 */
package VelbeVan;

import java.util.Map;

/** The definition of a column of a table: names, SQL type (java.sql.Types) and flags. */
public class ColumnDefinition {
    private final String catalog;
    private final String schema;
    private final String tableName;
    private final String columnName;
    /**
     * A java.sql.Types code such as Types.VARCHAR, while typeName holds the type's name as text.
     */
    private final int dataType;
    private final String typeName;
    private final int length;
    private final int precision;
    private final int scale;
    private final boolean nullable;
    private final boolean autoIncrement;
    private final boolean key;
    private final boolean readOnly;
    private final boolean hidden;
    private final String description;
    private final boolean unique;
    private final String defaultValue;
    /**
     * Marks a column that a statement can read but that is not stored as a field of the table.
     */
    private final boolean pseudoColumn;
    /** Further attributes by name, such as isField. */
    private final Map<String, String> attributes;

    /**
     * Every argument is stored as given, with no checks; attributes is kept by reference, so later
     * changes the caller makes to that map show through getAttributes and getAttribute.
     */
    public ColumnDefinition(String catalog, String schema, String tableName, String columnName, int dataType, String typeName,
            int length, int precision, int scale, boolean nullable, boolean autoIncrement, boolean key, boolean readOnly,
            boolean hidden, String description, boolean unique, String defaultValue, boolean pseudoColumn, Map<String, String> attributes) {
        this.catalog = catalog;
        this.schema = schema;
        this.tableName = tableName;
        this.columnName = columnName;
        this.dataType = dataType;
        this.typeName = typeName;
        this.length = length;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
        this.autoIncrement = autoIncrement;
        this.key = key;
        this.readOnly = readOnly;
        this.hidden = hidden;
        this.description = description;
        this.unique = unique;
        this.defaultValue = defaultValue;
        this.pseudoColumn = pseudoColumn;
        this.attributes = attributes;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getDataType() {
        return dataType;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getLength() {
        return length;
    }

    public int getPrecision() {
        return precision;
    }

    public int getScale() {
        return scale;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public boolean isKey() {
        return key;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getDescription() {
        return description;
    }

    public boolean isUnique() {
        return unique;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isPseudoColumn() {
        return pseudoColumn;
    }

    /**
     * Returns the stored map itself, not a copy; ColumnUtil.getExtendedInfo is the way to get a
     * copy that can be changed on its own.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    /** The named attribute, or null. */
    public String getAttribute(String name) {
        // A name that is not in the map gives null; a definition built with a null map throws
        // NullPointerException here.
        return attributes.get(name);
    }
}
