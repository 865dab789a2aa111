package VelbeVan;

import java.io.IOException;

/**
 * A cursor over a JSON document. Paths are JsonReader paths with array items counted from 0;
 * select moves the cursor to the first node a path reaches, getValue and getCount read that node.
 */
public class JsonDoc {
    private final JsonReader reader = new JsonReader(null, null);
    private JsonNode current;

    public JsonDoc(String json) throws IOException {
        reader.setZeroBased(true);
        reader.load(json);
        current = reader.select("/json");
    }

    public boolean hasPath(String path) {
        return reader.select(path) != null;
    }

    /** Fails when the path reaches no node. */
    public void select(String path) throws AirtableException {
        JsonNode node = reader.select(path);
        if (node == null) {
            throw LocalizedMessages.createError("Function", "The JSON path {0} was not found.", path);
        }
        current = node;
    }

    /** The node's text: a scalar as it is, null for JSON null, a container as JSON. */
    public String getValue() {
        return current.getText();
    }

    /** The items of an array or members of an object. */
    public int getCount() {
        return current.getChildCount();
    }
}
