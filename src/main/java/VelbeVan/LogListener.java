package VelbeVan;

/** Hears the log lines and logged error codes of a client. */
public interface LogListener
{
    void logMessage(String message, int level, String caller);

    void logError(int code, String caller);
}
