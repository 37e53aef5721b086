/*
 * Lets the user apply the space group's symmetry operators to atoms of the coordinate table,
 * either copying the atoms under new chain IDs or moving them in place. The constructor copies the
 * operator formulas, collects the existing chain IDs and proposes unused replacement IDs per
 * operator and chain. DataModel exposes those arrays as an editable grid: column 0 ticks an
 * operator, columns 1 to 3 hold its x, y and z formulas, and each further column holds the new ID
 * for one chain. Generate calls Run, which gathers atom indices from the radio buttons, then for
 * each ticked operator fetches or copies the atoms and rewrites their fractional coordinates, all
 * inside one undo step when the parent is an EditorFrame.
 */
package elriro.dialogs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import elriro.EditorFrame;
import elriro.coordinate.CoordinateTable;

import renrivan.DataSet;
import renrivan.FormulaEvaluator;
import renrivan.Global;
import renrivan.data.Atom;
import renrivan.data.Coordinate;

public class GenerateSymmetryMateDialog extends javax.swing.JDialog {
    /**
     * Null when the owning frame is not an EditorFrame; Run then skips the undo bracketing.
     */
    private EditorFrame Parent = null;
    private DataModel tabledata = null;
    private CoordinateTable maintable = null;
    private DataSet maindata = null;
    /**
     * One row per operator, holding its x, y and z formulas as text; the row index is the operator
     * number shared by selectedops and newchainid.
     */
    private String[][] symmops = null;
    /**
     * Tick state per operator row, parallel to symmops.
     */
    private boolean[] selectedops = null;
    /**
     * Existing chain IDs as one-character strings in sorted order; each entry gets one table
     * column.
     */
    private String[] selectedChains = null;
    /**
     * Indexed [operator][chain]; the chain index follows the sorted order shared by selectedChains
     * and allChainID.
     */
    private char[][] newchainid = null;
    /**
     * Sorted set of every chain ID in the data, used both to avoid ID collisions and to map old
     * IDs to new ones.
     */
    private TreeSet<Character> allChainID = null;



    public GenerateSymmetryMateDialog(java.awt.Frame parent, boolean modal, CoordinateTable ctable) {
        super(parent, modal);

        // If the frame is not an EditorFrame the cast throws, the exception is swallowed and
        // Parent stays null.
        try{
            Parent = (EditorFrame)parent;
        }catch(Exception e){}

        maintable = ctable;
        maindata = maintable.getMainData();
        // Each row holds the x, y and z operator formulas; edits in the table write into this
        // array, whose rows are copied so the space group keeps its own.
        symmops = maindata.Spacegroup().symmetryOperators().clone();
        for( int i = 0; i < symmops.length; i++){
            symmops[i] = symmops[i].clone();
        }

        // Row 0 starts unticked and every other row ticked, so a first Generate applies all
        // operators except the first.
        selectedops = new boolean[symmops.length];
        selectedops[0] = false;
        for( int i = 1; i < selectedops.length; i++){
            selectedops[i] = true;
        }

        // Order matters: makeNewChainID reads selectedChains and allChainID filled by
        // getAllChains, initComponents binds jTable to tabledata, and the column widths and button
        // group need the components that initComponents creates.
        getAllChains();
        makeNewChainID();
        tabledata = new DataModel();
        initComponents();
        setColumnWidth();
        initButtonGroup();
    }

    /**
     * Table model that reads and writes the dialog's own arrays rather than copies, so edits land
     * straight in symmops, selectedops and newchainid, which Run later reads.
     */
    class DataModel extends AbstractTableModel{
        public String getColumnName(int col){
            switch(col){
                case 0: return "";
                case 1: return "x";
                case 2: return "y";
                case 3: return "z";
            }
            // Columns from 4 on map to chain index col - 4.
            return selectedChains[col - 4];
        }

        public int getRowCount(){ return symmops.length; }
        public int getColumnCount(){ return selectedChains.length + 4; }


        //get table cell value.
        public Object getValueAt(int ri, int ci){
            switch(ci){
                case 0: return selectedops[ri];
                case 1: return symmops[ri][0];
                case 2: return symmops[ri][1];
                case 3: return symmops[ri][2];
            }

            // The stored char is shown as a one-character string.
            return "" + newchainid[ri][ci - 4];
        }

