/*
 * Edits, in a table dialog, the map from each center atom to its Connectivity (the center plus its
 * set of bonded atoms). Each entry is one row, with the center in column 0 and its bonds in later
 * columns. Toolbar buttons and the shared key listener call the same edit methods, which read
 * selections from this table and from the main coordinate table. Each edit first calls
 * SaveUndoData, then changes mainset in place while keeping the reverse link on the other atom's
 * entry, and finally calls initData and fireTableStructureChanged so rows and columns are rebuilt.
 * Undo and redo swap whole maps through dataset.ConnectList.
 */
package elriro.dialogs;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.table.AbstractTableModel;

import elriro.EditorFrame;
import elriro.coordinate.CoordinateTable;

import renrivan.DataSet;
import renrivan.data.Atom;
import renrivan.data.Connectivity;

public class EditConnectivityDialog extends javax.swing.JDialog {
    
    /**
     * Snapshots of the map taken just before each edit; the top one is the state the next undo
     * restores.
     */
    private Stack<Map<Atom,Connectivity>> UndoStack = new Stack<Map<Atom,Connectivity>>();
    /**
     * Maps displaced by undo; SaveUndoData empties this on any new edit.
     */
    private Stack<Map<Atom,Connectivity>> RedoStack = new Stack<Map<Atom,Connectivity>>();
    /**
     * Null when the constructor's parent is not an EditorFrame, and then edits do not flag unsaved
     * changes.
     */
    private EditorFrame Parent = null;
    private CoordinateTable ctable = null;
    private DataSet dataset = null;
    /**
     * Values of mainset in a list, so table rows have indices; rebuilt by initData after every
     * change, so a row number is only valid until the next edit.
     */
    private List<Connectivity> maindata = null;
    private TableModel tablemodel = null;
    /**
     * Keyed by center atom; the edit methods change this map and the Branch sets inside it
     * directly.
     */
    private Map<Atom,Connectivity> mainset = null;
    
    /**
     * Registered on both the dialog and the table. With Ctrl held, I, Delete, Z and Y import an
     * entry, delete entries, undo and redo; without Ctrl, I, C and Delete import bonds, set a
     * center and delete bonds.
     */
    private KeyListener CommonKeyListener = new KeyListener(){
        public void keyTyped(KeyEvent e) {
        }
        public void keyPressed(KeyEvent e) {
            int key = e.getKeyCode();
            if(e.isControlDown())
                switch(key){
                    case KeyEvent.VK_I:
                        ImportEntry();
                        break;
                    case KeyEvent.VK_DELETE:
                        DeleteEntry();
                        break;
                    case KeyEvent.VK_Z:
                        PerformUndo();
                        break;
                    case KeyEvent.VK_Y:
                        PerformRedo();
                        break;
                }
            else
                switch(key){
                    case KeyEvent.VK_I:
                        ImportBonds();
                        break;
                    case KeyEvent.VK_C:
                        SetCenter();
                        break;
                    case KeyEvent.VK_DELETE:
                        DeleteBranch();
                        break;
                }
            // Checked after the Ctrl branch, so Escape closes the dialog with or without the
            // modifier.
            switch(key){
                case KeyEvent.VK_ESCAPE:
                    CloseWindow();
                    break;
            }
        }
        public void keyReleased(KeyEvent e) {
        }
    };
    
    /**
     * Table view over maindata; cells are computed on each call, so the view only catches up with
     * an edit after a fire event.
     */
    private class TableModel extends AbstractTableModel{

        public int getRowCount() {
            return maindata.size();
        }

        /**
         * Returns at least five columns, otherwise one center column plus the largest bond count;
         * e.g. entries with 3 and 6 bonds give 7 columns. Scans all of mainset on every call.
         */
        public int getColumnCount() {
            int max = 5;
            for(Connectivity c : mainset.values()){
                if((c.Branch.size() + 1) > max)
                    max = c.Branch.size() + 1;
            }
            return max;
        }

