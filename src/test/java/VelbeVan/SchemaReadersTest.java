/*
 * Runs the base, table and field schema readers and the HTTP row engine against a local StubServer
 * seeded with DATA. The server is started once before every test, stopped after all of them, and
 * its request log is shared, so tests clear it before counting requests. The settings helper
 * points ApiUrl at the stub and fills in the matching key and a catalog, and extra pairs override
 * these defaults.
 */
package VelbeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The schema readers and the JSON row engine against the stub server (issue 5). */
class SchemaReadersTest {
    /**
     * The fixture is built to exercise edge cases. pageSize 2 forces paging. Two bases share the
     * name Sales, and app3 has no tables. Views restrict fields through visibleFieldIds, including
     * an empty list. Record r4 has no createdTime and a key containing slashes.
     */
    static final String DATA = """
        {"apiKey": "k", "pageSize": 2, "bases": [{"id": "app1", "name": "Sales", "tables": [{"id": "tbl1",
          "name": "Ord", "fields": [{"id": "fN", "name": "Name", "type": "singleLineText", "description": "Order name"},
           {"id": "fA", "name": "Amount", "type": "currency"}, {"id": "fC", "name": "Count", "type": "count"},
           {"id": "fP", "name": "Paid", "type": "checkbox"}, {"id": "fR", "name": "Stars", "type": "rating"},
           {"id": "fT", "name": "When", "type": "dateTime"}, {"id": "fS", "name": "Sum", "type": "formula"},
           {"id": "fB", "name": "Go", "type": "button"}, {"id": "fU", "name": "Owner", "type": "singleCollaborator"},
           {"id": "fM", "name": "Files", "type": "multipleAttachments"},
           {"id": "fO", "name": "People", "type": "multipleCollaborators"}],
          "views": [{"id": "v1", "name": "All"}, {"id": "v2", "name": "Short", "visibleFieldIds": ["fN"]},
           {"id": "v3", "name": "None", "visibleFieldIds": []}],
          "records": [{"id": "r1", "createdTime": "2024-01-01T00:00:00Z", "fields": {"Name": "a", "Count": 1,
            "Tags": ["x", "y"], "Files": [{"filename": "f.pdf", "thumbnails": {"small": {"url": "s"}}}]}},
           {"id": "r2", "createdTime": "2024-01-02T00:00:00Z", "fields": {"Name": "b", "Count": 2.5, "Paid": true}},
           {"id": "r3", "createdTime": "2024-01-03T00:00:00Z", "fields": {"Name": "c", "When": "2024-02-03"}},
           {"id": "r4", "fields": {"Late": "x", "Box/0/x": "1"}}]}]},
          {"id": "app2", "name": "Sales", "tables": [{"id": "tbl2", "name": "Inv", "fields": [{"id": "fI", "name": "Item"}]}]}, {"id": "app3", "name": "Stock"}]}
        """;
    static StubServer stub;

    @BeforeAll
    static void start() throws Exception {
        // The port is read back through getPort instead of being fixed.
        stub = new StubServer(DATA, 0);
    }

    @AfterAll
    static void stop() {
        stub.stop();
    }

    static ConnectRequest settings(String... pairs) {
        ConnectRequest settings = new ConnectRequest();
        // These defaults are set first, so a later pair with the same name replaces them.
        settings.set("ApiUrl", "http://127.0.0.1:" + stub.getPort() + "/v0/");
        settings.set("ApiKey", "k");
        settings.set("Catalog", "Cat");
        for (int i = 0; i < pairs.length; i += 2) {
            settings.set(pairs[i], pairs[i + 1]);
        }
        return settings;
    }

    static <T> List<String> list(List<T> items, Function<T, String> value) {
        List<String> values = new ArrayList<String>();
        items.forEach(item -> values.add(value.apply(item)));
        return values;
    }

    static List<String> bases(ConnectRequest settings) throws AirtableException {
        BaseSchemaReader reader = new BaseSchemaReader();
        reader.execute(settings);
        // Each base becomes one string: schema name, base id and catalog.
        return list(reader.writer.getRows(), row -> row.get("BaseSchemaName") + " " + row.get("other:baseid")
            + " " + row.get("BaseCatalogName"));
    }

