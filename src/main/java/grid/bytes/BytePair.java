/*
 * Holds two byte arrays together, storing the given references directly, without copying them.
 */
package grid.bytes;

/**
 * Byte based data structure.
 */
public final class BytePair {
	public final byte[] first;
	public final byte[] second;
	
	public BytePair(byte[] first, byte[] second) {
		this.first = first;
		this.second = second;
	}
}
