package VelbeVan;

/**
 * Takes bytes that a stream or encoder produces.
 */
interface OutputSink
{
    void write(byte[] buffer, int offset, int length);
}
