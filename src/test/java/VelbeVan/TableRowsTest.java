/*
 * Reads the stub table Ord through FieldListBuilder, MetadataLoader, QueryStringBuilder,
 * QueryExecutor and ChildTableRequest, and checks both the rows and the requests that produced
 * them. It also checks the query strings QueryStringBuilder builds for several statements and
 * table settings. In read, columns gives the column list, the builder takes the statement and a
 * page size of 2, the executor hands the criteria to the builder, and the request then fetches
 * pages from the stub. Table names such as Ord_Grid and Ord_Files pick a view or an attachment
 * field of Ord. The stub and the Diagnostics log are shared by all tests, so the log keeps entries
 * until a test clears it.
 */
package VelbeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A table's rows through ChildTableRequest against the stub (issue 6), and the REST query string (issue 4). */
class TableRowsTest {
    /**
     * One base app1 holds table tbl1, named Ord. Of its five records, r1 and r2 have collaborators
     * and r1, r2 and r5 have attachments, and only attachment t1 has size, type, url and
     * thumbnails. View Grid lists r5, r1, r2, r3 in that order and leaves out r4.
     */
    static final String DATA = """
        {"apiKey": "k", "bases": [{"id": "app1", "name": "Sales", "tables": [{"id": "tbl1",
          "name": "Ord", "fields": [{"id": "fN", "name": "Name", "type": "singleLineText"},
           {"id": "fF", "name": "Files", "type": "multipleAttachments"},
           {"id": "fP", "name": "People", "type": "multipleCollaborators"}],
          "views": [{"id": "v1", "name": "Grid", "recordIds": ["r5", "r1", "r2", "r3"]}],
          "records": [{"id": "r1", "createdTime": "T1", "fields": {"Name": "a", "Files": [{"id": "t1",
             "filename": "a.pdf", "size": 9, "type": "application/pdf", "url": "u1", "thumbnails": {"small": {"url": "s1"}}}],
             "People": [{"id": "u1", "email": "x@e", "name": "X"}]}},
           {"id": "r2", "createdTime": "T2", "fields": {"Name": "b", "Files": [{"id": "t2", "filename": "b.png"},
             {"id": "t3", "filename": "c.png"}], "People": [{"id": "u2", "email": "y@e", "name": "Y"}]}},
           {"id": "r3", "createdTime": "T3", "fields": {"Name": "c"}},
           {"id": "r4", "createdTime": "T4", "fields": {"Name": "d"}},
           {"id": "r5", "createdTime": "T5", "fields": {"Name": "e", "Files": [{"id": "t4", "filename": "e.txt"}]}}]}]}]}
        """;
    static StubServer stub;
    /**
     * Shared by all tests through QueryExecutor, so a test that checks entries clears it first.
     */
    static final Diagnostics log = new Diagnostics();

    @BeforeAll
    static void start() throws Exception {
        stub = new StubServer(DATA, 0);
    }

    @AfterAll
    static void stop() {
        stub.stop();
    }

    /**
     * pairs alternate setting name and value; an odd count throws ArrayIndexOutOfBoundsException.
     */
    static ConnectRequest settings(String... pairs) {
        ConnectRequest settings = new ConnectRequest();
        settings.set("ApiUrl", "http://127.0.0.1:" + stub.getPort() + "/v0/");
        settings.set("ApiKey", "k");
        settings.set("BaseId", "app1");
        for (int i = 0; i < pairs.length; i += 2) {
            settings.set(pairs[i], pairs[i + 1]);
        }
        return settings;
    }

    /**
     * The field list for table, fetched from the stub, with extra settings such as UseFieldIds
     * applied before execute.
     */
    static FieldListBuilder columns(String table, String... pairs) throws AirtableException {
        FieldListBuilder columns = new FieldListBuilder();
        ConnectRequest settings = settings(pairs);
        settings.set("TableName", table);
        columns.execute(settings);
        return columns;
    }

