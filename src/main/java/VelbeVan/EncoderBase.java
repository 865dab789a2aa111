package VelbeVan;

/**
 * An encoder driven by process. Input given to encode is pulled by process through readByte, which
 * keeps checksum over it; finish ends the input. state: 0 before any input, 3 while encoding, 1
 * asked to finish, 2 finished.
 */
abstract class EncoderBase
{
    protected int state;
    protected StreamChecksum checksum;
    /** Bytes of output so far. */
    protected long bytesWritten;
    private byte[] input = ByteArrays.EMPTY_BYTES;
    private int position;

    public abstract int process(byte[] buffer, int ofs, int len) throws CryptoException;

    /** Encodes length bytes of buffer from offset. */
    public int encode(byte[] buffer, int offset, int length) throws CryptoException
    {
        input = ByteArrays.copy(buffer, offset, length);
        position = 0;
        return process(buffer, offset, length);
    }

    /** Ends the input, so the encoder writes the rest of its output. */
    public int finish() throws CryptoException
    {
        if (state != 2)
            state = 1;
        return process(ByteArrays.EMPTY_BYTES, 0, 0);
    }

    protected boolean isInputEmpty()
    {
        return position >= input.length;
    }

    /** The next input byte (0 to 255), or -1 when there is none. */
    protected int readByte()
    {
        if (isInputEmpty())
            return -1;
        checksum.update(input[position]);
        return input[position++] & 0xff;
    }

    /** Drops pending input and starts the checksum and the output count again. */
    protected void reset()
    {
        input = ByteArrays.EMPTY_BYTES;
        position = 0;
        checksum.reset();
        bytesWritten = 0;
    }
}
