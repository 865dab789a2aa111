package VelbeVan;

/** The status table layout before Message was added. */
public class StatusHandler2 extends StatusHandler {
    public StatusHandler2() {
        super(false, "TableName", "RowId", "SyncTime", "Status");
    }
}
