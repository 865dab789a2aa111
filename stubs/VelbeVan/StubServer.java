/*
 * serve checks the bearer token and parses the path and query, then route answers from the one
 * in-memory data tree, with record lists passing through listRecords, output and page. The data,
 * the lastId counter for new ids and the requests log are shared, and serve is synchronized so
 * requests run one at a time.
 */
package VelbeVan;

/*
 * A small stand-in for the table service's REST API, for tests and hand runs. It keeps bases,
 * tables (fields, views) and records in memory, loaded from a JSON file like sample.json, and
 * listens on a loopback port:  java -cp <test classes, jackson> VelbeVan.StubServer stubs/sample.json 8099
 * Then give the connection ApiUrl=http://127.0.0.1:8099/v0/ and ApiKey=<the file's apiKey>.
 * Serves GET meta/bases, GET/POST meta/bases/{base}/tables, DELETE meta/bases/{base}/tables/{table},
 * GET/POST/PATCH {base}/{table} (maxRecords, pageSize, offset, view, sort[n][field]/[direction],
 * returnFieldsByFieldId) and GET {base}/{table}/{record}; ids or names name things. Lists come in
 * pages (the file's pageSize; 100 at most) with an offset while more follow; a view's recordIds
 * are the records it shows. No bearer token: 401; nothing there: 404; a table name in use: 422.
 */
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    private final ObjectMapper mapper = new ObjectMapper();
    private final ObjectNode data;
    private final HttpServer server;
    /** "METHOD path" of every request served, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private int lastId;

    /** Serves the data (JSON text) on the loopback port (0: a free one). */
    public StubServer(String json, int port) throws IOException {
        data = (ObjectNode) mapper.readTree(json);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8),
            Integer.parseInt(args[1]));
        System.out.println("Stub REST API at http://127.0.0.1:" + stub.getPort() + "/v0/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        List<String> path = new ArrayList<String>();
        for (String part : exchange.getRequestURI().getRawPath().split("/")) {
            if (!part.isEmpty() && !(path.isEmpty() && part.equals("v0"))) {
                path.add(URLDecoder.decode(part, StandardCharsets.UTF_8));
            }
        }
        requests.add(method + " " + String.join("/", path));
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        JsonNode reply;
        int status = 200;
        if (!("Bearer " + data.path("apiKey").asText()).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
            reply = error("AUTHENTICATION_REQUIRED", "Authentication required");
        } else {
            JsonNode body = mapper.readTree(exchange.getRequestBody());
            reply = route(method, path, query, body == null ? mapper.createObjectNode() : body);
            if (reply == null) {
                status = 404;
                reply = error("NOT_FOUND", "Could not find what you are looking for");
            } else if (reply.has("error")) {
                status = 422;
            }
        }
        byte[] bytes = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonNode route(String method, List<String> path, Map<String, String> query, JsonNode body) {
        int size = path.size();
        ArrayNode bases = list(data, "bases");
        if (size >= 2 && path.get(0).equals("meta") && path.get(1).equals("bases")) {
            if (size == 2 && method.equals("GET")) {
                return page("bases", copies(bases, "tables"), query);
            }
            ObjectNode base = size >= 4 && path.get(3).equals("tables") ? find(bases, path.get(2)) : null;
            if (base == null) {
                return null;
            }
            ArrayNode tables = list(base, "tables");
            if (size == 4 && method.equals("GET")) {
                ObjectNode reply = mapper.createObjectNode();
                reply.putArray("tables").addAll(copies(tables, "records"));
                return reply;
            } else if (size == 4 && method.equals("POST")) {
                return createTable(tables, body);
            }
            for (int i = 0; size == 5 && method.equals("DELETE") && i < tables.size(); i++) {
                if (tables.get(i) == find(tables, path.get(4))) {
                    return mapper.createObjectNode().put("id", tables.remove(i).path("id").asText()).put("deleted", true);
                }
            }
            return null;
        }
        ObjectNode base = size >= 2 ? find(bases, path.get(0)) : null;
        ObjectNode table = base == null ? null : find(list(base, "tables"), path.get(1));
        if (table == null) {
            return null;
        } else if (size == 3 && method.equals("GET")) {
            ObjectNode record = find(list(table, "records"), path.get(2));
            return record == null ? null : output(table, record, query);
        } else if (size == 2 && method.equals("GET")) {
            return listRecords(table, query);
        } else if (size == 2 && (method.equals("POST") || method.equals("PATCH"))) {
            ArrayNode saved = mapper.createArrayNode();
            for (JsonNode item : body.path("records")) {
                ObjectNode record = method.equals("POST") ? list(table, "records").addObject()
                    .put("id", newId("rec")).put("createdTime", Instant.now().toString())
                    : find(list(table, "records"), item.path("id").asText());
                if (record == null) {
                    return null;
                }
                record.withObjectProperty("fields").setAll((ObjectNode) item.path("fields").deepCopy());
                saved.add(output(table, record, query));
            }
            return mapper.createObjectNode().set("records", saved);
        }
        return null;
    }

    /**
     * Only view, sort, maxRecords, pageSize, offset and returnFieldsByFieldId are read here; other
     * list parameters such as filterByFormula are ignored, whereas the real API applies them.
     */
    private JsonNode listRecords(ObjectNode table, Map<String, String> query) {
        List<JsonNode> records = new ArrayList<JsonNode>();
        list(table, "records").forEach(records::add);
        if (query.containsKey("view")) {
            ObjectNode view = find(list(table, "views"), query.get("view"));
            if (view == null) {
                return null;
            } else if (view.has("recordIds")) {
                records.clear();
                for (JsonNode id : view.get("recordIds")) {
                    records.add(find(list(table, "records"), id.asText()));
                }
            }
        }
        Comparator<JsonNode> order = (a, b) -> 0;
        for (int i = 0; query.containsKey("sort[" + i + "][field]"); i++) {
            String field = query.get("sort[" + i + "][field]");
            int sign = "desc".equals(query.get("sort[" + i + "][direction]")) ? -1 : 1;
            order = order.thenComparing((a, b) -> sign * compare(a.path("fields").path(field), b.path("fields").path(field)));
        }
        records.sort(order);
        int max = Integer.parseInt(query.getOrDefault("maxRecords", "0"));
        List<JsonNode> shown = new ArrayList<JsonNode>();
        for (JsonNode record : records.subList(0, max > 0 ? Math.min(max, records.size()) : records.size())) {
            shown.add(output(table, (ObjectNode) record, query));
        }
        return page("records", shown, query);
    }

    private static int compare(JsonNode a, JsonNode b) {
        return a.isNumber() && b.isNumber() ? Double.compare(a.asDouble(), b.asDouble()) : a.asText().compareTo(b.asText());
    }

    /** The record as the service returns it: fields keyed by id with returnFieldsByFieldId=true. */
    private JsonNode output(ObjectNode table, ObjectNode record, Map<String, String> query) {
        ObjectNode copy = record.deepCopy();
        if ("true".equals(query.get("returnFieldsByFieldId"))) {
            ObjectNode fields = copy.putObject("fields");
            for (Map.Entry<String, JsonNode> field : record.path("fields").properties()) {
                ObjectNode info = find(list(table, "fields"), field.getKey());
                fields.set(info == null ? field.getKey() : info.path("id").asText(), field.getValue());
            }
        }
        return copy;
    }

    private ObjectNode page(String name, List<JsonNode> items, Map<String, String> query) {
        int size = Math.min(100, Integer.parseInt(query.getOrDefault("pageSize", data.path("pageSize").asText("100"))));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        ObjectNode page = mapper.createObjectNode();
        page.putArray(name).addAll(items.subList(Math.min(offset, items.size()), Math.min(offset + size, items.size())));
        if (offset + size < items.size()) {
            page.put("offset", String.valueOf(offset + size));
        }
        return page;
    }

    private JsonNode createTable(ArrayNode tables, JsonNode body) {
        if (find(tables, body.path("name").asText()) != null) {
            return error("DUPLICATE_TABLE_NAME", "A table of this name exists already");
        }
        ObjectNode table = tables.addObject().put("id", newId("tbl")).put("name", body.path("name").asText());
        ArrayNode fields = table.putArray("fields");
        for (JsonNode field : body.path("fields")) {
            fields.addObject().put("id", newId("fld")).setAll((ObjectNode) field.deepCopy());
        }
        table.putArray("views").addObject().put("id", newId("viw")).put("name", "Grid view").put("type", "grid");
        table.putArray("records");
        return copies(mapper.createArrayNode().add(table), "records").get(0);
    }

    private String newId(String prefix) {
        return prefix + String.format("%014d", ++lastId);
    }

    private List<JsonNode> copies(ArrayNode items, String without) {
        List<JsonNode> copies = new ArrayList<JsonNode>();
        for (JsonNode item : items) {
            copies.add(((ObjectNode) item.deepCopy()).without(without));
        }
        return copies;
    }

    private static ArrayNode list(ObjectNode node, String name) {
        return node.has(name) ? (ArrayNode) node.get(name) : node.putArray(name);
    }

    /** The item whose id or name is key. */
    private static ObjectNode find(ArrayNode items, String key) {
        for (JsonNode item : items) {
            if (key.equals(item.path("id").asText(null)) || key.equals(item.path("name").asText(null))) {
                return (ObjectNode) item;
            }
        }
        return null;
    }

    private ObjectNode error(String type, String message) {
        ObjectNode error = mapper.createObjectNode();
        error.putObject("error").put("type", type).put("message", message);
        return error;
    }
}
