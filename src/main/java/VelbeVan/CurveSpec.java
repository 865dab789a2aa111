package VelbeVan;

/**
 * An elliptic curve named by its OID, for example 1.3.101.112 for Ed25519.
 */
class CurveSpec
{
    private final String oid;

    public CurveSpec(String oid)
    {
        this.oid = oid;
    }

    public String getOid()
    {
        return oid;
    }
}
