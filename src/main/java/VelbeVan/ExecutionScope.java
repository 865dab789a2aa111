package VelbeVan;

/**
 * One run of a query, with the diagnostics its parts log to.
 */
public class ExecutionScope {
    private final Diagnostics diagnostics;

    public ExecutionScope(Diagnostics diagnostics) {
        this.diagnostics = diagnostics;
    }

    public Diagnostics getDiagnostics() {
        return diagnostics;
    }
}
