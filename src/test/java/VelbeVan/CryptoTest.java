/*
 * Tests the crypto layer, starting with DER field codecs for integers, tagged sequences and
 * composite sequences. EC and EdDSA key encodings are checked against the JDK's own keys. Further
 * tests cover the RSA cipher's encrypt, decrypt, sign and verify paths, block stream processing,
 * text encodings, deflate and gzip output, Adler-32, and Huffman decoding through CodeTable. The
 * helpers hex, runStream, inflate and gzip build inputs or run a codec from end to end, so each
 * test compares plain bytes or text.
 */
package VelbeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.security.*;
import java.security.interfaces.EdECPrivateKey;
import java.security.spec.*;
import java.util.*;
import java.util.zip.*;
import org.junit.jupiter.api.Test;

/** ASN.1 and keys (issue 9); ciphers, encodings, compression (issue 10). */
class CryptoTest {
    /**
     * Parses hex text with spaces removed, so expected encodings can be written in readable
     * groups.
     */
    static byte[] hex(String text) {
        return HexFormat.of().parseHex(text.replace(" ", ""));
    }

    @Test
    void integerField() {
        // DER integers use the fewest two's-complement bytes. 127 fits in one byte, while 128
        // needs a leading zero byte so it is not read as negative, and -1 is the single byte ff.
        // Each value is checked in both directions.
        int[] values = {127, 128, -1};
        String[] encodings = {"02017f", "02020080", "0201ff"};
        for (int i = 0; i < 3; i++) {
            IntegerField field = new IntegerField();
            field.value = values[i];
            assertArrayEquals(hex(encodings[i]), field.encode());
            field = new IntegerField();
            // decode returns the number of bytes it consumed, which is half the number of hex
            // digits.
            assertEquals(encodings[i].length() / 2, field.decode(hex(encodings[i]), 0));
            assertEquals(values[i], field.value);
        }
        // The field refuses this integer, whose content length is 5, with code 446.
        CryptoException error = assertThrows(CryptoException.class, () -> new IntegerField().decode(hex("02050100000000"), 0));
        assertEquals("446 Error decoding.", error.getCode() + " " + error.getMessage());
    }

    @Test
    void taggedSequence() {
        // Only the second optional field is set, so the encoding has no bytes for the first.
        // Decoding consumes all 8 bytes and leaves optionalFirst null.
        TaggedSequence sequence = new TaggedSequence();
        sequence.body.value = 5;
        sequence.optionalSecond = new IntegerField();
        sequence.optionalSecond.value = 7;
        assertArrayEquals(hex("3006020105810107"), sequence.encode());
        TaggedSequence read = new TaggedSequence();
        assertEquals(8, read.decode(sequence.encode(), 0));
        assertTrue(read.decoded && read.optionalFirst == null && read.optionalSecond.value == 7);
        // Setting the first optional field as well, to a value that needs two bytes, checks that
        // the same reader picks up both optional fields.
        sequence.optionalFirst = new IntegerField();
        sequence.optionalFirst.value = -300;
        read.decode(sequence.encode(), 0);
        assertTrue(read.optionalFirst.value == -300 && read.optionalSecond.value == 7);
    }

