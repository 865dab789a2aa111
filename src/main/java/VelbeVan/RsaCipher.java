package VelbeVan;

import java.io.InputStream;

public class RsaCipher implements CipherProvider {

    /**
     * Every call delegates to this instance. It is replaced whenever a configuration is applied.
     */
    AsymmetricCipher rsa = new AsymmetricCipher("RSA");

    /**
     * Default constructor
     */
    public RsaCipher()
    {

    }
    
    /**
     * Configures the Cipher instance
     * @param config Cipher configuration
     * @throws CipherException Exception
     */
    @Override
    public void setConfig(CipherSettings config) throws CipherException {
        // A fresh cipher is built before it is configured, so no state from the previous
        // configuration or use carries over.
        rsa = new AsymmetricCipher("RSA");
        rsa.configure(config);
        // This stores the same object that was passed in, and getConfig returns it.
        cipherConfig = config;
    }

    /**
     * Until setConfig is called, this holds a default settings object that was never applied to
     * the cipher.
     */
    CipherSettings cipherConfig = new CipherSettings();

    /**
     * Returns the current configuration
     * @return Cipher configuration
     */
    @Override
    public CipherSettings getConfig()
    {
        return cipherConfig;
    }
    
    /**
     * Resets the Cipher.
     */
    @Override
    public void reset()
    {
        // Only the cipher is reset. The stored configuration stays as it is.
        rsa.reset();
    }

    /**
     * Encrypts the data
     * @param byRawData  Raw data to encrypt
     * @param blnGenerateKey Key generation flag
     * @param byKeyData Key data
     * @param strHashType Hash Type to use for encryption
     * @param strHashProvider Hash provider to use for encryption
     * @return Encrypted value
     * @throws CipherException Exception
     */
    @Override
    public byte[] encrypt(byte[] byRawData, boolean blnGenerateKey, byte[] byKeyData, String strHashType, String strHashProvider) throws CipherException {
        return rsa.encrypt(byRawData, blnGenerateKey, byKeyData, strHashType, strHashProvider);
    }
    
    /**
     * Decrypts the data
     * @param byRawData Raw data to decrypt
     * @param blnUseKey Key usage flag
     * @param byKeyData Key data
     * @param strHashType Hash type to use for decryption
     * @param strHashProvider Hash provider to use for decryption
     * @return Decrypted value
     * @throws CipherException Exception
     */
    @Override
    public byte[] decrypt(byte[] byRawData, boolean blnUseKey, byte[] byKeyData, String strHashType, String strHashProvider) throws CipherException {
        return rsa.decrypt(byRawData, blnUseKey, byKeyData, strHashType, strHashProvider);
    }
   
    public byte[] encryptStream(InputStream input, String strKeyId, boolean blnRawInputString, int hShaMode) throws CipherException {
        // The delegate takes the key id before the stream, the reverse of this method's parameter
        // order.
        return rsa.encryptStream(strKeyId, input, blnRawInputString, hShaMode);
    }

    /**
     * Signs data
     * @param byRawData Raw data to sign
     * @param byKeyData Key data
     * @param blnGenerateKey Key generation flag
     * @param strHashType Hash Type to use for signing
     * @param hashMode Hash mode
     * @return Signed Data
     * @throws CipherException Exception
     */
    @Override
    public byte[] sign(byte[] byRawData, String byKeyData, boolean blnGenerateKey, String strHashType, int hashMode) throws CipherException {
        return rsa.sign(byRawData, byKeyData, blnGenerateKey, strHashType, hashMode);
    }

    /**
     * Verifies a signature over streamed data
     * @param signBuffer Signed data
     * @param input Raw data
     * @param myKey Key data
     * @param blnRawSignature Raw signature flag
     * @param hashMode Hash mode
     * @return Verification result
     * @throws CipherException Exception
     */
    public boolean verifyStream(byte[] signBuffer, InputStream input, String myKey, boolean blnRawSignature, int hashMode) throws CipherException {
        // The delegate expects stream, key, then signature, while this method takes the signature
        // first. Keep that mapping when changing either signature.
        return rsa.verifyStream(input, myKey, signBuffer, blnRawSignature, hashMode);
    }
  
    /**
     * Verifies a signature
     * @param signBuffer Signed data
     * @param byRawData Raw data
     * @param byKeyData Key data
     * @param blnUseKey Key usage flag
     * @param strHashType Hash Type
     * @param hashMode Hash mode
     * @param blnRawInputString Raw input flag
     * @return Verification result
     * @throws CipherException Exception
     */
    @Override
    public boolean verify(byte[] signBuffer, byte[] byRawData, String byKeyData, boolean blnUseKey, String strHashType, int hashMode, boolean blnRawInputString) throws CipherException {
        // The raw data and the signature swap places here: the delegate takes the data first and
        // the signature third.
        return rsa.verify(byRawData, byKeyData, signBuffer, blnUseKey, strHashType, hashMode, blnRawInputString);
    }
}
