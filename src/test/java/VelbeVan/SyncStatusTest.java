/*
 * Runs SyncStatusManager.sync against an in-memory REST stub in which each base sets up one layout
 * of the status and backup tables, then reads the tables back to check what sync wrote. start
 * builds every base once before all tests, with a page size of 2, so lists of more than two
 * records take several requests. config points each manager at one base, and contents renders a
 * table as text for comparison. All tests share the stub and its requests log, so tests that check
 * write requests clear the log first.
 */
package VelbeVan;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The sync status table and its backup against the stub server (issue 8). */
class SyncStatusTest {
    /**
     * Names of the two tables under test; LATEST is the column layout the tests expect sync to
     * leave in the status table.
     */
    static final String STATUS = "CDATA_SYNC_STATUS", BACKUP = "CDATA_SYNC_STATUS_BACKUP";
    static final String LATEST = "TableName,RowId,SyncTime,Status,Message";
    static final ObjectMapper MAPPER = new ObjectMapper();
    static final SyncRequest REQUEST = new SyncRequest();
    static StubServer stub;

    /** A table of the stub's data: its columns, and rows of comma-separated values. */
    static ObjectNode table(String name, String columns, String... rows) {
        ObjectNode table = MAPPER.createObjectNode().put("name", name);
        String[] names = columns.split(",");
        for (String column : names) {
            table.withArray("fields").addObject().put("name", column);
        }
        ArrayNode records = table.putArray("records");
        for (String row : rows) {
            ObjectNode fields = records.addObject().put("id", "rec" + records.size()).putObject("fields");
            String[] values = row.split(",");
            for (int i = 0; i < values.length; i++) {
                fields.put(names[i], values[i]);
            }
        }
        return table;
    }

    /**
     * Adds a base with no tables and returns its tables array, so callers can chain
     * add(table(...)) onto it.
     */
    static ArrayNode base(ArrayNode bases, String id) {
        return bases.addObject().put("id", id).putArray("tables");
    }

    @BeforeAll
    static void start() throws Exception {
        // apiKey k is the bearer token the stub compares with the ApiKey that config sets;
        // pageSize 2 splits appNew's three backup rows over two pages.
        ObjectNode data = MAPPER.createObjectNode().put("apiKey", "k").put("pageSize", 2);
        ArrayNode bases = data.putArray("bases");
        // old is the four-column layout without Message. appNew has only a backup, appLatest has
        // both tables in the latest layout, appOld has a three-column status and a two-column
        // backup, appNone's backup lacks Orders r1, appOdd's status has an unknown Note column,
        // appBare has no tables and appFail has only a backup.
        String old = "TableName,RowId,SyncTime,Status";
        base(bases, "appNew").add(table(BACKUP, old, "Items,r1,t1,done", "Orders,r2,t2,done", "Orders,r1,t3,failed"));
        base(bases, "appLatest").add(table(STATUS, LATEST, "Orders,r1,t1,pending,-"))
            .add(table(BACKUP, LATEST, "Orders,r1,t2,done,ok", "Orders,r3,t3,done,ok"));
        base(bases, "appOld").add(table(STATUS, "TableName,RowId,SyncTime", "Orders,r1,t1", "Orders,r2,t2"))
            .add(table(BACKUP, "TableName,RowId", "Old,r9"));
        base(bases, "appNone").add(table(STATUS, LATEST, "Orders,r1,t1,done,ok"))
            .add(table(BACKUP, old, "Orders,r2,t2,done"));
        base(bases, "appOdd").add(table(STATUS, "TableName,RowId,Note", "Orders,r1,x")).add(table(BACKUP, old, "Orders,r1,t1,done"));
        base(bases, "appBare");
        base(bases, "appFail").add(table(BACKUP, old, "Orders,r1,t1,done"));
        // Port 0 lets the system pick a free port, which config reads back through getPort.
        stub = new StubServer(data.toString(), 0);
    }

    @AfterAll
    static void stop() {
        stub.stop();
    }

    static ConnectRequest config(String baseId) {
        ConnectRequest config = new ConnectRequest();
        // The stub drops a leading v0 path segment, so requests resolve from the base id on.
        config.set("ApiUrl", "http://127.0.0.1:" + stub.getPort() + "/v0/");
        config.set("ApiKey", "k");
        config.set("BaseId", baseId);
        return config;
    }

    static SyncStatusManager manager(String baseId, MetadataClient client) {
        return new SyncStatusManager(config(baseId), client, new ExecutionContext());
    }

    static SyncStatusManager manager(String baseId) {
        return manager(baseId, new MetadataClient(config(baseId)));
    }

    /** "count fields; values; ...": the tables of that name, the first one's fields and rows. */
    static String contents(String baseId, String name) throws AirtableException {
        MetadataClient client = new MetadataClient(config(baseId));
        TableInfo[] tables = client.getTables(baseId, "k", name, null);
        StringBuilder text = new StringBuilder(tables.length + " " + String.join(",", tables[0].getFieldNames()));
        for (Record record : client.listRecords(new TableRef(baseId, "k", name))) {
            text.append(";");
            tables[0].getFieldNames().forEach(field -> text.append(" ").append(record.get("fields." + field)));
        }
        return text.toString();
    }

