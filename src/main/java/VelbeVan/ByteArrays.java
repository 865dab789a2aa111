package VelbeVan;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;

/**
 * Byte array helpers: copies, hex text, big-endian integers and hashes.
 */
public class ByteArrays {
    public static final byte[] EMPTY_BYTES = new byte[0];

    /** Returns count bytes of data from offset. */
    public static byte[] copy(byte[] data, int offset, int count) {
        return Arrays.copyOfRange(data, offset, offset + count);
    }

    public static boolean endsWith(byte[] data, byte[] suffix) {
        int start = data.length - suffix.length;
        return start >= 0 && Arrays.equals(data, start, data.length, suffix, 0, suffix.length);
    }

    /** Lower-case hex of the bytes. */
    public static String toHex(byte[] data) {
        return HexFormat.of().formatHex(data);
    }

    /** Bytes of hex text; odd length or a non-hex character throws IllegalArgumentException. */
    public static byte[] fromHex(String hex) {
        return HexFormat.of().parseHex(hex);
    }

    /** The value's four bytes, high first. */
    public static byte[] toBytes(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] hash(int algorithm, byte[] data) {
        return hash(algorithm, data, 0, data.length, false);
    }

    /**
     * Hashes count bytes from offset with the algorithm numbered as EncodingUtil.mapEncodingFormat
     * numbers it (8 is MD5 followed by SHA1). With checkFips, the algorithms FIPS does not approve
     * (5 and above) throw code 501 while FIPS mode is on.
     */
    public static byte[] hash(int algorithm, byte[] data, int offset, int count, boolean checkFips) {
        String name = EncodingUtil.mapEncodingFormat(algorithm);
        if (checkFips && algorithm >= 5) {
            EncodingUtil.checkFipsMode(name);
        }
        if (algorithm == 8) {
            byte[] md5 = hash(7, data, offset, count, false);
            byte[] sha1 = hash(0, data, offset, count, false);
            byte[] result = Arrays.copyOf(md5, md5.length + sha1.length);
            System.arraycopy(sha1, 0, result, md5.length, sha1.length);
            return result;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(digestName(name));
            digest.update(data, offset, count);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(500, "Unsupported hash algorithm: " + algorithm + ".");
        }
    }

    /** The JDK name of a hash: SHA256 becomes SHA-256, other names stay. */
    static String digestName(String name) {
        return name.replaceFirst("^SHA(\\d)", "SHA-$1");
    }
}