        /**
         * Column k (k >= 1) shows the (k-1)th bond in the Branch set's iteration order, and cells
         * past an entry's last bond return null and show empty. SetCenter and DeleteBranch map a
         * column back to an atom through the same toArray order.
         */
        public Object getValueAt(int row, int col) {
            Connectivity c = maindata.get(row);
            if(col == 0)
                return GenerateAtomLabel(c.Base);
            else{
                col--;
                // The set is converted to an array for each cell, so the cost grows with the bond
                // count of the row being painted.
                Atom[] list = c.Branch.toArray(new Atom[c.Branch.size()]);
                if(col < list.length)
                    return GenerateAtomLabel(list[col]);
            }
            return null;
        }
        
        @Override
        public String getColumnName(int col){
            // Bond columns are numbered from 1, so column 3 is titled "Bond 3" and holds the third
            // bond.
            if(col == 0)
                return "Center";
            else
                return "Bond " + col;
        }
        
        /**
         * Builds the format shown in jLabel1: atom 12, chain 'A', residue 45, type CA gives "(12)
         * A45 - CA". A blank chain ID is left out, giving "(12)  45 - CA".
         */
        private String GenerateAtomLabel(Atom a){
            StringBuilder sb = new StringBuilder();
            sb.append('(');
            sb.append(a.AtomNumber());
            sb.append(")  ");
            if(a.ChainID() != ' ')
                sb.append(a.ChainID());
            sb.append(a.ResidueNumber());
            sb.append(" - ");
            sb.append(a.AtomType());
            return sb.toString();
        }
    }
    
    
    /** Creates new form EditConnectivityDialog */
    public EditConnectivityDialog(java.awt.Frame parent, boolean modal, CoordinateTable cTable) {
        super(parent, modal);
        try{
            // A parent that is not an EditorFrame throws ClassCastException, which is swallowed,
            // leaving Parent null.
            Parent = (EditorFrame)parent;
        }
        catch(Exception e){}
        ctable = cTable;
        dataset = ctable.getMainData();
        // Must run before the TableModel is built and installed by initComponents, because the
        // model reads maindata and mainset.
        initData();
        tablemodel = new TableModel();
        initComponents();
        addKeyListener(CommonKeyListener);
        // All toolbar buttons are non-focusable, so the table usually holds focus and needs the
        // listener as well as the dialog.
        jTable.addKeyListener(CommonKeyListener);
    }
    
    /**
     * Asks the data set to refresh its connectivity, then re-reads the map and rebuilds the row
     * list from its values. Called after every edit and by UpdateTable.
     */
    private void initData(){
        dataset.UpdateConnectivityTable();
        mainset = dataset.ConnectList();
        maindata = new ArrayList<Connectivity>(mainset.values());
    }
    
    private void CloseWindow(){
        dispose();
    }
    
    /**
     * Call before any change to mainset. Stores a clone of each Connectivity, not the live object,
     * because edits alter Branch sets in place and would otherwise change the snapshot too. A new
     * edit clears the redo history, since those states no longer follow from the current one.
     */
    private void SaveUndoData(){
        TreeMap<Atom,Connectivity> r = new TreeMap<Atom,Connectivity>();
        for(Atom a : mainset.keySet())
            r.put(a, mainset.get(a).clone());
        UndoStack.push(r);
        jButtonUndo.setEnabled(true);
        RedoStack.clear();
        jButtonRedo.setEnabled(false);
        if(Parent != null)
            Parent.dataChangeNotSaved = true;
    }
    
    /**
     * The live map goes onto the redo stack, and the popped snapshot is installed through
     * dataset.ConnectList. UpdateTable then re-reads it into mainset. The Undo button stays
     * enabled only while snapshots remain.
     */
    private void PerformUndo(){
        if(UndoStack.size() > 0){
            RedoStack.push(mainset);
            jButtonRedo.setEnabled(true);
            dataset.ConnectList((TreeMap<Atom,Connectivity>)UndoStack.pop());
            UpdateTable();
            if(UndoStack.size() == 0)
                jButtonUndo.setEnabled(false);
        }
    }
    
