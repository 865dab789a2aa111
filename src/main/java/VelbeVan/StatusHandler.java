package VelbeVan;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A layout of the sync status table: its column names. A handler matches a table whose fields
 * are its columns; open gives a handler of the same layout for one table, whose rows it finds by
 * listing the table's records and matching their TableName and RowId.
 */
public class StatusHandler {
    private final boolean latest;
    private final List<String> columns;
    private final MetadataClient client;
    private final TableRef table;

    /** latest: whether this is the newest layout. */
    protected StatusHandler(boolean latest, String... columns) {
        this(latest, Arrays.asList(columns), null, null);
    }

    private StatusHandler(boolean latest, List<String> columns, MetadataClient client, TableRef table) {
        this.latest = latest;
        this.columns = columns;
        this.client = client;
        this.table = table;
    }

    public boolean isLatestVersion() {
        return latest;
    }

    /** True when one of the tables has exactly this layout's columns as its fields. */
    public boolean matches(TableInfo[] tables) {
        for (TableInfo info : tables) {
            if (new HashSet<String>(info.getFieldNames()).equals(new HashSet<String>(columns))) {
                return true;
            }
        }
        return false;
    }

    public StatusHandler open(ConnectRequest connection, MetadataClient client, TableRef table, ExecutionContext context) {
        return new StatusHandler(latest, columns, client, table);
    }

    /** The status row of the table's row rowId, or null when there is none. */
    public StatusRow findRow(SyncRequest request, String tableName, String rowId) throws AirtableException {
        Record record = findRecord(tableName, rowId);
        if (record == null) {
            return null;
        }
        StatusRow row = new StatusRow();
        for (String column : columns) {
            row.put(column, record.get("fields." + column));
        }
        return row;
    }

    /** Replaces a table of the same name: table names are unique in a base. */
    public void createTable() throws AirtableException {
        if (client.getTables(table.getBaseId(), table.getApiKey(), table.getTableName(), null).length > 0) {
            client.dropTable(table);
        }
        client.createTable(table, columns);
    }

    public void dropTable() throws AirtableException {
        client.dropTable(table);
    }

    /** Adds the row's values of this layout's columns. */
    public void insertRow(StatusRow row) throws AirtableException {
        client.saveRecord(table, null, values(row));
    }

    /** Writes the row's values over the stored row with the same TableName and RowId. */
    public void updateRow(StatusRow row) throws AirtableException {
        client.saveRecord(table, findRecord(row.get("TableName"), row.get("RowId")).get("id"), values(row));
    }

    private Record findRecord(String tableName, String rowId) throws AirtableException {
        for (Record record : client.listRecords(table)) {
            if (StringUtil.equal(record.get("fields.TableName"), tableName) && StringUtil.equal(record.get("fields.RowId"), rowId)) {
                return record;
            }
        }
        return null;
    }

    private Map<String, String> values(StatusRow row) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (String column : columns) {
            if (row.get(column) != null) {
                values.put(column, row.get(column));
            }
        }
        return values;
    }
}
