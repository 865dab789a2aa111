package VelbeVan;

/**
 * The HPACK static Huffman code (RFC 7541, Appendix B) for the 256 byte values and EOS (256).
 * The code is canonical, so it follows from the code lengths: codes are given in order of length,
 * then of symbol, each one more than the last, shifted left where the length grows.
 */
class HuffmanCodes
{
    private static final int[] LENGTHS = {
        13, 23, 28, 28, 28, 28, 28, 28, 28, 24, 30, 28, 28, 30, 28, 28,
        28, 28, 28, 28, 28, 28, 30, 28, 28, 28, 28, 28, 28, 28, 28, 28,
        6, 10, 10, 12, 13, 6, 8, 11, 10, 10, 8, 11, 8, 6, 6, 6,
        5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 7, 8, 15, 6, 12, 10,
        13, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7,
        7, 7, 7, 7, 7, 7, 7, 7, 8, 7, 8, 13, 19, 13, 14, 6,
        15, 5, 6, 5, 6, 5, 6, 6, 6, 5, 7, 7, 6, 6, 6, 5,
        6, 7, 6, 5, 5, 6, 7, 7, 7, 7, 7, 15, 11, 14, 13, 28,
        20, 22, 20, 20, 22, 22, 22, 23, 22, 23, 23, 23, 23, 23, 24, 23,
        24, 24, 22, 23, 24, 23, 23, 23, 23, 21, 22, 23, 22, 23, 23, 24,
        22, 21, 20, 22, 22, 23, 23, 21, 23, 22, 22, 24, 21, 22, 23, 23,
        21, 21, 22, 21, 23, 22, 23, 23, 20, 22, 22, 22, 23, 22, 22, 23,
        26, 26, 20, 19, 22, 23, 22, 25, 26, 26, 26, 27, 27, 26, 24, 25,
        19, 21, 26, 27, 27, 26, 27, 24, 21, 21, 26, 26, 28, 27, 27, 27,
        20, 24, 20, 21, 22, 21, 21, 23, 22, 22, 25, 25, 24, 24, 26, 23,
        26, 27, 26, 26, 27, 27, 27, 27, 27, 28, 27, 27, 27, 27, 27, 26,
        30
    };

    private static final byte[][] CODES = new byte[LENGTHS.length][];

    static {
        long code = 0;
        int length = 0;
        for (int bits = 1; bits <= 30; bits++) {
            for (int symbol = 0; symbol < LENGTHS.length; symbol++) {
                if (LENGTHS[symbol] != bits)
                    continue;
                code <<= bits - length;
                length = bits;
                CODES[symbol] = new byte[bits];
                for (int i = 0; i < bits; i++)
                    CODES[symbol][i] = (byte) (code >> (bits - 1 - i) & 1);
                code++;
            }
        }
    }

    public static int count()
    {
        return CODES.length;
    }

    /** The code's bits, first bit first, one a byte (0 or 1). */
    public static byte[] getCode(int index)
    {
        return CODES[index];
    }

    public static char getSymbol(int index)
    {
        return (char) index;
    }
}
