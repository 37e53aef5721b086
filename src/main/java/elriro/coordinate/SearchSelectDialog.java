/*
 * Searches the atoms of the data set behind a CoordinateTable with a small condition language
 * typed into one or more text fields. It lists the matches in its own table and, outside
 * search-only mode, selects the matching rows and checked columns in the main table.
 * generateSearchCondition turns each non-empty field into tokens: Integer operator codes, Double
 * numbers, and quoted or bare Strings, with the fields joined by their OR/AND/XOR codes. For each
 * atom, a copy of that list has its column names replaced by the atom's values. Bracketed parts,
 * then comparisons, are reduced to Booleans, which are folded left to right. The shared fields
 * foundCoordinateIndicies and usedColumnsIndicies are reset at the start of each search and carry
 * the result to DataModel, the focus buttons and the main-table highlighting.
 */
package elriro.coordinate;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import elriro.EditorFrame;

import renrivan.DataSet;
import renrivan.Global;
import renrivan.data.Atom;

/**
 * This dialog is used for the Search & Select function.
 */
public class SearchSelectDialog extends javax.swing.JDialog {
    /** Creates new form SearchSelectDialog, for the Search & Select dialog */
    public SearchSelectDialog(java.awt.Frame parent, boolean modal, CoordinateTable TableIn) {
        super(parent, modal);
        // A parent that is not an EditorFrame leaves Parent null, and DataModel.setValueAt then
        // skips undo recording.
        try { Parent = (EditorFrame)parent; } catch(Exception e) {}
        initComponents();
        // The main field gets its own inputListener, so the first text typed into it appends the
        // first extra condition row.
        this.jTextFieldMain.getDocument().addDocumentListener(new inputListener());
        cTable = TableIn;
        // maindata is read by DataModel and by each search, so it must be set before any search
        // can run.
        maindata = cTable.getMainData();
        this.jTextFieldMain.addKeyListener(commonKeyListener);
        // initSelectColumns fills jPanelSelectColumns, which exists only after initComponents has
        // run.
        initSelectColumns();
        // The Next, Prev and Goto buttons stay hidden until updateCoordinateFoundTable finds
        // matches in select mode.
        setFocusButtonVisibility(false);
    }

    /** Creates new form SearchSelectDialog, when used for Search only or Select only functions */
    public SearchSelectDialog(java.awt.Frame parent, boolean modal, String Name, CoordinateTable TableIn, boolean SearchOnly) {
        super(parent, modal);
        initComponents();
        this.jTextFieldMain.getDocument().addDocumentListener(new inputListener());
        cTable = TableIn;
        maindata = cTable.getMainData();
        this.jTextFieldMain.addKeyListener(commonKeyListener);
        initSelectColumns();
        searchOnly = SearchOnly;
        this.setTitle("Search and " + Name);
        // The column checkboxes are disabled but keep their initial checked state, so outside
        // search-only mode highlightCoordinateTable still selects every column the main table
        // shows.
        for(int i = 0; i < selectColumnCheckboxes.length; i++)
            selectColumnCheckboxes[i].setEnabled(false);
        // Tab index 1 is the "Coordinates Found" tab added second in initComponents.
        jTabbedPane1.setTitleAt(1, "Coordinate " + Name);
        setFocusButtonVisibility(false);
    }

    /**
     * Class for defining the data Table that displays the found coordinates.<br>
     * columnWidth array holds the column widths of the main CoordinateTable, so
     * that the set column sizes are carried over.
     */
    class DataModel extends AbstractTableModel {
        /**
         * Widths are indexed by atom data index, the same numbering as usedColumnsIndicies, not by
         * the main table's visible column order.
         */
        private int[] columnWidth = null;
        public DataModel() {
            // The instance created by the field initializer runs before the constructor has set
            // cTable, so it has no widths; it also has no columns, so SetColumnWidth does nothing
            // on it.
            if(!(cTable == null))
                columnWidth = cTable.getColumnWidths();
        }
        /**
         * Each row is one matching atom, and foundCoordinateIndicies maps the row to that atom's
         * position in maindata.
         */
        public int getRowCount() { if(!(foundCoordinateIndicies == null)) return foundCoordinateIndicies.length; else return 0; }
        public int getColumnCount() { if(!(usedColumnsIndicies == null)) return usedColumnsIndicies.length; else return 0; }
        /**
         * Column names come from Atom.DataList through usedColumnsIndicies, so column 0 is the
         * smallest used data index.
         */
        public String getColumnName(int col) { return Atom.DataList[usedColumnsIndicies[col]]; }
        /**
         * Values are read live from the atom, so edits made in the main table show here on the
         * next repaint.
         */
        public Object getValueAt(int rowIndex, int columnIndex) { return maindata.Atoms().get(foundCoordinateIndicies[rowIndex]).TableData(usedColumnsIndicies[columnIndex]); }
        // As in the main table, char columns report String, for which JTable opens an editor.
        public Class getColumnClass(int col) { Class c = Atom.DataClass[usedColumnsIndicies[col]]; return c == Global.charclass.getClass() ? Global.stringclass.getClass() : c; }
        /**
         * An edit to one cell is written to the same column of every row selected in the found
         * table, so a multi-row selection can be changed in one step.
         */
        public void setValueAt(Object value, int row, int col) {
            // The start and stop calls bracket the whole loop, so all the per-row writes fall
            // between one pair of undo calls.
            if(!(Parent == null)) Parent.listenForUndoStart("Select dialog edit"); // start undo listening.
            int[] selrows = jTableFound.getSelectedRows();
            for(int i = 0; i < selrows.length; i++) {
                maindata.Atoms().get(foundCoordinateIndicies[selrows[i]]).TableData(usedColumnsIndicies[col], value);
                fireTableCellUpdated(selrows[i], col);
                // Notifies the main table for the edited atom's index so its row repaints with the
                // new value.
                cTable.fireTableRowUpdated(foundCoordinateIndicies[selrows[i]], foundCoordinateIndicies[selrows[i]]);
            }
            if(!(Parent == null)) Parent.listenForUndoStop(); // stop undo listening.
        }
        public boolean isCellEditable(int row, int col) {
            // In search-only mode the found table is read-only; otherwise every cell is editable.
            if(searchOnly) return false;
            return true;
        }
        /**
         * Must be called after the model is installed on jTableFound, because it looks columns up
         * in the table's column model by position.
         */
        public void SetColumnWidth() {
            TableColumn column = null;
            for(int i = 0; i<getColumnCount();i++) {
                column = jTableFound.getColumnModel().getColumn(i);
                column.setPreferredWidth(columnWidth[usedColumnsIndicies[i]]);
            }

        }
    }

