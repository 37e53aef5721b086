/*
 * Drives the main window the way a user would, through TestFrame, whose dialogs are answered from
 * queues and whose messages are kept in a list. The helpers share a fixed path: open builds a
 * window on the event thread, flushEvents lets queued work finish, select sets the table
 * selection, and save queues a target for the file chooser and then reads back the written text.
 * The static tables are loaded once before any test, and each test works on its own windows and
 * temporary files. Tests then check what was read, what is reported, what a save writes, and how
 * closing a window asks about unsaved changes.
 */
package elriro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import elriro.coordinate.CoordinateTable;
import renrivan.DataSet;
import renrivan.Global;
import renrivan.data.Atom;
import renrivan.data.spacegroup.SpaceGroup;

/**
 * The jobs of the main window, run through the window as a user runs them.
 */
class EditorFrameTest {
    /**
     * Relative to the working directory; the counts and values asserted below come from this file,
     * such as 32 atoms and the P 21 21 21 space group.
     */
    static final String SAMPLE = "src/test/resources/sample.pdb";

    /**
     * JUnit injects a fresh temporary directory for each test, so saved files never collide
     * between tests.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void loadTables() {
        // Skips loading when the name table is already set, so a second test class in the same JVM
        // does not load again.
        if (SpaceGroup.SpaceGroupTableByName == null)
            Main.initializeStaticData();
    }

    static TestFrame open() throws Exception {
        return open(SAMPLE);
    }

    /**
     * Built on the event thread, as the reading report it queues must find the frame complete.
     */
    static TestFrame open(String file) throws Exception {
        // A one-element array carries the frame out of the lambda, which may only capture
        // effectively final locals.
        TestFrame[] f = new TestFrame[1];
        SwingUtilities.invokeAndWait(() -> f[0] = new TestFrame(file));
        return f[0];
    }

    static void flushEvents() throws Exception {
        // An empty task queued with invokeAndWait returns only after every event queued before it
        // has run, so any queued reading report is already in messages.
        SwingUtilities.invokeAndWait(() -> {});
    }

    static Atom atom(EditorFrame f, int row) {
        // Reads the atom from the data set's list, not from the table model.
        return f.getMainData().Atoms().get(row);
    }

    static void select(CoordinateTable t, int[] rows, int... cols) {
        // Clearing first keeps an earlier selection from mixing in; with no columns given, column
        // 0 is selected so the selection always has a column.
        t.clearSelection();
        t.addRowSelectionIndicies(rows);
        t.addColumnSelectionIndicies(cols.length > 0 ? cols : new int[]{0});
    }

    static String save(EditorFrame f, Path dir, String name) throws Exception {
        String path = dir.resolve(name).toString();
        ((TestFrame)f).files.add(path);
        assertTrue(f.SaveDocumentAs());
        return Files.readString(Path.of(path));
    }

    @Test
    void startLoadsTablesAndOpensTheFile() throws Exception {
        // The library's last entry is stored too.
        String[] lib = Global.ReadTextResource("/renrivan/data/spacegroup/SymmOp.lib");
        // Only lines that do not start with a space are kept, so last ends as the final such line,
        // and its first token must parse as a key of the number table.
        String last = null;
        for (String l : lib)
            if (l.charAt(0) != ' ') last = l;
        assertTrue(SpaceGroup.SpaceGroupTableByNumber.containsKey(Integer.parseInt(last.split(" ")[0])));
        assertEquals("Protein", DataSet.ResidueTypeDatabase.get("SER"));

        // One window per readable file; the unreadable one is skipped.
        SwingUtilities.invokeAndWait(() -> Main.main(new String[]{SAMPLE, "missing.pdb", SAMPLE}));
        // Only visible EditorFrames that are not TestFrames count, so only the windows Main
        // opened; each is disposed so it does not linger into later tests.
        int shown = 0;
        for (java.awt.Frame w : java.awt.Frame.getFrames()) {
            if (w instanceof EditorFrame && w.isVisible() && !(w instanceof TestFrame)) {
                assertTrue(w.getTitle().startsWith("sample.pdb"));
                shown++;
                w.dispose();
            }
        }
        // Three arguments give two windows: the sample twice, with missing.pdb skipped.
        assertEquals(2, shown);

        TestFrame f = open();
        assertTrue(f.getTitle().contains("sample.pdb"));
        DataSet d = f.getMainData();
        assertEquals(32, f.getCoordinateTable().getRowCount());
        assertEquals("P 21 21 21", d.Spacegroup().name());
        assertEquals(0.25, atom(f, 0).x(), 1e-6);
        assertEquals(3000, atom(f, 16).U11());
        assertEquals(0.012, atom(f, 1).SigmaY(), 1e-9);
        assertEquals('B', atom(f, 10).AlternateLocation());
        assertEquals(2, d.ConnectList().size());
        // Without flushing, a report queued while reading could still be pending and the empty
        // check would pass too early.
        flushEvents();
        assertEquals(List.of(), f.messages);
    }