    @Test
    void compositesDecodeTheirPartsAndStopAtAFailure() {
        // The second part is given tag 2 on both the writer and the first reader. The later reader
        // keeps its default tag and stops at that part.
        CompositeFieldCodec pair = new CompositeFieldCodec();
        pair.firstPart.content = new byte[] {1, 2};
        pair.secondPart.setTag(2);
        pair.secondPart.content = new byte[] {3};
        byte[] encoded = pair.encode();
        assertArrayEquals(hex("3007 04020102 020103"), encoded);
        CompositeFieldCodec readPair = new CompositeFieldCodec();
        readPair.secondPart.setTag(2);
        // All 9 bytes are consumed: 2 for the outer header, 4 for the first part and 3 for the
        // second.
        assertEquals(9, readPair.decode(encoded, 0));
        // the second part is not an OCTET STRING: decoding stops at it
        assertEquals(6, new CompositeFieldCodec().decode(encoded, 0));

        CompositeRecord record = new CompositeRecord();
        record.trailing.content = new byte[] {9};
        encoded = record.encode();
        // Each empty part encodes as just a tag and a zero length, which is 2 bytes each.
        assertArrayEquals(hex("3007 0400 0400 040109"), encoded);
        CompositeRecord readRecord = new CompositeRecord();
        assertEquals(9, readRecord.decode(encoded, 0));
        assertArrayEquals(new byte[] {9}, readRecord.trailing.content);
        readRecord = new CompositeRecord();
        readRecord.middle.setTag(5);
        // With the middle part expecting tag 5, decoding returns 4: 2 bytes for the outer header
        // and 2 for the first empty part.
        assertEquals(4, readRecord.decode(encoded, 0));
    }

