package VelbeVan;

/** The schema entries that one fetch of AirtableClient gave. */
public class TableFieldInfo
{
    private final FieldInfo[] fields;

    public TableFieldInfo(FieldInfo[] fields) {
        this.fields = fields;
    }

    public FieldInfo[] getFields() {
        return fields;
    }
}
