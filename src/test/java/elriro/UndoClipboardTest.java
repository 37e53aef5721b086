/*
 * Checks undo and redo, the clipboard, delete and insert, and the atom moves of the main window,
 * reusing the EditorFrameTest helpers through a static import. Most checks compare tab-separated
 * snapshots of the whole table taken before and after an action, so one undo must restore every
 * cell. The cut and paste tests read and write the system clipboard directly. assertSame checks
 * show that undo puts back the same Atom objects, not copies.
 */
package elriro;

import static elriro.EditorFrameTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import elriro.coordinate.CoordinateTable;
import renrivan.Global;
import renrivan.data.Atom;

/**
 * Undo and redo, the clipboard, delete and insert, and moving atoms in the main window.
 */
class UndoClipboardTest {

    @BeforeAll
    static void loadTables() {
        // Shares the loading guard, so the tables are loaded at most once per JVM.
        EditorFrameTest.loadTables();
    }

    static String table(EditorFrame f) {
        // A snapshot of every cell as tab-separated text, compared as plain strings.
        return Global.FormatTabbedTextFromTable(f.getCoordinateTable(), false);
    }

    static JMenuItem menuItem(EditorFrame f, String text) {
        // Searches each top-level menu in order and returns the first match; throwing makes a
        // missing item fail the test.
        for (int m = 0; m < f.getJMenuBar().getMenuCount(); m++) {
            JMenuItem item = menuItem(f.getJMenuBar().getMenu(m), text);
            if (item != null)
                return item;
        }
        throw new AssertionError("no menu item " + text);
    }

    static JMenuItem menuItem(javax.swing.JMenu menu, String text) {
        for (java.awt.Component c : menu.getMenuComponents()) {
            // Submenus are searched before the entry itself is tested, and the match is a prefix,
            // so the first entry in menu order whose text starts with the given text wins.
            JMenuItem item = (c instanceof javax.swing.JMenu) ? menuItem((javax.swing.JMenu)c, text) : null;
            if (item == null && c instanceof JMenuItem && ((JMenuItem)c).getText().startsWith(text))
                item = (JMenuItem)c;
            if (item != null)
                return item;
        }
        return null;
    }

    static JMenuItem editItem(EditorFrame f, int index) {
        // Items 0 and 1 of menu 1 are read as the undo and redo entries, as the text checks below
        // confirm.
        return f.getJMenuBar().getMenu(1).getItem(index);
    }

    static void undoRedoRestores(EditorFrame f, String before, String after) {
        // Undo must give the before snapshot exactly, and redo the after snapshot.
        f.PerformUndo();
        assertEquals(before, table(f));
        f.PerformRedo();
        assertEquals(after, table(f));
    }

    @Test
    void multiRowEditIsOneStepAndANewStepClearsRedo() throws Exception {
        TestFrame f = open();
        CoordinateTable t = f.getCoordinateTable();
        String before = table(f);
        // With no edit yet, undo is disabled.
        assertFalse(editItem(f, 0).isEnabled());
        select(t, new int[]{0, 1, 2}, Atom.CHAINID_INDEX);
        // One value set with three rows selected changes row 2 as well, and a single undo restores
        // all three, so the edit is one step.
        t.getModel().setValueAt("Z", 0, Atom.CHAINID_INDEX);
        assertEquals('Z', atom(f, 2).ChainID());
        assertEquals("Undo Cell value edit", editItem(f, 0).getText());
        String after = table(f);
        undoRedoRestores(f, before, after);
        f.PerformUndo();
        assertEquals("Redo Cell value edit", editItem(f, 1).getText());
        select(t, new int[]{4}, Atom.B_INDEX);
        t.getModel().setValueAt(1.0, 4, Atom.B_INDEX);
        // A new edit after an undo disables redo, so the PerformRedo below changes nothing: the
        // chain stays A and only the new B value remains.
        assertFalse(editItem(f, 1).isEnabled());
        f.PerformRedo();
        assertEquals(1.0, atom(f, 4).B_Factor());
        assertEquals('A', atom(f, 0).ChainID());
    }

