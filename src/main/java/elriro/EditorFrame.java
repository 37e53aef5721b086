/*
 * Hosts one editable atom table per window and routes each menu command through the data set so
 * that the edit can be undone. Commands read the table's selected rows and columns and run a data
 * set operation between listenForUndoStart and listenForUndoStop. In between, the UndoRecorder
 * listener turns each change event into a Change closure collected in one UndoStep. Undo and redo
 * move whole steps between two stacks, replay their closures against the atom list, then refresh
 * the table, menu texts and status line. Opening, closing and exit all pass through CloseWindow so
 * unsaved changes are offered for saving, and the last main window to close disposes every
 * remaining window.
 */
package elriro;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import elriro.coordinate.CoordinateTable;
import elriro.coordinate.EditCoordinateDialog;
import elriro.coordinate.SearchSelectDialog;
import elriro.dialogs.EditConnectivityDialog;
import elriro.dialogs.EditSpacegroupDialog;
import elriro.dialogs.FindClosestAtomDistancesDialog;
import elriro.dialogs.GenerateSymmetryMateDialog;

import renrivan.DataSet;
import renrivan.DataSetDataChangeEvent;
import renrivan.DataSetDataChangeEventListener;
import renrivan.Global;
import renrivan.data.Atom;
import renrivan.data.AtomSelector;
import renrivan.data.Connectivity;
import renrivan.data.spacegroup.SpaceGroup;

/**
 * Main window: one PDB document shown as a CoordinateTable, one atom a row, with the File and Edit
 * menus and the undo history of the document.
 */
public class EditorFrame extends javax.swing.JFrame {

    /**
     * Shown in the window title after the document name and used as the title of the save prompt.
     */
    private static final String ProgramName = "PDB Editor";

    /**
     * Set by every recorded change and by the dialogs; cleared by a successful save.
     */
    public boolean dataChangeNotSaved = false;

    /**
     * The document every command reads and changes; it is assigned only in the constructors, so
     * the closures made by CreateChange keep acting on the same data set.
     */
    private DataSet maindata = null;
    /**
     * Created in initComponents and null until then, which StatusLabelReportCellSelectionChange
     * checks for.
     */
    private CoordinateTable coordinateTable = null;
    /**
     * Starts with a single space rather than empty text so that the label keeps a line's height
     * before the first status text is set.
     */
    private JLabel jLabelStatus = new JLabel(" ");

    /**
     * One recorded data set change. Undo reverts it; redo applies it again.
     */
    private interface Change {
        void undo();
        void redo();
    }

    /**
     * The changes recorded between listenForUndoStart and listenForUndoStop, in the order they
     * happened.
     */
    private class UndoStep {
        /**
         * Shown in the Undo and Redo menu texts, for example "Undo Paste".
         */
        final String name;
        final ArrayList<Change> changes = new ArrayList<Change>();
        UndoStep(String Name) {
            name = Name;
        }
        /**
         * Reverse order because each change was recorded against the state the earlier ones left.
         * Example: a step adds an atom at row 3, then deletes the atom X now at row 5. Undoing the
         * delete first puts X back at 5, and removing the added atom then shifts X to row 4, where
         * it was before the step. In forward order X would end at row 5.
         */
        void undo() {
            for (int i = changes.size() - 1; i >= 0; i--)
                changes.get(i).undo();
        }
        /**
         * Redo replays in recorded order, so each change meets the same list state it first saw.
         */
        void redo() {
            for (Change c : changes)
                c.redo();
        }
    }

    /**
     * The most recent step is on top; UpdateUndoMenu names the top step of each stack.
     */
    private Stack<UndoStep> UndoStack = new Stack<UndoStep>();
    /**
     * Filled by undo and emptied whenever a new step is pushed, so redo only replays steps undone
     * since the last new edit.
     */
    private Stack<UndoStep> RedoStack = new Stack<UndoStep>();
    /**
     * Non-null only while at least one listenForUndoStart is still open.
     */
    private UndoStep recordingStep = null;
    /**
     * Nested start/stop pairs join the outermost step.
     */
    private int recordingDepth = 0;

    /**
     * Records the data set's changes while a step is open.
     */
    private DataSetDataChangeEventListener UndoRecorder = new DataSetDataChangeEventListener() {
        // Events fired while no step is open are dropped, so a change made outside a start/stop
        // pair cannot be undone.
        public void dataChanged(DataSetDataChangeEvent e) {
            if (recordingStep != null)
                recordingStep.changes.add(CreateChange(e));
        }
    };

    /**
     * A new, empty document with no space group and no bonds yet.
     */
    public EditorFrame() {
        maindata = new DataSet();
        // The empty document gets a blank space group and an empty bond map here, since no file
        // supplies them.
        maindata.Spacegroup(new SpaceGroup());
        maindata.ConnectList(new TreeMap<Atom, Connectivity>());
        initComponents();
    }

