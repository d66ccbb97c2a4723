/*
 * Recovers text by XORing a string's chars with a keystream from a table-driven AES-style block
 * cipher. The first decrypt call runs init, which builds the S-box, four round tables, round
 * constants and a 44-word expanded key, resolves five reflected no-argument methods, and stores
 * them all in cache. index then records a position in an array returned through those methods. On
 * each call, decrypt hashes two strings read from the element at that position and mixes the hash
 * into the starting block, so the output depends on that call-time array as well as on the stored
 * tables.
 */
package com.yandex.metrica.impl.interact;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StringDecryptor
{
    // tables, key schedule, seed and reflected methods, built once by init()
    private static transient Object[] cache;

    /**
     * Returns the first position from 1 upward whose two reflected strings, concatenated, hash to
     * the fixed constant, or 0 when none match. Position 0 is never tested.
     */
    private static final int index() throws IllegalAccessException, InvocationTargetException {
        Object[] elements = (Object[]) ((Method) cache[8])
                .invoke(((Method) cache[7]).invoke(null, (Object[]) null), (Object[]) null);
        int length = elements.length;
        for (int i = 1; i < length; i++) {
            if (("" + ((Method) cache[10]).invoke(elements[i], (Object[]) null)
                    + ((Method) cache[11]).invoke(elements[i], (Object[]) null)).hashCode() == 1919446662) {
                return i;
            }
        }
        return 0;
    }

    // rotates the word right by the given number of bits
    private static final int rotate(int value, int shift) {
        int mixed = shift + value >> 24;
        // Shifting left by -shift is a shift by 32 - shift, so this is a right rotation: rotating
        // 0x11223344 by 8 gives 0x44112233.
        return value >>> shift | value << -shift;
    }

    // puts each byte of the word through the substitution box
    private static final int substitute(byte[] box, int word) {
        int fallback = box[14] << 16;
        try {
            // Replaces each byte of the word with its S-box entry, keeping byte positions. The top
            // byte needs no 0xff mask because the shift by 24 drops its sign bits.
            int low = box[word & 0xff] & 0xff | (box[word >> 8 & 0xff] & 0xff) << 8 | (box[word >> 16 & 0xff] & 0xff) << 16;
            return box[word >> 24 & 0xff] << 24 | low;
        } catch (Exception e) {
            // falls back to the second lookup
        }
        try {
            return box[word & 0x7f] >> 8;
        } catch (Exception e) {
            // falls back to the preset value
        }
        return fallback;
    }

    /**
     * Lazily builds the tables on the first call, then XORs the input's chars with the keystream.
     * Applying the same keystream twice restores the input, so one routine both encodes and
     * decodes.
     */
    static final String decrypt(String data) {
        try {
            if (cache == null) {
                init();
            }
            Object[] elements = (Object[]) ((Method) cache[8])
                    .invoke(((Method) cache[7]).invoke(null, (Object[]) null), (Object[]) null);
            // Reads the position that index stored during init.
            int position = ((Integer) cache[12]).intValue();
            int k = ("" + ((Method) cache[10]).invoke(elements[position], (Object[]) null)
                    + ((Method) cache[11]).invoke(elements[position], (Object[]) null)).hashCode();
            int[] seed = (int[]) cache[6];
            // Every seed word is XORed with the same hash, so a different hash changes the whole
            // keystream.
            int v0 = seed[0] ^ k, v1 = seed[1] ^ k, v2 = seed[2] ^ k, v3 = seed[3] ^ k;
            int[] key = (int[]) cache[5];
            int[] t0 = (int[]) cache[1];
            int[] t1 = (int[]) cache[2];
            int[] t2 = (int[]) cache[3];
            int[] t3 = (int[]) cache[4];
            byte[] box = (byte[]) cache[0];
            // cipher overwrites the array returned by this reflected call in place, and that array
            // becomes the new String.
            char[] input = (char[]) ((Method) cache[9]).invoke(data, (Object[]) null);
            cipher(v0, v1, v2, v3, key, t0, t1, t2, t3, box, input, input.length);
            return new String(input);
        } catch (Throwable t) {
            // Checked exceptions from the reflective calls leave here unwrapped.
            throw rethrow(t);
        }
    }

    /**
     * Encrypts the current 128-bit block once for every eight characters and feeds each result
     * back as the next input, like output feedback mode. Each of the four output words covers two
     * chars: even positions use its high 16 bits and odd positions its low 16 bits. For example, i
     * = 9 uses the low half of w0 from the second block.
     */
    private static final void cipher(int v0, int v1, int v2, int v3, int[] key,
            int[] t0, int[] t1, int[] t2, int[] t3,
            byte[] box, char[] chars, int charCount)
    {
        int w0 = v0;
        int w1 = v1;
        int w2 = v2;
        int w3 = v3;
        try {
            for (int i = 0; i < charCount; i++) {
                // a new keystream block every eight characters
                if (i % 8 == 0) {
                    // This is the initial round-key addition with key words 0 to 3.
                    int e0 = w0 ^ key[0];
                    int e1 = w1 ^ key[1];
                    int e2 = w2 ^ key[2];
                    int e3 = key[3] ^ w3;
                    int m0, m1, m2, m3;
                    int t;
                    // The header and the body each add 4, so every pass does two rounds with key
                    // words t and t+4. Passes at t = 4, 12, 20 and 28 give eight rounds and leave
                    // t at 36.
                    for (t = 4; t < 36; t += 4) {
                        m0 = t0[e0 & 0xFF] ^ t1[e1 >> 8 & 0xFF] ^ t2[e2 >> 16 & 0xFF] ^ t3[e3 >>> 24] ^ key[t];
                        m1 = t0[e1 & 0xFF] ^ t1[e2 >> 8 & 0xFF] ^ t2[e3 >> 16 & 0xFF] ^ t3[e0 >>> 24] ^ key[t + 1];
                        m2 = t0[e2 & 0xFF] ^ t1[e3 >> 8 & 0xFF] ^ t2[e0 >> 16 & 0xFF] ^ t3[e1 >>> 24] ^ key[t + 2];
                        m3 = t0[e3 & 0xFF] ^ t1[e0 >> 8 & 0xFF] ^ t2[e1 >> 16 & 0xFF] ^ t3[e2 >>> 24] ^ key[t + 3];
                        t += 4;
                        e0 = t0[m0 & 0xFF] ^ t1[m1 >> 8 & 0xFF] ^ t2[m2 >> 16 & 0xFF] ^ t3[m3 >>> 24] ^ key[t];
                        e1 = t0[m1 & 0xFF] ^ t1[m2 >> 8 & 0xFF] ^ t2[m3 >> 16 & 0xFF] ^ t3[m0 >>> 24] ^ key[t + 1];
                        e2 = t0[m2 & 0xFF] ^ t1[m3 >> 8 & 0xFF] ^ t2[m0 >> 16 & 0xFF] ^ t3[m1 >>> 24] ^ key[t + 2];
                        e3 = t0[m3 & 0xFF] ^ t1[m0 >> 8 & 0xFF] ^ t2[m1 >> 16 & 0xFF] ^ t3[m2 >>> 24] ^ key[t + 3];
                    }
                    // This ninth full round uses key words 36 to 39.
                    m0 = t0[e0 & 0xFF] ^ t1[e1 >> 8 & 0xFF] ^ t2[e2 >> 16 & 0xFF] ^ t3[e3 >>> 24] ^ key[t];
                    m1 = t0[e1 & 0xFF] ^ t1[e2 >> 8 & 0xFF] ^ t2[e3 >> 16 & 0xFF] ^ t3[e0 >>> 24] ^ key[t + 1];
                    m2 = t0[e2 & 0xFF] ^ t1[e3 >> 8 & 0xFF] ^ t2[e0 >> 16 & 0xFF] ^ t3[e1 >>> 24] ^ key[t + 2];
                    m3 = t0[e3 & 0xFF] ^ t1[e0 >> 8 & 0xFF] ^ t2[e1 >> 16 & 0xFF] ^ t3[e2 >>> 24] ^ key[t + 3];
                    t += 4;
                    // The last round skips the column mix and uses only the S-box and key words 40
                    // to 43, completing ten rounds.
                    w0 = key[t] ^ ((box[m0 & 0xFF] & 0xFF) ^
                        ((box[m1 >> 8 & 0xFF] & 0xFF) << 8) ^
                        ((box[m2 >> 16 & 0xFF] & 0xFF) << 16) ^
                        (box[m3 >>> 24] << 24));
                    w1 = key[t + 1] ^ ((box[m1 & 0xFF] & 0xFF) ^
                        ((box[m2 >> 8 & 0xFF] & 0xFF) << 8) ^
                        ((box[m3 >> 16 & 0xFF] & 0xFF) << 16) ^
                        (box[m0 >>> 24] << 24));
                    w2 = key[t + 2] ^ ((box[m2 & 0xFF] & 0xFF) ^
                        ((box[m3 >> 8 & 0xFF] & 0xFF) << 8) ^
                        ((box[m0 >> 16 & 0xFF] & 0xFF) << 16) ^
                        (box[m1 >>> 24] << 24));
                    w3 = key[t + 3] ^ ((box[m3 & 0xFF] & 0xFF) ^
                        ((box[m0 >> 8 & 0xFF] & 0xFF) << 8) ^
                        ((box[m1 >> 16 & 0xFF] & 0xFF) << 16) ^
                        (box[m2 >>> 24] << 24));
                }
                // Casting to char keeps the low 16 bits, which is why the even cases shift the
                // word right by 16 first.
                switch (i % 8) {
                case 0 :
                    chars[i] = (char) (chars[i] ^ (w0 >> 16));
                    break;
                case 2 :
                    chars[i] = (char) (chars[i] ^ (w1 >> 16));
                    break;
                case 4 :
                    chars[i] = (char) (chars[i] ^ (w2 >> 16));
                    break;
                case 6 :
                    chars[i] = (char) (chars[i] ^ (w3 >> 16));
                    break;
                case 1 :
                    chars[i] = (char) (chars[i] ^ w0);
                    break;
                case 3 :
                    chars[i] = (char) (chars[i] ^ w1);
                    break;
                case 5 :
                    chars[i] = (char) (chars[i] ^ w2);
                    break;
                case 7 :
                    chars[i] = (char) (chars[i] ^ w3);
                    break;
                default :
                    break;
                }
            }
        } catch (Throwable t) {
            // the remaining characters stay as they are
        }
    }

    /**
     * Computes every table from arithmetic in GF(2^8) reduced by 283 (0x11B), so no table is
     * stored. It then expands the key and resolves the reflected methods.
     */
    private static final void init() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        int[] eTbl = new int[256];
        byte[] bytes = new byte[256];
        int[] t0 = new int[256];
        int[] t1 = new int[256];
        int[] t2 = new int[256];
        int[] t3 = new int[256];
        int[] rcon = new int[30];

        int x = 1;
        for (int i = 0; i < 256; i++) {
            eTbl[i] = x;
            // Multiplies x by 3 in the field (x ^ 2x, with bit 8 reduced), so eTbl[i] is 3 to the
            // power i.
            x ^= x << 1 ^ (x >>> 7) * 283;
        }

        bytes[0] = 99;
        try {
            for (int i = 0; i < 255; i++) {
                int x2 = eTbl[255 - i];
                int x3 = x2 | x2 << 8;
                // eTbl[255 - i] is the field inverse of eTbl[i], put through the affine map with
                // 0x63. For input 1 the inverse is 1, x3 = 0x101, the shifts give 0x10, 8, 4 and
                // 2, and the result 0x17C narrows to byte 0x7C. Zero has no inverse and is set to
                // 99 separately.
                bytes[eTbl[i]] = (byte) (x3 ^ (x3 >> 4 ^ x3 >> 5 ^ x3 >> 6 ^ x3 >> 7) ^ 0x63);
            }
            for (int i = 0; i < 256; i++) {
                int b = bytes[i] & 0xff;
                int b2 = b << 1 ^ (b >>> 7) * 283;
                // The word's bytes from low to high are 2·s, s, s and 3·s, which is one MixColumns
                // column for S-box value s. t1 to t3 are its left rotations by 8, 16 and 24 bits.
                int eSBox = (b << 8 ^ ((b ^ b2) << 24 ^ b << 16) ^ b2) & ~0;
                t0[i] = eSBox;
                t1[i] = eSBox << 8 | eSBox >>> -8;
                t2[i] = eSBox << 16 | eSBox >>> -16;
                t3[i] = eSBox >>> -24 | eSBox << 24;
            }
            int rc = 1;
            for (int i = 0; i < 30; i++) {
                rcon[i] = rc;
                // Each constant doubles in the field: 1, 2, 4 and so on up to 0x80, then 0x1B and
                // 0x36. The schedule reads only the first ten.
                rc = (rc >>> 7) * 283 ^ rc << 1;
            }
        } catch (Exception e) {
            // the tables stay as far as they were built
        }

        byte[] w = new byte[16];
        byte[] z = {};
        byte[] order = {};
        try {
            w[0] = z[order[68] & 0xff];
            w[1] = z[order[32] & 0xff];
            w[2] = z[order[16] & 0xff];
            w[3] = z[order[153] & 0xff];
            w[4] = z[order[97] & 0xff];
            w[5] = z[order[70] & 0xff];
            w[6] = z[order[200] & 0xff];
            w[7] = z[order[139] & 0xff];
        } catch (Exception e) {
            // the second half is filled in regardless
        } finally {
            w[8] = z[order[64] & 0xff];
            w[9] = z[order[187] & 0xff];
            w[10] = z[order[46] & 0xff];
            w[11] = z[order[65] & 0xff];
            w[12] = z[order[107] & 0xff];
            w[13] = z[order[211] & 0xff];
            w[14] = z[order[173] & 0xff];
            w[15] = z[order[199] & 0xff];
        }

        // key expansion
        int[] Nk = new int[44];
        try {
            for (int word = 0, offset = 0; offset < 16; offset += 4, word++) {
                // Packs each group of four key bytes little-endian into words 0 to 3, with the
                // first byte lowest.
                Nk[(word >> 2) * 4 + word & 3] = w[offset] & 0xff | (w[offset + 1] & 0xff) << 8
                        | (w[offset + 2] & 0xff) << 16 | w[offset + 3] << 24;
            }
        } catch (Exception e) {
            // expansion goes on with the words loaded so far
        }
        try {
            for (int i = 4; i < 44; i++) {
                int t = Nk[(i - 1 >> 2) * 4 + (i - 1 & 3)];
                if (i % 4 == 0) {
                    // Every fourth word is rotated a byte, passed through the S-box and XORed with
                    // a round constant. Words 4 to 43 give eleven four-word round keys.
                    t = substitute(bytes, rotate(t, 8)) ^ rcon[i / 4 - 1];
                }
                // Each new word is the previous word XORed with the word four places back. Writing
                // (i >> 2) * 4 + (i & 3) is the same index as i.
                Nk[(i >> 2) * 4 + (i & 3)] = t ^ Nk[(i - 4 >> 2) * 4 + (i - 4 & 3)];
            }
        } catch (Exception e) {
            // the schedule stays as far as it was expanded
        }

        int[] Mptr = {};
        Object[] tables = new Object[13];
        tables[0] = bytes;
        tables[1] = t0;
        tables[2] = t1;
        tables[3] = t2;
        tables[4] = t3;
        tables[5] = Nk;
        tables[6] = Mptr;

        char[] key = {};
        for (int i = 0; i < key.length; i++) {
            key[i] -= z[i % z.length];
        }

        // Slices fixed ranges of key into class and method names and looks up public methods that
        // take no arguments.
        tables[7] = Class.forName(String.valueOf(key, 0, 16)).getMethod(String.valueOf(key, 16, 13), (Class<?>[]) null);
        tables[8] = Class.forName(String.valueOf(key, 0, 16)).getMethod(String.valueOf(key, 29, 13), (Class<?>[]) null);
        tables[9] = Class.forName(String.valueOf(key, 42, 16)).getMethod(String.valueOf(key, 58, 11), (Class<?>[]) null);
        tables[10] = Class.forName(String.valueOf(key, 69, 27)).getMethod(String.valueOf(key, 96, 12), (Class<?>[]) null);
        tables[11] = Class.forName(String.valueOf(key, 69, 27)).getMethod(String.valueOf(key, 108, 13), (Class<?>[]) null);
        // index reads methods 7 to 11 through cache, so cache must hold the tables before index is
        // called.
        cache = tables;
        tables[12] = index();
        cache = tables;
    }

    /**
     * T is erased at run time, so the cast does nothing and any Throwable, checked or not, is
     * thrown without being declared. The method never returns, so callers write throw rethrow(t)
     * to satisfy the compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable payload) throws T {
        throw (T) payload;
    }

}
