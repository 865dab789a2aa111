package VelbeVan;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * The keys a cipher uses when a call gives none of its own.
 */
public class CipherSettings {
    public PublicKey publicKey;
    public PrivateKey privateKey;
}
