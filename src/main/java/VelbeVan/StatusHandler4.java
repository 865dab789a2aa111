package VelbeVan;

/** The first status table layout: only the row's key, the table name and the row id. */
public class StatusHandler4 extends StatusHandler {
    public StatusHandler4() {
        super(false, "TableName", "RowId");
    }
}
