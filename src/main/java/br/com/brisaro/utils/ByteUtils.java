/*
 * Static helpers that split an int into its low and high bytes, read bytes as unsigned 0–255
 * values, filter byte arrays into printable text, and pull out single bits or bit lists.
 */
package br.com.brisaro.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ByteUtils {
    /**
     * The char cast keeps the low 16 bits and the mask keeps the low byte; for example, 0x1234
     * gives 0x34.
     */
    public static byte toByte(final int val) {
        return (byte) toUnsigned((byte) (0x00ff & (char) val));
    }

    /**
     * Takes the second byte from the bottom; for example, 0x1234 gives 0x12, and any bits above 16
     * are dropped by the char cast.
     */
    public static byte highByte(final int val) {
        return (byte) (toUnsigned((byte) ((0xff00 & (char) val) / 256)));
    }

    public static int toUnsigned(final byte val) {
        return (val & 0xFF);
    }

    private static int[] toUnsignedArray(final byte[] byteArray) {
        final int[] intArray = new int[byteArray.length];

        for (int index = 0; index < byteArray.length; index++)
            intArray[index] = toUnsigned(byteArray[index]);

        return intArray;
    }

    /**
     * Unsigned bytes 32–254 become the char with that code, 255 becomes a space, and 0–31 are
     * dropped; for example, {0x41, 0x0A, 0xFF, 0x42} gives "A B".
     */
    public static String bytesToAscii(final byte[] byteArray) {
        final StringBuilder stringBuilder = new StringBuilder();
        final int[] intArray = toUnsignedArray(byteArray);

        for (int index = 0; index < intArray.length; index++)
            if (intArray[index] >= 32 && intArray[index] <= 254)
                stringBuilder.append((char) intArray[index]);

            else if (intArray[index] == 255)
                stringBuilder.append(" ");

        return stringBuilder.toString();
    }

    public static byte getBit(final int position, final int val) {
        return (byte) ((val >> position) & 1);
    }

    /**
     * Bits are added from the most significant down and then reversed, so index i holds bit i
     * counting from the least significant; for example, 0x05 gives [true, false, true, false,
     * false, false, false, false].
     */
    public static List<Boolean> toBitList(final byte zoneByte) {
        final List<Boolean> bits = new ArrayList<Boolean>();

        for (int index = 0; index < 8; index++)
            bits.add(((zoneByte >> ((8 - 1) - index)) & 1) == 1);

        Collections.reverse(bits);
        return bits;
    }

    /**
     * Masking low stops a negative byte from sign-extending over the high part; for example, 0x12
     * and 0x34 give 0x1234.
     */
    public static int combineBytes(final byte high, final byte low) {
        return (char) (high << 8) | (low & 0xff);
    }
}
