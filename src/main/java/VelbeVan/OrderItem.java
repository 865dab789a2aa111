package VelbeVan;

/** An item of ORDER BY: a column and its direction. */
public class OrderItem {
    private final String columnName;
    private final SortDirection direction;

    public OrderItem(String columnName, SortDirection direction) {
        this.columnName = columnName;
        this.direction = direction;
    }

    public String getColumnName() {
        return columnName;
    }

    public SortDirection getDirection() {
        return direction;
    }
}