    /** inputListener of the search box. addSearchField() is used to create additional text fields */
    class inputListener implements DocumentListener {
        /**
         * Each field has its own listener, so the flag limits each field to adding one row, on its
         * first insertion.
         */
        private boolean addnew = false;
        public void insertUpdate(DocumentEvent e) {
            if(!addnew) addSearchField();
            addnew = true;
        }
        /**
         * Clearing a field never removes its row; getSearchCriteria just skips empty fields.
         */
        public void removeUpdate(DocumentEvent e) {}
        public void changedUpdate(DocumentEvent e) {}
    }

    /** KeyListener for ESC to close dialog and ENTER to run the search */
    class CommonKeyListener implements KeyListener {
        public void keyTyped(KeyEvent e) { }
        /**
         * One shared instance serves the main field and every added field, so ESC and ENTER act
         * the same in all of them.
         */
        public void keyPressed(KeyEvent e) {
            if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
                dispose();
            if(e.getKeyCode() == KeyEvent.VK_ENTER)
                Run();
        }
        public void keyReleased(KeyEvent e) { }
    }

    /** Shows or hides the Next, Prev and Goto buttons */
    private void setFocusButtonVisibility(boolean setting){
        jButtonNext.setVisible(setting);
        jButtonPrev.setVisible(setting);
        jButtonGoto.setVisible(setting);
    }

