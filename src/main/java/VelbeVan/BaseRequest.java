package VelbeVan;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the rows of a table page by page. The query (setQuery) holds the table's metadata
 * (tableInfo) and columns (columnSet). For each page buildRequest builds the request, which is
 * sent; each row of the body goes to applyOffset, addInternalNames and validateRecord, and writer
 * keeps the rows validateRecord accepts, under the columns' names. Pages are read while one hands
 * on an offset, from its rows or, where it gave none, from its body.
 */
public abstract class BaseRequest extends AbstractRequest implements RecordHandler
{
    protected QueryBuilderBase query;
    protected TableInfo tableInfo;
    protected RestSchemaReader columnSet;
    /** Each column's name with the name its value has in a row (ColumnMapper). */
    protected final Map<String, String> fieldDefinitions = new LinkedHashMap<String, String>();
    /** The columns name the fields by id: they were read with UseFieldIds. */
    protected boolean fieldIdsInQuery;
    /** The settings of the page's request. */
    protected ConnectRequest requestSettings;
    protected String requestType = "GET";
    protected String repeatElementXPath;
    /** The offset the page is read from; null for the first page. */
    protected String offset;
    protected final Pagination pagination = new Pagination();
    /** The place of the row being read in its page, from 1. */
    protected int pageIndex;

    public abstract void buildRequest() throws AirtableException;

    public abstract void applyOffset(Record rec) throws AirtableException;

    public abstract void addInternalNames(Record rec);

    public abstract void validateRecord(Record rec) throws AirtableException;

    public void setQuery(QueryBuilderBase query)
    {
        this.query = query;
    }

    @Override
    public void execute(ConnectRequest req) throws AirtableException
    {
        init(req);
        tableInfo = query.settings;
        columnSet = query.schema;
        fieldIdsInQuery = columnSet.useFieldIds;
        do
        {
            offset = pagination.getOffset();
            pagination.setOffset(null);
            requestSettings = new ConnectRequest();
            buildRequest();
            pageIndex = 0;
            send(requestSettings, this, request);
            // A page that gave no row still hands on the offset it was answered with.
            if (pageIndex == 0)
            {
                pagination.setOffset(pageOffset());
            }
        }
        while (!StringUtil.isNullOrEmpty(pagination.getOffset()));
    }

    private String pageOffset() throws AirtableException
    {
        JsonReader body = new JsonReader(null, this);
        try
        {
            body.load(StringUtil.decode(request.getTransferredData()));
        }
        catch (IOException ex)
        {
            throw new AirtableException("", StringUtil.getErrorMessage(ex), ex);
        }
        JsonNode offset = body.select("/json/offset");
        return offset == null ? null : offset.getText();
    }

    /**
     * Every column is put for each row before validateRecord runs, so a row it drops leaves no
     * value behind for the next.
     */
    @Override
    public void handle(Record rec) throws AirtableException
    {
        pageIndex++;
        applyOffset(rec);
        addInternalNames(rec);
        for (Map.Entry<String, String> definition : fieldDefinitions.entrySet())
        {
            writer.put(definition.getKey(), rec.get(definition.getValue()));
        }
        validateRecord(rec);
    }
}
