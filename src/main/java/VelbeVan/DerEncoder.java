package VelbeVan;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * Collects DER bytes. wrap puts all written so far under one tag; after beginSequence,
 * toByteArray wraps the content in a SEQUENCE.
 */
class DerEncoder
{
    private ByteArrayOutputStream output = new ByteArrayOutputStream();
    private boolean sequence;

    /** Appends bytes that are already DER. */
    public void write(byte[] data)
    {
        output.writeBytes(data);
    }

    /** Makes toByteArray return the content as one SEQUENCE. */
    public void beginSequence()
    {
        sequence = true;
    }

    /** Replaces the content with one value of the tag holding it. */
    public void wrap(int tag)
    {
        byte[] body = output.toByteArray();
        output.reset();
        writeTagged(body, tag);
    }

    /** Writes a value of the tag holding data. A BIT STRING (3) gets its unused-bits octet 0. */
    public void writeTagged(byte[] data, int tag)
    {
        int size = tag == 3 ? data.length + 1 : data.length;
        output.write(tag);
        if (size < 0x80) {
            output.write(size);
        } else {
            byte[] digits = BigInteger.valueOf(size).toByteArray();
            int start = digits[0] == 0 ? 1 : 0;
            output.write(0x80 | (digits.length - start));
            output.write(digits, start, digits.length - start);
        }
        if (tag == 3)
            output.write(0);
        output.writeBytes(data);
    }

    /** Writes value as a two's complement integer in the fewest bytes. */
    public void writeInteger(int value, int tag)
    {
        writeTagged(BigInteger.valueOf(value).toByteArray(), tag);
    }

    /** Writes an OBJECT IDENTIFIER given in dotted form, such as 1.2.840.10045.2.1. */
    public void writeOid(String oid)
    {
        String[] arcs = oid.split("\\.");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 1; i < arcs.length; i++) {
            long arc = Long.parseLong(arcs[i]);
            if (i == 1)
                arc += 40 * Long.parseLong(arcs[0]);
            // base 128, high groups first, each but the last with its top bit set
            int shift = 0;
            while ((arc >> (shift + 7)) != 0)
                shift += 7;
            for (; shift > 0; shift -= 7)
                body.write((int) (0x80 | ((arc >> shift) & 0x7f)));
            body.write((int) (arc & 0x7f));
        }
        writeTagged(body.toByteArray(), 6);
    }

    public byte[] toByteArray()
    {
        if (sequence) {
            sequence = false;
            wrap(48);
        }
        return output.toByteArray();
    }
}
