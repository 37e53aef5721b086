/*
 * Opens each Tools dialog of the main window, works its fields, combo boxes, tables and buttons as
 * a user would, and checks the atoms, selection, undo history and saved text that result. Swing
 * state is touched only on the event thread, through edt and run. Menu items and buttons that may
 * open a modal window are clicked later with invokeLater, so the test thread stays free to poll
 * Window.getWindows() with window, closeMessage or resultWindow and act on what appears. Controls
 * are found by type and by button or label text, and text fields by their position to the right of
 * a label. Every window is disposed after each test, so none carries over to the next.
 */
package elriro;

import static elriro.EditorFrameTest.*;
import static elriro.UndoClipboardTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import elriro.coordinate.CoordinateTable;
import elriro.coordinate.EditCoordinateDialog;
import elriro.coordinate.SearchSelectDialog;
import elriro.dialogs.EditConnectivityDialog;
import elriro.dialogs.EditSpacegroupDialog;
import elriro.dialogs.FindClosestAtomDistancesDialog;
import elriro.dialogs.GenerateSymmetryMateDialog;
import renrivan.data.Atom;
import renrivan.data.Connectivity;

/**
 * The six dialogs, opened from the main window's Tools menu and used through their controls.
 */
class DialogsTest {

    /**
     * JUnit makes a fresh temporary directory for each test, where the saved PDB and result files
     * go.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void loadTables() {
        EditorFrameTest.loadTables();
    }

    @AfterEach
    void closeWindows() throws Exception {
        // Runs on the event thread and also closes dialogs that a failing test left open.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /**
     * Runs c on the event thread and waits for it. The value comes back through a one-element list
     * because a lambda cannot assign a local. A checked exception is wrapped in RuntimeException,
     * which invokeAndWait then reports as InvocationTargetException.
     */
    static <T> T edt(Callable<T> c) throws Exception {
        List<T> r = new ArrayList<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.add(c.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return r.get(0);
    }

    /**
     * invokeAndWait blocks until r has run and throws if called from the event thread itself, so
     * run is only for the test thread.
     */
    static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Clicks the Tools menu item, later, so that a modal dialog it opens does not hold the test.
     */
    static void tool(EditorFrame f, String item) throws Exception {
        JMenuItem i = menuItem(f, item);
        // doClick(0) skips the pressed-look delay; the click still happens on the event thread,
        // after tool has returned.
        SwingUtilities.invokeLater(() -> i.doClick(0));
    }

    /**
     * Polls 100 times with 50 ms waits, about five seconds, because the dialog appears only after
     * the queued click has run.
     */
    static <T extends Window> T window(Class<T> c) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (c.isInstance(w) && w.isShowing())
                    return c.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError("no " + c.getSimpleName() + " shown");
    }

