package VelbeVan;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Copies a table of a base into another table. */
public class TableMigrator {
    /** Makes the table to with the fields of the table from, and inserts every record of from into it. */
    public static void copyTable(MetadataClient client, TableRef from, TableRef to) throws AirtableException {
        List<String> fields = client.getTables(from.getBaseId(), from.getApiKey(), from.getTableName(), null)[0]
            .getFieldNames();
        client.createTable(to, fields);
        for (Record record : client.listRecords(from)) {
            Map<String, String> values = new LinkedHashMap<String, String>();
            for (String field : fields) {
                if (record.get("fields." + field) != null) {
                    values.put(field, record.get("fields." + field));
                }
            }
            client.saveRecord(to, null, values);
        }
    }
}