    @Test
    void ecPublicKeyInfo() throws Exception {
        // The JDK's encoding of a P-256 public key ends with the 65-byte uncompressed point.
        // Rebuilding the key from that point and the curve OID must reproduce the JDK's bytes
        // exactly, and KeyFactory must accept the result.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        byte[] jdk = generator.generateKeyPair().getPublic().getEncoded();
        EcPublicKeyInfo info = new EcPublicKeyInfo();
        info.curveOid = "1.2.840.10045.3.1.7";
        info.publicKey = Arrays.copyOfRange(jdk, jdk.length - 65, jdk.length);
        assertArrayEquals(jdk, info.encode());
        KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(info.encode()));
    }

    @Test
    void edDsaPrivateKey() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        byte[] publicKey = pair.getPublic().getEncoded();
        // The key under test is built from the JDK key's raw private bytes and the last 32 bytes
        // of the encoded public key.
        EdDsaPrivateKey key = new EdDsaPrivateKey(((EdECPrivateKey) pair.getPrivate()).getBytes().get(),
            Arrays.copyOfRange(publicKey, publicKey.length - 32, publicKey.length), "Ed25519", new CurveSpec("1.3.101.112"));
        assertEquals(256, key.getBitLength());
        assertEquals("EdDSA", key.getAlgorithm());
        Signature signature = Signature.getInstance("Ed25519");
        // The JDK loads the key's PKCS#8 encoding and signs with it. Verifying against the
        // original public key shows that the encoding carries the same private key.
        signature.initSign(KeyFactory.getInstance("Ed25519").generatePrivate(new PKCS8EncodedKeySpec(key.getEncoded())));
        signature.update(publicKey);
        byte[] signed = signature.sign();
        signature.initVerify(pair.getPublic());
        signature.update(publicKey);
        assertTrue(signature.verify(signed));
    }

    static final byte[] HELLO = "hello".getBytes();
    /**
     * The expected uuencoded form of HELLO, under the name data. It is used as format 3 below.
     */
    static final String UU_HELLO = "begin 644 data\n%:&5L;&\\`\n`\nend\n";

    @Test
    void rsaCipher() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Both halves of one generated pair are configured, so encrypt and decrypt calls given
        // null key data use these keys.
        CipherSettings settings = new CipherSettings();
        settings.publicKey = pair.getPublic();
        settings.privateKey = pair.getPrivate();
        RsaCipher rsa = new RsaCipher();
        rsa.setConfig(settings);
        Base64.Encoder base64 = Base64.getEncoder();
        assertArrayEquals(HELLO, rsa.decrypt(rsa.encrypt(HELLO, false, null, "", null), false, null, "", null));
        // encryptStream reads base64 text of HELLO. Its result decrypts when the second argument
        // is true, with SHA-256 and the SunJCE provider. Decrypt throws CipherException when that
        // argument is false, or when the provider name is unknown.
        byte[] oaep = rsa.encryptStream(new ByteArrayInputStream(base64.encode(HELLO)), "", false, 2);
        assertArrayEquals(HELLO, rsa.decrypt(oaep, true, pair.getPrivate().getEncoded(), "SHA-256", "SunJCE"));
        assertThrows(CipherException.class, () -> rsa.decrypt(oaep, false, null, "", null));
        assertThrows(CipherException.class, () -> rsa.decrypt(oaep, false, null, "SHA256", "NoSuchProvider"));

        // A signature made with SHA256 verifies when the hash name is empty and the last int is 2.
        // Verify returns false in three cases: when the int is 0 with an empty hash name, when the
        // data differs in one letter, and after one bit of byte 5 is flipped.
        byte[] signature = rsa.sign(HELLO, null, false, "SHA256", 0);
        assertTrue(rsa.verify(signature, HELLO, null, false, "", 2, true));
        assertTrue(rsa.verifyStream(base64.encode(signature), new ByteArrayInputStream(HELLO), null, false, 2));
        assertFalse(rsa.verify(signature, HELLO, null, false, "", 0, true));
        assertFalse(rsa.verify(signature, "hellO".getBytes(), null, false, "SHA256", 0, true));
        signature[5] ^= 1;
        assertFalse(rsa.verify(signature, HELLO, null, false, "SHA256", 0, true));

        // a generated pair replaces the configured keys, which stay usable as key data
        assertArrayEquals(HELLO, rsa.decrypt(rsa.encrypt(HELLO, true, null, "", null), false, null, "", null));
        // The private key is passed as base64 text of its PKCS#8 bytes and signs under SHA384. The
        // matching public key text verifies it, with the data passed as base64 and the flag true.
        // The configured keys, which were replaced above, no longer verify it.
        signature = rsa.sign(HELLO, base64.encodeToString(pair.getPrivate().getEncoded()), false, "", 3);
        String publicText = base64.encodeToString(pair.getPublic().getEncoded());
        assertTrue(rsa.verify(signature, base64.encode(HELLO), publicText, true, "SHA384", 0, false));
        assertFalse(rsa.verify(signature, HELLO, null, false, "SHA384", 0, true));
        // After reset no key is configured, so encrypt with no key data throws.
        rsa.reset();
        assertThrows(CipherException.class, () -> rsa.encrypt(HELLO, false, null, "", null));
    }

    /**
     * Runs one StreamProcessor over a single input and a single output. The key is set as the
     * header, start processes the input, and the collected bytes are returned.
     */
    static byte[] runStream(long id, byte[] key, boolean decrypt, byte[] input) throws Exception {
        StreamProcessor processor = new StreamProcessor(decrypt, new StreamConfig(id));
        processor.setHeader(key);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        processor.inputs.add(new ByteArrayInputStream(input));
        processor.outputs.add(output::write);
        processor.start();
        return output.toByteArray();
    }

    @Test
    void streamProcessorAesAndDes() throws Exception {
        byte[] data = new byte[100];
        Arrays.fill(data, (byte) 'x');
        // Block sizes 16 and 8 each run with their own config id and a key of that many bytes:
        // HELLO padded with zero bytes by copyOf.
        for (int block : new int[] {16, 8}) {
            long id = block == 16 ? 0x03030103L : 3;
            byte[] key = Arrays.copyOf(HELLO, block);
            byte[] encrypted = runStream(id, key, false, data);
            // 100 bytes are padded up to the next whole block. That gives 100 + 16 - 4 = 112 for
            // 16-byte blocks and 100 + 8 - 4 = 104 for 8-byte blocks.
            assertEquals(100 + block - 100 % block, encrypted.length);
            assertNotEquals('x', encrypted[0]);
            // Decryption returns the data followed by the zero padding, which is what copyOf gives
            // when it extends the data to the encrypted length.
            assertArrayEquals(Arrays.copyOf(data, encrypted.length), runStream(id, key, true, encrypted));
        }
        // Config id 7 is refused with CryptoException.
        assertThrows(CryptoException.class, () -> runStream(7, HELLO, false, data));
    }

    @Test
    void encodingUtil() throws Exception {
        // Formats 0 to 3 are raw, base64, hex and uuencode, and each one round-trips HELLO.
        String[] expected = {"hello", "aGVsbG8=", "68656c6c6f", UU_HELLO};
        for (int format = 0; format < 4; format++) {
            byte[] encoded = EncodingUtil.encode(format, HELLO, 0, 5);
            assertEquals(expected[format], new String(encoded));
            assertArrayEquals(HELLO, EncodingUtil.decode(format, encoded, 0, encoded.length));
        }
        CryptoException error = assertThrows(CryptoException.class, () -> EncodingUtil.encode(9, HELLO, 0, 5));
        assertEquals("500 Unsupported encoding format.", error.getCode() + " " + error.getMessage());
        // Base64 text with a space inside is refused rather than skipped.
        assertThrows(CryptoException.class, () -> EncodingUtil.decode(1, "aGVs bG8=".getBytes(), 0, 9));
        byte[] badUu = "%:&5L;&\\`~".getBytes();
        // decode with format 3 refuses these ten bytes, while cryptInto reads the same bytes into
        // HELLO.
        assertThrows(CryptoException.class, () -> EncodingUtil.decode(3, badUu, 0, 10));
        ByteSink sink = new ByteSink();
        EncodingUtil.cryptInto(badUu, 0, 10, sink);
        assertArrayEquals(HELLO, sink.toByteArray());
        EncodingUtil.writeHexDecoded("68656c6c6f", sink);
        assertEquals(UU_HELLO, sink.toString());
        // The sink is emptied here, so the hash output checked below stands alone.
        sink.reset();
        EncodingUtil.hashInto(HELLO, 5, sink);
        // MD5, then SHA1
        assertEquals("5d41402abc4b2a76b9719d911017c592aaf4c61ddcc5e8a2dabede0f3b482cd9aea9434d", new String(sink.toByteArray()));
        // writeInt puts out 0x01020304 most significant byte first, as 1, 2, 3, 4 in the expected
        // bytes.
        EncodingUtil.writeInt(sink, 0x01020304);
        EncodingUtil.readStreamInto(new ByteArrayInputStream(HELLO), sink);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 'h', 'e', 'l', 'l', 'o'}, sink.toByteArray());

        assertEquals("SHA256", EncodingUtil.mapEncodingFormat(2));
        assertEquals("", EncodingUtil.mapEncodingFormat(9));
        // isHex accepts the empty string and both letter cases. It refuses a non-hex digit, and it
        // refuses an odd number of digits, as abc shows.
        assertTrue(EncodingUtil.isHex("0aFf") && EncodingUtil.isHex(""));
        assertFalse(EncodingUtil.isHex("0g") || EncodingUtil.isHex("abc"));
        assertTrue(EncodingUtil.isAlphanumeric('Z') && !EncodingUtil.isAlphanumeric('-'));
        // MD5 passes while fipsMode is off. With fipsMode on, MD5 is refused with code 501 and
        // hashInto fails as well. The flag is static, so the finally block turns it off again so
        // that later tests are not affected.
        EncodingUtil.checkFipsMode("MD5");
        SecurityConfig.fipsMode = true;
        try {
            assertEquals(501, assertThrows(CryptoException.class, () -> EncodingUtil.checkFipsMode("MD5")).getCode());
            assertThrows(CryptoException.class, () -> EncodingUtil.hashInto(HELLO, 5, sink));
        } finally {
            SecurityConfig.fipsMode = false;
        }
        String path = File.createTempFile("encoding", ".bin").getPath();
        // A fresh temp file exists with length 0, and no longer exists once deleted.
        assertTrue(EncodingUtil.fileExists(path) && EncodingUtil.fileLength(path) == 0 && new File(path).delete());
        assertFalse(EncodingUtil.fileExists(path));
    }

    /**
     * Feeds the data to an inflater that is kept across calls, and returns at most 100 inflated
     * bytes as text.
     */
    static String inflate(Inflater inflater, byte[] data) throws Exception {
        inflater.setInput(data);
        byte[] output = new byte[100];
        return new String(output, 0, inflater.inflate(output));
    }

    @Test
    void deflateCodec() throws Exception {
        DeflateCodec codec = new DeflateCodec();
        // With finish false, the output ends with the 4 bytes 00 00 ff ff. decodeTrailer strips
        // them, and appendTrailer adds them back only when they are missing.
        byte[] first = codec.compress(HELLO, 0, 5, false);
        assertTrue(ByteArrays.endsWith(first, new byte[] {0, 0, -1, -1}));
        assertArrayEquals(first, DeflateCodec.appendTrailer(DeflateCodec.decodeTrailer(first)));
        assertEquals(first.length - 4, DeflateCodec.decodeTrailer(first).length);
        assertArrayEquals(first, DeflateCodec.appendTrailer(first));
        byte[] second = codec.compress("hello again".getBytes(), 0, 11, false);
        // One raw inflater (nowrap true) reads both outputs in turn. This shows that the second
        // compress continues the same deflate stream rather than starting a new one.
        Inflater inflater = new Inflater(true);
        assertEquals("hello", inflate(inflater, first));
        assertEquals("hello again", inflate(inflater, second));
        // After a compress with finish true, any later compress throws.
        codec.compress(HELLO, 0, 5, true);
        assertThrows(CryptoException.class, () -> codec.compress(HELLO, 0, 5, false));
    }

    /**
     * Encodes the pieces with a GzipStreamEncoder built with 16. It checks that bytesWritten
     * equals what reached the output, and returns what the JDK's GZIPInputStream reads back.
     */
    static byte[] gzip(byte[]... pieces) throws Exception {
        GzipStreamEncoder encoder = new GzipStreamEncoder(16);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        encoder.setOutput(output::write);
        for (byte[] piece : pieces) {
            encoder.encode(piece, 0, piece.length);
        }
        encoder.finish();
        assertEquals(output.size(), encoder.bytesWritten);
        return new GZIPInputStream(new ByteArrayInputStream(output.toByteArray())).readAllBytes();
    }

    @Test
    void gzipStreamEncoder() throws Exception {
        assertEquals("hello gzip", new String(gzip(HELLO, " gzip".getBytes())));
        // With no pieces, finish still writes a complete gzip stream, which unpacks to zero bytes.
        assertEquals(0, gzip().length);
    }

    @Test
    void adler32() {
        // Adler-32 starts at 1, and the value for Wikipedia is the well-known check value. toBytes
        // gives it most significant byte first.
        Adler32Checksum checksum = new Adler32Checksum();
        assertEquals(1, checksum.getValue());
        checksum.update("Wikipedia".getBytes(), 0, 9);
        assertEquals(0x11E60398L, checksum.getValue());
        assertArrayEquals(hex("11E60398"), checksum.toBytes());
    }

    @Test
    void codeTableDecodesHpackHuffman() {
        // Feeds the bits of the hex number one at a time, most significant first. The prefix grows
        // until appendMatch reports a whole code and appends its character, and then a new prefix
        // starts. The leading f means toString(2) drops no leading zero bits.
        CodeTable table = new CodeTable();
        StringBuffer text = new StringBuffer();
        byte[] prefix = new byte[0];
        for (char bit : new java.math.BigInteger("f1e3c2e5f23a6ba0ab90f4ff", 16).toString(2).toCharArray()) {
            prefix = Arrays.copyOf(prefix, prefix.length + 1);
            prefix[prefix.length - 1] = (byte) (bit - '0');
            if (table.appendMatch(prefix, text)) {
                prefix = new byte[0];
            }
        }
        assertEquals("www.example.com", text.toString());
        // Five one bits make appendMatch return false.
        assertFalse(table.appendMatch(new byte[] {1, 1, 1, 1, 1}, text));
    }
}
