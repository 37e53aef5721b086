/*
 * Unit tests for the static helpers in Global: building and inverting 4x4 matrices, transforming
 * coordinates, parsing and converting text, summary statistics and saving files. The local
 * multiply helper does not depend on Global, so an inverse is checked by multiplying it back with
 * m, not only through Global's own identity test.
 */
package renrivan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import renrivan.data.Coordinate;

class GlobalTest {

    /**
     * Compares only the first four rows, each within 1e-9.
     */
    static void assertMatrix(double[][] expected, double[][] actual) {
        for (int i = 0; i < 4; i++)
            assertArrayEquals(expected[i], actual[i], 1e-9, "row " + i);
    }

    static final double[][] IDENTITY = {{1, 0, 0, 0}, {0, 1, 0, 0}, {0, 0, 1, 0}, {0, 0, 0, 1}};

    static double[][] multiply(double[][] a, double[][] b) {
        double[][] r = new double[4][4];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 4; k++)
                    r[i][j] += a[i][k] * b[k][j];
        return r;
    }

    @Test
    void scaleMatrixTakesCellToUnitFractions() {
        // For a right-angled 40, 50, 60 cell each diagonal entry is one over its edge, as in 1/40
        // = 0.025.
        assertMatrix(new double[][]{{0.025, 0, 0, 0}, {0, 0.02, 0, 0}, {0, 0, 1 / 60.0, 0}, {0, 0, 0, 1}},
                Global.GenerateScaleMatrix(new double[]{40, 50, 60, 90, 90, 90}));
        // A triclinic cell: the cell edges a, b and c map to the unit axes.
        double[] cell = {30, 40, 50, 80, 100, 110};
        double[][] s = Global.GenerateScaleMatrix(cell);
        // The inverse turns fractional coordinates into Cartesian ones, so the unit axes come out
        // as the Cartesian b and c edges.
        double[][] orth = Global.Inverse4x4Matrix(s);
        Coordinate b = Global.TransformCoordinates(orth, new Coordinate(0, 1, 0));
        Coordinate c = Global.TransformCoordinates(orth, new Coordinate(0, 0, 1));
        assertEquals(40, b.CalculateDistance(new Coordinate()), 1e-9);
        assertEquals(50, c.CalculateDistance(new Coordinate()), 1e-9);
        // The dot product divided by |b||c| = 40 * 50 = 2000 must equal the cosine of the 80
        // degree angle between b and c.
        assertEquals(Math.cos(Math.toRadians(80)), (b.x() * c.x() + b.y() * c.y() + b.z() * c.z()) / 2000, 1e-9);
        // A zero here means the a edge has no y component.
        assertEquals(0, orth[1][0], 1e-12);
    }

    @Test
    void inverseAndIdentity() {
        // The twelve values fill the top three rows in row order, with each row's translation
        // last.
        double[][] m = Global.GenerateTransformationMatrix(new double[]{0, -1, 0, 5, 1, 0, 0, -2, 0, 0, 2, 1});
        assertMatrix(IDENTITY, multiply(m, Global.Inverse4x4Matrix(m)));
        assertTrue(Global.IsIdentityMatrix(multiply(Global.Inverse4x4Matrix(m), m)));
        assertFalse(Global.IsIdentityMatrix(m));
        // A singular matrix gives null instead of an exception.
        assertNull(Global.Inverse4x4Matrix(new double[4][4]));
        // The result is a new Coordinate: x' = -y + 5, y' = x - 2, z' = 2z + 1.
        Coordinate c = new Coordinate(1, 2, 3);
        Coordinate t = Global.TransformCoordinates(m, c);
        assertNotSame(c, t);
        // From (1, 2, 3): -2 + 5 = 3, 1 - 2 = -1 and 2 * 3 + 1 = 7.
        assertArrayEquals(new double[]{3, -1, 7}, t.xyz(), 1e-12);
        assertThrows(IllegalArgumentException.class, () -> Global.GenerateTransformationMatrix(new double[11]));
    }

    @Test
    void parsingHelpers() {
        // Signs, a bare leading point and exponents are kept, and digits stuck to letters, as in
        // x7, still count.
        assertArrayEquals(new double[]{1, -2.5, 0.5, 1e-3, 7}, Global.ExtractAllNumbers("[ 1 -2.5, .5 ] 1e-3 x7"), 1e-12);
        // Fields of a CRYST1 line: cut at the line end, null when absent or blank.
        assertEquals("40.000", Global.GetSubstring("CRYST1   40.000", 6, 15));
        assertEquals("40.0", Global.GetSubstring("CRYST1   40.0", 6, 15));
        // Columns 15 to 24 here hold only spaces.
        assertNull(Global.GetSubstring("CRYST1   40.000   ", 15, 24));
        assertNull(Global.GetSubstring("CRYST1", 6, 15));
        assertEquals(12, Global.ConvertString(" 12", Integer.class));
        assertEquals(-1.5, Global.ConvertString("-1.5", Double.class));
        assertEquals('B', Global.ConvertString("B", Character.class));
        assertEquals(' ', Global.ConvertString("", Character.class));
        assertEquals(Boolean.TRUE, Global.ConvertString("true", Boolean.class));
        // Text that does not fit the target type gives null, not an exception.
        assertNull(Global.ConvertString("1.5", Integer.class));
        assertNull(Global.ConvertString("AB", Character.class));
        assertNull(Global.ConvertString("yes", Boolean.class));
        // Splits on both CRLF and LF, keeps the empty field between adjacent tabs and drops the
        // trailing empty line.
        assertArrayEquals(new String[][]{{"a", "", "b"}, {"c"}}, Global.TabulateStringByLineTab("a\t\tb\r\nc\n"));
        // Wraps into [0, 1): -1.25 + 2 = 0.75, and 2.0 lands on 0.
        assertEquals(0.75, Global.ForceFractionalNumber(-1.25, 0, 1), 1e-12);
        assertEquals(0.0, Global.ForceFractionalNumber(2.0, 0, 1), 1e-12);
    }

    @Test
    void statisticsFindFirstMaximumAndMinimum() {
        // The minimum 2.0 sits at positions 0 and 8, and 0 is reported.
        double[] r = Global.calculateAvgSDMaxMin(new Double[]{2.0, 4.0, 4.0, 4.0, 5.0, 5.0, 7.0, 9.0, 2.0});
        assertEquals(42.0 / 9, r[Global.calculateAvgSDMaxMin_AverageIndex], 1e-12);
        assertEquals(9.0, r[Global.calculateAvgSDMaxMin_MaxIndex]);
        assertEquals(7, r[Global.calculateAvgSDMaxMin_MaxRowIndex]);
        assertEquals(2.0, r[Global.calculateAvgSDMaxMin_MinIndex]);
        assertEquals(0, r[Global.calculateAvgSDMaxMin_MinRowIndex]);
        r = Global.calculateAvgSDMaxMin(new Double[]{2.0, 4.0, 4.0, 4.0, 5.0, 5.0, 7.0, 9.0});
        // The mean is 5 and the squared deviations sum to 32, so 32 / 8 = 4 and the SD is 2:
        // division by n, not n - 1.
        assertEquals(2.0, r[Global.calculateAvgSDMaxMin_SDIndex], 1e-12);
    }

    @Test
    void savingToAMissingFolderThrowsWithTheReason() {
        // The write failure surfaces as a RuntimeException whose message names the path.
        RuntimeException e = assertThrows(RuntimeException.class, () -> Global.SaveTextFile("/nonexistent/dir/x.pdb", "END"));
        assertTrue(e.getMessage().contains("/nonexistent/dir/x.pdb"), e.getMessage());
    }
}
