package VelbeVan;

/**
 * The header of a processed stream: the id of its format.
 */
class StreamConfig
{
    long id;

    public StreamConfig(long id)
    {
        this.id = id;
    }
}
