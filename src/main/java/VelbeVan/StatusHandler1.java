package VelbeVan;

/** The latest status table layout: the row's key, when it was synced, its status and message. */
public class StatusHandler1 extends StatusHandler {
    public StatusHandler1() {
        super(true, "TableName", "RowId", "SyncTime", "Status", "Message");
    }
}
