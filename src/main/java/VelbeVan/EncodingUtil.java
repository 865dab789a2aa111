/*
 * Static helpers for encoding, hashing and small checks. They wrap ByteArrays and a new
 * CryptoEngine per call, and either write to a caller's ByteSink or return a new array. encode and
 * decode turn a small format number into an engine format through toCipherMode, with format 0 as a
 * plain copy, and let engine failures propagate. cryptInto and encryptInto instead discard engine
 * failures and write whatever output the engine holds.
 */
package VelbeVan;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class EncodingUtil {

    /**
     * Writes the bytes ByteArrays.toBytes produces; their order is whatever that helper uses.
     */
    public static void writeInt(ByteSink writer, int value) {
        writer.write(ByteArrays.toBytes(value));
    }

    /**
     * Returns quietly unless SecurityConfig.fipsMode is set; then it throws code 501, so "X"
     * becomes "X is not supported in FIPS mode.".
     */
    public static void checkFipsMode(String message) {
        if (SecurityConfig.fipsMode) {
            throw new CryptoException(501,
                message + " is not supported in FIPS mode.");
        }
    }

    public static boolean fileExists(String path) {
        return (new File(path)).exists();
    }

    /**
     * Ids 0 to 8 map to digest names; any other id gives an empty string.
     */
    public static String mapEncodingFormat(int format) {
        switch (format) {
        case 0: return "SHA1";
        case 1: return "SHA224";
        case 2: return "SHA256";
        case 3: return "SHA384";
        case 4: return "SHA512";
        case 5: return "RIPEMD160";
        case 6: return "MD2";
        case 7: return "MD5";
        case 8: return "MD5SHA1";
        default: return "";
        }
    }

    /**
     * Hashes the first count bytes from index 0 with algorithm id 8 and appends the digest as hex
     * text.
     */
    public static void hashInto(byte[] input, int count, ByteSink writer) {
        byte[] hash = ByteArrays.hash(8, input, 0, count, true);
        writer.append(ByteArrays.toHex(hash));
    }

    /**
     * Only ASCII letters and digits pass; letters from other scripts give false.
     */
    public static boolean isAlphanumeric(char c) {
        if (c >= 'a' && c <= 'z') return true;
        if (c >= 'A' && c <= 'Z') return true;
        if (c >= '0' && c <= '9') return true;
        return false;
    }

    /**
     * Odd-length input writes nothing and raises no error; otherwise the hex text is parsed and
     * its hash with id 8 is written.
     */
    public static void encodeStringInto(String data, ByteSink writer) {
        if (data.length() % 2 != 0) {
            return;
        }
        writer.write(ByteArrays.hash(
            8, ByteArrays.fromHex(data)));
    }

    /**
     * Example: "abc" fails on its odd length and "0g" on 'g'; an empty string passes, since its
     * length is even and the loop never runs.
     */
    public static boolean isHex(String data) {
        if (data.length() % 2 != 0) {
            return false;
        }
        for (int i = 0, length = data.length(); i < length; ++i) {
            char c = data.charAt(i);
            boolean result = (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')
                || (c >= '0' && c <= '9');
            if (result == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * No header, non-strict, engine format 14, run with process(2) and read back through
     * getDecoded; a failure in process is discarded and the engine's decoded output is written
     * anyway.
     */
    public static void cryptInto(byte[] data, int index, int count, ByteSink writer) {
        CryptoEngine engine = new CryptoEngine(null, new Object());
        engine.setUseHeader(false);
        engine.setStrict(false);
        engine.setEncoded(data, index, count);
        engine.setFormat(14);
        try {
            engine.process(2);
        } catch (CryptoException e) {
            // ignore
        }
        writer.write(engine.getDecoded());
    }

    public static void writeHexDecoded(String input, ByteSink writer) {
        byte[] data = ByteArrays.fromHex(input);
        // Same engine format 14 as cryptInto, but run through encryptInto's process(1) path.
        encryptInto(data, 0, data.length, 14, writer);
    }

    /**
     * mode goes straight to setFormat, unlike encode, which translates it through toCipherMode
     * first.
     */
    public static void encryptInto(byte[] data, int index, int count,
            int mode, ByteSink writer) {
        CryptoEngine engine = new CryptoEngine(null, new Object());
        engine.setDecoded(data, index, count);
        engine.setFormat(mode);
        try {
            engine.process(1);
        } catch (CryptoException e) {
            // ignore
        }
        writer.write(engine.getEncoded());
    }

    /**
     * Maps 1 to 1, 2 to 8 and 3 to 14; anything else gives -1, and format 0 is handled by the
     * callers before this is reached.
     */
    private static int toCipherMode(int format) {
        if (format == 1) return 1;
        if (format == 2) return 8;
        if (format == 3) return 14;
        return -1;
    }

    public static byte[] encode(int format, byte[] data, int offset, int count) {
        if (format == 0) {
            return ByteArrays.copy(data, offset, count);
        }
        int mode = toCipherMode(format);
        if (mode == -1) {
            // Engine errors from process are not caught here and reach the caller.
            throw new CryptoException(500, "Unsupported encoding format.");
        }
        CryptoEngine engine = new CryptoEngine(null, new Object());
        engine.setDecoded(data, offset, count);
        engine.setFormat(mode);
        engine.process(1);
        return engine.getEncoded();
    }

    public static byte[] decode(int format, byte[] data, int offset, int count) {
        if (format == 0) {
            return ByteArrays.copy(data, offset, count);
        }
        int mode = toCipherMode(format);
        if (mode == -1) {
            throw new CryptoException(500, "Unsupported encoding format.");
        }
        CryptoEngine engine = new CryptoEngine(null, new Object());
        // Decoding runs in strict mode, and its errors also propagate.
        engine.setStrict(true);
        engine.setEncoded(data, offset, count);
        engine.setFormat(mode);
        engine.process(2);
        return engine.getDecoded();
    }

    public static long fileLength(String path) {
        // A missing file gives 0, as File.length does.
        return (new File(path)).length();
    }

    /**
     * Copies in 256 KiB reads until read returns 0 or -1; an IOException becomes a CryptoException
     * with code 104 carrying the message.
     */
    public static void readStreamInto(InputStream reader, ByteSink writer)
        throws CryptoException {
        int count = 0;
        byte[] data = new byte[262144];
        try {
            while ((count = reader.read(data)) > 0) {
                writer.write(data, count);
            }
        } catch (IOException e) {
            throw new CryptoException(104,
                String.format("An I/O exception has occurred: %s",
                StringUtil.getErrorMessage(e)));
        }
    }

}