    /**
     * Adds another Condition Combo, Type Combo and a text field for additional searches on the fly.
     */
    private void addSearchField() {
        // Rows are placed at gridy 2, 3, 4 and onward below the main row at gridy 0, using the
        // count of rows added so far.
        int gridy = searchCondCombos.size()+2;

        JComboBox ccb = new JComboBox();
        // The order of CondTypes is the code later read by evaluateConditions: OR 0, AND 1, XOR 2.
        ccb.setModel(new DefaultComboBoxModel(CondTypes));
        ccb.setPreferredSize(new Dimension(60,20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new Insets(5, 0, 1, 5);
        jPanelSearch.add(ccb, gridBagConstraints);
        searchCondCombos.add(ccb);

        JComboBox tcb = new JComboBox();
        // The selected index of this combo is an atom data index, used as the default left-hand
        // column for the row.
        tcb.setModel(new DefaultComboBoxModel(Atom.DataToolTip));
        tcb.setPreferredSize(new Dimension(135,20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new Insets(5, 0, 1, 5);
        jPanelSearch.add(tcb, gridBagConstraints);
        searchTypeCombos.add(tcb);

        JTextField tf = new JTextField();
        tf.setPreferredSize(new Dimension(270,20));
        // The new field gets its own inputListener, so typing in it appends yet another row and
        // the list of rows can keep growing.
        tf.getDocument().addDocumentListener(new inputListener());
        tf.addKeyListener(commonKeyListener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = gridy;
        // The column spans match the main row: condition 0-1 and type 2-6 together cover the main
        // combo's span 0-6, and the text field spans 7-16.
        gridBagConstraints.gridwidth = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new Insets(5, 0, 1, 0);
        jPanelSearch.add(tf, gridBagConstraints);
        searchFields.add(tf);

        // Repacking grows the dialog to fit the new row.
        pack();
    }

    /** Adds the select column checkboxes to the pane */
    private void initSelectColumns() {
        // Checkbox i stands for atom data index i, which selectSelectedColumns relies on when
        // mapping to main-table columns.
        selectColumnCheckboxes = new JCheckBox[Atom.TOTAL_NUMBER_OF_INDEX];
        for(int i = 0; i < selectColumnCheckboxes.length; i++) {
            selectColumnCheckboxes[i] = new JCheckBox(Atom.DataList[i],true);
            selectColumnCheckboxes[i].setToolTipText(Atom.DataToolTip[i]);
            jPanelSelectColumns.add(selectColumnCheckboxes[i]);
        }
    }

    /** Modifies all select column checkboxes' selected property */
    private void checkSelectColumnCheckBoxes(boolean value) {
        for(int i = 0; i < selectColumnCheckboxes.length; i++)
            selectColumnCheckboxes[i].setSelected(value);
    }

    /** Converts the checked column checkboxes to selected columns of the main table */
    private void selectSelectedColumns(){
        for(int i = 0; i < selectColumnCheckboxes.length; i++) {
            // GetAtomTableIndexOfColumn returns -1 for data columns the main table is not showing,
            // and those are skipped.
            if(selectColumnCheckboxes[i].isSelected() && !(cTable.GetAtomTableIndexOfColumn(i) == -1))
                cTable.addColumnSelectionInterval(cTable.GetAtomTableIndexOfColumn(i),cTable.GetAtomTableIndexOfColumn(i));
        }
    }

    /** Selects rows according to the recently found coordinates */
    private void selectSelectedRows(Integer[] indicies) {
        // Each atom index is added as its own one-row interval, adding to any rows already
        // selected.
        for(int i = 0; i < indicies.length; i++)
            cTable.addRowSelectionInterval(indicies[i], indicies[i]);
    }

    /** Performs the search and updating when there are extra search fields or the main textfield is not empty */
    private void Run() {
        // After the first keystroke in the main field, searchFields is no longer empty, so from
        // then on every Run searches.
        if((!(this.searchFields.size() == 0)) | (!this.jTextFieldMain.getText().trim().equals("")))
            searchCoordinates();
    }

    private EditorFrame Parent = null;
    private CommonKeyListener commonKeyListener = new CommonKeyListener();
    /**
     * Model of the main combo; its entries are the tooltip texts, and the selected index is the
     * data index.
     */
    private DefaultComboBoxModel dataTypeCombo = new DefaultComboBoxModel(Atom.DataToolTip);
    private String[] CondTypes = new String[]{"OR","AND","XOR"};
    private JCheckBox[] selectColumnCheckboxes = null;
    private ArrayList<JComboBox> searchCondCombos = new ArrayList<JComboBox>();
    private ArrayList<JComboBox> searchTypeCombos = new ArrayList<JComboBox>();
    private ArrayList<JTextField> searchFields = new ArrayList<JTextField>();
    /**
     * A character's position here is its token code: | 0, & 1, ^ 2, ( 3, ) 4, = 5, ! 6, > 7, < 8.
     */
    private static char[] operators = new char[]{'|','&','^','(',')','=','!','>','<'};
    /**
     * Replaced by a fresh DataModel after each search; the first one only gives jTableFound an
     * empty model.
     */
    private DataModel fCTData = new DataModel();
    private Integer[] foundCoordinateIndicies = new Integer[0]; // Indicies of the coordinates including the searched text, used for search and select function
    public Integer[] getFoundCoordinateIndicies() { return foundCoordinateIndicies; }
    /**
     * Built from a TreeSet, so the indices are ascending; null means "not yet determined for this
     * search".
     */
    private Integer[] usedColumnsIndicies = null;
    private CoordinateTable cTable = null; // The main table is kept in cTable
    private DataSet maindata = null;
    private boolean searchOnly = false;
    /**
     * Row of the found table whose atom was last centered in the main table; Next, Prev and Goto
     * move it.
     */
    private int focusIndex = 0;
    /**
     * Centers the main table on the found atom's row, in the first used column that the main table
     * shows.
     */
    private void setFocusOnParent(int selectedCFTrow) { cTable.scrollToCenterOnCell(foundCoordinateIndicies[selectedCFTrow], getFocusableParentColumnIndex()); }
    private int getFocusableParentColumnIndex() {
        // The smallest used data index decides the column; if the main table does not show it,
        // column 0 is used.
        int first = cTable.GetAtomTableIndexOfColumn(usedColumnsIndicies[0]);
        if(!(first == -1)) return first;
        else return 0;
    }

    private void updateCoordinateFoundTable() {
        // A new model is built each time so it reads the main table's current column widths and
        // the new result arrays.
        fCTData = new DataModel(); // make the data from current
        jTableFound.setModel(fCTData);
        fCTData.SetColumnWidth();
        // Next, Prev and Goto appear only in select mode, and only while the last search found
        // rows. Focus starts at the first match.
        if(!searchOnly && fCTData.getRowCount() > 0) {
            focusIndex = 0;
            setFocusOnParent(focusIndex);
            setFocusButtonVisibility(true);
        } else setFocusButtonVisibility(false);
    }
    private void highlightCoordinateTable() {
        // The previous selection is cleared first, so a search with no matches leaves the main
        // table with nothing selected.
        cTable.clearSelection();
        selectSelectedColumns();
        selectSelectedRows(foundCoordinateIndicies);
    }

    /**
     * Stores the found coordinate indicies in a common variable.<br> The call order is
     * searchCoordinates(), getSearchCriteria(), interpretSearchCondition(), searchCoordinates(), searchCoordinate(),
     * getVariables(), evaluateExpression(), processParenthesis(), evaluateComparisons(), evaluateConditions()
     */
    private void searchCoordinates() {
        // Nulling usedColumnsIndicies tells getVariables to rebuild the column set from the first
        // atom of this search.
        foundCoordinateIndicies = null;
        usedColumnsIndicies = null;
        ArrayList<String> texts = new ArrayList<String>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        ArrayList<Integer> conds = new ArrayList<Integer>();
        // The three lists are filled in step, so index i of each describes the same condition row.
        getSearchCriteria(types, conds, texts);
        interpretSearchCondition(types, conds, texts);
        updateCoordinateFoundTable();
        // Search-only mode shows the result tab instead of touching the main table's selection.
        if(searchOnly) jTabbedPane1.setSelectedIndex(1);
        else highlightCoordinateTable();
    }

    /** Pushes all text field entries into corresponding arraylists */
    private void getSearchCriteria(ArrayList<Integer> cols, ArrayList<Integer> conds, ArrayList<String> texts) {
        // The main field never has a leading condition, marked by code -1, which
        // generateSearchCondition does not emit.
        if(!this.jTextFieldMain.getText().trim().equals("")) {
            texts.add(this.jTextFieldMain.getText().trim());
            cols.add(jComboBoxMain.getSelectedIndex());
            conds.add(-1);
        }
        for(int i = 0; i < searchCondCombos.size(); i++) {
            // Blank rows are skipped, so a row's condition joins it to the previous non-blank row.
            if(!searchFields.get(i).getText().trim().equals("")) {
                texts.add(searchFields.get(i).getText().trim());
                cols.add(searchTypeCombos.get(i).getSelectedIndex());
                conds.add(searchCondCombos.get(i).getSelectedIndex());
            }
        }
    }

    /**
     * Builds one token list for all rows, then matches every atom against it.
     */
    private void interpretSearchCondition(ArrayList<Integer> cols, ArrayList<Integer> conds, ArrayList<String> texts) {
        LinkedList s = new LinkedList();
        try {
            for(int i = 0; i < texts.size(); i++) {
                // Rows are appended in order, so the combined list reads like: (row1) OR (row2)
                // AND (row3).
                generateSearchCondition(s, conds.get(i), cols.get(i), texts.get(i));
            }
        } catch(NumberFormatException e) {
            // A malformed number, such as a lone - or 1.2.3, is reported and finds nothing.
            javax.swing.JOptionPane.showMessageDialog(this, e.getMessage(), "Error searching", javax.swing.JOptionPane.ERROR_MESSAGE);
            foundCoordinateIndicies = new Integer[0];
            return;
        }
        // Reached only when every row parsed; any evaluation error is handled in the overload
        // below.
        foundCoordinateIndicies = searchCoordinates(s);
    }

    /**
     * Tests each atom in maindata order, so the returned indices are ascending.
     */
    private Integer[] searchCoordinates(LinkedList s) {
        ArrayList<Integer> matches = new ArrayList<Integer>();
        try {
            for(int i = 0; i < maindata.Atoms().size(); i++) {
                // Evaluation consumes and rewrites the list, so each atom gets its own shallow
                // copy of the shared tokens.
                if(searchCoordinate(maindata.Atoms().get(i), (LinkedList)s.clone()) == true) { matches.add(i); }
            }
        } catch(Exception e) { javax.swing.JOptionPane.showMessageDialog(this, e.getMessage(), "Error searching", javax.swing.JOptionPane.ERROR_MESSAGE); }
        return matches.toArray(new Integer[matches.size()]);
    }

    /**
     * Replaces column names with this atom's values, then reduces the list to one Boolean.
     */
    private boolean searchCoordinate(Atom a, LinkedList s) throws Exception {
        try {
            getVariables(a, s);
            return evaluateExpression(s);
        } catch(Exception e) { throw e; }
    }

    /**
     * Reduction runs in three passes on the same list: bracketed groups become Booleans,
     * comparisons become Booleans, and the remaining Booleans and codes 0-2 are folded.
     */
    private boolean evaluateExpression(LinkedList s) throws Exception {
        try {
            // processParenthesis must run before evaluateComparisons, which would otherwise take
            // the parenthesis codes 3 and 4 as comparison operators.
            processParenthesis(s); // it will change the value of the Linked List s
            evaluateComparisons(s); // it will change the value of the Linked List s
            return evaluateConditions(s);
        } catch(Exception e) { throw e; }
    }

    /**
     * Calculates the values of all comparisons, (for instance Res = LYS)<br>
     * when done, the comparison variables are changed into boolean values (for instance (Res = LYS) to true)
     */
    private void evaluateComparisons(LinkedList s) throws Exception {
        // compvalue holds the last left-hand value and compf collects comparison codes until a
        // right-hand value arrives.
        Object compvalue = null;
        boolean readingc = false;
        LinkedList compf = new LinkedList();
        for(int i = 0; i < s.size(); i++) {
            Object o = s.get(i);
            if(o.getClass().equals(Global.stringclass.getClass())) { // STRING
                String str = (String)o;
                // Drops the surrounding quotes, so "A" is compared as A.
                String corrected = str.substring(1, str.length() - 1);
                // compvalue is not cleared after a comparison, so a later operator with no
                // left-hand value reuses it. For example, in 255 = 255 | = 257, the second =
                // compares 255 with 257.
                if(!readingc) compvalue = corrected;
                else {
                    compf.addFirst(compvalue);
                    compf.addLast(corrected);
                    readingc = false;
                    boolean value = evaluateComparison(compf);
                    // The Boolean is inserted after the current token, which is then removed.
                    // After i-- the loop lands on the Boolean, which matches no branch and stays
                    // in the list.
                    s.add(i + 1, value);
                    compf = new LinkedList();
                }
                s.remove(i--);
            } else if(o.getClass().equals(Global.doubleclass.getClass())) { // DOUBLE
                // A Double becomes the left-hand value unless a comparison operator is pending, in
                // which case it closes the comparison.
                if(!readingc) compvalue = o;
                else {
                    compf.addFirst(compvalue);
                    compf.addLast(o);
                    readingc = false;
                    boolean value = evaluateComparison(compf);
                    s.add(i + 1, value);
                    compf = new LinkedList();
                }
                s.remove(i--);
            } else if(o.getClass().equals(Global.integerclass.getClass())) { // INTEGER
                int opindex = ((Integer)o).intValue();
                // Codes 0-2 join conditions and stay in the list for evaluateConditions.
                if(opindex >= 0 && opindex <= 2) { // Opertaions
                    // An OR/AND/XOR right after a comparison operator, as in = | 3, leaves the
                    // comparison without a right-hand value.
                    if(readingc) throw new Exception("Syntax error"); // paranthesis should have been processed
                } else { // Compare
                    // Operators accumulate until a value arrives, so >= becomes codes 7 and 5 in
                    // one comparison.
                    compf.add(opindex);
                    readingc = true;
                    s.remove(i--);
                }
            }
        }
    }

    /**
     * Compares the first and the last value of the list using each operator in between.<br>
     * Returns true as soon as one of the comparisons holds.
     */
    private boolean evaluateComparison(LinkedList s) throws Exception {
        // The list has the form left value, one or more codes, right value; after both polls only
        // the codes remain.
        Object lead = s.pollFirst();
        Object tail = s.pollLast();
        // Both sides must be String or both Double; a number column compared with "A" raises this
        // message and stops the search.
        if(lead.getClass().equals(tail.getClass())) {
            boolean strings = false;
            if(lead.getClass().equals(Global.stringclass.getClass()))
                strings = true;
            // Operators are ORed, so for 5 >= 5 code 7 gives false, code 5 gives true, and the
            // result is true.
            for(int i = 0; i < s.size(); i++) {
                int opindex = ((Integer)s.get(i)).intValue();
                boolean value = false;
                if(strings) { // STRING
                    switch(opindex) {
                        // Strings compare case-sensitively and exactly, with no trimming.
                        case 5: // = or Equal
                            value = ((String)lead).equals((String)tail);
                            break;
                        case 6: // != or Not Equal
                            value = !(((String)lead).equals((String)tail));
                            break;
                        case 7: // > not allowed for strings
                            throw new Exception("> cannot be used to compare strings");
                        case 8: // < not allowed for strings
                            throw new Exception("< cannot be used to compare strings");
                        // Any other code adds nothing, so a comparison holding only such codes is
                        // false.
                        default: // Others ignored
                            break;
                    }
                } else { // NUMBERS
                    // Integers were already widened to Double by formatVariables, so all numbers
                    // compare here as doubles.
                    double d1 = ((Double)lead).doubleValue();
                    double d2 = ((Double)tail).doubleValue();
                    switch(opindex) {
                        case 5: // = Equal
                            value = d1 == d2;
                            break;
                        case 6: // != Not Equal
                            value = d1 != d2;
                            break;
                        case 7: // > Greater than
                            value = d1 > d2;
                            break;
                        case 8: // < Less than
                            value = d1 < d2;
                            break;
                        default: // Others ignored
                            break;
                    }
                }
                if(value == true)
                    return true;
            }
            return false;
        } else throw new Exception(lead.toString() + " cannot be compared with " + tail.toString());
    }

    /**
     * Evaluates Comparisons over AND or OR operations. (... and ...)<br>
     * In order to do this, it assumes there is no paranthesis.<br>
     * Evaluates every 3 arraylist variable as "operator" * "compar" ...
     */
    private boolean evaluateConditions(LinkedList s) {
        // There is no precedence: true | false & false folds as (true | false) & false, giving
        // false. Brackets group explicitly.
        boolean value = ((Boolean)s.pollFirst()).booleanValue();
        while(!s.isEmpty()) {
            Object o = s.pollFirst();
            // Tokens that are not Integer codes are dropped without effect; each code consumes the
            // next token as its Boolean.
            if(o.getClass().equals(Global.integerclass.getClass())) {
                int opindex = ((Integer)o).intValue();
                boolean comp = ((Boolean)s.pollFirst()).booleanValue();
                switch(opindex) {
                    case 0: // or
                        value = value | comp;
                        break;
                    case 1: // and
                        value = value & comp;
                        break;
                    case 2: // xor
                        value = value ^ comp;
                        break;
                }
            }
        }
        return value;
    }

    /**
     * Processes in-paranthesis conditions by evaluating them seperately and replacing the result.
     * For instance (= 1 = 1) is replaced with TRUE
     * In order to do this, it collects the components and calls evaluateExpression recursively on them.
     */
    private void processParenthesis(LinkedList Ins) throws Exception {
        // Only top-level brackets are cut out; nested ones go into innerFormula with their codes
        // and are reduced by the recursive evaluateExpression call.
        int parenthesisCount = 0;
        LinkedList innerFormula = new LinkedList();
        for(int i = 0; i < Ins.size(); i++) {
            Object o = Ins.get(i);
            // Inside a group, each token, including nested ( and ), only changes the depth before
            // being moved.
            if(parenthesisCount > 0) { // (
                if(o.getClass() == Global.integerclass.getClass()) {
                    int inst = ((Integer)o).intValue();
                    switch(inst) {
                        case 3: // (
                            parenthesisCount++;
                            break;
                        case 4: // )
                            parenthesisCount--;
                            break;
                    }
                }
                // i is not decremented here, so the scan moves on past the inserted Boolean. An
                // error inside the parentheses ends the whole search with its message.
                if(parenthesisCount == 0) { // zero ) reached
                    // The closing ) is replaced in place by the group's Boolean value.
                    Ins.remove(i);
                    Ins.add(i, evaluateExpression(innerFormula));
                    innerFormula = new LinkedList();
                } else {
                    // Moved tokens are removed from the outer list, and i-- keeps the scan on the
                    // next token.
                    innerFormula.addLast(o);
                    Ins.remove(i--);
                }
            } else if(o.getClass() == Global.integerclass.getClass()) {
                int inst = ((Integer)o).intValue();
                // A top-level ( opens a group and is removed; a stray top-level ) is left in the
                // list.
                if(inst == 3) { // inner formula
                    parenthesisCount = 1;
                    Ins.remove(i--);
                }
            }
        }
    }

    /**
     * Replaces the column names in the list with the values of the atom and records the searched columns.<br>
     * Texts that are neither column names nor quoted are reported as errors.
     */
    private void getVariables(Atom a, LinkedList s) throws Exception {
        // Unknown bare names are collected so one message can list them all.
        boolean error = false;
        String errornames = "";
        TreeSet<Integer> searchedColumnIndicies = null;
        // usedColumnsIndicies is null only for the first atom of a search, so the found table's
        // columns come from that atom's tokens.
        if(usedColumnsIndicies == null) {
            searchedColumnIndicies = new TreeSet<Integer>();
            searchedColumnIndicies.add(Atom.ATOMNUMBER_INDEX);
            searchedColumnIndicies.add(Atom.ATOMNAME_INDEX);
            searchedColumnIndicies.add(Atom.CHAINID_INDEX);
            searchedColumnIndicies.add(Atom.RESIDUENUMBER_INDEX);
            // These five columns are always listed, and any column named in the conditions is
            // added to them.
            searchedColumnIndicies.add(Atom.RESIDUETYPE_INDEX); // By default, these columns are shown in found coords
        }
        for(int i = 0; i < s.size(); i++) {
            Object o = s.get(i);
            if(o.getClass().equals(Global.stringclass.getClass())) {
                // Bare names are looked up in Atom.DataList; quoted literals normally are not
                // found there and fall to the else branch.
                int dataindex = Global.StringArrayFindIndex(Atom.DataList, (String)o);
                if(!(dataindex == -1)) { //if str is in the list
                    // remove(o) drops the first String equal to o, which is this token, since
                    // earlier equal names were already replaced.
                    s.remove(o);
                    s.add(i, formatVariables(a.TableData(dataindex)));
                    if(!(searchedColumnIndicies == null))
                        searchedColumnIndicies.add(dataindex);
                } else { // if there is an error, return with error
                    String name = ((String)o);
                    // Only a String both starting and ending with a quote counts as a literal;
                    // anything else is an unknown name.
                    if(name.charAt(0) != '"' | name.charAt(name.length() - 1) != '"') { // if there is no beginning " or the end "
                        error = true;
                        errornames += name + " ";
                    }
                }
            }
        }
        if(error) { // if there is an unknown text, throw exception
            throw new Exception("Unrecognized column name : " + errornames);
        }
        if(!(searchedColumnIndicies == null)) {
            // Fixed once per search, and later atoms do not change it.
            usedColumnsIndicies = searchedColumnIndicies.toArray(new Integer[searchedColumnIndicies.size()]);
        }
    }

    /** Converts variable to a quoted string or a double for comparison */
    private Object formatVariables(Object input) { // returns the double or string values
        // Strings and chars come back quoted, so evaluateComparisons treats them like user-typed
        // literals and strips the quotes.
        if(input.getClass().equals(Global.stringclass.getClass())) {
            return '"' + (String)input + '"';
        } else if(input.getClass().equals(Global.charclass.getClass())) {
            return '"' + input.toString() + '"';
        } else if(input.getClass().equals(Global.integerclass.getClass())) {
            int i = ((Integer)input).intValue();
            // Integers become doubles so that they can be compared with typed numbers, which are
            // parsed as Double.
            return (double)i;
        } else if(input.getClass().equals(Global.doubleclass.getClass())) {
            return ((Double)input).doubleValue();
        } else if(input.getClass().equals(Global.booleanclass.getClass())) {
            boolean b = ((Boolean)input).booleanValue();
            // Booleans become the literals "TRUE" and "FALSE", so a check box column is matched
            // with ="TRUE".
            if(b) return "\"TRUE\"";
            else return "\"FALSE\"";
        } else return null;
    }

    /**
     * Fills the LinkedList with the tokens of the operation.
     * Layout is condition, (, name, operator, criteria..., )
     */
    private void generateSearchCondition(LinkedList s, int condcode, int maintype, String text) {
        // Traced for main column C and the text =255 | =257: the tokens are 3, C, 5, 255.0, 0, 5,
        // 257.0, 4.
        if(!(condcode == -1)) s.add(condcode); // add the condition to the arraylist
        // The whole row is wrapped in a bracket group so it is reduced to one Boolean before rows
        // are joined.
        s.add(3); // add the paranthesis to the arraylist
        // The selected column's name is the implicit left-hand value, which a leading = in the
        // text compares against.
        s.add(Atom.DataList[maintype]); // add the name to the arraylist
        // start the operation...
        boolean readingnumber = false;
        boolean readingtext = false;
        boolean readingname=false;
        String currentread = "";
        for(int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A quote opens or closes a literal; the quotes are kept in the token so getVariables
            // can recognise it.
            if(c == '"') { // Enter the text mode
                if(readingtext) { // if already reading text finish th reading
                    currentread += c;
                    s.add(currentread);
                    readingtext = false;
                } else { // if not reading text
                    readingtext = true;
                    currentread = "\"";
                }
            } else if(readingtext) { // if reading, keep adding
                // Inside quotes every character, including spaces and operator characters, is part
                // of the literal.
                currentread += c;
            } else { // if not reading text
                // A space ends a pending number or name.
                if(c == ' ' && !readingtext) { // It is a space
                    if(readingnumber) {
                        readingnumber = false;
                        s.add(Double.valueOf(Double.parseDouble(currentread)));
                    }
                    if(readingname) {
                        readingname = false;
                        s.add(currentread);
                    }
                } else {
                    // An operator character ends any pending number or name before its own code is
                    // added.
                    int opindex = Global.CharArrayFindIndex(operators, c);
                    if(!(opindex == -1)) {
                        if(readingnumber) {
                            readingnumber = false;
                            s.add(Double.valueOf(Double.parseDouble(currentread)));
                        }
                        if(readingname) {
                            readingname = false;
                            s.add(currentread);
                        }
                        s.add(opindex);
                        // After an opening bracket the row's column name is inserted again, so (=1
                        // | =2) still has a left-hand value.
                        if(opindex == 3) {
                            s.add(Atom.DataList[maintype]);
                        }
                    } else {
                        // A digit or a '-' starts a number, and a '.' only continues one, so -3.5
                        // parses. A lone - or 1.2.3 throws NumberFormatException.
                        if(Character.isDigit(c) || (readingnumber && c == '.') || (!readingnumber && c == '-')) {
                            if(!readingnumber) {
                                readingnumber = true;
                                currentread = "";
                            }
                            currentread += c;
                        } else {
                            // Any other character starts or continues a bare name, later looked up
                            // as a column name.
                            if(!readingname) {
                                readingname = true;
                                currentread = "";
                            }
                            currentread += c;
                        }
                    }
                }
            }
        }
        // A pending number or name is emitted at the end of the text, followed by the closing )
        // code 4.
        if(readingnumber) s.add(Double.valueOf(Double.parseDouble(currentread)));
        if(readingname) s.add(currentread);
        // Code 4 closes the group opened by code 3 at the start of the row.
        s.add(4);
    }

    private void jButtonSearchActionPerformed(java.awt.event.ActionEvent evt) {
        // Same action as pressing ENTER in a field.
        Run();
    }

    private void jButtonAllColumnsActionPerformed(java.awt.event.ActionEvent evt) {
        // Checks every column box, so the next select highlights all shown main-table columns.
        checkSelectColumnCheckBoxes(true);
    }

    private void jButtonNoColumnsActionPerformed(java.awt.event.ActionEvent evt) {
        // Unchecks every column box, so the next select selects rows without adding any columns.
        checkSelectColumnCheckBoxes(false);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jDialogHelp = new javax.swing.JDialog();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTextAreaHelp = new javax.swing.JTextArea();
        jButtonHelpClose = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanelSearch = new javax.swing.JPanel();
        jComboBoxMain = new javax.swing.JComboBox();
        jTextFieldMain = new javax.swing.JTextField();
        jButtonSearch = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jPanelSelectColumns = new javax.swing.JPanel();
        jButtonAllColumns = new javax.swing.JButton();
        jButtonNoColumns = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTableFound = new javax.swing.JTable();
        jButtonHelp = new javax.swing.JButton();
        jButtonNext = new javax.swing.JButton();
        jButtonPrev = new javax.swing.JButton();
        jButtonGoto = new javax.swing.JButton();

        jDialogHelp.setTitle("Search and Select Help");
        jDialogHelp.setMinimumSize(new java.awt.Dimension(400, 600));
        jTextAreaHelp.setColumns(20);
        jTextAreaHelp.setLineWrap(true);
        jTextAreaHelp.setRows(5);
        // The examples here use the same operator characters as the operators array.
        jTextAreaHelp.setText("Search Select Conditions\n\nParanthesis are allowed (, )\n\n= : Equal\n! : Not equal\n> : Greater than (Only applies to numbers)\n< : Less than (Only applies to numbers)\n\n| : OR\n& : AND\n^ : XOR\n\n\"TRUE\" : checked for HeteroAtom\n\"FALSE\" : not checked for HeteroAtom\n\nExample,\nSelecting HeteroAtom\nand typing \n=\"TRUE\"\nwill search and select all atoms checked with hetero atom\n\nAll the names written residue names can be used for making conditions\nExample,\nEven if HeteroAtom is selected\nTyping\nResNum =255 | =257 & ChainID = \"A\"\nwill search and select all atom with residue number 255 and 257 in Chain A");
        jTextAreaHelp.setWrapStyleWord(true);
        jScrollPane3.setViewportView(jTextAreaHelp);

        jButtonHelpClose.setText("Close");
        jButtonHelpClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHelpCloseActionPerformed(evt);
            }
        });

        GroupLayout jDialogHelpLayout = new GroupLayout(jDialogHelp.getContentPane());
        jDialogHelp.getContentPane().setLayout(jDialogHelpLayout);
        jDialogHelpLayout.setHorizontalGroup(
            jDialogHelpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jDialogHelpLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jDialogHelpLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(jButtonHelpClose))
                .addContainerGap())
        );
        jDialogHelpLayout.setVerticalGroup(
            jDialogHelpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jDialogHelpLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonHelpClose)
                .addContainerGap())
        );

        // With DISPOSE_ON_CLOSE, closing the window fires windowClosed, which also disposes the
        // help dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Search and Select ...");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Search Parameters"));
        jScrollPane1.setBorder(null);
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // GridBagLayout lets addSearchField place each new row by gridy below the main row.
        jPanelSearch.setLayout(new java.awt.GridBagLayout());

        // The main combo uses the shared dataTypeCombo, whose index is an atom data index.
        jComboBoxMain.setModel(dataTypeCombo);
        jComboBoxMain.setPreferredSize(new java.awt.Dimension(200, 20));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // gridwidth 7 covers the columns that the condition and type combos of added rows share.
        gridBagConstraints1.gridwidth = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 1, 5);
        jPanelSearch.add(jComboBoxMain, gridBagConstraints1);

        jTextFieldMain.setPreferredSize(new java.awt.Dimension(270, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 10;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.PAGE_START;
        jPanelSearch.add(jTextFieldMain, gridBagConstraints1);

        jScrollPane1.setViewportView(jPanelSearch);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
        );

        jButtonSearch.setText("Search & Select");
        jButtonSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSearchActionPerformed(evt);
            }
        });

        jButtonClose.setText("Close");
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jPanelSelectColumns.setBorder(javax.swing.BorderFactory.createTitledBorder("Select Columns"));
        // Seven rows, filled in column order by initSelectColumns.
        jPanelSelectColumns.setLayout(new java.awt.GridLayout(7, 1));

        jButtonAllColumns.setText("All Columns");
        jButtonAllColumns.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAllColumnsActionPerformed(evt);
            }
        });

        jButtonNoColumns.setText("No Columns");
        jButtonNoColumns.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNoColumnsActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelSelectColumns, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(jButtonAllColumns)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonNoColumns)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanelSelectColumns, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonNoColumns)
                    .addComponent(jButtonAllColumns))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jTabbedPane1.addTab("Select Columns", null, jPanel2, "Choose columns to be selected when coordinates are found");

        // Starts empty; updateCoordinateFoundTable replaces the model after each search.
        jTableFound.setModel(fCTData);
        // Auto-resize is off so SetColumnWidth's preferred widths are used as given.
        jTableFound.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jTableFound.setColumnSelectionAllowed(true);
        jScrollPane2.setViewportView(jTableFound);

        // Added second, so it is tab index 1, which searchCoordinates and the search-only
        // constructor refer to.
        jTabbedPane1.addTab("Coordinates Found", jScrollPane2);

        jButtonHelp.setText("Help");
        jButtonHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHelpActionPerformed(evt);
            }
        });

        jButtonNext.setText("Next");
        jButtonNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });

        jButtonPrev.setText("Prev");
        jButtonPrev.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPrevActionPerformed(evt);
            }
        });

        jButtonGoto.setText("Goto");
        jButtonGoto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonGotoActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonHelp)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonNext)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonPrev)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonGoto)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 91, Short.MAX_VALUE)
                        .addComponent(jButtonSearch)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonClose)
                        .addGap(4, 4, 4))
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(11, 11, 11)
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonSearch)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonHelp)
                    .addComponent(jButtonNext)
                    .addComponent(jButtonPrev)
                    .addComponent(jButtonGoto))
                .addContainerGap())
        );
        jTabbedPane1.getAccessibleContext().setAccessibleName("Select Columns");
        pack();
    }//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonGotoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonGotoActionPerformed
        // Uses the found table's selected row directly as the index into foundCoordinateIndicies;
        // nothing happens if no row is selected.
        if(!(jTableFound.getSelectedRow() == -1)) {
            focusIndex = jTableFound.getSelectedRow();
            setFocusOnParent(focusIndex);
        }
    }//GEN-LAST:event_jButtonGotoActionPerformed

    private void jButtonPrevActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPrevActionPerformed
        // Stops at 0, so pressing Prev on the first match just re-centers it.
        if(focusIndex > 0) focusIndex--;
        setFocusOnParent(focusIndex);
    }//GEN-LAST:event_jButtonPrevActionPerformed

    private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNextActionPerformed
        // Stops at the last match; with 3 matches focusIndex never exceeds 2.
        if(focusIndex < foundCoordinateIndicies.length - 1) focusIndex++;
        setFocusOnParent(focusIndex);
    }//GEN-LAST:event_jButtonNextActionPerformed

    private void jButtonHelpCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonHelpCloseActionPerformed
        // Hides rather than disposes, so the help dialog can be shown again.
        jDialogHelp.hide();
    }//GEN-LAST:event_jButtonHelpCloseActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
    }//GEN-LAST:event_formWindowClosing

    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        // Disposes the help dialog along with the main dialog so it does not stay open on its own.
        jDialogHelp.dispose();
    }//GEN-LAST:event_formWindowClosed

    private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonHelpActionPerformed
        // Shows the same help dialog instance each time.
        jDialogHelp.show();
    }//GEN-LAST:event_jButtonHelpActionPerformed

// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonHelpClose;
    private javax.swing.JButton jButtonAllColumns;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonGoto;
    private javax.swing.JButton jButtonHelp;
    private javax.swing.JButton jButtonNext;
    private javax.swing.JButton jButtonNoColumns;
    private javax.swing.JButton jButtonPrev;
    private javax.swing.JButton jButtonSearch;
    private javax.swing.JComboBox jComboBoxMain;
    private javax.swing.JDialog jDialogHelp;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanelSearch;
    private javax.swing.JPanel jPanelSelectColumns;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTable jTableFound;
    private javax.swing.JTextArea jTextAreaHelp;
    private javax.swing.JTextField jTextFieldMain;
// End of variables declaration//GEN-END:variables

}
