package VelbeVan;

import com.fasterxml.jackson.databind.JsonNode;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns a JSON body into rows; every request class reads its rows through it. Paths are
 * JsonReader's, whose steps it follows. Each object the
 * row path reaches is one row, holding its members flattened: a nested object as name.member, an
 * array of objects as name.0.member, an array of scalars as its JSON text. Where "*" matched, the
 * row has ColumnName, the member's name.
 * A lent path names an element around the row or inside it; its members, flattened, are put over
 * the row's own, less the member that leads to the rows, and with the element's name and "_" in
 * front when prefixed. A lent element inside the row is not flattened into the row too. A mapped
 * column takes the text of the first node its path reaches.
 */
class JsonRowReader {
    private final List<String> rowSteps;
    private final List<List<String>> lentPaths = new ArrayList<List<String>>();
    private final List<String> lentPrefixes = new ArrayList<String>();
    private final Map<String, List<String>> columns = new LinkedHashMap<String, List<String>>();
    private final JsonReader reader = new JsonReader(null, this);

    JsonRowReader(String rowPath) {
        rowSteps = JsonReader.steps(rowPath);
    }

    void lend(String path, boolean prefixed) {
        List<String> steps = JsonReader.steps(path);
        if (!steps.equals(rowSteps)) {
            lentPaths.add(steps);
            lentPrefixes.add(prefixed && !steps.isEmpty() ? steps.get(steps.size() - 1) + "_" : "");
        }
    }

    void map(String column, String path) {
        columns.put(column, JsonReader.steps(path));
    }

    List<Record> read(String text) throws IOException {
        reader.load(text);
        List<Record> rows = new ArrayList<Record>();
        walk(reader.select("/json").getNode(), 0, new JsonNode[rowSteps.size() + 1], null, rows);
        return rows;
    }

    /** Follows the row path; chain keeps the node reached at each depth. */
    private void walk(JsonNode node, int depth, JsonNode[] chain, String star, List<Record> rows) {
        String step = depth < rowSteps.size() ? rowSteps.get(depth) : null;
        if (node.isArray() && !isIndex(step)) {
            for (JsonNode item : node) {
                walk(item, depth, chain, star, rows);
            }
        } else if (step == null) {
            chain[depth] = node;
            if (node.isObject()) {
                rows.add(makeRow(chain, star));
            }
        } else {
            chain[depth] = node;
            List<VelbeVan.JsonNode> children = new ArrayList<VelbeVan.JsonNode>();
            reader.expand(null, node, step, children);
            for (VelbeVan.JsonNode child : children) {
                walk(child.getNode(), depth + 1, chain, step.equals("*") ? child.getName() : star, rows);
            }
        }
    }

    private static boolean isIndex(String step) {
        return step != null && step.matches("\\[[0-9]+\\]");
    }

    private Record makeRow(JsonNode[] chain, String star) {
        Record row = new Record();
        int depth = rowSteps.size();
        Set<String> inner = new HashSet<String>();
        for (List<String> path : lentPaths) {
            if (path.size() > depth && common(path) == depth) {
                inner.add(path.get(depth));
            }
        }
        putMembers(chain[depth], "", inner, row);
        if (star != null) {
            row.put("ColumnName", star);
        }
        for (int i = 0; i < lentPaths.size(); i++) {
            List<String> path = lentPaths.get(i);
            int k = common(path);
            Set<String> leading = k == path.size() && k < depth ? Collections.singleton(rowSteps.get(k))
                : Collections.<String>emptySet();
            for (VelbeVan.JsonNode node : select(chain[k], path, k)) {
                if (node.getNode().isObject()) {
                    putMembers(node.getNode(), lentPrefixes.get(i), leading, row);
                    break;
                }
            }
        }
        for (Map.Entry<String, List<String>> column : columns.entrySet()) {
            int k = common(column.getValue());
            List<VelbeVan.JsonNode> found = select(chain[k], column.getValue(), k);
            if (!found.isEmpty()) {
                row.put(column.getKey(), found.get(0).getText());
            }
        }
        return row;
    }

    private List<VelbeVan.JsonNode> select(JsonNode node, List<String> steps, int depth) {
        return reader.select(new VelbeVan.JsonNode(null, node), steps, depth);
    }

    /** How many first steps path shares with the row path. */
    private int common(List<String> path) {
        int k = 0;
        while (k < path.size() && k < rowSteps.size() && path.get(k).equals(rowSteps.get(k))) {
            k++;
        }
        return k;
    }

    private static void putMembers(JsonNode node, String prefix, Set<String> skip, Record row) {
        for (Map.Entry<String, JsonNode> member : node.properties()) {
            if (!skip.contains(member.getKey())) {
                flatten(member.getValue(), prefix + member.getKey(), row);
            }
        }
    }

    private static void flatten(JsonNode node, String name, Record row) {
        if (node.isObject()) {
            for (Map.Entry<String, JsonNode> member : node.properties()) {
                flatten(member.getValue(), name + "." + member.getKey(), row);
            }
        } else if (node.isArray() && node.size() > 0 && node.get(0).isObject()) {
            for (int i = 0; i < node.size(); i++) {
                flatten(node.get(i), name + "." + i, row);
            }
        } else {
            row.put(name, new VelbeVan.JsonNode(null, node).getText());
        }
    }
}
