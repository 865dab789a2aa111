/*
 * Declares a cipher configured once with CipherSettings that then encrypts, decrypts, signs and
 * verifies byte buffers, each call taking its own key data and hash choice and failing with
 * CipherException.
 */
package VelbeVan;

/**
 * A configurable cipher that encrypts, decrypts, signs and verifies.
 */
public interface CipherProvider {
    /**
     * The settings hold the public and private keys to fall back on when a call passes no key of
     * its own.
     */
    void setConfig(CipherSettings config) throws CipherException;

    CipherSettings getConfig();

    void reset();

    byte[] encrypt(byte[] byRawData, boolean blnGenerateKey, byte[] byKeyData, String strHashType, String strHashProvider) throws CipherException;

    byte[] decrypt(byte[] byRawData, boolean blnUseKey, byte[] byKeyData, String strHashType, String strHashProvider) throws CipherException;

    byte[] sign(byte[] byRawData, String byKeyData, boolean blnGenerateKey, String strHashType, int hashMode) throws CipherException;

    boolean verify(byte[] signBuffer, byte[] byRawData, String byKeyData, boolean blnUseKey, String strHashType, int hashMode, boolean blnRawInputString) throws CipherException;
}
