package VelbeVan;

import java.util.Map;

/** Loads the metadata of one table of the connection's base. */
public final class MetadataLoader
{
    private MetadataLoader() {
    }

    /**
     * The table named tableName in the BaseId setting's base; with extras, a view or child table
     * of that name too.
     */
    public static TableInfo load(String tableName, AirtableClient client, boolean extras) throws AirtableException {
        for (FieldInfo entry : client.fetchFields(null, null, tableName, extras).getFields()) {
            TableInfo table = new TableInfo(entry.getName());
            for (Map.Entry<String, String> property : entry.properties.entrySet()) {
                table.put(property.getKey(), property.getValue());
            }
            return table;
        }
        throw LocalizedMessages.createError("", "The table '{0}' does not exist.", tableName);
    }
}
