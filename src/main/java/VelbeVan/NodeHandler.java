/*
 * Callback for one Expression node; implementations may throw any exception.
 */
package VelbeVan;

public interface NodeHandler {
    void handle(Expression node) throws Exception;
}