    /**
     * Depth-first walk in child order, each child before its own descendants, so get(0), get(1)
     * and get(2) in the tests mean the first, second and third match in that order.
     */
    static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> r = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                r.add(type.cast(child));
            if (child instanceof Container)
                r.addAll(find((Container)child, type));
        }
        return r;
    }

    /**
     * Only buttons and labels have text here; any other component gives null and never matches.
     */
    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (T t : find(c, type)) {
            if (text.equals(textOf(t)))
                return t;
        }
        throw new AssertionError("no " + text);
    }

    static void click(Container c, String button) throws Exception {
        AbstractButton b = find(c, AbstractButton.class, button);
        run(() -> b.doClick(0));
    }

    /**
     * The text of the message box that is showing, which is closed.
     */
    static String closeMessage() throws Exception {
        // Polls like window for any showing window that holds a JOptionPane, reads its message as
        // text, and disposes that window. Disposing it lets the modal call started with
        // invokeLater return.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof Container && find((Container)w, JOptionPane.class).size() > 0) {
                    String m = String.valueOf(find((Container)w, JOptionPane.class).get(0).getMessage());
                    run(w::dispose);
                    return m;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message shown");
    }

    /**
     * setText fires no key or focus events, so each key listener's keyReleased and each focus
     * listener's focusLost is called directly, for dialogs that react while typing or when a field
     * loses focus.
     */
    static void type(JTextField field, String text) throws Exception {
        run(() -> {
            field.setText(text);
            for (KeyListener l : field.getKeyListeners())
                l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
            for (FocusListener l : field.getFocusListeners())
                l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        });
    }

    static String textOf(Component c) {
        return (c instanceof AbstractButton) ? ((AbstractButton)c).getText() : (c instanceof JLabel) ? ((JLabel)c).getText() : null;
    }

    /**
     * The nearest text field to the right of the check box or label of that text, on its row.
     */
    static JTextField fieldAfter(Container c, String label) {
        // Centres are converted into c's coordinates. A field qualifies when its vertical centre
        // is within 8 pixels of the label's and its left edge lies to the right of the label; the
        // leftmost such field wins, and null is returned when none qualifies. get() throws when no
        // component carries the label text.
        Component l = find(c, Component.class).stream().filter(x -> label.equals(textOf(x))).findFirst().get();
        Point lp = SwingUtilities.convertPoint(l.getParent(), l.getX(), l.getY() + l.getHeight() / 2, c);
        JTextField best = null;
        for (JTextField f : find(c, JTextField.class)) {
            Point p = SwingUtilities.convertPoint(f.getParent(), f.getX(), f.getY() + f.getHeight() / 2, c);
            if (Math.abs(p.y - lp.y) < 8 && p.x > lp.x && (best == null || p.x < SwingUtilities.convertPoint(best.getParent(), best.getLocation(), c).x))
                best = f;
        }
        return best;
    }

    @Test
    void searchAndSelect() throws Exception {
        TestFrame f = open();
        CoordinateTable t = f.getCoordinateTable();
        tool(f, "Search & Select");
        SearchSelectDialog d = window(SearchSelectDialog.class);
        // Not modal, so the test thread keeps control while the dialog is open.
        assertFalse(d.isModal());
        // The first text field and the first combo box make up the first condition row.
        JTextField main = find(d, JTextField.class).get(0);
        run(() -> {
            // The column combo is set by Atom's column index.
            find(d, JComboBox.class).get(0).setSelectedIndex(Atom.CHAINID_INDEX);
            main.setText("=\"A\"");
        });
        // A second condition row appeared: AND residue number 2 or 3.
        run(() -> {
            find(d, JComboBox.class).get(1).setSelectedIndex(1);
            find(d, JComboBox.class).get(2).setSelectedIndex(Atom.RESIDUENUMBER_INDEX);
            find(d, JTextField.class).get(1).setText("=2 | =3");
        });
        click(d, "Search & Select");
        // Chain A residues 2 and 3 come to 13 rows starting at row 4, and all 35 columns are
        // selected.
        assertEquals(13, t.getSelectedRowCount());
        assertEquals(4, t.getSelectedRows()[0]);
        assertEquals(35, t.getSelectedColumnCount());

        // An edit in the found table reaches the atoms as one undo step.
        JTable found = find(d, JTable.class).get(0);
        assertEquals(13, found.getRowCount());
        run(() -> {
            found.setRowSelectionInterval(0, 1);
            found.setColumnSelectionInterval(0, 0);
            found.getModel().setValueAt(77, 0, 0);
        });
        // The edit to the found table is expected on atom row 5, whose old number 6 comes back
        // after one undo.
        assertEquals(77, atom(f, 5).AtomNumber());
        f.PerformUndo();
        assertEquals(6, atom(f, 5).AtomNumber());

        // A search that finds nothing hides Next, Prev and Goto.
        assertTrue(find(d, AbstractButton.class, "Next").isVisible());
        run(() -> main.setText("=\"Q\""));
        click(d, "Search & Select");
        assertFalse(find(d, AbstractButton.class, "Next").isVisible());

        // Errors are reported with their cause.
        String[][] errors = {{"Foo =1", "Unrecognized column name : Foo "}, {"B > -", "For input string: \"-\""}};
        // Each bad query is clicked later because the error box is modal. The second message is
        // NumberFormatException's wording for "-".
        for (String[] e : errors) {
            run(() -> main.setText(e[0]));
            SwingUtilities.invokeLater(() -> find(d, AbstractButton.class, "Search & Select").doClick(0));
            assertEquals(e[1], closeMessage());
        }

        // With one column shown the search still selects: atom numbers above 30 in residue 2 or 3.
        run(() -> {
            // Only B is left shown in the main table, while the condition combo is still set by
            // Atom's column index.
            t.setColumnIndex(new int[]{Atom.B_INDEX});
            find(d, JComboBox.class).get(0).setSelectedIndex(Atom.ATOMNUMBER_INDEX);
            main.setText(">30");
        });
        click(d, "Search & Select");
        assertEquals(2, t.getSelectedRowCount());
    }

    @Test
    void editCoordinatesByFormula() throws Exception {
        TestFrame f = open();
        // Only the selected rows 1 and 2 are changed by Apply.
        select(f.getCoordinateTable(), new int[]{1, 2});
        tool(f, "Edit Coordinates");
        EditCoordinateDialog d = window(EditCoordinateDialog.class);
        assertFalse(d.isModal());
        run(() -> {
            // B*2 doubles B, from 21 and 22 to 42 and 44. The Residue Type field takes the literal
            // ALA.
            fieldAfter(d, "B").setText("B*2");
            fieldAfter(d, "Fractional x").setText("L:x + 1/4");
            fieldAfter(d, "Residue Type").setText("ALA");
        });
        click(d, "Apply");
        assertEquals(42.0, atom(f, 1).B_Factor(), 1e-9);
        assertEquals(44.0, atom(f, 2).B_Factor(), 1e-9);
        assertEquals(0.5, atom(f, 1).x(), 1e-9);
        assertEquals(20.0, atom(f, 1).X(), 1e-9);
        assertEquals(11.45 / 40 + 0.25, atom(f, 2).x(), 1e-9);
        assertEquals("ALA", atom(f, 2).ResidueType());
        // Table text after Apply, used for the redo check and for the cases below that must leave
        // it unchanged.
        String edited = table(f);
        f.PerformUndo();
        assertEquals(21.0, atom(f, 1).B_Factor(), 1e-9);
        assertEquals("GLY", atom(f, 2).ResidueType());
        f.PerformRedo();
        assertEquals(edited, table(f));

        // A formula that does not evaluate is reported and changes nothing.
        select(f.getCoordinateTable(), new int[]{1, 2});
        // The box must appear before anything changes, and it is modal, so Apply is clicked later.
        run(() -> fieldAfter(d, "B").setText("B*"));
        SwingUtilities.invokeLater(() -> find(d, AbstractButton.class, "Apply").doClick(0));
        assertEquals("Error in user input", closeMessage());
        assertEquals(edited, table(f));

        // Apply with no row selected changes nothing, and the next Apply is still one undo step.
        run(() -> {
            f.getCoordinateTable().clearSelection();
            fieldAfter(d, "B").setText("B*2");
        });
        click(d, "Apply");
        assertEquals(edited, table(f));
        // B of row 1 doubles again, from 42 to 84.
        select(f.getCoordinateTable(), new int[]{1});
        click(d, "Apply");
        assertEquals(84.0, atom(f, 1).B_Factor(), 1e-9);
        f.PerformUndo();
        assertEquals(edited, table(f));
    }

    @Test
    void editConnectivity() throws Exception {
        TestFrame f = open();
        tool(f, "Edit Connectivity");
        EditConnectivityDialog d = window(EditConnectivityDialog.class);
        assertFalse(d.isModal());
        // Each row is one entry: column 0 is the centre atom and the later columns are its bonds,
        // written as "(serial)  chain and residue - atom name".
        JTable bonds = find(d, JTable.class).get(0);
        assertEquals("(17)  A3 - SG", bonds.getValueAt(0, 0));
        assertEquals("(31)  B2 - SG", bonds.getValueAt(0, 1));

        // Atoms selected in the main table while the dialog is open become an entry.
        select(f.getCoordinateTable(), new int[]{28, 16, 0});
        // The entry built from rows 28, 16 and 0 is centred on atom 1 with 17 and 30 as bonds.
        // Rows for 1 and 30 are added, so 2 rows become 4.
        click(d, "Entry");
        assertEquals(4, bonds.getRowCount());
        assertEquals("(1)  A1 - N", bonds.getValueAt(0, 0));
        assertEquals("(17)  A3 - SG", bonds.getValueAt(0, 1));
        assertEquals("(30)  B2 - CB", bonds.getValueAt(0, 2));
        assertTrue(f.dataChangeNotSaved);
        // The dialog's own Undo and Redo remove and restore the whole entry.
        click(d, "Undo");
        assertEquals(2, bonds.getRowCount());
        click(d, "Redo");
        // Atom 30, a bond of atom 1, becomes the center of 1's bonds.
        run(() -> bonds.changeSelection(0, 2, false, false));
        click(d, "Set as Center");
        assertEquals("(30)  B2 - CB", bonds.getValueAt(2, 0));
        assertEquals("(17)  A3 - SG", bonds.getValueAt(2, 2));
        // Delete the bond 17-31 from the entry of atom 17.
        run(() -> bonds.changeSelection(1, 2, false, false));
        KeyEvent del = new KeyEvent(bonds, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
        // The press goes straight to the last registered key listener, so the table needs no
        // keyboard focus.
        run(() -> bonds.getKeyListeners()[bonds.getKeyListeners().length - 1].keyPressed(del));
        assertEquals(3, bonds.getRowCount());

        // Each CONECT line is "CONECT" followed by five-column serials, as in WritePDBLine:
        // "CONECT" + "    1" + "   30". With the bond 17-31 gone, atom 31 gets no line.
        String text = save(f, dir, "bonds.pdb");
        assertTrue(text.contains("CONECT    1   30\nCONECT   17   30\nCONECT   30    1   17\nEND"), text);

        // A new entry for 17 drops the back-link of its old bond to 30.
        select(f.getCoordinateTable(), new int[]{16, 20});
        click(d, "Entry");
        // ConnectList maps each centre atom to its entry.
        TreeMap<Atom, Connectivity> conn = f.getMainData().ConnectList();
        assertEquals(Set.of(atom(f, 20)), conn.get(atom(f, 16)).Branch);
        assertEquals(Set.of(atom(f, 0)), conn.get(atom(f, 28)).Branch);
    }

    @Test
    void editSpaceGroupAndCell() throws Exception {
        TestFrame f = open();
        tool(f, "Edit Space Group");
        EditSpacegroupDialog d = window(EditSpacegroupDialog.class);
        // Modal, which is why tool clicks the item later: the test thread can work the dialog
        // while it is open.
        assertTrue(d.isModal());
        // Through the listeners that type fires, number 4 fills in the space group name and a text
        // that starts with the crystal system.
        type(fieldAfter(d, "Number :"), "4");
        assertEquals("P 1 21 1", fieldAfter(d, "Spacegroup :").getText());
        assertTrue(find(d, JTextArea.class).stream().anyMatch(a -> a.getText().startsWith("Monoclinic")));
        // A gamma of 95 breaks the monoclinic rule and turns its label red. Correct Cell
        // Parameters sets it back to 90 and the label to black.
        type(fieldAfter(d, "beta"), "100");
        type(fieldAfter(d, "gamma"), "95");
        assertEquals(Color.RED, find(d, JLabel.class, "gamma").getForeground());
        click(d, "Correct Cell Parameters");
        assertEquals("90.0", fieldAfter(d, "gamma").getText());
        assertEquals(Color.BLACK, find(d, JLabel.class, "gamma").getForeground());
        click(d, "OK");
        // OK closes and disposes the dialog.
        assertFalse(d.isDisplayable());

        assertEquals("P 1 21 1", f.getMainData().Spacegroup().name());
        // Atom 1 at (10, 12, 14): z = 14 / (60 sin 100), x = (10 - 60 cos 100 z) / 40.
        double z = 14 / (60 * Math.sin(Math.toRadians(100)));
        assertEquals(z, atom(f, 0).z(), 1e-6);
        assertEquals((10 - 60 * Math.cos(Math.toRadians(100)) * z) / 40, atom(f, 0).x(), 1e-6);
        assertTrue(f.dataChangeNotSaved);
        // SCALE1 matches GenerateScaleMatrix: 1/a = 0.025. The middle term is -b cos 90 / (a b sin
        // 90), a tiny negative from the floating-point cosine, printed as -0.000000. The third
        // term is -cos 100 / (40 sin 100) = 0.17365 / 39.392 = 0.004408.
        String text = save(f, dir, "cell.pdb");
        assertTrue(text.contains("CRYST1   40.000   50.000   60.000  90.00 100.00  90.00 P 1 21 1"), text);
        assertTrue(text.contains("SCALE1      0.025000 -0.000000  0.004408"), text);
    }

    @Test
    void generateSymmetryMates() throws Exception {
        TestFrame f = open();
        tool(f, "Generate Symmetry Mates");
        GenerateSymmetryMateDialog d = window(GenerateSymmetryMateDialog.class);
        assertFalse(d.isModal());
        JTable ops = find(d, JTable.class).get(0);
        // Row 1, column 1 holds the X part of the second operator as text.
        assertEquals("1/2-X", ops.getValueAt(1, 1));
        // Only the second operator: 1/2-X, -Y, 1/2+Z.
        click(d, "Deselect All");
        // Column 0 is the check box of each operator; only row 1 is checked.
        run(() -> ops.setValueAt(true, 1, 0));
        click(d, "Generate");
        // All 32 atoms are copied once, 64 rows, and the first copy is row 32 on the new chain E.
        assertEquals(64, f.getCoordinateTable().getRowCount());
        Atom copy = atom(f, 32);
        assertEquals('E', copy.ChainID());
        // With a = 40 and c = 60, atom 1 at (10, 12, 14) maps to X = 20 - 10 = 10, Y = -12 and Z =
        // 30 + 14 = 44.
        assertArrayEquals(new double[]{10, -12, 44}, copy.OrthogonalCoordinate().xyz(), 1e-3);
        assertArrayEquals(new double[]{10, 12, 14}, atom(f, 0).OrthogonalCoordinate().xyz(), 1e-9);
        // One undo removes all 32 copies.
        f.PerformUndo();
        assertEquals(32, f.getCoordinateTable().getRowCount());

        // Moving the existing atoms instead: the checked operator is the second one.
        click(d, "Do not generate new atoms / Move existing atoms");
        click(d, "Generate");
        assertEquals(32, f.getCoordinateTable().getRowCount());
        // The checked operator is applied in place, so atom 1 moves to (10, -12, 44) and no rows
        // are added.
        assertArrayEquals(new double[]{10, -12, 44}, atom(f, 0).OrthogonalCoordinate().xyz(), 1e-3);

        // A frame that holds no document reports the missing space group in messages, so doClick
        // can run on the test thread here.
        TestFrame empty = new TestFrame();
        menuItem(empty, "Generate Symmetry Mates").doClick(0);
        assertTrue(empty.messages.get(0).startsWith("The document has no space group"));
    }

    @Test
    void findClosestAtomDistances() throws Exception {
        TestFrame f = open();
        // Row 16 is atom 17, the origin of the atom search.
        select(f.getCoordinateTable(), new int[]{16});
        tool(f, "Find Closest Atom Distances");
        FindClosestAtomDistancesDialog d = window(FindClosestAtomDistancesDialog.class);
        assertFalse(d.isModal());
        click(d, "Atoms");
        run(() -> fieldAfter(d, "Search limit maximum distance (in Angstroms)").setText("2.5"));
        click(d, "Coordinate points");
        run(() -> find(d, JTextArea.class).get(0).setText("5 6 8.5"));
        click(d, "Calculate");
        // Each result row is cut down to columns 0, 4, 5 and 8 (origin number, found number, found
        // name, Symm) and then sorted, so the check does not depend on result order.
        JTable result = find(resultWindow(), JTable.class).get(0);
        List<String> rows = new ArrayList<String>();
        for (int r = 0; r < result.getRowCount(); r++)
            rows.add(result.getValueAt(r, 0) + " " + result.getValueAt(r, 4) + " " + result.getValueAt(r, 5) + " " + result.getValueAt(r, 8));
        rows.sort(null);
        // Atom 17 finds 30 and 31 within 2.5 Angstroms, and the point finds 33 O, all with Symm 0.
        assertEquals(List.of("17 30 CB 0", "17 31 SG 0", "Point 1 33 O 0"), rows);

        // Saved as tab-separated text.
        File out = dir.resolve("result.txt").toFile();
        // Clicked later because the file chooser it opens is modal.
        JMenuItem save = menuItem(resultWindow().getJMenuBar().getMenu(0), "Save As Text File");
        SwingUtilities.invokeLater(() -> save.doClick(0));
        JFileChooser chooser = null;
        // Polls for up to about five seconds for a showing window that holds a JFileChooser.
        for (int i = 0; i < 100 && chooser == null; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && find((Container)w, JFileChooser.class).size() > 0)
                    chooser = find((Container)w, JFileChooser.class).get(0);
            Thread.sleep(50);
        }
        JFileChooser c = chooser;
        run(() -> {
            // approveSelection acts as if the user chose out and pressed the approve button.
            c.setSelectedFile(out);
            c.approveSelection();
        });
        // The file may be written after the chooser closes, so the test waits up to about five
        // seconds for it to appear.
        for (int i = 0; i < 100 && !out.exists(); i++)
            Thread.sleep(50);
        List<String> lines = Files.readAllLines(out.toPath());
        // The ten column names form a tab-separated header, followed by one line per result row: 1
        // + 3 = 4 lines.
        assertEquals("Origin Number\tOrigin Name\tOrigin ChainID\tOrigin ResNum\tFound Number\tFound Name\tFound ChainID\tFound ResNum\tSymm\tDistance", lines.get(0));
        assertEquals(4, lines.size());

        // Without a space group, symmetry mates cannot be searched.
        TestFrame empty = new TestFrame();
        // (?m) makes ^ and $ match at each line, so every CRYST1 and SCALE line is blanked and the
        // loaded atoms have no space group.
        empty.getMainData().AppendPDBInformation(Files.readString(Path.of(SAMPLE)).replaceAll("(?m)^(CRYST1|SCALE).*$", ""), 0);
        select(empty.getCoordinateTable(), new int[]{0});
        // The dialog is not modal, so doClick returns on the test thread and the dialog is then
        // found as the window owned by empty.
        menuItem(empty, "Find Closest Atom Distances").doClick(0);
        FindClosestAtomDistancesDialog e = null;
        for (Window w : Window.getWindows())
            if (w instanceof FindClosestAtomDistancesDialog && w.getOwner() == empty)
                e = (FindClosestAtomDistancesDialog)w;
        AbstractButton calc = find(e, AbstractButton.class, "Calculate");
        // Clicked later because the error box it raises is modal.
        SwingUtilities.invokeLater(() -> calc.doClick(0));
        assertEquals("The document has no space group to make symmetry mates with.", closeMessage());
    }

    /**
     * Waits, as window does, for a showing JDialog titled Atom Distance Result, for up to about
     * five seconds.
     */
    static javax.swing.JDialog resultWindow() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof javax.swing.JDialog && "Atom Distance Result".equals(((javax.swing.JDialog)w).getTitle()))
                    return (javax.swing.JDialog)w;
            Thread.sleep(50);
        }
        throw new AssertionError("no result window");
    }
}
