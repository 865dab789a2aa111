package VelbeVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the log lines of a query or function run, each as "level category: text".
 */
public class Diagnostics {
    private final List<String> entries = new ArrayList<String>();

    public void log(int level, String category, String pattern, Object... args) {
        entries.add(level + " " + category + ": " + LocalizedMessages.format(pattern, args));
    }

    public List<String> getEntries() {
        return entries;
    }
}
