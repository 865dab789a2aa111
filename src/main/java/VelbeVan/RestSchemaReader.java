package VelbeVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the readers that build a table's column list (the TableName setting) from its records.
 * execute runs fetchRecords with options, a copy of the connection's settings that the reader may
 * add request settings to.
 */
public abstract class RestSchemaReader extends AbstractRequest implements RecordHandler
{
    protected ConnectRequest options;
    protected String tableName;
    protected TableInfo tableMetadata;
    protected String requestUrl;
    protected String rowPath;
    protected String httpMethod;
    protected final ArrayList<ColumnSpec> columns = new ArrayList<ColumnSpec>();

    @Override
    public void execute(ConnectRequest req) throws AirtableException {
        init(req);
        options = new ConnectRequest();
        options.setAll(req);
        tableName = req.getParameter("TableName");
        fetchRecords();
    }

    public abstract void fetchRecords() throws AirtableException;

    public abstract void buildFields();

    public abstract void initSettings() throws AirtableException;

    /** The columns, once fetchRecords has run. */
    public List<ColumnSpec> getColumns() {
        return columns;
    }

    /** The column named name (case ignored), or null. */
    public ColumnSpec getColumn(String name) {
        for (ColumnSpec column : columns) {
            if (StringUtil.equalsIgnoreCase(column.getName(), name)) {
                return column;
            }
        }
        return null;
    }

    /** Makes the column names unique (name, name_1 ...) unless AllowDuplicateNames is set. */
    protected void finishColumns() {
        List<String> names = new ArrayList<String>();
        for (ColumnSpec column : columns) {
            if (!allowDuplicateNames) {
                column.name = StringUtil.makeUnique(names, column.getName(), true);
            }
        }
    }
}
