package VelbeVan;

import java.util.Arrays;

/**
 * An ASN.1 value in DER: a one-byte tag, a length and its content. decode reads the header and
 * hands the body to decodeBody; a value that does not decode returns the offset it failed at and
 * leaves decoded false.
 */
abstract class Asn1Object
{
    /** The identifier octet, for example 2 for INTEGER or 48 for SEQUENCE. */
    int tag;

    /** Length of the body in bytes, read by decode. */
    int length;

    /** The body of a primitive value, read by decode. */
    byte[] content;

    /** True once the whole value has been read. */
    boolean decoded;

    /** Where the body starts, so finishDecode can check that the body was read to its end. */
    private int bodyStart;

    public abstract void encode(DerEncoder output) throws CryptoException;

    /** Returns the DER bytes of this value. */
    public byte[] encode() throws CryptoException
    {
        DerEncoder output = new DerEncoder();
        encode(output);
        return output.toByteArray();
    }

    public void setTag(int tag)
    {
        this.tag = tag;
    }

    /** True when data has a byte at offset. */
    protected boolean hasTag(byte[] data, int offset)
    {
        return offset < data.length;
    }

    protected int tagAt(byte[] data, int offset)
    {
        return data[offset] & 0xff;
    }

    /**
     * Reads a value with this tag at offset and returns the offset after it. If the tag differs
     * or the data is too short, returns offset with decoded false.
     */
    public int decode(byte[] data, int offset)
    {
        decoded = false;
        if (!hasTag(data, offset) || tagAt(data, offset) != tag || !hasTag(data, offset + 1))
            return offset;
        int pos = offset + 1;
        int first = data[pos++] & 0xff;
        long size = first;
        if (first > 0x80) {
            int count = first & 0x7f;
            if (count > 4 || pos + count > data.length)
                return offset;
            size = 0;
            for (int i = 0; i < count; i++)
                size = (size << 8) | (data[pos++] & 0xff);
        } else if (first == 0x80) {
            // the indefinite length is not DER
            return offset;
        }
        if (pos + size > data.length)
            return offset;
        length = (int) size;
        bodyStart = pos;
        return decodeBody(data, pos);
    }

    /** Reads a primitive body: keeps it as content, parses it and finishes. */
    protected int decodeBody(byte[] data, int offset)
    {
        content = Arrays.copyOfRange(data, offset, offset + length);
        parseValue();
        return finishDecode(data, offset + length);
    }

    /** Turns content into the value's fields. */
    protected void parseValue()
    {
    }

    /** Marks the value decoded when the body ended at index, and returns index. */
    protected int finishDecode(byte[] data, int index)
    {
        decoded = index == bodyStart + length;
        return index;
    }
}
