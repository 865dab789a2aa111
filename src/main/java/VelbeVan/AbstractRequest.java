package VelbeVan;

/**
 * Base of the readers that read the service: execute runs the reader, init takes the connection's
 * settings, send sends a request and hands each row of the response to a handler, and writer
 * collects the rows the reader gives its caller.
 */
public abstract class AbstractRequest
{
    protected ConnectRequest connection;
    protected AirtableClient client;
    protected HttpRequest request;
    protected RowWriter writer;
    /** The API root (the ApiUrl setting, ending in "/"). */
    protected String baseUrl;
    protected String url;
    protected String method;
    protected String path;
    /** The base asked for by name (the BaseName setting). */
    protected String schemaName;
    protected boolean allowDuplicateNames;
    protected boolean normalizeNames;
    protected boolean useFieldIds;

    public abstract void execute(ConnectRequest req) throws AirtableException;

    /** Also reads the settings BaseName, AllowDuplicateNames, NormalizeNames and UseFieldIds. */
    protected void init(ConnectRequest req) {
        connection = req;
        client = new AirtableClient(req);
        request = new HttpRequest(req, this);
        writer = new RowWriter();
        baseUrl = req.getParameter("ApiUrl");
        schemaName = req.getParameter("BaseName");
        allowDuplicateNames = StringUtil.toBoolean(req.getParameter("AllowDuplicateNames"), false);
        normalizeNames = StringUtil.toBoolean(req.getParameter("NormalizeNames"), false);
        useFieldIds = StringUtil.toBoolean(req.getParameter("UseFieldIds"), false);
    }

    /** Sends request with settings taken into it; each row of the response goes to handler. */
    protected void send(ConnectRequest settings, RecordHandler handler, HttpRequest request) throws AirtableException {
        request.configure(settings);
        request.send(handler);
    }

    /** The rows the last execute gave its caller. */
    public java.util.List<Record> getRows() {
        return writer.getRows();
    }

    /** The name, or the id when the name is empty. */
    protected String getDisplayName(String name, String id) {
        return StringUtil.defaultIfEmpty(name, id);
    }

    /** The display name, made a column name (toColumnName) when NormalizeNames is set. */
    protected String getColumnName(String name, String id) {
        String columnName = getDisplayName(name, id);
        return normalizeNames ? StringUtil.toColumnName(columnName) : columnName;
    }

    /** The description, or the name when there is none. */
    protected String buildDescription(String name, String description) {
        return StringUtil.defaultIfEmpty(description, name);
    }
}
