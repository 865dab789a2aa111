package VelbeVan;

/**
 * A primitive ASN.1 value kept as its raw content under its tag (OCTET STRING, 4, unless set).
 */
class FieldCodec extends Asn1Object
{
    public FieldCodec()
    {
        tag = 4;
    }

    @Override
    public void encode(DerEncoder output) throws CryptoException
    {
        output.writeTagged(content == null ? ByteArrays.EMPTY_BYTES : content, tag);
    }
}
