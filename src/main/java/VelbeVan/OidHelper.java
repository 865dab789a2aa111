package VelbeVan;

/**
 * Turns OIDs into the DER structures that name algorithms.
 */
class OidHelper
{
    /**
     * Returns the AlgorithmIdentifier SEQUENCE holding the OID with no parameters, as RFC 8410
     * writes it for the Edwards curves.
     */
    public static byte[] toAlgorithm(String oid)
    {
        DerEncoder output = new DerEncoder();
        output.beginSequence();
        output.writeOid(oid);
        return output.toByteArray();
    }
}