        public void setValueAt(Object v, int r, int c){
            switch(c){
                // Column 0 goes through setOperators so move-existing mode can keep a single tick.
                case 0: setOperators((Boolean)v, r); break;
                case 1: symmops[r][0] = (String)v; break;
                case 2: symmops[r][1] = (String)v; break;
                case 3: symmops[r][2] = (String)v; break;
            }

            //set new chain id when updated
            if( c > 3 ){
                String s = (String)v;
                // An edit keeps only its last character, e.g. typing "AB" stores 'B'; an empty
                // entry stores a space.
                char id = ' ';
                if( s.length() > 0 ) id = s.charAt(s.length() - 1);

                //selected table cell
                int[] rows = jTable.getSelectedRows();
                int[] cols = jTable.getSelectedColumns();

                for( int i = 0; i < rows.length; i++){
                    for( int j = 0; j < cols.length; j++){
                        if( cols[j] > 3 ){
                            newchainid[rows[i]][cols[j] - 4] = id;
                        }
                    }
                }
            }
        }

        /**
         * In move-existing mode any click on row r leaves r as the only ticked row, whatever v is,
         * and refreshes the other rows; otherwise the click value is stored as is.
         */
        public void setOperators(boolean v, int r){
            if( jCheckBoxMoveExisting.isSelected() ){
                selectedops[r] = true;
                for( int i = 0; i < selectedops.length; i++){
                    if(i != r){
                        selectedops[i] = false;
                        fireTableRowsUpdated(i, i);
                    }
                }
            }
            else{
                selectedops[r] = v;
            }
        }

        /**
         * Column 0 holds Boolean values from selectedops and the rest hold strings; the class
         * returned here decides which renderer and editor JTable uses for the column.
         */
        public Class getColumnClass(int col){
            if( col == 0 )return Global.booleanclass.getClass();
            return Global.stringclass.getClass();
        }

        /**
         * Formula cells are plain text here; they are parsed into evaluators only when Generate
         * runs.
         */
        public boolean isCellEditable(int row, int col){ return true;}

    }

    private void setColumnWidth(){
        TableColumn column = null;
        for(int i = 0; i < tabledata.getColumnCount(); i++){
            column = jTable.getColumnModel().getColumn(i);
            switch(i){
                case 0: column.setPreferredWidth(25); break;
                case 1: column.setPreferredWidth(60); break;
                case 2: column.setPreferredWidth(60); break;
                case 3: column.setPreferredWidth(60); break;
                default: column.setPreferredWidth(25);
            }
        }
    }

    /**
     * All Atoms starts selected, so one choice is active from the start and getAtomIndicies finds
     * a match.
     */
    private void initButtonGroup(){
        buttonGroupAtomSelection.add(jRadioButtonAllAtoms);
        buttonGroupAtomSelection.add(jRadioButtonSelectedAtoms);
        buttonGroupAtomSelection.add(jRadioButtonSelectedChains);
        jRadioButtonAllAtoms.setSelected(true);
    }

    /**
     * Proposes replacement IDs by starting from each chain's own ID and stepping its character
     * upward past any ID already in use, including ones handed out earlier; temp[j] carries over
     * from row to row. Example with chains A and B: row 0 gets C and D, row 1 gets E and F, since
     * A to D are taken by then. Every proposed ID thus differs from the existing ones and from
     * each other. The clone keeps allChainID limited to the real chains.
     */
    private void makeNewChainID(){
        char[] temp = new char[selectedChains.length];
        for(int i = 0; i < temp.length; i++ ){
            // Each chain string holds a single character, so charAt(0) is the chain ID itself.
            temp[i] = selectedChains[i].charAt(0);
        }

        TreeSet<Character> usedChainID = (TreeSet<Character>)allChainID.clone();
        newchainid = new char[symmops.length][selectedChains.length];
        for(int i = 0; i < newchainid.length; i++){
            for( int j = 0; j < newchainid[i].length; j++){
                while(usedChainID.contains(temp[j])) temp[j]++;
                newchainid[i][j] = temp[j];
                usedChainID.add(temp[j]);
            }
        }
    }

    /**
     * Fills both chain lists in one pass over the atoms; duplicates collapse in the sets, and a
     * one-character string sorts like its char, so index j names the same chain in selectedChains
     * and in allChainID.
     */
    private void getAllChains(){
        TreeSet<String> list = new TreeSet();
        allChainID = new TreeSet();
        Iterator<Atom> i = maindata.Atoms().iterator();
        while(i.hasNext()){
            Atom a = i.next();
            allChainID.add(a.ChainID());
            list.add("" + a.ChainID());
        }

        selectedChains = list.toArray(new String[list.size()]);
    }


    /**
     * Indices are computed once before the loop, so every ticked operator acts on the same atom
     * selection; the undo start and stop calls group all operators into one undo entry, and the
     * main table is refreshed afterwards.
     */
    private void Run(){
        if( Parent != null) Parent.listenForUndoStart("Generate symmetry");

        int[] indicies = getAtomIndicies();
        for(int i = 0; i < selectedops.length; i++){
            if( selectedops[i] ){
                // Each operator gets its own atom list: the originals in move mode, or a fresh
                // copy renamed with that operator's chain IDs.
                Atom[] list = getSelectedAtoms(indicies, i);
                doSymmetryOperation(i, list);
            }
        }

        if( Parent != null) Parent.listenForUndoStop();
        maintable.fireTableDataChanged();
    }


