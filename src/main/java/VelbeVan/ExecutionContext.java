package VelbeVan;

/** The context a sync runs in, handed to the status handlers it opens. */
public class ExecutionContext {
}