    @Test
    void missingStatusTableIsCreatedInLatestLayoutWithBackupRow() throws Exception {
        SyncStatusManager manager = manager("appNew");
        // Of the three backup rows only Orders r1 (t3, failed) matches; Items r1 has the same row
        // id under another table name. So one row is written, and its Message is null because the
        // old layout has none.
        assertEquals(1, manager.sync(REQUEST, "Orders", "r1"));
        assertEquals("1 " + LATEST + "; Orders r1 t3 failed null", contents("appNew", STATUS));
        assertFalse(manager.isUpgradeNeeded());
        // A status table in an unknown layout ends as one latest-layout table holding the backup's
        // row, not as a second table beside the old one.
        assertEquals(1, manager("appOdd").sync(REQUEST, "Orders", "r1"));
        assertEquals("1 " + LATEST + "; Orders r1 t1 done null", contents("appOdd", STATUS));
    }

    @Test
    void latestStatusTableRowIsUpdatedOrInserted() throws Exception {
        // Clearing the log leaves only this test's requests for the final assertion.
        stub.requests.clear();
        // r1 already has a status row, so it is patched with the backup's t2 values; r3 has none,
        // so it is posted as a new row.
        assertEquals(1, manager("appLatest").sync(REQUEST, "Orders", "r1"));
        assertEquals(1, manager("appLatest").sync(REQUEST, "Orders", "r3"));
        assertEquals("1 " + LATEST + "; Orders r1 t2 done ok; Orders r3 t3 done ok", contents("appLatest", STATUS));
        assertEquals(List.of("PATCH appLatest/" + STATUS, "POST appLatest/" + STATUS),
            stub.requests.stream().filter(line -> !line.startsWith("GET")).toList());
    }

    @Test
    void olderStatusTableIsBackedUpAndUpgraded() throws Exception {
        SyncStatusManager manager = manager("appOld");
        assertTrue(manager.isUpgradeNeeded());
        // Neither table holds r7, so nothing is synced and the status table keeps its three-column
        // layout.
        assertEquals(0, manager.sync(REQUEST, "Orders", "r7"));
        assertEquals("1 TableName,RowId,SyncTime; Orders r1 t1; Orders r2 t2", contents("appOld", STATUS));
        // Syncing r2 moves the old status rows into the backup, replacing Old r9 and its layout.
        // It then rebuilds the status table in the latest layout holding only r2, with SyncTime t2
        // kept and Status and Message null.
        assertEquals(1, manager.sync(REQUEST, "Orders", "r2"));
        assertEquals("1 TableName,RowId,SyncTime; Orders r1 t1; Orders r2 t2", contents("appOld", BACKUP));
        assertEquals("1 " + LATEST + "; Orders r2 t2 null null", contents("appOld", STATUS));
        assertFalse(manager.isUpgradeNeeded());
    }

    @Test
    void noBackupRowOrNoBackupTableChangesNothing() throws Exception {
        stub.requests.clear();
        // appNone's backup has only Orders r2, appBare has no tables, and appMissing is not a base
        // of the stub, so its lookups get 404; each case returns 0.
        assertEquals(0, manager("appNone").sync(REQUEST, "Orders", "r1"));
        assertEquals(0, manager("appBare").sync(REQUEST, "Orders", "r1"));
        assertEquals(0, manager("appMissing").sync(REQUEST, "Orders", "r1"));
        // The log is passed as the failure message so a stray write shows which request it was.
        assertTrue(stub.requests.stream().allMatch(line -> line.startsWith("GET")), stub.requests.toString());
    }

    static void assertFails(MetadataClient client, String message, Exception cause) {
        // The given client goes into the manager so its overridden method fails during sync.
        // Message and cause sit in one list so a mismatch in either shows both.
        Exception failed = assertThrows(Exception.class, () -> manager("appFail", client).sync(REQUEST, "Orders", "r1"));
        assertEquals(List.of(message, cause), List.of(failed.getMessage(), failed.getCause()));
    }

    @Test
    void failingStoreSurfacesWithCause() {
        AirtableException down = new AirtableException("500", "down");
        // appFail has a backup row for Orders r1 but no status table. A failing listRecords stops
        // the read, and a failing createTable stops the status table from being made; both keep
        // the same exception as cause.
        assertFails(new MetadataClient(config("appFail")) {
            @Override
            public List<Record> listRecords(TableRef table) throws AirtableException {
                throw down;
            }
        }, "Unable to query the status table.", down);
        assertFails(new MetadataClient(config("appFail")) {
            @Override
            public void createTable(TableRef table, List<String> columns) throws AirtableException {
                throw down;
            }
        }, "Unable to update the '" + STATUS + "' table.", down);
    }
}
