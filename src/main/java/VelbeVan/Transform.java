package VelbeVan;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A block cipher (ECB, no padding) applied in place to a buffer, block by block.
 */
abstract class Transform
{
    private final String algorithm;
    private final int blockSize;
    private byte[] key;
    private Cipher encryptor;
    private Cipher decryptor;

    protected Transform(String algorithm, int blockSize)
    {
        this.algorithm = algorithm;
        this.blockSize = blockSize;
    }

    /** Sets the key for both directions. */
    public void init(byte[] key)
    {
        this.key = key;
        try {
            SecretKeySpec spec = new SecretKeySpec(key, algorithm);
            encryptor = Cipher.getInstance(algorithm + "/ECB/NoPadding");
            encryptor.init(Cipher.ENCRYPT_MODE, spec);
            decryptor = Cipher.getInstance(algorithm + "/ECB/NoPadding");
            decryptor.init(Cipher.DECRYPT_MODE, spec);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new CryptoException(0, "Invalid " + algorithm + " key: " + StringUtil.getErrorMessage(e));
        }
    }

    /** Starts both directions afresh with the key. */
    public void reset()
    {
        if (key != null) {
            init(key);
        }
    }

    /**
     * Processes the whole blocks among the first length bytes in place and returns their count.
     * Returns 0 for no bytes, and for less than a block the block size, asking for zero padding.
     */
    public int process(byte[] buffer, int length, boolean decrypting)
    {
        if (length == 0) {
            return 0;
        }
        if (length < blockSize) {
            return blockSize;
        }
        int ready = length - length % blockSize;
        try {
            (decrypting ? decryptor : encryptor).update(buffer, 0, ready, buffer, 0);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(0, "Cannot process the block: " + StringUtil.getErrorMessage(e));
        }
        return ready;
    }
}
