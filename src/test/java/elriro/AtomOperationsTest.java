/*
 * Drives the main window's selection, column, sort, reduce, repair, duplicate, transform and
 * statistics menu items by clicking them, then checks the coordinate table's selection and row
 * count and the atoms at given rows. Each test gets its own frame from open(), so no atom state
 * passes between tests. The only shared setup is EditorFrameTest.loadTables, which runs once
 * before any test. Queued answers and panelAnswer stand in for the prompts that some items raise,
 * and messages collects each report in the order it is shown.
 */
package elriro;

import static elriro.EditorFrameTest.*;
import static elriro.UndoClipboardTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import elriro.coordinate.CoordinateTable;
import renrivan.data.Atom;

/**
 * The selection helpers, the columns shown and the atom operations of the main window's menus.
 */
class AtomOperationsTest {

    @BeforeAll
    static void loadTables() {
        EditorFrameTest.loadTables();
    }

    /**
     * doClick() runs the item's action listeners on the calling thread before it returns, so the
     * assertions that follow already see the result.
     */
    static void click(EditorFrame f, String item) {
        menuItem(f, item).doClick();
    }

    @Test
    void selectionHelpers() throws Exception {
        TestFrame f = open();
        CoordinateTable t = f.getCoordinateTable();
        // Row 5 with only the atom name column; Whole Residues widens the rows to 4 through 10 but
        // keeps that single column.
        select(t, new int[]{5}, Atom.ATOMNAME_INDEX);
        click(f, "Whole Residues");
        assertArrayEquals(new int[]{4, 5, 6, 7, 8, 9, 10}, t.getSelectedRows());
        assertArrayEquals(new int[]{Atom.ATOMNAME_INDEX}, t.getSelectedColumns());
        // Whole Chains grows row 20 into a 13-row block that starts at row 17.
        select(t, new int[]{20});
        click(f, "Whole Chains");
        assertEquals(13, t.getSelectedRowCount());
        assertEquals(17, t.getSelectedRows()[0]);
        // Inverting 13 selected rows out of 32 leaves 32 - 13 = 19.
        click(f, "Invert Selection");
        assertEquals(19, t.getSelectedRowCount());
        // Water replaces the selection rather than adding to it, and Unclassified matches no row
        // of this sample.
        click(f, "Water");
        assertArrayEquals(new int[]{30, 31}, t.getSelectedRows());
        click(f, "Unclassified");
        assertEquals(0, t.getSelectedRowCount());
    }

    @Test
    void columnsShownFollowTheCheckBoxes() throws Exception {
        TestFrame f = open();
        // Every box is expected to start checked, and only Atom Name and B are left checked.
        f.panelAnswer = panel -> {
            for (Component c : panel.getComponents()) {
                JCheckBox box = (JCheckBox)c;
                assertTrue(box.isSelected());
                box.setSelected(box.getText().equals("Atom Name") || box.getText().equals("B"));
            }
            return true;
        };
        click(f, "Columns Shown");
        CoordinateTable t = f.getCoordinateTable();
        // Two columns are now shown, so view column 1 is B (20.0 in row 0), and GetColumnIndex
        // maps view column 1 back to the model index B_INDEX.
        assertArrayEquals(new String[]{"Atom Name", "B"}, t.ListColumnDisplayed());
        assertEquals(20.0, t.getValueAt(0, 1));
        assertEquals(Atom.B_INDEX, t.GetColumnIndex(1));
    }

    @Test
    void sortByChainThenResidueNumberUndoes() throws Exception {
        TestFrame f = open();
        CoordinateTable t = f.getCoordinateTable();
        // Table text before the sort, kept for the undo and redo comparison.
        String before = table(f);
        // The selected columns, chain then residue number, are the sort keys, which puts water
        // residue 2 first and GLY last.
        select(t, new int[]{0}, Atom.CHAINID_INDEX, Atom.RESIDUENUMBER_INDEX);
        click(f, "Sort Descending");
        assertEquals("HOH", atom(f, 0).ResidueType());
        assertEquals(2, atom(f, 0).ResidueNumber());
        assertEquals('B', atom(f, 2).ChainID());
        assertEquals(2, atom(f, 2).ResidueNumber());
        assertEquals("GLY", atom(f, 31).ResidueType());
        undoRedoRestores(f, before, table(f));
        // Numbers follow the new row order from 1, so row 31 gets 32.
        click(f, "Reset Atom Numbers");
        assertEquals(1, atom(f, 0).AtomNumber());
        assertEquals(32, atom(f, 31).AtomNumber());
    }

    @Test
    void reduceOnSelectionOrAll() throws Exception {
        TestFrame f = open();
        CoordinateTable t = f.getCoordinateTable();
        // Reducing this one residue to its CA removes 6 atoms, 32 - 6 = 26 rows; the next
        // residue's N moves up to row 5.
        select(t, new int[]{4, 5, 6, 7, 8, 9, 10});
        click(f, "Reduce to CA");
        assertEquals(26, t.getRowCount());
        assertEquals("CA", atom(f, 4).AtomType());
        assertEquals("N", atom(f, 5).AtomType());
        t.clearSelection();
        // With no row selected, the reduction covers every atom.
        click(f, "Reduce to Poly-ALA");
        // Side chains beyond CB go; kept atoms of other residues become ALA; GLY stays.
        assertEquals(24, t.getRowCount());
        assertEquals("GLY", atom(f, 0).ResidueType());
        assertEquals("ALA", atom(f, 5).ResidueType());
        assertEquals("HOH", atom(f, 22).ResidueType());
        // A second reduction over all 24 atoms keeps only the CA atoms and leaves 7 rows.
        click(f, "Reduce to CA");
        assertEquals(7, t.getRowCount());
    }

