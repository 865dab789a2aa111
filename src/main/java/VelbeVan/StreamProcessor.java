/*
 * Runs a block transform over the first input stream and writes the result to the first output
 * stream, in chunks of at most 131072 bytes. start picks the transform from the base header's
 * format id and keys it with the bytes given to setHeader. setHeader should therefore come first,
 * or init receives the empty initial array. processStream then loops read, transform and write,
 * carrying any unprocessed tail to the front of the buffer for the next read. The decrypt flag
 * fixed at construction sets the direction of every process call.
 */
package VelbeVan;

import java.io.IOException;

class StreamProcessor extends StreamBase
{
    /**
     * Fixed at 131072 bytes; each read fills it from offset pending.
     */
    private byte[] buffer;
    private byte[] header = new byte[0];
    private Transform transform = null;
    private boolean limited;
    private long limit;
    /**
     * Bytes written so far; compared with limit when limited is set.
     */
    private long count;
    private boolean decrypting = false;

    public StreamProcessor(boolean decrypt, StreamConfig config)
    {
        super(config);
        buffer = new byte[131072];
        decrypting = decrypt;
    }

    /**
     * Needs transform to be set, which is why start calls selectTransform before processStream.
     */
    private void reset()
    {
        count = 0;
        limited = false;
        transform.reset();
    }

    /**
     * Any other format id leaves transform unchanged, and fails when there is none yet. The header
     * is the key, passed to init in both directions.
     */
    private void selectTransform()
    {
        long format = getHeader().id;
        if (format == 0x03030103L) {
            transform = new AesTransform();
        } else if (format == 0x00000003) {
            transform = new DesTransform();
        }
        if (transform == null) {
            throw new CryptoException(500, "Unsupported stream format: " + format + ".");
        }
        transform.init(header);
    }

    @Override
    public void start() throws CryptoException, IOException
    {
        selectTransform();
        processStream(0L);
    }

    /**
     * Example: limit 1000, count 960 and nbytes 96 write only 40 bytes, and count reaching 1000
     * ends the loop.
     */
    private void writeChunk(OutputSink stream, int nbytes)
    {
        if (limited) {
            long remaining = limit - count;
            if (nbytes > remaining) {
                nbytes = (int)remaining;
            }
        }
        writeBytes(stream, buffer, 0, nbytes);
        count += nbytes;
    }

    private void writeBytes(OutputSink stream, byte[] data, int offset, int length)
    {
        stream.write(data, offset, length);
    }

    /**
     * A length of 0 means no limit; start always passes 0.
     */
    private void processStream(long length) throws IOException
    {
        reset();
        int pending = 0;
        limited = length != 0;
        if (limited) {
            limit = length;
        }
        while (limited == false || count < limit) {
            int nbytes = inputs.get(0).read(buffer, pending, 131072 - pending);
            // End of stream is treated as 0 new bytes, so what is still buffered is processed.
            if (nbytes < 0) {
                nbytes = 0;
            }
            int total = pending + nbytes;
            // process returns how many bytes at the buffer start are ready for output; a value
            // above total means it needs that many bytes. Example: total 10 and a result of 16
            // zero bytes 10 to 15 and run process again on 16.
            pending = transform.process(buffer, total, decrypting);
            if (pending > total) {
                // pad the buffer with zeros up to the length the transform asks for
                for (; total < pending; total++) {
                    buffer[total] = 0;
                }
                pending = transform.process(buffer, total, decrypting);
            }
            OutputSink stream = outputs.get(0);
            // Nothing ready: the remaining total bytes, if any, are written as they are and the
            // loop stops.
            if (pending == 0) {
                if (total == 0) {
                    return;
                }
                writeChunk(stream, total);
                return;
            }
            // Example: 100 bytes read and 96 ready writes 96, moves the 4 tail bytes to the front,
            // and the next read fills from offset 4.
            writeChunk(stream, pending);
            // move the unprocessed tail to the start of the buffer
            int dst = 0;
            while (pending < total) {
                buffer[dst++] = buffer[pending++];
            }
            pending = dst;
        }
    }

    @Override
    public void setHeader(byte[] value)
    {
        header = value;
    }
}
