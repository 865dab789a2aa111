/*
 * Holds a decoded and an encoded buffer that the setters fill with copies. process turns one into
 * the other under the lock given to the constructor, stores the result in the target buffer and
 * passes it to the listener. The format must be set before process; strict starts false and
 * useHeader true. Base64 goes through the JDK and hex through ByteArrays, while UUEncode is built
 * and read by hand, line by line.
 */
package VelbeVan;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes bytes to text and decodes them back: format 1 Base64, 8 hex, 14 UUEncode (with its
 * begin and end lines while the header is used). process(1) encodes the decoded bytes, process(2)
 * decodes the encoded ones. Strict decoding refuses characters outside the format's alphabet;
 * otherwise they are skipped.
 */
class CryptoEngine {
    private final ChunkListener listener;
    private final Object lock;
    /**
     * Both buffers start empty, so process before any setter works on zero bytes.
     */
    private byte[] decoded = ByteArrays.EMPTY_BYTES;
    private byte[] encoded = ByteArrays.EMPTY_BYTES;
    /**
     * Starts at 0, which process refuses with code 500, so setFormat must come first.
     */
    private int format;
    private boolean strict;
    private boolean useHeader = true;

    /**
     * @param listener when not null, receives each result of process
     * @param lock the object process synchronizes on
     */
    public CryptoEngine(ChunkListener listener, Object lock) {
        this.listener = listener;
        this.lock = lock;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public void setUseHeader(boolean useHeader) {
        this.useHeader = useHeader;
    }

    public void setDecoded(byte[] data, int offset, int count) {
        decoded = ByteArrays.copy(data, offset, count);
    }

    public void setEncoded(byte[] data, int offset, int count) {
        encoded = ByteArrays.copy(data, offset, count);
    }

    public byte[] getDecoded() {
        return decoded;
    }

    public byte[] getEncoded() {
        return encoded;
    }

    /** Mode 1 encodes, 2 decodes. An unknown format throws code 500. */
    public void process(int mode) throws CryptoException {
        // Synchronizes on the object given to the constructor, not on this engine.
        synchronized (lock) {
            if (format != 1 && format != 8 && format != 14) {
                throw new CryptoException(500, "Unsupported encoding format.");
            }
            byte[] result;
            if (mode == 1) {
                // The result is stored in encoded too, so a later process(2) decodes what this
                // call made; hex and UUEncode text becomes bytes as ISO-8859-1, one byte per char.
                result = encoded = format == 1 ? Base64.getEncoder().encode(decoded)
                    : (format == 8 ? ByteArrays.toHex(decoded) : uuencode()).getBytes(StandardCharsets.ISO_8859_1);
            } else {
                // Any mode other than 1 decodes.
                result = decoded = format == 14 ? uudecode() : decodeText();
            }
            if (listener != null) {
                listener.onChunk(result, 0, result.length);
            }
        }
    }

    private byte[] decodeText() {
        // Hex accepts both letter cases, and '=' is listed so that Base64 padding passes the
        // filter.
        String alphabet = format == 1 ? "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
            : "0123456789abcdefABCDEF";
        StringBuilder text = new StringBuilder();
        for (byte b : encoded) {
            // indexOf takes the byte as an int, so a byte of 0x80 or above is negative, never
            // matches, and is skipped or refused like any other stray character.
            if (alphabet.indexOf(b) >= 0) {
                text.append((char) b);
            } else if (strict) {
                throw invalid();
            }
        }
        try {
            return format == 1 ? Base64.getDecoder().decode(text.toString()) : ByteArrays.fromHex(text.toString());
        } catch (IllegalArgumentException e) {
            throw invalid();
        }
    }

    /** Lines of up to 45 bytes: a length character, then four characters for each three bytes. */
    private String uuencode() {
        StringBuilder text = new StringBuilder(useHeader ? "begin 644 data\n" : "");
        // Example: 100 bytes give lines of 45, 45 and 10 bytes, each starting with the character
        // for its count.
        for (int start = 0; start < decoded.length; start += 45) {
            int count = Math.min(45, decoded.length - start);
            text.append(uuChar(count));
            for (int i = start; i < start + count; i += 3) {
                // byteAt fills bytes past the line's end with 0, so 10 bytes still make 4 groups
                // and 16 characters.
                int group = (decoded[i] & 0xff) << 16 | byteAt(i + 1, start + count) << 8 | byteAt(i + 2, start + count);
                for (int shift = 18; shift >= 0; shift -= 6) {
                    text.append(uuChar(group >> shift & 63));
                }
            }
            text.append('\n');
        }
        // The backtick line is a line of length 0 that ends the data before the end line.
        return useHeader ? text.append("`\nend\n").toString() : text.toString();
    }

    private byte[] uudecode() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        for (String line : new String(encoded, StandardCharsets.ISO_8859_1).split("\r?\n")) {
            // Only with the header flag set are the begin and end lines passed over; without it
            // they are read as data lines.
            if (useHeader && (line.startsWith("begin ") || line.equals("end"))) {
                continue;
            }
            StringBuilder chars = new StringBuilder();
            for (char c : line.toCharArray()) {
                if (c >= ' ' && c <= '`') {
                    chars.append(c);
                } else if (strict) {
                    throw invalid();
                }
            }
            // The first character gives the byte count; '`' is 64 and & 63 makes it 0, so the
            // closing backtick line writes nothing.
            int count = chars.length() == 0 ? 0 : (chars.charAt(0) - ' ') & 63;
            for (int i = 0; i < count; i++) {
                // byte i is in group i / 3, taking bits from two of its characters
                int at = 1 + i / 3 * 4 + i % 3;
                int shift = 2 + i % 3 * 2;
                // write keeps only the low eight bits, which drops the bits of the first character
                // that earlier bytes already used.
                output.write(uuValue(chars, at) << shift | uuValue(chars, at + 1) >> (6 - shift));
            }
        }
        return output.toByteArray();
    }

    private int byteAt(int index, int end) {
        return index < end ? decoded[index] & 0xff : 0;
    }

    private static char uuChar(int value) {
        // 0 maps to '`' rather than a space; decoding reads both as 0 through & 63.
        return value == 0 ? '`' : (char) (value + ' ');
    }

    private static int uuValue(CharSequence chars, int index) {
        // Characters missing from a short line read as 0.
        return index < chars.length() ? (chars.charAt(index) - ' ') & 63 : 0;
    }

    private static CryptoException invalid() {
        return new CryptoException(502, "Invalid character in the encoded data.");
    }
}
