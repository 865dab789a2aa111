package VelbeVan;

import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * Raw deflate (no zlib or gzip wrapper) whose flush is a sync flush, as WebSocket messages are
 * compressed: each flush ends in 00 00 FF FF and the window carries over to the next message.
 */
class DeflaterStream extends DeflaterOutputStream
{
    public DeflaterStream(OutputStream output)
    {
        super(output, new java.util.zip.Deflater(java.util.zip.Deflater.DEFAULT_COMPRESSION, true), true);
    }
}
