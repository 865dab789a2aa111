package VelbeVan;

/**
 * A SELECT query, built as objects: its select list, the tables it reads, WHERE criteria,
 * ORDER BY items, LIMIT and the most records to read.
 */
public class SelectStatement {
    private final String sql;
    private final NodeList<Expression> columns = new NodeList<Expression>();
    private final NodeList<TableReference> tables = new NodeList<TableReference>();
    private final NodeList<OrderItem> orderBy = new NodeList<OrderItem>();
    private final Criteria criteria;
    private final Integer limit;
    private final int maxRecords;

    /**
     * @param sql The query's text, as logged.
     * @param criteria The WHERE criteria, or null.
     * @param limit The LIMIT, or null when the query has none.
     * @param maxRecords The most records to read; 0 or less for no such bound.
     */
    public SelectStatement(String sql, Criteria criteria, Integer limit, int maxRecords) {
        this.sql = sql;
        this.criteria = criteria;
        this.limit = limit;
        this.maxRecords = maxRecords;
    }

    public String getSql() {
        return sql;
    }

    public NodeList<Expression> getColumns() {
        return columns;
    }

    public NodeList<TableReference> getTables() {
        return tables;
    }

    public NodeList<OrderItem> getOrderBy() {
        return orderBy;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public Integer getLimit() {
        return limit;
    }

    public int getMaxRecords() {
        return maxRecords;
    }
}