    /**
     * The three evaluators are built once per operator; for each atom its X, Y and Z are
     * substituted and the three results become its new fractional coordinate on that same atom
     * object.
     */
    private void doSymmetryOperation(int OpNum, Atom[] list){
        FormulaEvaluator[] f = getSymmOpFormula(OpNum);
        for(int i = 0; i < list.length; i++){
            Atom a = list[i];
            HashMap<String, Double> vars = getFormulaVariables(a);
            Coordinate c = new Coordinate(
                f[0].evaluateExpression(vars),
                f[1].evaluateExpression(vars),
                f[2].evaluateExpression(vars)
            );

            // With the boundary box ticked each axis goes through Global.ForceFractionalNumber
            // with bounds 0 and 1 before being stored.
            if( jCheckBoxForceBoundary.isSelected() ) forceFractional(c);
            a.FractionalCoordinate(c);
        }
    }

    private void forceFractional(Coordinate c){
        c.x(Global.ForceFractionalNumber(c.x(), 0, 1));
        c.y(Global.ForceFractionalNumber(c.y(), 0, 1));
        c.z(Global.ForceFractionalNumber(c.z(), 0, 1));
    }

    /**
     * The only variables offered to the formulas are X, Y and Z, taken from the atom's x(), y()
     * and z().
     */
    private HashMap<String, Double> getFormulaVariables(Atom a){
        HashMap<String, Double> r = new HashMap();
        r.put("X",a.x());
        r.put("Y",a.y());
        r.put("Z",a.z());

        return r;
    }

    /**
     * Evaluators are built from the current table text, so edits to formula cells take effect on
     * the next Generate.
     */
    private FormulaEvaluator[] getSymmOpFormula(int OpNum){
        FormulaEvaluator[] f = new FormulaEvaluator[3];
        for(int i = 0; i < f.length; i++){
            f[i] = new FormulaEvaluator(symmops[OpNum][i]);
        }

        return f;
    }

    /**
     * In move-existing mode the atoms at the indices themselves are returned, so the operator
     * moves them; otherwise CopyAtoms(true, ...) supplies copies whose chain IDs are replaced from
     * this operator's row of newchainid, and IDs absent from the map stay unchanged.
     */
    private Atom[] getSelectedAtoms(int[] indicies, int SymmOpNum){
        if( jCheckBoxMoveExisting.isSelected() ){
            return maindata.getAtoms(indicies);
        }
        else{
            TreeMap<Character, Character> changeID = getChainIDChange(SymmOpNum);
            Atom[] list = maindata.CopyAtoms(true, indicies);
            for(int i = 0; i < list.length; i++){
                if( changeID.containsKey(list[i].ChainID()) ){
                    list[i].ChainID(changeID.get(list[i].ChainID()));
                }
            }
            return list;
        }
    }

    /**
     * Walks allChainID in sorted order so position j lines up with column j of newchainid; e.g.
     * chains A and B with row C, D give A to C and B to D.
     */
    private TreeMap<Character, Character> getChainIDChange(int SymmOpNum){
        TreeMap<Character, Character> r = new TreeMap();
        int j = 0;
        for(Iterator<Character> i = allChainID.iterator(); i.hasNext(); ){
            char c = i.next();
            r.put(c, newchainid[SymmOpNum][j++]);
        }

        return r;
    }

    /**
     * Picks indices by the active radio button: every atom, the table's selected rows, or all
     * atoms of the chains touched by the selected rows as given by maindata.getChainIndicies; null
     * only when no button is selected.
     */
    private int[] getAtomIndicies(){
        if( jRadioButtonAllAtoms.isSelected() ){
            return Global.GenerateIntegerIndiciesArray(maindata.Atoms().size());
        }
        else if( jRadioButtonSelectedAtoms.isSelected() ){
            return maintable.getSelectedRows();
        }
        else if( jRadioButtonSelectedChains.isSelected() ){
            return maindata.getChainIndicies(maintable.getSelectedRows());
        }

        return null;
    }