    @Test
    void baseSchemaReaderListsBasesAcrossPages() throws Exception {
        stub.requests.clear();
        // With pageSize 2, the three bases take two GET meta/bases requests. The second base named
        // Sales is renamed Sales_1.
        assertEquals(List.of("Sales app1 Cat", "Sales_1 app2 Cat", "Stock app3 Cat"), bases(settings()));
        assertEquals(List.of("GET meta/bases", "GET meta/bases"), stub.requests);
        BaseSchemaReader pastTheEnd = new BaseSchemaReader();
        // Starting with an offset past the last base must end rather than keep paging. The timeout
        // stops the test if it does not end, and no rows come back.
        pastTheEnd.offset = "3";
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> pastTheEnd.execute(settings()));
        assertEquals(List.of(), pastTheEnd.writer.getRows());
    }

    @Test
    void baseSchemaReaderFiltersAndFails() throws Exception {
        // Filtering by id still reports the renamed Sales_1, so names are made unique before
        // filtering.
        assertEquals(List.of("Sales_1 app2 Cat"), bases(settings("BaseId", "app2")));
        assertEquals(List.of("Stock app3 Cat"), bases(settings("BaseName", "Stock")));
        // A wrong key fails with code 401.
        assertEquals("401", assertThrows(AirtableException.class, () -> bases(settings("ApiKey", "no"))).getCode());
        // A base listed without an id makes the reader fail with the general schema message
        // instead of returning rows.
        StubServer noId = new StubServer("{\"apiKey\": \"k\", \"bases\": [{\"name\": \"NoId\"}]}", 0);
        ConnectRequest settings = settings("ApiUrl", "http://127.0.0.1:" + noId.getPort() + "/v0/");
        AirtableException failed = assertThrows(AirtableException.class, () -> bases(settings));
        noId.stop();
        assertEquals("Failed to retrieve any schema information. Please make sure that you have access to your bases.",
            failed.getMessage());
    }

    @Test
    void tableSchemaLoaderGivesColumnsOfTablesViewsAndChildTables() throws Exception {
        TableSchemaLoader loader = new TableSchemaLoader();
        loader.execute(settings("BaseId", "app1"));
        List<String> rows = list(loader.writer.getRows(), row -> row.get("TableName") + " " + row.get("ColumnName")
            + " " + row.get("DataTypeName") + " " + row.get("other:aggregate") + " " + row.get("other:supportedoperators")
            + " " + row.get("BaseSchemaName") + " " + row.get("BaseCatalogName") + " " + row.get("IsKey"));
        // Each table starts with a key column Internal_Id, which supports only "=", followed by
        // CreatedTime as a timestamp.
        assertEquals(List.of("Ord Internal_Id string false = Sales Cat true",
            "Ord CreatedTime timestamp false null Sales Cat false"), rows.subList(0, 2));
        // Field types map as follows: currency to decimal, count to int, checkbox to bool, rating
        // to tinyint, dateTime to timestamp, and formula to string with aggregate true. Button and
        // collaborator fields appear as dotted subcolumns. Each view appears as Ord_<view>, and
        // multi-value fields appear as child tables Ord_People and Ord_Files.
        for (String row : new String[] {"Ord Amount decimal false", "Ord Count int false", "Ord Paid bool false",
            "Ord Stars tinyint false", "Ord When timestamp false", "Ord Sum string true",
            "Ord Go.Label string false", "Ord Owner.ProfilePicUrl string false", "Ord_All Amount decimal false",
            "Ord_Short Name string false", "Ord_None Amount decimal false", "Ord_People Email string false", "Ord_Files URL string false",
            "Ord_Files thumbnails.small.width string false"}) {
            assertTrue(rows.contains(row + " null Sales Cat false"), row);
        }
        // A child table also has a key Internal_Id, but its supported operators are empty.
        assertTrue(rows.containsAll(List.of("Ord_All Internal_Id string false = Sales Cat true",
            "Ord_Files Internal_Id string false  Sales Cat true")));
        // The Short view lists only Name, so Amount is absent. The None view has an empty list and
        // still shows Amount.
        assertFalse(rows.contains("Ord_Short Amount decimal false null Sales Cat false"));
        // The field's description is copied to the Description column.
        assertEquals("Order name", loader.writer.getRows().get(rows.indexOf("Ord Name string false null Sales Cat false"))
            .get("Description"));
        assertEquals(17, rows.stream().filter(row -> row.startsWith("Ord_Files ")).count());

        TableSchemaLoader both = new TableSchemaLoader();
        // With AllowDuplicateNames set, both Sales bases keep the name Sales. Rows are reduced to
        // distinct table/base pairs before comparing.
        both.execute(settings("BaseName", "Sales", "AllowDuplicateNames", "true"));
        assertEquals(List.of("Ord Sales", "Inv Sales"), list(both.writer.getRows(), row -> row.get("TableName") + " "
            + row.get("BaseSchemaName")).stream().filter(row -> row.startsWith("Ord ") || row.startsWith("Inv ")).distinct().toList());

        TableSchemaLoader refused = new TableSchemaLoader();
        AirtableException failed = assertThrows(AirtableException.class, () -> refused.execute(settings("ApiKey", "no")));
        assertEquals("Failed to retrieve information about the specified schema.", failed.getMessage());
    }

    static List<ColumnSpec> columns(String... pairs) throws AirtableException {
        FieldListBuilder builder = new FieldListBuilder();
        builder.execute(settings(pairs));
        return builder.getColumns();
    }

    @Test
    void fieldListBuilderGivesColumnsFromSampledRecords() throws Exception {
        stub.requests.clear();
        // RowScanDepth 3 with pages of two records takes two requests and reads r1, r2 and r3. So
        // r4's fields, such as Late, do not become columns. The id and createdTime columns come
        // first.
        List<ColumnSpec> columns = columns("BaseId", "app1", "TableName", "Ord", "RowScanDepth", "3");
        assertEquals(List.of("Internal_Id", "createdTime", "Name", "Count", "Tags", "Paid", "When", "Files"),
            list(columns, ColumnSpec::getName));
        assertEquals(2, stub.requests.stream().filter(line -> line.equals("GET app1/tbl1")).count());
        // Internal_Id is the key with "=" as its only operator. Without type detection, Count is
        // typed string even though its values are numbers.
        assertEquals(List.of("true", "=", "string"), List.of(columns.get(0).getAttribute("IsKey"),
            columns.get(0).getAttribute("other:supportedoperators"), columns.get(3).getAttribute("DataTypeName")));
        // The id and createdTime columns are read-only, while record fields are not. Files, an
        // array of objects, is marked as an array path.
        assertTrue(columns.get(0).readOnly && columns.get(1).readOnly && !columns.get(2).readOnly && columns.get(7).arrayPath);
        assertEquals(List.of("null", "true", "true"), List.of(String.valueOf(columns.get(1).getAttribute("isField")),
            columns.get(2).getAttribute("isField"), columns.get(4).getAttribute("isPrimitiveArray")));
        // With "/" as the path delimiter, the key "Box/0/x" yields a column named Box.
        assertTrue(list(columns("BaseId", "app1", "TableName", "Ord", "PathDelimiter", "/"), ColumnSpec::getName).contains("Box"));
    }

    @Test
    void fieldListBuilderDetectsTypesAndGivesChildTableColumns() throws Exception {
        // RowScan detection takes types from the values: the number values 1 and 2.5 give Count
        // double, "2024-02-03" gives When date, and the Tags list gives string.
        List<ColumnSpec> columns = columns("BaseId", "app1", "TableName", "Ord", "RowScanDepth", "3",
            "TypeDetectionScheme", "RowScan");
        assertEquals(List.of("timestamp", "string", "double", "string", "bool", "date"),
            list(columns.subList(1, 7), column -> column.getAttribute("DataTypeName")));

        stub.requests.clear();
        // Child-table columns come from the table metadata alone: one request to
        // meta/bases/app1/tables, and no record pages.
        List<String> names = list(columns("BaseId", "app1", "TableName", "Ord_Files"), ColumnSpec::getName);
        assertEquals(List.of("Internal_Id", "RowId", "ColumnName", "FileName"), names.subList(0, 4));
        assertEquals(List.of(16, "thumbnails.small.width"), List.of(names.size(), names.get(15)));
        assertEquals(List.of("GET meta/bases/app1/tables"), stub.requests);
    }

    @Test
    void rowEngineWalksStarAndLendsPrefixed() throws Exception {
        // The repeat path ending in * walks each value under records/fields. The sub-repeat
        // elements lend values from the record level with a records_ prefix and from the top
        // level, which is where offset comes from.
        HttpRequest request = new HttpRequest(settings("url", "http://127.0.0.1:" + stub.getPort() + "/v0/app1/Ord",
            "repeatelementxpath", "/json/records/fields/*/", "subrepeatelement", "/json/records/",
            "subrepeatelement#", "/json/"), this);
        List<Record> rows = new ArrayList<Record>();
        request.send(rows::add);
        // Only the Files attachment yields a row. Its nested thumbnail URL is flattened with dots,
        // and ColumnName holds the field name.
        assertEquals(List.of("f.pdf s Files r1 2024-01-01T00:00:00Z 2 null"), list(rows, row -> row.get("filename")
            + " " + row.get("thumbnails.small.url") + " " + row.get("ColumnName") + " " + row.get("records_id") + " "
            + row.get("records_createdTime") + " " + row.get("offset") + " " + row.get("records_fields.Name")));
    }
}