    /** Rows of table, page size 2; the statement's criteria go to the query through QueryExecutor. */
    static List<Record> read(String table, RestSchemaReader columns, SelectStatement statement, String... pairs) throws Exception {
        QueryStringBuilder query = new QueryStringBuilder();
        query.init(StatementType.SELECT, statement, columns, MetadataLoader.load(table, new AirtableClient(settings()), true), 2);
        new QueryExecutor().process(statement, query, new EvalContext(), log);
        ChildTableRequest request = new ChildTableRequest();
        request.setQuery(query);
        stub.requests.clear();
        request.execute(settings(pairs));
        return request.writer.getRows();
    }

    /**
     * Joins the named values of each row with spaces; a missing value prints as null, as in "t2 r2
     * Files b.png null null null null".
     */
    static List<String> text(List<Record> rows, String... names) {
        return rows.stream().map(row -> String.join(" ", Arrays.stream(names).map(row::get).toList())).toList();
    }

    static SelectStatement select() {
        // No criteria and a maxRecords of 0, which readsEveryRowPageByPage shows returns every
        // row.
        return new SelectStatement("SELECT * FROM Ord", null, null, 0);
    }

    @Test
    void readsEveryRowPageByPage() throws Exception {
        List<Record> rows = read("Ord", columns("Ord"), select());
        assertEquals(List.of("r1 T1 a", "r2 T2 b", "r3 T3 c", "r4 T4 d", "r5 T5 e"), text(rows, "Internal_Id", "createdTime", "Name"));
        // Five records at two per page take three GETs, each addressed by the table id tbl1
        // although the query named Ord.
        assertEquals(List.of("GET app1/tbl1", "GET app1/tbl1", "GET app1/tbl1"), stub.requests);
    }

    @Test
    void maxRecordsViewAndOrderByShapeTheRows() throws Exception {
        // Ord_Grid keeps the view's r5, r1, r2, r3. Sorting by Name descending gives e, c, b, a,
        // and maxRecords 3 keeps e, c, b. The sort reaches the builder through getOrderBy.
        SelectStatement statement = new SelectStatement("SELECT * FROM Ord_Grid ORDER BY Name DESC", null, null, 3);
        statement.getOrderBy().add(new OrderItem("Name", SortDirection.Desc));
        List<Record> rows = read("Ord_Grid", columns("Ord"), statement);
        assertEquals(List.of("r5 e", "r3 c", "r2 b"), text(rows, "Internal_Id", "Name"));
    }

    /**
     * Builds column = 'value' as an "=" call on a column and a string value.
     */
    static Expression equal(String column, String value) {
        NodeList<Expression> terms = new NodeList<Expression>();
        terms.addAll(List.of(new ColumnExpression(null, column, null), new TypedValue(DataType.STRING, value)));
        return new FunctionCall("=", terms);
    }

    @Test
    void whereOnRecordIdReadsThatRecord() throws Exception {
        FieldListBuilder columns = columns("Ord");
        // Equality on Internal_Id becomes one GET of that record's path instead of a list request.
        List<Record> rows = read("Ord", columns, new SelectStatement("Q1", new Criteria(equal("Internal_Id", "r2")), null, 0));
        assertEquals(List.of("r2 T2 b"), text(rows, "Internal_Id", "createdTime", "Name"));
        assertEquals(List.of("GET app1/tbl1/r2"), stub.requests);

        // Clears the shared log so only Q2's entry is compared.
        log.getEntries().clear();
        // Criteria on Name cannot go into the request, so the executor logs that Q2 was ignored
        // and all five rows return unfiltered.
        assertEquals(5, read("Ord", columns, new SelectStatement("Q2", new Criteria(equal("Name", "a")), null, 0)).size());
        assertEquals(List.of("0 Query: Query Ignored: \"Q2\". The request cannot carry these criteria."), log.getEntries());
    }

    @Test
    void useFieldIdsGivesRowsByFieldId() throws Exception {
        // UseFieldIds is set on both the column list and the request, so values are keyed by field
        // id (fN) and Name is absent.
        List<Record> rows = read("Ord", columns("Ord", "UseFieldIds", "true"), select(), "UseFieldIds", "true");
        assertEquals(List.of("r1 a", "r2 b", "r3 c", "r4 d", "r5 e"), text(rows, "Internal_Id", "fN"));
        assertNull(rows.get(0).get("Name"));
    }

