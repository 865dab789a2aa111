package VelbeVan;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import javax.crypto.Cipher;

/**
 * Public key encryption and signatures over the JDK. Keys come from the settings given to
 * configure, from a fresh key pair when a call asks to generate one, or from the call itself:
 * public keys as X.509 bytes, private keys as PKCS#8 bytes, and as Base64 text where a key is a
 * string.
 * A hash is named by text (SHA256 or SHA-256) or, where the text is empty, by its number as
 * EncodingUtil.mapEncodingFormat numbers it. Encryption with a hash uses OAEP padding, without one
 * PKCS#1 v1.5; a signature without a hash signs the data as it is (NONEwithRSA).
 */
class AsymmetricCipher {
    private final String algorithm;
    private PublicKey publicKey;
    private PrivateKey privateKey;

    AsymmetricCipher(String algorithm) {
        this.algorithm = algorithm;
    }

    /** Takes the keys of the settings. */
    void configure(CipherSettings config) {
        publicKey = config.publicKey;
        privateKey = config.privateKey;
    }

    /** Forgets the keys. */
    void reset() {
        publicKey = null;
        privateKey = null;
    }

    /** Encrypts with a new key pair when generateKey is set, else with keyData if given. */
    byte[] encrypt(byte[] data, boolean generateKey, byte[] keyData, String hashType, String hashProvider) throws CipherException {
        if (generateKey) {
            generateKeyPair();
        }
        Key key = !generateKey && keyData != null ? readKey(keyData, true) : publicKey;
        return crypt(Cipher.ENCRYPT_MODE, key, data, hashType, hashProvider);
    }

    /** Decrypts with keyData when useKey is set, else with the private key held. */
    byte[] decrypt(byte[] data, boolean useKey, byte[] keyData, String hashType, String hashProvider) throws CipherException {
        Key key = useKey ? readKey(keyData, false) : privateKey;
        return crypt(Cipher.DECRYPT_MODE, key, data, hashType, hashProvider);
    }

    /**
     * Encrypts the stream's bytes (Base64 text unless rawInputString) with the key keyId holds,
     * or the public key held when keyId is empty, hashing with hash number shaMode.
     */
    byte[] encryptStream(String keyId, InputStream input, boolean rawInputString, int shaMode) throws CipherException {
        byte[] data = readInput(readAll(input), rawInputString);
        Key key = StringUtil.isNullOrEmpty(keyId) ? publicKey : readKey(Base64.getDecoder().decode(keyId), true);
        return crypt(Cipher.ENCRYPT_MODE, key, data, EncodingUtil.mapEncodingFormat(shaMode), null);
    }

    /** Signs with a new key pair when generateKey is set, else with keyData if given. */
    byte[] sign(byte[] data, String keyData, boolean generateKey, String hashType, int hashMode) throws CipherException {
        if (generateKey) {
            generateKeyPair();
        }
        try {
            Signature signature = Signature.getInstance(signatureName(hashType, hashMode));
            signature.initSign(!generateKey && !StringUtil.isNullOrEmpty(keyData)
                ? (PrivateKey) readKey(Base64.getDecoder().decode(keyData), false) : privateKey);
            signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new CipherException("Cannot sign: " + StringUtil.getErrorMessage(e), e);
        }
    }

    /** Verifies the stream's bytes; the signature is Base64 text unless rawSignature. */
    boolean verifyStream(InputStream input, String key, byte[] signature, boolean rawSignature, int hashMode) throws CipherException {
        return verify(readAll(input), key, readInput(signature, rawSignature), !StringUtil.isNullOrEmpty(key), null, hashMode, true);
    }

    /**
     * Verifies with keyData when useKey is set, else with the public key held. The data is Base64
     * text unless rawInputString. A signature that does not match gives false.
     */
    boolean verify(byte[] data, String keyData, byte[] signatureBytes, boolean useKey, String hashType, int hashMode, boolean rawInputString) throws CipherException {
        try {
            Signature signature = Signature.getInstance(signatureName(hashType, hashMode));
            signature.initVerify(useKey ? (PublicKey) readKey(Base64.getDecoder().decode(keyData), true) : publicKey);
            signature.update(readInput(data, rawInputString));
            return signature.verify(signatureBytes);
        } catch (SignatureException e) {
            return false;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new CipherException("Cannot verify: " + StringUtil.getErrorMessage(e), e);
        }
    }

    private void generateKeyPair() throws CipherException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            publicKey = pair.getPublic();
            privateKey = pair.getPrivate();
        } catch (GeneralSecurityException e) {
            throw new CipherException("Cannot generate a key pair: " + StringUtil.getErrorMessage(e), e);
        }
    }

    private Key readKey(byte[] keyData, boolean isPublic) throws CipherException {
        try {
            KeyFactory factory = KeyFactory.getInstance(algorithm);
            return isPublic ? factory.generatePublic(new X509EncodedKeySpec(keyData))
                : factory.generatePrivate(new PKCS8EncodedKeySpec(keyData));
        } catch (GeneralSecurityException e) {
            throw new CipherException("Invalid key: " + StringUtil.getErrorMessage(e), e);
        }
    }

    private byte[] crypt(int mode, Key key, byte[] data, String hash, String hashProvider) throws CipherException {
        String transformation = algorithm + "/ECB/" + (StringUtil.isNullOrEmpty(hash) ? "PKCS1Padding"
            : "OAEPWith" + ByteArrays.digestName(hash) + "AndMGF1Padding");
        try {
            Cipher cipher = StringUtil.isNullOrEmpty(hashProvider) ? Cipher.getInstance(transformation)
                : Cipher.getInstance(transformation, hashProvider);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CipherException("Cannot " + (mode == Cipher.ENCRYPT_MODE ? "encrypt: " : "decrypt: ")
                + StringUtil.getErrorMessage(e), e);
        }
    }

    private String signatureName(String hashType, int hashMode) {
        String hash = StringUtil.isNullOrEmpty(hashType) ? EncodingUtil.mapEncodingFormat(hashMode) : hashType;
        return (hash.isEmpty() ? "NONE" : hash.replace("-", "")) + "with" + algorithm;
    }

    private static byte[] readInput(byte[] data, boolean raw) {
        return raw ? data : Base64.getMimeDecoder().decode(data);
    }

    private static byte[] readAll(InputStream input) throws CipherException {
        try {
            return input.readAllBytes();
        } catch (IOException e) {
            throw new CipherException("Cannot read the stream: " + StringUtil.getErrorMessage(e), e);
        }
    }
}
