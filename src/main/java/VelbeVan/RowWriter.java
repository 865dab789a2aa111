package VelbeVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a reader's rows for its caller: put stages the values of a row, next commits it.
 */
public class RowWriter
{
    private Record row = new Record();
    private final List<Record> rows = new ArrayList<Record>();

    public void put(String name, String value) {
        row.put(name, value);
    }

    public void next() {
        rows.add(row);
        row = new Record();
    }

    public List<Record> getRows() {
        return rows;
    }
}