    @Test
    void deleteAndInsertUndoToTheirRows() throws Exception {
        TestFrame f = open();
        CoordinateTable t = f.getCoordinateTable();
        String before = table(f);
        Atom third = atom(f, 3);
        // Three rows that are not contiguous, the last row among them; 32 - 3 leaves 29.
        select(t, new int[]{3, 5, 31});
        f.DeleteRecord();
        assertEquals(29, t.getRowCount());
        String after = table(f);
        f.PerformUndo();
        assertEquals(before, table(f));
        // Undo puts back the same Atom object at its old row.
        assertSame(third, atom(f, 3));
        f.PerformRedo();
        assertEquals(after, table(f));

        select(t, new int[]{2});
        // Inserting with row 2 selected places an atom with an empty type at row 2, taking 29 rows
        // to 30.
        menuItem(f, "Insert Empty Atom").doClick();
        assertEquals(30, t.getRowCount());
        assertEquals("", atom(f, 2).AtomType());
        undoRedoRestores(f, after, table(f));
    }

    @Test
    void cutAndPasteMoveAtoms() throws Exception {
        TestFrame f = open();
        CoordinateTable t = f.getCoordinateTable();
        String before = table(f);
        Atom n = atom(f, 0), ca = atom(f, 1);
        select(t, new int[]{0, 1});
        f.CutAsPDBAtom();
        // The clipboard holds PDB-style text, with an SIGATM line for the atom that carries
        // sigmas.
        String clip = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(clip.startsWith("ATOM      1  N   GLY A   1"), clip);
        assertTrue(clip.contains("SIGATM    2  CA  GLY A   1"), clip);
        assertEquals(30, t.getRowCount());
        String cut = table(f);

        select(t, new int[]{4});
        // With row 4 selected, the two cut atoms land at rows 4 and 5 and stay selected, taking 30
        // rows back to 32.
        f.PasteToCoordinateTable();
        assertEquals(32, t.getRowCount());
        assertEquals(ca.AtomType(), atom(f, 5).AtomType());
        assertEquals(0.012, atom(f, 5).SigmaY(), 1e-9);
        assertArrayEquals(new int[]{4, 5}, t.getSelectedRows());
        undoRedoRestores(f, cut, table(f));
        // Two undos take back the paste and then the cut.
        f.PerformUndo();
        f.PerformUndo();
        assertEquals(before, table(f));
        assertSame(n, atom(f, 0));

        // Other text goes into the selected cells, by lines and tabs.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("7.5\t0.5\n8.5\t0.25\n"), null);
        select(t, new int[]{0, 1}, Atom.B_INDEX, Atom.OCCUPANCY_INDEX);
        f.PasteToCoordinateTable();
        assertEquals(8.5, atom(f, 1).B_Factor());
        assertEquals(0.25, atom(f, 1).Occupancy());
        // before matches again here because the two undos restored the original table.
        undoRedoRestores(f, before, table(f));
    }

    @Test
    void movesKeepTheSelectionAndUndo() throws Exception {
        TestFrame f = open();
        CoordinateTable t = f.getCoordinateTable();
        String before = table(f);
        Atom a = atom(f, 2), b = atom(f, 4);
        select(t, new int[]{2, 4}, Atom.B_INDEX);
        // Rows 2 and 4 each move up one, to 1 and 3, and the column selection is kept.
        f.MoveUpSelectedAtoms();
        assertSame(a, atom(f, 1));
        assertSame(b, atom(f, 3));
        assertArrayEquals(new int[]{1, 3}, t.getSelectedRows());
        assertArrayEquals(new int[]{Atom.B_INDEX}, t.getSelectedColumns());
        undoRedoRestores(f, before, table(f));

        // Ctrl+Shift+Down in the table moves to the bottom as one step.
        String up = table(f);
        select(t, new int[]{1, 3});
        KeyEvent key = new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        for (java.awt.event.KeyListener l : t.getKeyListeners())
            l.keyPressed(key);
        // Both atoms go to the last two rows, 30 and 31, in their old order, and a single undo
        // restores the table.
        assertSame(a, atom(f, 30));
        assertSame(b, atom(f, 31));
        assertArrayEquals(new int[]{30, 31}, t.getSelectedRows());
        f.PerformUndo();
        assertEquals(up, table(f));

        select(t, new int[]{1, 3});
        // Moving to the top puts rows 1 and 3 at 0 and 1; one move down then gives 1 and 2.
        f.MoveTopSelectedAtoms();
        assertArrayEquals(new int[]{0, 1}, t.getSelectedRows());
        f.MoveDownSelectedAtoms();
        assertArrayEquals(new int[]{1, 2}, t.getSelectedRows());
        assertSame(a, atom(f, 1));
        assertSame(b, atom(f, 2));
    }
}
