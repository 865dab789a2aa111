package VelbeVan;

/** A table of a base, with the API key that reaches it. */
public class TableRef {
    private final String baseId;
    private final String apiKey;
    private final String tableName;

    public TableRef(String baseId, String apiKey, String tableName) {
        this.baseId = baseId;
        this.apiKey = apiKey;
        this.tableName = tableName;
    }

    public String getBaseId() {
        return baseId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getTableName() {
        return tableName;
    }
}
