package VelbeVan;

import java.util.ArrayList;

/** An ordered list of query nodes: arguments, select columns, join sources, ORDER BY items. */
public class NodeList<T> extends ArrayList<T> {
}
