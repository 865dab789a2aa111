package VelbeVan;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads and changes the tables of a base (meta/bases/{base}/tables) and their records
 * ({base}/{table}) over the REST API whose root is the connection's ApiUrl setting. Each call
 * sends the API key of the table it is given.
 */
public class MetadataClient {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final ConnectRequest connection;

    public MetadataClient(ConnectRequest connection) {
        this.connection = connection;
    }

    /**
     * The tables of the base named tableName (and, when tableId is not null, with that id). Each
     * has its fields put by name, with their type as the value.
     */
    public TableInfo[] getTables(String baseId, String apiKey, String tableName, String tableId) throws AirtableException {
        List<TableInfo> tables = new ArrayList<TableInfo>();
        for (Record row : send(apiKey, "GET", "meta/bases/" + StringUtil.urlEncode(baseId) + "/tables", "/json/tables", null)) {
            if (StringUtil.equal(row.get("name"), tableName) && (tableId == null || StringUtil.equal(row.get("id"), tableId))) {
                TableInfo table = new TableInfo(row.get("name"));
                for (int i = 0; row.get("fields." + i + ".name") != null; i++) {
                    table.put(row.get("fields." + i + ".name"), row.get("fields." + i + ".type"));
                }
                tables.add(table);
            }
        }
        return tables.toArray(new TableInfo[0]);
    }

    /** Makes the table, with one text field for each column. */
    public void createTable(TableRef table, List<String> columns) throws AirtableException {
        ObjectNode body = MAPPER.createObjectNode().put("name", table.getTableName());
        ArrayNode fields = body.putArray("fields");
        for (String column : columns) {
            fields.addObject().put("name", column).put("type", "singleLineText");
        }
        send(table.getApiKey(), "POST", "meta/bases/" + StringUtil.urlEncode(table.getBaseId()) + "/tables", "/json/", body);
    }

    public void dropTable(TableRef table) throws AirtableException {
        send(table.getApiKey(), "DELETE", "meta/bases/" + StringUtil.urlEncode(table.getBaseId()) + "/tables/"
            + StringUtil.urlEncode(table.getTableName()), "/json/", null);
    }

    /** Every record of the table, page after page: its id, and each field as fields.name. */
    public List<Record> listRecords(TableRef table) throws AirtableException {
        List<Record> records = new ArrayList<Record>();
        String offset = null;
        do {
            List<Record> page = send(table.getApiKey(), "GET", recordsPath(table)
                + (offset == null ? "" : "?offset=" + StringUtil.urlEncode(offset)), "/json/records", null);
            records.addAll(page);
            offset = page.isEmpty() ? null : page.get(0).get("offset");
        } while (offset != null);
        return records;
    }

    /** Inserts a record with the fields when recordId is null, else updates the record's fields. */
    public void saveRecord(TableRef table, String recordId, Map<String, String> fields) throws AirtableException {
        ObjectNode body = MAPPER.createObjectNode();
        ObjectNode record = body.putArray("records").addObject();
        if (recordId != null) {
            record.put("id", recordId);
        }
        ObjectNode values = record.putObject("fields");
        fields.forEach(values::put);
        send(table.getApiKey(), recordId == null ? "POST" : "PATCH", recordsPath(table), "/json/records", body);
    }

    private static String recordsPath(TableRef table) {
        return StringUtil.urlEncode(table.getBaseId()) + "/" + StringUtil.urlEncode(table.getTableName());
    }

    /** Sends the request (body: a JSON body, or null) and gives the rows at rowPath, each with the root's members. */
    private List<Record> send(String apiKey, String method, String path, String rowPath, ObjectNode body)
        throws AirtableException {
        HttpRequest request = new HttpRequest(connection, this);
        request.config("ApiKey=" + apiKey);
        request.setUrl(connection.getParameter("ApiUrl") + path);
        request.setMethod(method);
        if (body != null) {
            request.config("PostData=" + body);
        }
        request.setRowPath(rowPath);
        request.setRootPath("/json/");
        List<Record> rows = new ArrayList<Record>();
        request.send(rows::add);
        return rows;
    }
}