    /**
     * Reads the file; records that could not be read are reported once the window is up.
     */
    public EditorFrame(String file) {
        // Reading happens here, before initComponents registers UndoRecorder, so loading the file
        // leaves the undo history empty.
        maindata = new DataSet(file);
        initComponents();
        // Queued on the event thread, the warning runs only after the code that built the frame
        // has finished, which in OpenDocument includes making the window visible.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ReportReadingError();
            }
        });
    }

    public CoordinateTable getCoordinateTable() {
        return coordinateTable;
    }

    public DataSet getMainData() {
        return maindata;
    }

    private void ReportReadingError() {
        String error = maindata.getReadingError();
        // A warning appears only when the data set reports a non-empty reading error; the file
        // name goes in the dialog title.
        if (!error.equals(""))
            ShowMessage(error, "Reading " + maindata.FileName(), JOptionPane.WARNING_MESSAGE);
    }

    // User prompts. Each is one method so that the window's jobs can be driven without a person.

    protected void ShowMessage(String message, String title, int messageType) {
        // The dialog is parented on this window, so it is shown over it and blocks input to it
        // until dismissed.
        JOptionPane.showMessageDialog(this, message, title, messageType);
    }

    /**
     * The text typed, or null when cancelled.
     */
    protected String AskText(String message, String initialValue) {
        // An empty answer is a valid result, distinct from cancel; DuplicateAtoms and
        // TransformAtoms use empty to mean "keep the chains" or "move in place".
        return JOptionPane.showInputDialog(this, message, initialValue);
    }

    /**
     * A longer text, such as a table of numbers, in a fixed-width font.
     */
    protected void ShowText(String text, String title) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        // The fixed-width font keeps the padded columns from ShowStatistics aligned.
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        // The area is wrapped in a scroll pane so that long texts scroll inside the message box.
        JOptionPane.showMessageDialog(this, new JScrollPane(area), title, JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Shows the panel with OK and Cancel; true for OK.
     */
    protected boolean AskPanel(JComponent panel, String title) {
        // Closing the dialog with its window button returns CLOSED_OPTION, which counts as not OK.
        return JOptionPane.showConfirmDialog(this, panel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
    }

    /**
     * JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION.
     */
    protected int AskSaveChanges() {
        // Closing the prompt with its window button yields CLOSED_OPTION, which CloseWindow treats
        // like cancel.
        return JOptionPane.showConfirmDialog(this, "Save changes to " + DocumentName() + "?", ProgramName, JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * The chosen path, or null when cancelled.
     */
    protected String ChooseFile(boolean save) {
        // Starts in the folder of the current file; for an untitled document the null directory
        // makes the chooser open in the user's default directory.
        JFileChooser chooser = new JFileChooser(maindata.FileName() == null ? null : new File(maindata.FileName()).getParentFile());
        int result = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
        if (result != JFileChooser.APPROVE_OPTION)
            return null;
        // The full path is returned, not only the name, so WriteDocument and the reading
        // constructor get a usable location.
        return chooser.getSelectedFile().getPath();
    }

    // Undo and redo

    public void listenForUndoStart(String name) {
        // The increment happens after the test, so only the call that finds depth 0 opens a step:
        // start("A") then start("B") give a single step named "A" at depth 2.
        if (recordingDepth++ == 0)
            recordingStep = new UndoStep(name);
    }

    /**
     * Closes the step opened by listenForUndoStart. A step that recorded nothing is dropped.
     */
    public void listenForUndoStop() {
        // A stop at depth 0 is ignored. Otherwise the depth drops, and only the call that brings
        // it to 0 finishes the step: from depth 2 the first stop leaves 1 and returns, and the
        // second pushes.
        if (recordingDepth == 0 || --recordingDepth > 0)
            return;
        if (recordingStep.changes.size() > 0) {
            UndoStack.push(recordingStep);
            // A new edit branches the history; the redo steps were made for atoms that no longer
            // match, so they are discarded.
            RedoStack.clear();
            dataChangeNotSaved = true;
        }
        // Cleared so that UndoRecorder stops recording until the next start.
        recordingStep = null;
        UpdateUndoMenu();
    }

    /**
     * Each event becomes a closure that captures what undo needs. All closures act on the list
     * Atoms() returned when the event arrived.
     */
    private Change CreateChange(DataSetDataChangeEvent e) {
        final ArrayList<Atom> atoms = maindata.Atoms();
        final Atom a = e.atom;
        switch (e.eventType) {
            case DataSetDataChangeEvent.ATOM_ADDED: {
                // An add without an index appends; an atom outside this list (one being parsed)
                // is not recorded.
                final int index = (e.index >= 0) ? e.index : atoms.indexOf(a);
                if (index < 0)
                    return NoChange;
                return new Change() {
                    // remove(a) takes the Object overload of ArrayList.remove, so the atom is
                    // found by equals rather than by its old position.
                    public void undo() { atoms.remove(a); }
                    public void redo() { atoms.add(index, a); }
                };
            }
            case DataSetDataChangeEvent.ATOM_DELETED: {
                // A deletion is recorded only when it reports the index the atom had, which undo
                // needs to put it back at its row.
                final int index = e.index;
                if (index < 0)
                    return NoChange;
                return new Change() {
                    public void undo() { atoms.add(index, a); }
                    public void redo() { atoms.remove(a); }
                };
            }
            case DataSetDataChangeEvent.ATOMS_REORDERED: {
                // Copies the list as it stands when the event arrives. The order for redo is taken
                // later, inside undo, so it is whatever order was current just before that undo.
                final ArrayList<Atom> before = new ArrayList<Atom>(atoms);
                return new Change() {
                    ArrayList<Atom> after = null;
                    public void undo() { after = new ArrayList<Atom>(atoms); SetOrder(before); }
                    public void redo() { SetOrder(after); }
                };
            }
            default: {
                // Any other event type is taken as a change of one table cell of atom a, with the
                // affected column and the previous value read from the event's atomEvent.
                final int column = e.atomEvent.dataEntryAffected;
                final Object oldValue = e.atomEvent.oldValue;
                return new Change() {
                    Object newValue = null;
                    // The new value is read during undo rather than at event time, so redo
                    // restores the value the cell had just before the undo. Example: a cell
                    // changed from 1.0 to 0.5; undo stores 0.5 and writes 1.0, and redo writes 0.5
                    // back.
                    public void undo() { newValue = a.TableData(column); a.TableData(column, oldValue); }
                    public void redo() { a.TableData(column, newValue); }
                };
            }
        }
    }

    /**
     * Shared do-nothing change for events that cannot be replayed. It is still added to the open
     * step, so a step holding only NoChange entries counts as not empty and is pushed.
     */
    private static final Change NoChange = new Change() {
        public void undo() {}
        public void redo() {}
    };

    /**
     * Puts the atoms in the given order without add or delete events.
     */
    private void SetOrder(ArrayList<Atom> order) {
        // Used by both sides of the reorder change. Passing the current list itself would empty it
        // before addAll, leaving no atoms, so callers pass copies, as CreateChange does.
        maindata.Atoms().clear();
        maindata.Atoms().addAll(order);
    }

    public void PerformUndo() {
        // With an empty stack the call does nothing.
        if (UndoStack.size() > 0) {
            UndoStep s = UndoStack.pop();
            s.undo();
            // The undone step moves to the redo stack whole and keeps its name for the Redo menu
            // text.
            RedoStack.push(s);
            AfterUndoRedo();
        }
    }

    public void PerformRedo() {
        if (RedoStack.size() > 0) {
            UndoStep s = RedoStack.pop();
            s.redo();
            UndoStack.push(s);
            AfterUndoRedo();
        }
    }

    private void AfterUndoRedo() {
        // The document is marked unsaved even when an undo returns the atoms to the state last
        // saved, since no saved point is tracked.
        dataChangeNotSaved = true;
        // The whole table is redrawn because a step may have touched any rows.
        coordinateTable.fireTableDataChanged();
        UpdateUndoMenu();
        StatusLabelReportCellSelectionChange();
    }

    private void UpdateUndoMenu() {
        jMenuItemUndo.setEnabled(UndoStack.size() > 0);
        // After a paste the item reads "Undo Paste"; with nothing to undo it reads "Undo" and is
        // disabled.
        jMenuItemUndo.setText(UndoStack.size() > 0 ? "Undo " + UndoStack.peek().name : "Undo");
        jMenuItemRedo.setEnabled(RedoStack.size() > 0);
        jMenuItemRedo.setText(RedoStack.size() > 0 ? "Redo " + RedoStack.peek().name : "Redo");
    }

    // Files and windows

    private String DocumentName() {
        // Only the file name is shown, not its folder; a document without a file name is shown as
        // "Untitled".
        return (maindata.FileName() == null) ? "Untitled" : new File(maindata.FileName()).getName();
    }

    private void UpdateTitle() {
        setTitle(DocumentName() + " - " + ProgramName);
    }

    private void NewDocument() {
        // Each new document gets a frame of its own, and this window is left as it is.
        new EditorFrame().setVisible(true);
    }

    /**
     * Opens the file in a window of its own. An untouched empty window gives its place to it.
     */
    private void OpenDocument() {
        String file = ChooseFile(false);
        if (file == null)
            return;
        EditorFrame f;
        try {
            // A RuntimeException thrown by the reading constructor is reported here, and no window
            // opens. Records that could only be skipped are reported later by ReportReadingError.
            f = new EditorFrame(file);
        } catch (RuntimeException e) {
            ShowMessage("Could not open " + file + " :\n" + e.getMessage(), "Open", JOptionPane.ERROR_MESSAGE);
            return;
        }
        f.setVisible(true);
        // The new window is shown before this one is disposed, so formWindowClosed finds a
        // displayable main window and does not close everything.
        if (maindata.FileName() == null && maindata.Atoms().size() == 0 && !dataChangeNotSaved)
            dispose();
    }

    /**
     * True when the document was written.
     */
    public boolean SaveDocument() {
        // An untitled document goes through the file chooser instead.
        if (maindata.FileName() == null)
            return SaveDocumentAs();
        return WriteDocument(maindata.FileName());
    }

    public boolean SaveDocumentAs() {
        String file = ChooseFile(true);
        // Cancelling the chooser returns false without writing anything.
        return (file != null) && WriteDocument(file);
    }

    private boolean WriteDocument(String file) {
        // SaveFile gives null on success and an error text otherwise.
        String error = maindata.SaveFile(file);
        if (error != null) {
            ShowMessage("Could not save " + file + " :\n" + error, "Save", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Only a successful write clears the flag. UpdateTitle reads FileName() again, so after
        // Save As the title shows whatever name the data set now reports.
        dataChangeNotSaved = false;
        UpdateTitle();
        return true;
    }

    /**
     * Asks to save a changed document first. False when the user cancels or the save fails.
     */
    public boolean CloseWindow() {
        // An unchanged document closes without a prompt.
        if (dataChangeNotSaved) {
            int answer = AskSaveChanges();
            if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
                return false;
            // NO closes without saving; YES closes only when the save, possibly through Save As,
            // succeeds.
            if (answer == JOptionPane.YES_OPTION && !SaveDocument())
                return false;
        }
        // dispose fires windowClosed, which runs formWindowClosed.
        dispose();
        return true;
    }

    /**
     * Closes every main window, stopping at the first one the user keeps open.
     */
    private void ExitProgram() {
        // getFrames also lists frames already disposed, hence the isDisplayable test.
        for (Frame f : Frame.getFrames()) {
            // Each successful close disposes its window and so triggers formWindowClosed; after
            // the last one, every remaining window is disposed.
            if (f instanceof EditorFrame && f.isDisplayable() && !((EditorFrame)f).CloseWindow())
                return;
        }
    }

    /**
     * Once the last main window is closed, every remaining window goes too and the program ends.
     */
    private void formWindowClosed() {
        // Runs after each main window closes; it returns while any other main window is still
        // displayable.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof EditorFrame && f.isDisplayable())
                return;
        }
        // Disposes the dialogs and any other windows still open, such as a non-modal Tools dialog,
        // so that none outlives the last document.
        for (Window w : Window.getWindows())
            w.dispose();
    }

    // Clipboard, delete, insert and moves

    private void CopyAsPDBAtom() {
        // Builds PDB text from the selected rows; nothing is put on the clipboard when that text
        // is empty.
        String text = coordinateTable.GetPDBTextFromSelectedRows();
        if (text.length() > 0)
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    public void CutAsPDBAtom() {
        // Without a selection, neither copy nor delete happens.
        if (coordinateTable.getSelectedRowCount() == 0)
            return;
        CopyAsPDBAtom();
        // The clipboard is filled before the rows are deleted, while they still exist; the delete
        // is one undo step named "Cut".
        DeleteSelectedRows("Cut");
    }

    /**
     * PDB atom records become new atoms at the first selected row (at the end without a
     * selection); other text goes into the selected cells.
     */
    public void PasteToCoordinateTable() {
        String text;
        try {
            // Content that is not text, or a clipboard that cannot be read, throws, and the paste
            // is then skipped without a message.
            text = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return;
        }
        int[] rows = coordinateTable.getSelectedRows();
        int insertAt = (rows.length > 0) ? rows[0] : maindata.Atoms().size();
        listenForUndoStart("Paste");
        // Gives the number of atoms made from the text; 0 means the text held no atom records.
        int added = maindata.AppendPDBInformation(text, insertAt);
        // Only then is the text written into the selected cells as values, and only when some
        // cells are selected.
        if (added == 0 && rows.length > 0 && coordinateTable.getSelectedColumnCount() > 0)
            coordinateTable.PasteText(text);
        // Both branches share one undo step; if neither changed anything, the empty step is
        // dropped.
        listenForUndoStop();
        // Example: with rows 4 and 5 selected and three records pasted, insertAt is 4, so rows 4,
        // 5 and 6 end up selected in all columns.
        if (added > 0)
            SelectRows(Range(insertAt, added), new int[0]);
    }

    public void DeleteRecord() {
        DeleteSelectedRows("Delete");
    }

    private void DeleteSelectedRows(String name) {
        final int[] rows = coordinateTable.getSelectedRows();
        // The rows are captured before the operation runs; with none selected, no undo step is
        // opened.
        if (rows.length > 0)
            RunAtomOperation(name, () -> maindata.DeleteAtoms(rows));
    }

    private void InsertEmptyAtom() {
        int[] rows = coordinateTable.getSelectedRows();
        // The new atom goes in at the first selected row and pushes the rows below it down; with
        // no selection it is appended.
        final int row = (rows.length > 0) ? rows[0] : maindata.Atoms().size();
        RunAtomOperation("Insert", () -> maindata.InsertEmptyAtom(row));
        // Selects the new atom's row in every column.
        SelectRows(new int[]{row}, new int[0]);
    }

    /**
     * Runs one change of the atoms as one undo step, then shows the table anew.
     */
    private void RunAtomOperation(String name, Runnable operation) {
        listenForUndoStart(name);
        try {
            operation.run();
        } finally {
            listenForUndoStop();
            // The table and status line are refreshed after the step closes, also when the
            // operation failed.
            coordinateTable.fireTableDataChanged();
            StatusLabelReportCellSelectionChange();
        }
    }

    /**
     * The move returns the new rows of the selected atoms, which are selected again.
     */
    private void MoveSelectedAtoms(String name, final UnaryOperator<int[]> move) {
        final int[] rows = coordinateTable.getSelectedRows();
        int[] cols = coordinateTable.getSelectedColumns();
        if (rows.length == 0)
            return;
        // A one-element array lets the lambda hand back the moved rows, since a lambda cannot
        // assign a local variable.
        final int[][] moved = new int[1][];
        RunAtomOperation(name, () -> moved[0] = move.apply(rows));
        // The columns selected before the move stay selected.
        SelectRows(moved[0], cols);
    }

    public void MoveUpSelectedAtoms() {
        // Each move method takes the selected rows and returns their rows after the move.
        MoveSelectedAtoms("Move Up", maindata::MoveUpIndex);
    }

    public void MoveDownSelectedAtoms() {
        MoveSelectedAtoms("Move Down", maindata::MoveDownIndex);
    }

    public void MoveTopSelectedAtoms() {
        MoveSelectedAtoms("Move to Top", maindata::MoveTopIndex);
    }

    public void MoveBottomSelectedAtoms() {
        MoveSelectedAtoms("Move to Bottom", maindata::MoveBottomIndex);
    }

    // Selection helpers

    private void InvertSelection() {
        int[] cols = coordinateTable.getSelectedColumns();
        // The columns are saved first because SelectRows clears the selection and rebuilds it;
        // this also scrolls to the first selected cell.
        coordinateTable.invertSelectedRows();
        SelectRows(coordinateTable.getSelectedRows(), cols);
    }

    private void SelectWholeResidues() {
        // Grows the row selection to every atom of each touched residue, keeping the selected
        // columns.
        SelectRows(maindata.getResiduesIndicies(coordinateTable.getSelectedRows()), coordinateTable.getSelectedColumns());
    }

    private void SelectWholeChains() {
        SelectRows(maindata.getChainIndicies(coordinateTable.getSelectedRows()), coordinateTable.getSelectedColumns());
    }

    /**
     * A type of the residue table, or null for residues the table does not classify.
     */
    private void SelectResidueType(String type) {
        Integer[] rows = (type == null) ? maindata.getIndicesOfUnclassifiedType() : maindata.getIndicesOfResidueType(type);
        // The data set returns Integer[], while SelectRows takes int[].
        SelectRows(Global.ConvertIntegerArrayToIntArray(rows), coordinateTable.getSelectedColumns());
    }

    /**
     * One check box per column, ticked for the columns shown.
     */
    private void ChooseColumns() {
        // Zero rows and three columns: the grid adds as many rows as the boxes need.
        JPanel panel = new JPanel(new GridLayout(0, 3));
        String[] shown = coordinateTable.ListColumnDisplayed();
        // Box i stands for data field i, so the positions of the ticked boxes are the field
        // indices passed to setColumnIndex.
        JCheckBox[] boxes = new JCheckBox[Atom.DataToolTip.length];
        for (int i = 0; i < boxes.length; i++) {
            // A box starts ticked when its tool-tip name appears among the names of the displayed
            // columns.
            boxes[i] = new JCheckBox(Atom.DataToolTip[i], Global.StringArrayContains(shown, Atom.DataToolTip[i]));
            panel.add(boxes[i]);
        }
        if (!AskPanel(panel, "Columns Shown"))
            return;
        ArrayList<Integer> columns = new ArrayList<Integer>();
        for (int i = 0; i < boxes.length; i++)
            if (boxes[i].isSelected())
                columns.add(i);
        // With no box ticked, the columns are left as they were.
        if (columns.size() == 0) {
            ShowMessage("Choose at least one column.", "Columns Shown", JOptionPane.ERROR_MESSAGE);
            return;
        }
        coordinateTable.setColumnIndex(Global.ConvertIntegerArrayToIntArray(columns.toArray(new Integer[columns.size()])));
        // The count of selected columns shown in the status line may have changed.
        StatusLabelReportCellSelectionChange();
    }

    // Atom operations: on the selected rows where the operation takes rows, else on all atoms

    private int[] SelectedRowsOrAll() {
        int[] rows = coordinateTable.getSelectedRows();
        // With no rows selected, an index array built from the atom count is used instead;
        // DuplicateAtoms and TransformAtoms stop when the result is empty.
        return (rows.length > 0) ? rows : Global.GenerateIntegerIndiciesArray(maindata.Atoms().size());
    }

    /**
     * By the selected columns, left to right.
     */
    private void SortAtoms(boolean descending) {
        int[] cols = coordinateTable.getSelectedColumns();
        if (cols.length == 0) {
            ShowMessage("Select the columns to sort by.", "Sort", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        final int[] fields = new int[cols.length];
        final boolean[] order = new boolean[cols.length];
        for (int i = 0; i < cols.length; i++) {
            // Table column positions are mapped to data field indices, and every key shares one
            // direction. Example: selecting the chain column and then a residue number column
            // sorts by chain, then by residue within each chain.
            fields[i] = coordinateTable.GetColumnIndex(cols[i]);
            order[i] = descending;
        }
        RunAtomOperation(descending ? "Sort Descending" : "Sort Ascending", () -> maindata.Sort(fields, order));
    }

    /**
     * The operation's selected-rows form when rows are selected, else its form for all atoms.
     */
    private void RunOnSelectionOrAll(String name, final Consumer<int[]> onRows, Runnable onAll) {
        final int[] rows = coordinateTable.getSelectedRows();
        // The form is chosen when the command runs: the selected rows are captured in the lambda,
        // and with none selected the all-atoms Runnable runs.
        RunAtomOperation(name, (rows.length > 0) ? () -> onRows.accept(rows) : onAll);
    }

    private void FixElements() {
        // A holder again, so the lambda can return the changed rows.
        final Integer[][] changed = new Integer[1][];
        RunAtomOperation("Fix Elements", () -> changed[0] = maindata.fixElementInformation());
        // A null result is reported as zero rows.
        ShowMessage("Elements set in " + ((changed[0] == null) ? 0 : changed[0].length) + " rows.", "Fix Elements", JOptionPane.INFORMATION_MESSAGE);
    }

    private void DeleteAlternateConformations() {
        final int[] count = new int[1];
        // Both forms return a count, which is read after the undo step has closed.
        RunOnSelectionOrAll("Delete Alternate Conformations", r -> count[0] = maindata.deleteAlternateConformation(r), () -> count[0] = maindata.deleteAlternateConformation());
        ShowMessage(count[0] + " atoms of alternate conformations deleted.", "Delete Alternate Conformations", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Selects atoms whose element is H.
     */
    private static final AtomSelector HydrogenSelector = new AtomSelector() {
        public boolean selectAtom(Atom a) {
            // "H".equals(...) is used so that an atom without an element does not throw and counts
            // as not hydrogen.
            return "H".equals(a.Element());
        }
        // The two-argument form ignores its extra object and applies the same test.
        public boolean selectAtom(Atom a, Object o) {
            return selectAtom(a);
        }
    };

    private void DeleteHydrogens() {
        final int[] count = new int[1];
        RunOnSelectionOrAll("Delete Hydrogens", r -> count[0] = maindata.deleteSelectorAtoms(HydrogenSelector, r), () -> count[0] = maindata.deleteSelectorAtoms(HydrogenSelector));
        ShowMessage(count[0] + " hydrogen atoms deleted.", "Delete Hydrogens", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Copies go to the end of the table and are selected; an empty chain ID keeps the chains.
     */
    private void DuplicateAtoms() {
        final int[] rows = SelectedRowsOrAll();
        final String chain = AskText("Chain ID of the copies (empty keeps their chains) :", "");
        // Cancel returns null and stops; an empty answer is accepted and keeps the copies' chains.
        if (rows.length == 0 || chain == null)
            return;
        RunAtomOperation("Duplicate", () -> {
            // With a chain given, the chain field of every copy is set to it through
            // CHAINID_INDEX.
            if (chain.length() == 0)
                maindata.CopyAtoms(true, rows);
            else
                maindata.CopyAtoms(true, rows, new int[]{Atom.CHAINID_INDEX}, new Object[]{chain});
        });
        // Example: with 100 atoms and 10 copied, there are 110 atoms afterwards and rows 100 to
        // 109 are selected.
        SelectRows(Range(maindata.Atoms().size() - rows.length, rows.length), new int[0]);
    }

    /**
     * A 3x4 matrix typed as 12 numbers moves the atoms, or with a chain ID moves copies of them.
     */
    private void TransformAtoms() {
        final int[] rows = SelectedRowsOrAll();
        // The default text is the identity: unit rows of the 3x3 part with zero translation in the
        // fourth column.
        String text = AskText("Transformation matrix, 12 numbers row by row (3x4) :", "1 0 0 0   0 1 0 0   0 0 1 0");
        if (rows.length == 0 || text == null)
            return;
        final double[][] matrix;
        try {
            // The numbers are pulled from the text whatever separates them. The message of an
            // IllegalArgumentException from GenerateTransformationMatrix is shown as it is.
            matrix = Global.GenerateTransformationMatrix(Global.ExtractAllNumbers(text));
        } catch (IllegalArgumentException e) {
            ShowMessage(e.getMessage(), "Transform", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Asked only after the matrix has been accepted, so a bad matrix never leads to this
        // prompt.
        final String chain = AskText("Chain ID for transformed copies (empty moves the atoms) :", "");
        if (chain == null)
            return;
        RunAtomOperation("Transform", () -> {
            // Only the last character becomes the chain: an answer of "AB" gives 'B'.
            if (chain.length() == 0)
                maindata.TransformAtoms(rows, matrix);
            else
                maindata.TransformAtoms(rows, matrix, chain.charAt(chain.length() - 1));
        });
    }

    private void ShowStatistics() {
        int[] rows = coordinateTable.getSelectedRows();
        TreeMap<String, double[]> stats = (rows.length > 0) ? maindata.calculateStatistics(rows) : maindata.calculateStatistics();
        // The header widths match the row format below, so the two line up in the monospaced text.
        StringBuilder sb = new StringBuilder(String.format("%-20s %12s %12s %12s %8s %12s %8s%n", "Column", "Average", "SD", "Maximum", "Atom", "Minimum", "Atom"));
        for (String column : stats.keySet()) {
            double[] v = stats.get(column);
            // The rows holding the maximum and minimum are stored as doubles in the result and are
            // cast to int for display.
            sb.append(String.format("%-20s %12.4f %12.4f %12.4f %8d %12.4f %8d%n", column,
                    v[Global.calculateAvgSDMaxMin_AverageIndex], v[Global.calculateAvgSDMaxMin_SDIndex],
                    v[Global.calculateAvgSDMaxMin_MaxIndex], (int)v[Global.calculateAvgSDMaxMin_MaxRowIndex],
                    v[Global.calculateAvgSDMaxMin_MinIndex], (int)v[Global.calculateAvgSDMaxMin_MinRowIndex]));
        }
        // The title tells whether the figures cover the selection or all atoms.
        ShowText(sb.toString(), "Statistics of " + ((rows.length > 0) ? rows.length + " selected atoms" : "all atoms"));
    }

    // Dialogs on this window's table. All but the space group dialog stay open beside the table.

    private void OpenSearchSelect() {
        // Non-modal: setVisible returns at once and the dialog stays open beside the table.
        new SearchSelectDialog(this, false, coordinateTable).setVisible(true);
    }

    private void OpenEditCoordinates() {
        new EditCoordinateDialog(this, false, coordinateTable).setVisible(true);
    }

    private void OpenEditConnectivity() {
        new EditConnectivityDialog(this, false, coordinateTable).setVisible(true);
    }

    /**
     * OK changes the space group and the fractional coordinates.
     */
    private void OpenEditSpacegroup() {
        // Modal: setVisible blocks until the dialog closes, so the refresh below sees its result.
        new EditSpacegroupDialog(this, true, maindata).setVisible(true);
        coordinateTable.fireTableDataChanged();
        StatusLabelReportCellSelectionChange();
    }

    private void OpenGenerateSymmetryMates() {
        // The check runs first, so the dialog never opens without operators to use.
        if (HasSymmetryOperators("Generate Symmetry Mates"))
            new GenerateSymmetryMateDialog(this, false, coordinateTable).setVisible(true);
    }

    private void OpenFindClosestAtomDistances() {
        new FindClosestAtomDistancesDialog(this, false, coordinateTable).setVisible(true);
    }

    /**
     * Symmetry mates need the space group's operators and its scale matrix.
     */
    private boolean HasSymmetryOperators(String title) {
        // Both the operators and the scale must be present; either one missing shows the message
        // instead.
        if (maindata.Spacegroup().symmetryOperators() != null && maindata.Spacegroup().scale() != null)
            return true;
        ShowMessage("The document has no space group to make symmetry mates with. Set one with Tools > Edit Space Group first.", title, JOptionPane.INFORMATION_MESSAGE);
        return false;
    }

    private static int[] Range(int start, int count) {
        // Example: Range(4, 3) is {4, 5, 6}, and a count of 0 gives an empty array.
        int[] r = new int[count];
        for (int i = 0; i < count; i++)
            r[i] = start + i;
        return r;
    }

    /**
     * Selects the rows in the given columns (all columns when none are given) and scrolls to them.
     */
    private void SelectRows(int[] rows, int[] cols) {
        // Clearing first replaces any earlier selection instead of adding to it.
        coordinateTable.clearSelection();
        coordinateTable.addRowSelectionIndicies(rows);
        // An empty cols array stands for every column of the table.
        coordinateTable.addColumnSelectionIndicies(cols.length > 0 ? cols : Range(0, coordinateTable.getColumnCount()));
        coordinateTable.scrollToCenterOnFirstSelectedCell();
    }

    public void StatusLabelReportCellSelectionChange() {
        // Returns quietly until initComponents has created the table.
        if (coordinateTable == null)
            return;
        jLabelStatus.setText("Atoms : " + maindata.Atoms().size()
                + "    Selected rows : " + coordinateTable.getSelectedRowCount()
                + "    Selected columns : " + coordinateTable.getSelectedColumnCount());
    }

    // Components

    /**
     * The accelerator is bound in the table too, so that JTable does not take the key to start a
     * cell edit.
     */
    private JMenuItem AddMenuItem(JMenu menu, String text, KeyStroke key, ActionListener action) {
        final JMenuItem item = new JMenuItem(text);
        item.setAccelerator(key);
        item.addActionListener(action);
        menu.add(item);
        // Only items with a key are bound in the table.
        if (key != null) {
            // The item text is used as the action name, so two items that have keys need different
            // texts.
            coordinateTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, text);
            coordinateTable.getActionMap().put(text, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    // doClick(0) runs the item's own listeners, so the key and the menu share one
                    // path; the 0 skips the pressed-look delay.
                    item.doClick(0);
                }
            });
        }
        return item;
    }

    private void initComponents() {
        // The table is made first because AddMenuItem binds keys in its input and action maps.
        coordinateTable = new CoordinateTable(this, maindata);
        // Columns keep their widths, so the scroll pane scrolls sideways when they exceed the
        // window.
        coordinateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Column positions are read as model positions throughout, so columns stay in place.
        coordinateTable.getTableHeader().setReorderingAllowed(false);
        // The table's key listener handles these keys. Bound to an action that does nothing, they
        // neither act twice, move the selection afterwards nor start a cell edit.
        coordinateTable.getActionMap().put("handledByKeyListener", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            }
        });
        // Each of these strokes maps to the do-nothing action while focus is inside the table.
        for (String key : new String[]{"ctrl X", "ctrl V", "ctrl DELETE", "ctrl UP", "ctrl DOWN", "ctrl shift UP", "ctrl shift DOWN"})
            coordinateTable.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(key), "handledByKeyListener");
        // The recorder is added only here, after the constructor has filled the data set.
        maindata.addDataChangeListener(UndoRecorder);

        jMenuBar = new JMenuBar();
        jMenuFile = new JMenu("File");
        jMenuFile.setMnemonic(KeyEvent.VK_F);
        AddMenuItem(jMenuFile, "New", KeyStroke.getKeyStroke("ctrl N"), e -> NewDocument());
        AddMenuItem(jMenuFile, "Open...", KeyStroke.getKeyStroke("ctrl O"), e -> OpenDocument());
        AddMenuItem(jMenuFile, "Save", KeyStroke.getKeyStroke("ctrl S"), e -> SaveDocument());
        AddMenuItem(jMenuFile, "Save As...", null, e -> SaveDocumentAs());
        jMenuFile.addSeparator();
        AddMenuItem(jMenuFile, "Close", KeyStroke.getKeyStroke("ctrl W"), e -> CloseWindow());
        AddMenuItem(jMenuFile, "Exit", KeyStroke.getKeyStroke("ctrl Q"), e -> ExitProgram());
        jMenuBar.add(jMenuFile);

        // Keys the table handles itself are named in the item text rather than bound again.
        jMenuEdit = new JMenu("Edit");
        jMenuEdit.setMnemonic(KeyEvent.VK_E);
        // The items are kept so that UpdateUndoMenu can rename, enable and disable them.
        jMenuItemUndo = AddMenuItem(jMenuEdit, "Undo", KeyStroke.getKeyStroke("ctrl Z"), e -> PerformUndo());
        jMenuItemRedo = AddMenuItem(jMenuEdit, "Redo", KeyStroke.getKeyStroke("ctrl Y"), e -> PerformRedo());
        jMenuEdit.addSeparator();
        AddMenuItem(jMenuEdit, "Cut    (Ctrl+X)", null, e -> CutAsPDBAtom());
        AddMenuItem(jMenuEdit, "Copy", KeyStroke.getKeyStroke("ctrl C"), e -> CopyAsPDBAtom());
        AddMenuItem(jMenuEdit, "Paste    (Ctrl+V)", null, e -> PasteToCoordinateTable());
        jMenuEdit.addSeparator();
        AddMenuItem(jMenuEdit, "Delete Atoms    (Ctrl+Delete)", null, e -> DeleteRecord());
        AddMenuItem(jMenuEdit, "Insert Empty Atom", null, e -> InsertEmptyAtom());
        jMenuEdit.addSeparator();
        AddMenuItem(jMenuEdit, "Move Up    (Ctrl+Up)", null, e -> MoveUpSelectedAtoms());
        AddMenuItem(jMenuEdit, "Move Down    (Ctrl+Down)", null, e -> MoveDownSelectedAtoms());
        AddMenuItem(jMenuEdit, "Move to Top    (Ctrl+Shift+Up)", null, e -> MoveTopSelectedAtoms());
        AddMenuItem(jMenuEdit, "Move to Bottom    (Ctrl+Shift+Down)", null, e -> MoveBottomSelectedAtoms());
        jMenuBar.add(jMenuEdit);

        jMenuSelect = new JMenu("Select");
        jMenuSelect.setMnemonic(KeyEvent.VK_S);
        AddMenuItem(jMenuSelect, "Invert Selection", null, e -> InvertSelection());
        AddMenuItem(jMenuSelect, "Whole Residues", null, e -> SelectWholeResidues());
        AddMenuItem(jMenuSelect, "Whole Chains", null, e -> SelectWholeChains());
        JMenu jMenuType = new JMenu("Residue Type");
        // The TreeSet sorts the residue types and drops repeats, so each type gets one menu item.
        for (final String type : new TreeSet<String>(DataSet.ResidueTypeDatabase.values()))
            AddMenuItem(jMenuType, type, null, e -> SelectResidueType(type));
        // null selects the residues the type table leaves unclassified.
        AddMenuItem(jMenuType, "Unclassified", null, e -> SelectResidueType(null));
        jMenuSelect.add(jMenuType);
        jMenuSelect.addSeparator();
        AddMenuItem(jMenuSelect, "Columns Shown...", null, e -> ChooseColumns());
        jMenuBar.add(jMenuSelect);

        jMenuAtoms = new JMenu("Atoms");
        jMenuAtoms.setMnemonic(KeyEvent.VK_A);
        AddMenuItem(jMenuAtoms, "Sort Ascending by Selected Columns", null, e -> SortAtoms(false));
        AddMenuItem(jMenuAtoms, "Sort Descending by Selected Columns", null, e -> SortAtoms(true));
        AddMenuItem(jMenuAtoms, "Reset Atom Numbers", null, e -> RunAtomOperation("Reset Atom Numbers", maindata::ResetAtomNumbers));
        jMenuAtoms.addSeparator();
        // The same name serves both forms: the overload taking rows acts on the selected rows, the
        // one with no arguments on all atoms.
        AddMenuItem(jMenuAtoms, "Reduce to CA", null, e -> RunOnSelectionOrAll("Reduce to CA", maindata::ReduceProteinResiduesToCa, maindata::ReduceProteinResiduesToCa));
        AddMenuItem(jMenuAtoms, "Reduce to Poly-ALA", null, e -> RunOnSelectionOrAll("Reduce to Poly-ALA", maindata::ReduceProteinResiduesToPolyALA, maindata::ReduceProteinResiduesToPolyALA));
        AddMenuItem(jMenuAtoms, "Fix Elements", null, e -> FixElements());
        AddMenuItem(jMenuAtoms, "Delete Alternate Conformations", null, e -> DeleteAlternateConformations());
        AddMenuItem(jMenuAtoms, "Delete Hydrogens", null, e -> DeleteHydrogens());
        jMenuAtoms.addSeparator();
        AddMenuItem(jMenuAtoms, "Duplicate...", null, e -> DuplicateAtoms());
        AddMenuItem(jMenuAtoms, "Transform...", null, e -> TransformAtoms());
        AddMenuItem(jMenuAtoms, "Statistics", null, e -> ShowStatistics());
        jMenuBar.add(jMenuAtoms);

        jMenuTools = new JMenu("Tools");
        jMenuTools.setMnemonic(KeyEvent.VK_T);
        AddMenuItem(jMenuTools, "Search & Select...", KeyStroke.getKeyStroke("ctrl F"), e -> OpenSearchSelect());
        AddMenuItem(jMenuTools, "Edit Coordinates...", KeyStroke.getKeyStroke("ctrl E"), e -> OpenEditCoordinates());
        AddMenuItem(jMenuTools, "Edit Connectivity...", null, e -> OpenEditConnectivity());
        AddMenuItem(jMenuTools, "Edit Space Group and Unit Cell...", null, e -> OpenEditSpacegroup());
        AddMenuItem(jMenuTools, "Generate Symmetry Mates...", null, e -> OpenGenerateSymmetryMates());
        AddMenuItem(jMenuTools, "Find Closest Atom Distances...", null, e -> OpenFindClosestAtomDistances());
        jMenuBar.add(jMenuTools);
        setJMenuBar(jMenuBar);
        // Gives the new items their starting state: disabled, since no step exists yet.
        UpdateUndoMenu();

        // The window button then only calls CloseWindow, which may keep the window open.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                CloseWindow();
            }
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed();
            }
        });
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(coordinateTable), BorderLayout.CENTER);
        jLabelStatus.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 6, 2, 6));
        getContentPane().add(jLabelStatus, BorderLayout.SOUTH);
        UpdateTitle();
        StatusLabelReportCellSelectionChange();
        setSize(1000, 600);
        setLocationByPlatform(true);
    }

    private JMenuBar jMenuBar;
    private JMenu jMenuFile;
    private JMenu jMenuEdit;
    private JMenu jMenuSelect;
    private JMenu jMenuAtoms;
    private JMenu jMenuTools;
    private JMenuItem jMenuItemUndo;
    private JMenuItem jMenuItemRedo;
}
