package VelbeVan;

import com.fasterxml.jackson.core.util.DefaultIndenter;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * One node that a JsonReader path reached, with the member name it was reached by (null for the
 * root and for array items reached by index).
 */
public class JsonNode {
    private static final DefaultIndenter INDENTER = new DefaultIndenter("  ", "\r\n");
    private static final DefaultPrettyPrinter PRINTER =
        new DefaultPrettyPrinter().withArrayIndenter(INDENTER).withObjectIndenter(INDENTER);

    private final String name;
    private final com.fasterxml.jackson.databind.JsonNode node;

    public JsonNode(String name, com.fasterxml.jackson.databind.JsonNode node) {
        this.name = name;
        this.node = node;
    }

    public String getName() {
        return name;
    }

    public com.fasterxml.jackson.databind.JsonNode getNode() {
        return node;
    }

    /** Items of an array or members of an object; 0 for a scalar. */
    public int getChildCount() {
        return node.size();
    }

    /**
     * A scalar's text (null for JSON null); an object or array as its JSON text, two-space
     * indented with CRLF line ends.
     */
    public String getText() {
        if (node.isNull()) {
            return null;
        }
        if (node.isValueNode()) {
            return node.asText();
        }
        try {
            return new ObjectMapper().writer(PRINTER).writeValueAsString(node);
        } catch (Exception ex) {
            return node.toString();
        }
    }
}
