package VelbeVan;

/**
 * A PKCS#8 private key (OneAsymmetricKey, RFC 5958) for a curve key of RFC 8410: version,
 * algorithm, the private key in an OCTET STRING and, when known, the public key as [1].
 */
class PrivateKeyStructure extends Asn1Object
{
    /** The DER AlgorithmIdentifier. */
    byte[] algorithm;
    byte[] privateKey;
    /** May be null; the version is 1 when it is given, else 0. */
    byte[] publicKey;

    public PrivateKeyStructure()
    {
        tag = 48;
    }

    @Override
    public void encode(DerEncoder output) throws CryptoException
    {
        DerEncoder body = new DerEncoder();
        body.writeInteger(publicKey == null ? 0 : 1, 2);
        body.write(algorithm);
        // CurvePrivateKey is itself an OCTET STRING inside the privateKey OCTET STRING
        DerEncoder key = new DerEncoder();
        key.writeTagged(privateKey, 4);
        body.writeTagged(key.toByteArray(), 4);
        if (publicKey != null) {
            // [1] IMPLICIT BIT STRING: the unused-bits octet, then the key
            byte[] bits = new byte[publicKey.length + 1];
            System.arraycopy(publicKey, 0, bits, 1, publicKey.length);
            body.writeTagged(bits, 0x81);
        }
        body.wrap(tag);
        output.write(body.toByteArray());
    }
}