    @Test
    void unreadableRecordIsReported() throws Exception {
        Path bad = dir.resolve("bad.pdb");
        // Putting a letter into one coordinate makes exactly one record unreadable, so exactly one
        // message is expected.
        Files.writeString(bad, Files.readString(Path.of(SAMPLE)).replace("  11.450  12.100", "  11.4x0  12.100"));
        TestFrame f = open(bad.toString());
        flushEvents();
        assertEquals(1, f.messages.size());
        assertTrue(f.messages.get(0).contains("2 : X"), f.messages.get(0));

        // A space group missing from the table is kept as read, and the atoms are still read.
        Path unknown = dir.resolve("unknown.pdb");
        // Both strings are 11 characters, so every later column of the record stays where it was.
        Files.writeString(unknown, Files.readString(Path.of(SAMPLE)).replace("P 21 21 21 ", "Q 9 9 9    "));
        TestFrame u = open(unknown.toString());
        assertEquals(32, u.getMainData().Atoms().size());
        assertTrue(save(u, dir, "unknown-out.pdb").contains("90.00 Q 9 9 9"));
    }

    @Test
    void editedCellIsSavedWithStructureRecords() throws Exception {
        TestFrame f = open();
        CoordinateTable t = f.getCoordinateTable();
        // Rows 0 and 1 are selected but only row 0 is set; row 1 reading 55.5 shows the edit
        // reaches every selected row.
        select(t, new int[]{0, 1}, Atom.B_INDEX);
        t.getModel().setValueAt(55.5, 0, Atom.B_INDEX);
        assertEquals(55.5, atom(f, 1).B_Factor());
        assertTrue(f.dataChangeNotSaved);
        // A failed Save As, onto a folder, keeps the document's name.
        f.files.add(dir.toString());
        // A directory as target must make the save fail and leave the file name at SAMPLE.
        assertFalse(f.SaveDocumentAs());
        assertEquals(SAMPLE, f.getMainData().FileName());

        String text = save(f, dir, "out.pdb");
        assertFalse(f.dataChangeNotSaved);
        assertTrue(text.startsWith("HEADER"));
        assertTrue(text.contains("CRYST1   40.000   50.000   60.000  90.00  90.00  90.00 P 21 21 21"));
        assertTrue(text.contains("SCALE3      0.000000  0.000000  0.016667"));
        assertTrue(text.contains("ANISOU   17  SG  CYS A   3     3000   2500   2800    100    -50     40"));
        // Splitting on the TER prefix gives one more piece than there are TER records, so 4 pieces
        // mean 3 records.
        assertEquals(3, text.split("\nTER ").length - 1);
        assertTrue(text.contains("CONECT   17   31\nCONECT   31   17\nEND"));
        // END is the last text, with no newline after it anywhere in the file.
        assertTrue(text.endsWith("END") && text.indexOf("END\n") < 0);

        TestFrame again = open(dir.resolve("out.pdb").toString());
        assertEquals(55.5, atom(again, 1).B_Factor());
        assertEquals(32, again.getMainData().Atoms().size());
        // Saving what was read gives the same text.
        assertEquals(text, save(again, dir, "again.pdb"));
    }

    @Test
    void newDocumentTakesAtomsAndSaves() throws Exception {
        // The no-argument constructor gives a window with no file, filled by appending the
        // sample's text to its data set.
        TestFrame f = new TestFrame();
        CoordinateTable t = f.getCoordinateTable();
        f.getMainData().AppendPDBInformation(Files.readString(Path.of(SAMPLE)), 0);
        select(t, new int[]{0}, Atom.RESIDUETYPE_INDEX);
        t.getModel().setValueAt("ALA", 0, Atom.RESIDUETYPE_INDEX);
        save(f, dir, "new.pdb");
        TestFrame again = open(dir.resolve("new.pdb").toString());
        assertEquals(32, again.getMainData().Atoms().size());
        assertEquals("ALA", atom(again, 0).ResidueType());

        // A data set made empty, without space group or bonds, saves its atoms too.
        DataSet empty = new DataSet();
        empty.AppendPDBInformation(Files.readString(Path.of(SAMPLE)), 0);
        // A null result from SaveFile is taken as success.
        assertNull(empty.SaveFile(dir.resolve("empty.pdb").toString()));
        assertEquals(32, new DataSet(dir.resolve("empty.pdb").toString()).Atoms().size());
    }

    @Test
    void closeAsksToSaveChangedDocument() throws Exception {
        TestFrame f = open();
        f.getMainData().Atoms().get(0).B_Factor(1.0);
        // Editing the atom directly bypasses the table, so the unsaved flag is set by hand.
        f.dataChangeNotSaved = true;
        f.saveAnswer = JOptionPane.CANCEL_OPTION;
        // Cancel keeps the window open.
        assertFalse(f.CloseWindow());
        f.saveAnswer = JOptionPane.YES_OPTION;
        // Saving to a folder that does not exist fails, is reported and keeps the window.
        f.getMainData().FileName(dir.resolve("none/x.pdb").toString());
        // A target in a folder that does not exist makes the save fail, so the window stays open
        // and the failure is reported.
        assertFalse(f.CloseWindow());
        assertTrue(f.messages.get(0).startsWith("Could not save"), f.messages.get(0));
        f.getMainData().FileName(dir.resolve("x.pdb").toString());
        assertTrue(f.CloseWindow());
        assertTrue(new File(dir.resolve("x.pdb").toString()).exists());
    }
}