    @Test
    void childTablesGiveAttachmentAndCollaboratorRows() throws Exception {
        // Each attachment becomes its own row, with its id as Internal_Id, the parent record as
        // RowId and the field name as ColumnName, in record order. r2 gives two rows and r3 and r4
        // none. The path thumbnails.small.url reaches t1's nested thumbnail.
        List<Record> rows = read("Ord_Files", columns("Ord_Files"), select());
        assertEquals(List.of("t1 r1 Files a.pdf 9 application/pdf u1 s1", "t2 r2 Files b.png null null null null",
            "t3 r2 Files c.png null null null null", "t4 r5 Files e.txt null null null null"),
            text(rows, "Internal_Id", "RowId", "ColumnName", "FileName", "Size", "Type", "URL", "thumbnails.small.url"));
        // r5 has attachments but no collaborators, so only r1 and r2 give rows.
        rows = read("Ord_People", columns("Ord_People"), select());
        assertEquals(List.of("r1 People X x@e", "r2 People Y y@e"), text(rows, "RowId", "ColumnName", "Name", "Email"));
    }

    @Test
    void aggregateColumnIsReadFromItsPath() throws Exception {
        List<Record> rows = read("Ord", columns("Ord"), select());
        // On the parent table the Files column holds the attachment array as indented JSON with
        // \r\n line breaks; r3 has no attachments and gives null.
        assertTrue(rows.get(0).get("Files").startsWith("[\r\n  {\r\n    \"id\" : \"t1\",\r\n    \"filename\" : \"a.pdf\""));
        assertNull(rows.get(2).get("Files"));
    }

    /**
     * Builds from a TableInfo made here rather than the stub's metadata; metadata pairs set
     * entries such as ViewName or ChildTable. columns still asks the stub for Ord's fields.
     */
    static QueryStringBuilder builder(StatementType type, SelectStatement statement, int pageSize, String... metadata) throws Exception {
        TableInfo table = new TableInfo("Ord");
        for (int i = 0; i < metadata.length; i += 2) {
            table.put(metadata[i], metadata[i + 1]);
        }
        QueryStringBuilder query = new QueryStringBuilder();
        query.init(type, statement, columns("Ord"), table, pageSize);
        return query;
    }

    static String queryString(QueryStringBuilder query) throws AirtableException {
        // Decoded so the sort brackets can be compared as plain text.
        return URLDecoder.decode(query.buildQuery(), StandardCharsets.UTF_8);
    }

    @Test
    void queryStringCarriesSortMaxRecordsViewAndPageSize() throws Exception {
        SelectStatement statement = new SelectStatement("S", null, null, 50);
        statement.getOrderBy().add(new OrderItem("Name", SortDirection.Desc));
        QueryStringBuilder query = builder(StatementType.SELECT, statement, 100, "ViewName", "Grid");
        // Compared as a set because the order of the parameters is not part of the check.
        assertEquals(Set.of("sort[0][field]=Name", "sort[0][direction]=desc", "maxRecords=50", "view=Grid", "pageSize=100"),
            Set.of(queryString(query).split("&")));
        // An INSERT gives an empty query string even with a page size.
        assertEquals("", queryString(builder(StatementType.INSERT, null, 100)));
        // A child table keeps only pageSize and drops sort, maxRecords and view.
        assertEquals("pageSize=100", queryString(builder(StatementType.SELECT, statement, 100, "ChildTable", "true")));
        // A page size of 101 fails, one over the limit of 100.
        assertEquals("Maximum allowed page size is 100.",
            assertThrows(AirtableException.class, () -> queryString(builder(StatementType.SELECT, statement, 101))).getMessage());
        // Criteria on the record id turn the query into the record's path and drop every
        // parameter.
        query.applyCriteria(equal("Internal_Id", "r1"));
        assertEquals("/r1", queryString(query));
        // Wildcard and createdTime columns are reported as unsupported and a named field as
        // supported.
        assertFalse(query.supportsColumn(new WildcardExpression(null)) || query.supportsColumn(new ColumnExpression(null, "createdTime", null)));
        assertTrue(query.supportsColumn(new ColumnExpression(null, "Name", null)));
    }
}