    /**
     * Builds the Swing layout: the Atom Selection panel on top, the operator table panel below it,
     * Generate and Close at the bottom right; each button forwards to its handler method.
     */
    private void initComponents() {

        buttonGroupAtomSelection = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable = new javax.swing.JTable();
        jButtonSelectAll = new javax.swing.JButton();
        jButtonSelectNone = new javax.swing.JButton();
        jButtonResetAll = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jRadioButtonAllAtoms = new javax.swing.JRadioButton();
        jRadioButtonSelectedChains = new javax.swing.JRadioButton();
        jRadioButtonSelectedAtoms = new javax.swing.JRadioButton();
        jCheckBoxMoveExisting = new javax.swing.JCheckBox();
        jCheckBoxForceBoundary = new javax.swing.JCheckBox();
        jButtonClose = new javax.swing.JButton();
        jButtonGenerate = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Generate Symmetry Mate");
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Symmetry Operations"));
        // The model must already exist here; cell selection lets setValueAt spread one chain ID
        // over a block of cells, and with auto-resize off the widths from setColumnWidth hold and
        // the table scrolls sideways when there are many chains.
        jTable.setModel(tabledata);
        jTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jTable.setCellSelectionEnabled(true);
        jScrollPane1.setViewportView(jTable);

        jButtonSelectAll.setText("Select All");
        jButtonSelectAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSelectAllActionPerformed(evt);
            }
        });

        jButtonSelectNone.setText("Deselect All");
        jButtonSelectNone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSelectNoneActionPerformed(evt);
            }
        });

        jButtonResetAll.setText("Default ChainID");
        jButtonResetAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonResetAllActionPerformed(evt);
            }
        });

        jLabel1.setText("x = x op;  y = y op;  z = z op;  All other columns = New chain ID");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonSelectAll)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonSelectNone)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 56, Short.MAX_VALUE)
                .addComponent(jButtonResetAll))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addContainerGap(24, Short.MAX_VALUE))
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonResetAll)
                    .addComponent(jButtonSelectAll)
                    .addComponent(jButtonSelectNone)))
        );
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Atom Selection"));
        jRadioButtonAllAtoms.setText("All Atoms");

        jRadioButtonSelectedChains.setText("Selected Chains");

        jRadioButtonSelectedAtoms.setText("Selected Atoms");

        jCheckBoxMoveExisting.setText("Do not generate new atoms / Move existing atoms");
        jCheckBoxMoveExisting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMoveExistingActionPerformed(evt);
            }
        });

        jCheckBoxForceBoundary.setText("Force fractional coordinate boundary from 0 to 1");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jRadioButtonAllAtoms)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonSelectedChains)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonSelectedAtoms))
                    .addComponent(jCheckBoxMoveExisting)
                    .addComponent(jCheckBoxForceBoundary))
                .addContainerGap(68, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButtonAllAtoms)
                    .addComponent(jRadioButtonSelectedChains)
                    .addComponent(jRadioButtonSelectedAtoms))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxMoveExisting)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxForceBoundary)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jButtonClose.setText("Close");
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonGenerate.setText("Generate");
        jButtonGenerate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonGenerateActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonGenerate)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(17, 17, 17)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonGenerate))
                .addContainerGap())
        );
        pack();
    }


    /**
     * Closes without touching the data; atoms already generated or moved stay as they are.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
dispose();
    }


    /**
     * Ticks every row directly, bypassing setOperators, then redraws the grid.
     */
    private void jButtonSelectAllActionPerformed(java.awt.event.ActionEvent evt) {
    for( int i=0; i<selectedops.length; i++) selectedops[i] = true;
    tabledata.fireTableDataChanged();
    }


    private void jButtonSelectNoneActionPerformed(java.awt.event.ActionEvent evt) {
  for( int i=0; i<selectedops.length; i++)selectedops[i] = false;
  tabledata.fireTableDataChanged();
    }


    /**
     * Recomputes the proposed chain IDs from the existing chains, discarding any hand edits.
     */
    private void jButtonResetAllActionPerformed(java.awt.event.ActionEvent evt) {
  makeNewChainID();
  tabledata.fireTableDataChanged();
    }


    /**
     * Generate can be pressed repeatedly; each press copies or moves atoms again using the current
     * table.
     */
    private void jButtonGenerateActionPerformed(java.awt.event.ActionEvent evt) {
  Run();
    }


    /**
     * Toggling the mode in either direction clears all ticks and then ticks row 1 when it exists,
     * so move-existing mode starts with a single operator.
     */
    private void jCheckBoxMoveExistingActionPerformed(java.awt.event.ActionEvent evt) {
jButtonSelectNoneActionPerformed(null);
if( selectedops.length > 1 ) selectedops[1] = true;
tabledata.fireTableDataChanged();
    }

    private javax.swing.ButtonGroup buttonGroupAtomSelection;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonGenerate;
    private javax.swing.JButton jButtonResetAll;
    private javax.swing.JButton jButtonSelectAll;
    private javax.swing.JButton jButtonSelectNone;
    private javax.swing.JCheckBox jCheckBoxForceBoundary;
    private javax.swing.JCheckBox jCheckBoxMoveExisting;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JRadioButton jRadioButtonAllAtoms;
    private javax.swing.JRadioButton jRadioButtonSelectedAtoms;
    private javax.swing.JRadioButton jRadioButtonSelectedChains;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable;

}
