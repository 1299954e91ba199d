/*
 * Stores a rectangle of bytes in row-major arrays, with y selecting the row and x the column.
 * Out-of-range coordinates throw ArrayIndexOutOfBoundsException. toString prints cells valued 0 or
 * 1 and blanks any other value.
 */
package grid.bytes;

/**
 * Grid of byte cells, addressed by x (column) and y (row).
 */
public final class ByteGrid {
	public final byte[][] cells;
	
	public final int width;
	public final int height;
	
	public ByteGrid(int width, int height) {
		cells = new byte[height][width];
		
		this.width = width;
		this.height = height;
	}
	
	public final byte get(int x, int y) {
		return cells[y][x];
	}
	
	public final void set(int x, int y, int v) {
		// Only the low eight bits are kept, so 300 is stored as 44.
		cells[y][x] = (byte) v;
	}
	
	public final void setFlag(int x, int y, boolean v) {
		cells[y][x] = (byte) (v ? 1 : 0);
	}
	
	@Override
	public final String toString() {
		final int w = width;
		final int h = height;
		
		// This is only a starting capacity, and the builder grows as needed for the newline on
		// each row.
		final StringBuilder sb = new StringBuilder(w * 2 * h + 2);
		
		for (int y = 0; y < h; y++) {
			final byte[] row = cells[y];
			
			for (int x = 0; x < w; x++) {
				final byte c = row[x];
				
				switch (c) {
					case 0:
						sb.append(" 0");
						break;
					case 1:
						sb.append(" 1");
						break;
					// Any other value is blank, for example a row holding 1 and 5 prints as " 1  "
					// followed by a newline.
					default:
						sb.append("  ");
						break;
				}
			}
			
			sb.append('\n');
		}
		
		return sb.toString();
	}
}
