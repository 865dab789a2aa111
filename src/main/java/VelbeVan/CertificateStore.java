package VelbeVan;

/** A store of certificates and keys handed to a client, which keeps it for its messages. */
public class CertificateStore
{
}
