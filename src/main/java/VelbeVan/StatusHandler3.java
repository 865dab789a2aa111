package VelbeVan;

/** The status table layout before Status was added. */
public class StatusHandler3 extends StatusHandler {
    public StatusHandler3() {
        super(false, "TableName", "RowId", "SyncTime");
    }
}
