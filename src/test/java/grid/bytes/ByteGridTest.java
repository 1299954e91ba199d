/*
 * Checks ByteGrid's column-then-row addressing, its byte-wide cells and its row-by-row text.
 */
package grid.bytes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteGridTest {

    @Test
    public void cellsAreAddressedByColumnAndRowAndPrintedRowByRow() {
        final ByteGrid grid = new ByteGrid(3, 2);
        // 257 reads back as 1 because only the low eight bits are kept (257 = 256 + 1).
        grid.set(2, 0, 257);
        grid.setFlag(0, 1, true);
        grid.set(1, 1, 7);

        assertEquals(1, grid.get(2, 0));
        assertEquals(0, grid.get(0, 0));
        assertEquals(1, grid.get(0, 1));
        assertEquals(7, grid.get(1, 1));
        assertEquals(" 0 0 1\n 1   0\n", grid.toString());
    }
}
