/*
 * Converts between raw bytes and standard Base64 text using the A–Z, a–z, 0–9, '+' and '/'
 * alphabet with '=' padding. Two static tables link the directions: map1 turns a 6-bit value into
 * its character for encode, and DECODE_TABLE turns a character back into its 6-bit value, or -1,
 * for decode. For example, encode turns the bytes of "Man" into "TWFu", and decode reverses it.
 */
package codec.base64;

public abstract class Base642 {
    static {
        // the result is not used
        "\r\n".getBytes();
    }
    /**
     * Every entry starts at -1, and only alphabet characters get a value from 0 to 63, so -1 marks
     * bytes that decode skips.
     */
    public static final byte[] DECODE_TABLE = new byte[255];
    static {
        int ch;
        for (ch = 0; ch < DECODE_TABLE.length; ++ch) {
            DECODE_TABLE[ch] = (byte) -1;
        }
        for (ch = 'Z'; ch >= 'A'; --ch) {
            DECODE_TABLE[ch] = (byte) (ch - 'A' + 0);
        }
        for (ch = 'z'; ch >= 'a'; --ch) {
            DECODE_TABLE[ch] = (byte) (ch - 'a' + 26);
        }
        for (ch = '9'; ch >= '0'; --ch) {
            DECODE_TABLE[ch] = (byte) (ch - '0' + 52);
        }
        DECODE_TABLE['+'] = (byte) 62;
        DECODE_TABLE['/'] = (byte) 63;
    }

    public static final byte[] map1 = new byte[64];
    static {
        int pos = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            map1[pos++] = (byte) c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            map1[pos++] = (byte) c;
        }
        for (char c = '0'; c <= '9'; c++) {
            map1[pos++] = (byte) c;
        }
        map1[pos++] = '+';
        map1[pos++] = '/';
    }
    public static byte[] decode(byte[] out) {
        byte[] in = new byte[out.length];
        int iLen = 0;
        for (int ix = 0; ix < out.length; ix++) {
            byte c = out[ix];
            // Keeps only padding and alphabet characters, so line breaks, spaces and negative
            // bytes are dropped before grouping.
            if (c == '=' || (c >= 0 && DECODE_TABLE[c] != -1)) {
                in[iLen++] = c;
            }
        }
        byte[] in1 = new byte[iLen];
        System.arraycopy(in, 0, in1, 0, iLen);
        int iLen1 = iLen;
        if (iLen1 == 0) {
            return new byte[0];
        }
        // number of complete 4-character groups, counted before the padding is stripped
        int quads = iLen1 / 4;
        // Trailing '=' are stripped for the length calculation; input made only of padding decodes
        // to an empty array.
        while (in1[iLen1 - 1] == '=') {
            if (--iLen1 == 0) {
                return new byte[0];
            }
        }
        // Each full quad yields one byte fewer than its character count after padding is removed;
        // "TWFuTQ==" gives 2 quads and 6 characters, so 4 bytes.
        byte[] out1 = new byte[iLen1 - quads];
        int op = 0;
        for (int q = 0; q < quads; q++) {
            int ip = q * 4;
            byte i2 = in1[ip + 2];
            byte i3 = in1[ip + 3];
            byte b0 = DECODE_TABLE[in1[ip]];
            byte b1 = DECODE_TABLE[in1[ip + 1]];
            if (i2 != '=' && i3 != '=') {
                byte b2 = DECODE_TABLE[i2];
                byte b3 = DECODE_TABLE[i3];
                // For "TWFu" the values 19, 22, 5 and 46 give 19<<2|22>>4 = 77, (22&15)<<4|5>>2 =
                // 97 and 5<<6|46 = 110 after the byte cast.
                out1[op] = (byte) (b0 << 2 | b1 >> 4);
                out1[op + 1] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
                out1[op + 2] = (byte) (b2 << 6 | b3);
            } else if (i2 == '=') {
                out1[op] = (byte) (b1 >> 4 | b0 << 2);
            } else if (i3 == '=') {
                byte b2 = DECODE_TABLE[i2];
                out1[op] = (byte) (b0 << 2 | b1 >> 4);
                out1[op + 1] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
            }
            op += 3;
        }
        return out1;
    }


    public static byte[] encode(byte[] out) {
        int iLen = out.length;
        // Every started group of 3 input bytes becomes 4 characters, so 4 bytes give (4+2)/3*4 =
        // 8.
        int oLen = (iLen + 2) / 3 * 4;
        byte[] in = new byte[oLen];
        int op = 0;
        int ip = 0;
        int i0 = 0;
        for (i0 = 0; i0 < (iLen / 3); i0++) {
            int i1 = out[ip++];
            int i2 = out[ip++];
            int i3 = out[ip++];
            byte l0 = (byte) (i2 & 15);
            byte l1 = (byte) (i3 & 63);
            byte l2 = (byte) (i1 & 3);
            // the xor clears the bits set by sign extension of negative bytes
            byte h0 = (byte) ((i1 & -128) == 0 ? i1 >> 2 : (i1 >> 2) ^ 192);
            byte h1 = (byte) ((i2 & -128) == 0 ? i2 >> 4 : (i2 >> 4) ^ 240);
            byte h2 = (byte) ((i3 & -128) == 0 ? i3 >> 6 : (i3 >> 6) ^ 252);
            // For "Man" (77, 97, 110) the indexes are 19, 1<<4|6 = 22, 1<<2|1 = 5 and 46, which
            // give "TWFu".
            in[op++] = map1[h0];
            in[op++] = map1[h1 | (l2 << 4)];
            in[op++] = map1[(l0 << 2) | h2];
            in[op++] = map1[l1];
        }

        // Two leftover bytes produce three characters and one '=', and one leftover byte produces
        // two characters and "==".
        switch ((iLen % 3) * 8) {
            case 16:
            {
                i0 = out[ip++];
                int i1 = out[ip++];
                byte l0 = (byte) (i1 & 15);
                byte l1 = (byte) (i0 & 3);
                byte h0 = (byte) ((i0 & -128) == 0 ? i0 >> 2 : (i0 >> 2) ^ 192);
                byte h1 = (byte) ((i1 & -128) == 0 ? i1 >> 4 : (i1 >> 4) ^ 240);
                in[op++] = map1[h0];
                in[op++] = map1[h1 | (l1 << 4)];
                in[op++] = map1[(l0 << 2)];
                in[op++] = '=';
                break;
            }
            case 8:
            {
                i0 = out[ip++];
                byte l0 = (byte) (i0 & 3);
                byte h0 = (byte) ((i0 & -128) == 0 ? i0 >> 2 : (i0 >> 2) ^ 192);
                in[op++] = map1[h0];
                in[op++] = map1[l0 << 4];
                in[op++] = '=';
                in[op++] = '=';
                break;
            }
        }
        return in;
    }

}
