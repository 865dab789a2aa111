package VelbeVan;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A stream step that reads its inputs and writes its outputs when started.
 */
abstract class StreamBase
{
    private final StreamConfig header;
    protected final List<InputStream> inputs = new ArrayList<>();
    protected final List<OutputSink> outputs = new ArrayList<>();

    protected StreamBase(StreamConfig header)
    {
        this.header = header;
    }

    public StreamConfig getHeader()
    {
        return header;
    }

    public abstract void start() throws CryptoException, IOException;

    /** Takes the header bytes, such as a key. */
    public abstract void setHeader(byte[] value);
}