    @Test
    void fixElementsAndDeleteAlternatesAndHydrogensReportCounts() throws Exception {
        TestFrame f = open();
        // Only this element is made wrong, which is why the report says 1 row.
        atom(f, 0).Element("X");
        click(f, "Fix Elements");
        assertEquals("N", atom(f, 0).Element());
        assertEquals("Elements set in 1 rows.", f.messages.get(0));

        // Deleting one alternate leaves its partner at row 9 with a blank location and occupancy
        // 1.0, so 32 rows become 31.
        click(f, "Delete Alternate Conformations");
        assertEquals("1 atoms of alternate conformations deleted.", f.messages.get(1));
        assertEquals(' ', atom(f, 9).AlternateLocation());
        assertEquals(1.0, atom(f, 9).Occupancy());
        assertEquals(31, f.getCoordinateTable().getRowCount());

        // Two hydrogens go, 31 to 29, and a single undo brings the H at row 21 back.
        click(f, "Delete Hydrogens");
        assertEquals("2 hydrogen atoms deleted.", f.messages.get(2));
        assertEquals(29, f.getCoordinateTable().getRowCount());
        f.PerformUndo();
        assertEquals("H", atom(f, 21).AtomType());
    }

    @Test
    void duplicateUnderANewChain() throws Exception {
        // Queued answers feed the prompts in turn; Duplicate's chain prompt gets C.
        TestFrame f = open().answer("C", "");
        CoordinateTable t = f.getCoordinateTable();
        // The copies of rows 0 and 1 are appended as rows 32 and 33 and become the new selection;
        // the originals keep chain A.
        select(t, new int[]{0, 1});
        click(f, "Duplicate");
        assertEquals(34, t.getRowCount());
        assertEquals('C', atom(f, 32).ChainID());
        assertEquals(36, atom(f, 33).AtomNumber());
        assertEquals('A', atom(f, 0).ChainID());
        assertArrayEquals(new int[]{32, 33}, t.getSelectedRows());
        click(f, "Duplicate");
        assertEquals('C', atom(f, 35).ChainID());
        // A copy is edited on its own.
        select(t, new int[]{32}, Atom.X_INDEX);
        // Setting X on the model writes the orthogonal value 99, which the copy stores as
        // fractional 99 / 40 with cell edge a = 40, while row 0 still has X = 10.
        t.getModel().setValueAt(99.0, 32, Atom.X_INDEX);
        assertEquals(10.0, atom(f, 0).X());
        assertEquals(99.0 / 40, atom(f, 32).x(), 1e-9);
    }

    @Test
    void transformMovesOrCopies() throws Exception {
        // Answers are used up in order by the prompts of the three Transform clicks; the 8-number
        // answer makes the second click fail, because GenerateTransformationMatrix needs 12
        // numbers.
        TestFrame f = open().answer("0 -1 0 1  1 0 0 2  0 0 1 3", "", "1 0 0 0 1 0 0 0", "0 -1 0 1  1 0 0 2  0 0 1 3", "T");
        CoordinateTable t = f.getCoordinateTable();
        select(t, new int[]{0});
        click(f, "Transform");
        // x' = -y + 1, y' = x + 2, z' = z + 3 from (10, 12, 14)
        assertArrayEquals(new double[]{-11, 12, 17}, atom(f, 0).OrthogonalCoordinate().xyz(), 1e-9);
        // Fractional x is the new X divided by a = 40.
        assertEquals(-11 / 40.0, atom(f, 0).x(), 1e-9);
        String moved = table(f);
        // The reported text is GenerateTransformationMatrix's own exception message, and the table
        // stays exactly as it was after the first move.
        click(f, "Transform");
        assertEquals("A 3x4 matrix needs 12 numbers, 8 given", f.messages.get(0));
        assertEquals(moved, table(f));
        // Row 1 at (11.45, 12.1, 14.2) is copied to chain T as row 32: -12.1 + 1 = -11.1, 11.45 +
        // 2 = 13.45, 14.2 + 3 = 17.2. The original stays where it was.
        select(t, new int[]{1});
        click(f, "Transform");
        assertEquals(33, t.getRowCount());
        assertEquals('T', atom(f, 32).ChainID());
        assertArrayEquals(new double[]{-11.1, 13.45, 17.2}, atom(f, 32).OrthogonalCoordinate().xyz(), 1e-9);
        assertArrayEquals(new double[]{11.45, 12.1, 14.2}, atom(f, 1).OrthogonalCoordinate().xyz(), 1e-9);
    }

    @Test
    void statisticsOfTheBColumn() throws Exception {
        TestFrame f = open();
        select(f.getCoordinateTable(), new int[]{0, 1, 2, 3});
        click(f, "Statistics");
        // B of 20, 21, 22, 23: average 21.5, SD sqrt(1.25), maximum at atom 4, minimum at atom 1.
        String b = f.messages.get(0).lines().filter(l -> l.startsWith("B ")).findFirst().get();
        assertEquals(String.format("%-20s %12.4f %12.4f %12.4f %8d %12.4f %8d", "B", 21.5, Math.sqrt(1.25), 23.0, 4, 20.0, 1), b);
        // Over all atoms, a column only some atoms have names the atom that has it.
        f.getCoordinateTable().clearSelection();
        click(f, "Statistics");
        String u = f.messages.get(1).lines().filter(l -> l.startsWith("U(1,1)")).findFirst().get();
        // Both the maximum row and the minimum row are that single atom, so the line ends in 17.
        assertTrue(u.endsWith("17"), u);
    }
}
