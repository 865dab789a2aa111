package VelbeVan;

import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads a JSON document and selects nodes by path. A path is a list of steps split by "/"; a first
 * step "json" is the document root. A step names a member, "*" takes every member, "[n]" picks
 * one item of an array (from 1, or from 0 when zero-based), and an array met on the way is walked
 * item by item.
 */
public class JsonReader {
    private com.fasterxml.jackson.databind.JsonNode root;
    private boolean lenient;
    private boolean zeroBased;

    public JsonReader(Object listener, Object owner) {
    }

    /** Lenient reading accepts comments, single quotes and unquoted names. */
    public void setLenient(boolean lenient) {
        this.lenient = lenient;
    }

    public void setZeroBased(boolean zeroBased) {
        this.zeroBased = zeroBased;
    }

    public void load(String text) throws IOException {
        JsonMapper.Builder builder = JsonMapper.builder();
        if (lenient) {
            builder.enable(JsonReadFeature.ALLOW_JAVA_COMMENTS, JsonReadFeature.ALLOW_SINGLE_QUOTES,
                JsonReadFeature.ALLOW_UNQUOTED_FIELD_NAMES);
        }
        root = builder.build().readTree(text);
    }

    /** The first node the path reaches, or null. */
    public JsonNode select(String path) {
        List<JsonNode> nodes = selectAll(path);
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    /** Every node the path reaches, in document order. */
    public List<JsonNode> selectAll(String path) {
        return root == null ? new ArrayList<JsonNode>() : select(new JsonNode(null, root), steps(path), 0);
    }

    /** Every node that steps, from depth on, reach from node; an array at the end is kept whole. */
    List<JsonNode> select(JsonNode node, List<String> steps, int depth) {
        List<JsonNode> current = new ArrayList<JsonNode>();
        current.add(node);
        for (String step : steps.subList(depth, steps.size())) {
            List<JsonNode> next = new ArrayList<JsonNode>();
            for (JsonNode item : current) {
                expand(item.getName(), item.getNode(), step, next);
            }
            current = next;
        }
        return current;
    }

    /** The steps of a path, without the leading "json". */
    static List<String> steps(String path) {
        List<String> steps = new ArrayList<String>();
        boolean first = true;
        for (String step : path.split("/")) {
            if (!step.isEmpty() && !(first && step.equals("json"))) {
                steps.add(step);
            }
            first = first && step.isEmpty();
        }
        return steps;
    }

    /** Adds to out the nodes that one step reaches from node (reached under name). */
    void expand(String name, com.fasterxml.jackson.databind.JsonNode node, String step, List<JsonNode> out) {
        if (step.startsWith("[") && step.endsWith("]")) {
            int index;
            try {
                index = Integer.parseInt(step.substring(1, step.length() - 1).trim()) - (zeroBased ? 0 : 1);
            } catch (NumberFormatException ex) {
                return;
            }
            if (node.isArray() && index >= 0 && index < node.size()) {
                out.add(new JsonNode(name, node.get(index)));
            }
        } else if (node.isArray()) {
            for (com.fasterxml.jackson.databind.JsonNode item : node) {
                expand(name, item, step, out);
            }
        } else if (node.isObject()) {
            if (step.equals("*")) {
                for (Map.Entry<String, com.fasterxml.jackson.databind.JsonNode> member : node.properties()) {
                    out.add(new JsonNode(member.getKey(), member.getValue()));
                }
            } else if (node.has(step)) {
                out.add(new JsonNode(step, node.get(step)));
            }
        }
    }
}
