package unnamed;

/**
 * Single bits of a byte, used as "field was set" flags.
 */
public class BitFieldUtil {

	public static byte setBit(byte bits, int position, boolean value) {
		return (byte) (value ? bits | (1 << position) : bits & ~(1 << position));
	}

	public static boolean isBitSet(byte bits, int position) {
		return (bits & (1 << position)) != 0;
	}
}