    /**
     * Mirror of PerformUndo: the live map moves to the undo stack and the top redo map becomes
     * current.
     */
    private void PerformRedo(){
        if(RedoStack.size() > 0){
            UndoStack.push(mainset);
            jButtonUndo.setEnabled(true);
            dataset.ConnectList((TreeMap<Atom,Connectivity>)RedoStack.pop());
            UpdateTable();
            if(RedoStack.size() == 0)
                jButtonRedo.setEnabled(false);
        }
    }
    
    /**
     * Fires a structure change, not just a data change, because the column count depends on the
     * largest bond set.
     */
    private void UpdateTable(){
        initData();
        tablemodel.fireTableStructureChanged();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTable = new javax.swing.JTable();
        jButtonClose = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        jButtonAddEntry = new javax.swing.JButton();
        jButtonAddBonds = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        jButtonSetAsCenter = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        jButtonDeleteEntry = new javax.swing.JButton();
        jButtonDeleteBonds = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        jButtonUndo = new javax.swing.JButton();
        jButtonRedo = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Edit Atom Connectivity");

        // The model must already exist here; the constructor creates it before calling this
        // method.
        jTable.setModel(tablemodel);
        // Cell selection lets a single bond cell be chosen, and SetCenter and DeleteBranch read
        // its row and column.
        jTable.setCellSelectionEnabled(true);
        jScrollPane1.setViewportView(jTable);

        jButtonClose.setText("Close");
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jToolBar1.setRollover(true);
        jToolBar1.setMinimumSize(new java.awt.Dimension(448, 40));

        jButtonAddEntry.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elriro/icons/edit_add24.png"))); // NOI18N
        jButtonAddEntry.setText("Entry");
        jButtonAddEntry.setToolTipText("Import Selected Atoms from Main Window as Entry (Ctrl + I)");
        jButtonAddEntry.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonAddEntry.setBorderPainted(false);
        // Non-focusable buttons leave keyboard focus on the table, so shortcuts keep working after
        // a click.
        jButtonAddEntry.setFocusable(false);
        jButtonAddEntry.setPreferredSize(new java.awt.Dimension(61, 40));
        jButtonAddEntry.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonAddEntry.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddEntryActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonAddEntry);

