package VelbeVan;

/** Receives the rows of a response, one at a time. */
public interface RecordHandler
{
    void handle(Record record) throws AirtableException;
}
