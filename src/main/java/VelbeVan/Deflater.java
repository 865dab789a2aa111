package VelbeVan;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Deflates what is written to it into a gzip stream that goes to a sink.
 */
class Deflater extends GZIPOutputStream
{
    /**
     * @param level compression level 0 to 9, or null for the default
     * @param windowBits as zlib's: 16 and above ask for the gzip wrapper, the only one made here
     * @param sink receives the output, the gzip header at once
     * @param bufferSize output buffer size; below 1 takes 512
     */
    public Deflater(Integer level, int windowBits, OutputSink sink, int bufferSize) throws IOException
    {
        super(toStream(sink, windowBits), bufferSize > 0 ? bufferSize : 512);
        if (level != null)
            def.setLevel(level);
    }

    private static OutputStream toStream(OutputSink sink, int windowBits)
    {
        if (windowBits < 16)
            throw new CryptoException(104, "Only the gzip format (window bits 16 and above) is supported.");
        return new OutputStream() {
            @Override
            public void write(int value)
            {
                sink.write(new byte[] {(byte) value}, 0, 1);
            }

            @Override
            public void write(byte[] buffer, int offset, int length)
            {
                sink.write(buffer, offset, length);
            }
        };
    }
}