        jButtonAddBonds.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elriro/icons/edit_add24.png"))); // NOI18N
        jButtonAddBonds.setText("Bonds");
        jButtonAddBonds.setToolTipText("Import Selected Atoms from Main Window as Bonds to Selected Entry (I)");
        jButtonAddBonds.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jButtonAddBonds.setBorderPainted(false);
        jButtonAddBonds.setFocusable(false);
        jButtonAddBonds.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonAddBonds.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddBondsActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonAddBonds);
        jToolBar1.add(jSeparator2);

        jButtonSetAsCenter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elriro/icons/ok24.png"))); // NOI18N
        jButtonSetAsCenter.setText("Set as Center");
        jButtonSetAsCenter.setToolTipText("Set Selected Bond as Center of the Bond (Ctrl + Del)");
        jButtonSetAsCenter.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSetAsCenter.setBorderPainted(false);
        jButtonSetAsCenter.setFocusable(false);
        jButtonSetAsCenter.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSetAsCenter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetAsCenterActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonSetAsCenter);
        jToolBar1.add(jSeparator1);

        jButtonDeleteEntry.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elriro/icons/edit_remove24.png"))); // NOI18N
        jButtonDeleteEntry.setText("Entry");
        jButtonDeleteEntry.setToolTipText("Delete Selected Entry Including All Bonds (Ctrl + Del)");
        jButtonDeleteEntry.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonDeleteEntry.setBorderPainted(false);
        jButtonDeleteEntry.setFocusable(false);
        jButtonDeleteEntry.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonDeleteEntry.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteEntryActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonDeleteEntry);

        jButtonDeleteBonds.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elriro/icons/edit_remove24.png"))); // NOI18N
        jButtonDeleteBonds.setText("Bonds");
        jButtonDeleteBonds.setToolTipText("Delete Selected Bonds (Del)");
        jButtonDeleteBonds.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonDeleteBonds.setBorderPainted(false);
        jButtonDeleteBonds.setFocusable(false);
        jButtonDeleteBonds.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonDeleteBonds.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteBondsActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonDeleteBonds);
        jToolBar1.add(jSeparator3);

        jButtonUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elriro/icons/undo24.png"))); // NOI18N
        jButtonUndo.setText("Undo");
        jButtonUndo.setToolTipText("Undo Last Action (Ctrl + Z)");
        jButtonUndo.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonUndo.setBorderPainted(false);
        // Undo and Redo start disabled; SaveUndoData, PerformUndo and PerformRedo switch them as
        // their stacks fill and empty.
        jButtonUndo.setEnabled(false);
        jButtonUndo.setFocusable(false);
        jButtonUndo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUndoActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonUndo);

        jButtonRedo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elriro/icons/redo24.png"))); // NOI18N
        jButtonRedo.setText("Redo");
        jButtonRedo.setToolTipText("Redo Last Undo (Ctrl + Y)");
        jButtonRedo.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonRedo.setBorderPainted(false);
        jButtonRedo.setEnabled(false);
        jButtonRedo.setFocusable(false);
        jButtonRedo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRedoActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonRedo);

        jLabel1.setText("Atoms are labeled as : ( AtomNumber ) ChainID ResidueNumber - AtomName");

        // Stacks toolbar, label, table and Close button from top to bottom. The scroll pane takes
        // any extra height, and the toolbar and scroll pane both stretch in width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 741, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 721, Short.MAX_VALUE)
                    .addComponent(jButtonClose))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addContainerGap(364, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonClose)
                .addContainerGap())
        );
        pack();
    }

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Makes the selected bond atom b2 the hub. b2 takes over all other bonds of the row's center
     * b1, each of those atoms is relinked from b1 to b2, and b1 keeps only b2. For example, b1
     * bonded to {b2, x, y}, with x and y listing b1 and b2's entry listing b1, ends as b1 {b2}, b2
     * {b1, x, y}, x {b2} and y {b2}. Reads only the first selected row and column.
     */
    private void SetCenter(){
        int row = jTable.getSelectedRow();
        int col = jTable.getSelectedColumn();
        // The center column holds no bond, and -1 means no cell is selected.
        if(col <= 0)
            return;
        Connectivity c1 = maindata.get(row);
        col--;
        // Columns past the row's last bond are empty, so nothing happens and no undo state is
        // saved.
        if(col < c1.Branch.size()){
            SaveUndoData();
            Atom b1 = c1.Base;
            Set<Atom> s1 = c1.Branch;
            Atom b2 = s1.toArray(new Atom[s1.size()])[col];
            Connectivity c2 = mainset.get(b2);
            // b2 has no entry of its own yet, so one is created from b2 and b1.
            if(c2 == null){
                c2 = new Connectivity(b2, b1);
                mainset.put(b2, c2);
            }
            Set<Atom> s2 = c2.Branch;
            // b2 inherits every bond of b1, and removing b2 from its own set keeps it from bonding
            // to itself.
            s2.addAll(s1);
            s2.remove(b2);
            // Each moved atom drops b1, gains b2 and leaves b1's set, so b1 ends with b2 as its
            // only bond. If b1 itself is in s2, its turn leaves c1 unchanged.
            for(Atom a : s2){
                Connectivity br = mainset.get(a);
                if(br != null){
                    br.Branch.add(b2);
                    br.Branch.remove(b1);
                }
                else{
                    br = new Connectivity(a, b2);
                    mainset.put(a, br);
                }
                s1.remove(a);
            }
            // The rows are rebuilt so that entries created for b2 or for moved atoms appear.
            initData();
            tablemodel.fireTableStructureChanged();
        }
    }
    
    /**
     * Deletes the bonds in the rectangle of selected rows and columns and unlinks both ends of
     * each. Column 0 and columns past a row's last bond are ignored; e.g. rows {0, 2} with columns
     * {1, 3} remove the first and third bonds of both rows where they exist.
     */
    private void DeleteBranch(){
        int[] rows = jTable.getSelectedRows();
        int cols[] = jTable.getSelectedColumns();
        ArrayList<Connectivity> clist = new ArrayList<Connectivity>();
        ArrayList<ArrayList<Atom>> tlist = new ArrayList<ArrayList<Atom>>();
        // Targets are gathered as atoms before any removal, because removing a bond shifts the
        // column positions of the bonds after it.
        for(int r : rows){
            Connectivity conn = maindata.get(r);
            Atom[] branchlist = conn.Branch.toArray(new Atom[conn.Branch.size()]);
            ArrayList<Atom> list = new ArrayList<Atom>();
            for(int c : cols){
                if(c == 0)
                    continue;
                else{
                    int index = c - 1;
                    if(index < branchlist.length){
                        list.add(branchlist[index]);
                    }
                }
            }
            if(list.size() > 0){
                clist.add(conn);
                tlist.add(list);
            }
        }
        // Undo state is saved only when at least one bond will be removed.
        if(clist.size() > 0)
            SaveUndoData();
        for(int i = 0; i < clist.size(); i++){
            Connectivity c = clist.get(i);
            ArrayList<Atom> targets = tlist.get(i);
            Atom base = c.Base;
            Set<Atom> s = c.Branch;
            for(Atom target : targets){
                Connectivity c2 = mainset.get(target);
                s.remove(target);
                // An entry whose last bond is gone is removed from the map, and so is the target's
                // entry once its last back-link is dropped.
                if(s.size() == 0)
                    mainset.remove(base);
                if(c2 != null){
                    c2.Branch.remove(base);
                    if(c2.Branch.size() == 0)
                        mainset.remove(target);
                }
            }
        }
        initData();
        tablemodel.fireTableStructureChanged();        
    }
    
    /**
     * Removes each selected row's center with all its bonds. The back-link is dropped from each
     * bonded atom, and that atom's entry is removed if it has nothing left.
     */
    private void DeleteEntry(){
        int[] rows = jTable.getSelectedRows();
        Atom[] bases = new Atom[rows.length];
        for(int i = 0; i < rows.length; i++)
            bases[i] = maindata.get(rows[i]).Base;
        if(bases.length > 0)
            SaveUndoData();
        for(Atom base : bases){
            // A center can already be gone: if rows A and B are selected and B's only bond was A,
            // deleting A removes B's entry before B's turn comes.
            if(mainset.containsKey(base)){
                Set<Atom> set = mainset.get(base).Branch;
                for(Atom br : set){
                    if(mainset.containsKey(br)){
                        Set<Atom> branches = mainset.get(br).Branch;
                        branches.remove(base);
                        if(branches.size() == 0)
                            mainset.remove(br);
                    }
                }
                mainset.remove(base);
            }
        }
        initData();
        tablemodel.fireTableStructureChanged();
    }
    
    /**
     * Adds every atom selected in the main coordinate table as a bond of each selected entry, with
     * the back-link. Nothing happens without a selection in both tables. Repeats are absorbed
     * because Branch is a Set, and the entry's own center is skipped.
     */
    private void ImportBonds(){
        int[] selrows = ctable.getSelectedRows();
        if(selrows == null || selrows.length <= 0)
            return;
        Atom[] selatoms = dataset.getAtoms(selrows);
        int[] selconnrows = jTable.getSelectedRows();
        Connectivity[] conns = new Connectivity[selconnrows.length];
        for(int i = 0; i < conns.length; i++)
            conns[i] = maindata.get(selconnrows[i]);
        // With no row selected in this dialog, nothing is added and no undo state is saved, but
        // the table is still refreshed.
        if(conns.length > 0)
            SaveUndoData();
        for(Connectivity c : conns){ // append all atoms
            Atom base = c.Base;
            for(Atom a : selatoms){
                if(a == base)
                    continue;
                c.Branch.add(a);
                // An atom with no entry gets a new one built from itself and base, so the bond is
                // recorded from both sides.
                if(!mainset.containsKey(a))
                    mainset.put(a, new Connectivity(a, base));
                else
                    mainset.get(a).Branch.add(base);
            }
        }
        initData();
        tablemodel.fireTableStructureChanged();
    }

    private void jButtonAddEntryActionPerformed(java.awt.event.ActionEvent evt) {
        ImportEntry();
    }

    private void jButtonAddBondsActionPerformed(java.awt.event.ActionEvent evt) {
        ImportBonds();
    }

    private void jButtonSetAsCenterActionPerformed(java.awt.event.ActionEvent evt) {
        SetCenter();
    }

    private void jButtonDeleteEntryActionPerformed(java.awt.event.ActionEvent evt) {
        DeleteEntry();
    }

    private void jButtonDeleteBondsActionPerformed(java.awt.event.ActionEvent evt) {
        DeleteBranch();
    }

    private void jButtonUndoActionPerformed(java.awt.event.ActionEvent evt) {
        PerformUndo();
    }

    private void jButtonRedoActionPerformed(java.awt.event.ActionEvent evt) {
        PerformRedo();
    }

    /**
     * Needs at least two selected atoms. The first becomes the center and the rest become its
     * bonds. Any existing entry for the first atom is replaced, and its old bonds lose their
     * back-links to it.
     */
    private void ImportEntry(){
        int[] selrows = ctable.getSelectedRows();
        if(selrows == null || selrows.length <= 1)
            return;
        Atom[] selatoms = dataset.getAtoms(selrows);
        SaveUndoData();
        // put returns the entry it replaced for the first atom, or null when there was none.
        Connectivity old = mainset.put(selatoms[0], new Connectivity(selatoms));
        // Unlinking runs before the relinking loop below, so atoms in both the old and the new
        // bond lists end up with their back-link restored.
        if(old != null){
            for(Atom br : old.Branch){
                Connectivity back = mainset.get(br);
                if(back != null){
                    back.Branch.remove(selatoms[0]);
                    if(back.Branch.size() == 0)
                        mainset.remove(br);
                }
            }
        }
        
        // Skips selatoms[0], the center. Every other selected atom gets a back-link to it, and an
        // entry is created when the atom has none.
        boolean first = true;
        for(Atom a : selatoms){
            if(!first){
                if(mainset.containsKey(a)){
                    mainset.get(a).Branch.add(selatoms[0]);
                }
                else{
                    mainset.put(a, new Connectivity(a, selatoms[0]));
                }
            }
            first = false;
        }
        initData();
        tablemodel.fireTableStructureChanged();
    }
    
    private javax.swing.JButton jButtonAddBonds;
    private javax.swing.JButton jButtonAddEntry;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonDeleteBonds;
    private javax.swing.JButton jButtonDeleteEntry;
    private javax.swing.JButton jButtonRedo;
    private javax.swing.JButton jButtonSetAsCenter;
    private javax.swing.JButton jButtonUndo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JToolBar.Separator jSeparator3;
    private javax.swing.JTable jTable;
    private javax.swing.JToolBar jToolBar1;
    
}
