/*
 * Holds one structure's atom list, space group and CONECT connectivity, read from PDB text and
 * written back in the same layout. ReadPDBFile parses the space group first, then atom records
 * with their continuation lines, then CONECT records that refer to those atoms. GetFullPDBText
 * walks the kept original lines and replaces each structure section with freshly written records.
 * The atom list is an event-firing ArrayList, so single adds and removes, and changes reported by
 * atoms added through it, reach the registered DataSetDataChangeEventListeners. Editing methods
 * work on row indices into that list, and static residue tables loaded from resources drive the
 * residue-based edits.
 */
package renrivan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.event.EventListenerList;

import elriro.coordinate.CoordinateTable;

import renrivan.data.Atom;
import renrivan.data.AtomDataChangeEvent;
import renrivan.data.AtomDataChangeEventListener;
import renrivan.data.AtomPDB;
import renrivan.data.AtomSelector;
import renrivan.data.Connectivity;
import renrivan.data.spacegroup.SpaceGroup;

public class DataSet {
    // list that reports added and removed atoms as data set events
    private class ArrayListWithEvent<T> extends ArrayList<T>{ 
        @Override
        public boolean add(T value){
            ((Atom)value).addAtomDataChangeListener(ADCEL);
            boolean rv = super.add(value);
            fireDataAddEvent((Atom)value);
            return rv;
        }
        @Override
        public void add(int index, T value){
            ((Atom)value).addAtomDataChangeListener(ADCEL);
            super.add(index, value);
            fireDataAddEvent((Atom)value, index);
        }
        @Override
        public T remove(int index){
            fireDataDeleteEvent((Atom)get(index),index);
            return super.remove(index);
        }
        @Override
        public boolean remove(Object o){
            fireDataDeleteEvent((Atom)o,indexOf(o));
            return super.remove(o);
        }
    }
    /**
     * Static and shared by every data set: maps a residue name to a class such as "Protein", "DNA"
     * or "RNA". It is filled by initializeResidueTypeDatabase, and until then all residue lookups
     * miss and the residue-based edits change nothing.
     */
    public static TreeMap<String, String> ResidueTypeDatabase = new TreeMap<String, String>();
    /**
     * Maps residue name to atom name to element symbol; filled by
     * initializeResidueAtomElementDatabase and read by fixElementInformation.
     */
    public static TreeMap<String, TreeMap<String, String>> ResidueAtomElementDatabase = new TreeMap<String, TreeMap<String, String>>();
    /**
     * Maps residue name to single-letter code; filled by
     * initializeResidueSingleLetterCodeDatabase.
     */
    public static TreeMap<String, Character> ResidueSingleLetterCodeDatabase = new TreeMap<String, Character>();
    /**
     * Table that AppendPDBInformation tells to refresh after inserting atoms; while null, no table
     * is notified.
     */
    private CoordinateTable tablelinked = null;
    private String fileName = null;
    /**
     * Lines of the file as read. GetFullPDBText replays them so headers and other non-structure
     * records keep their place; stays null for a data set built empty.
     */
    private String originalData[] = null;
    // ArrayList supports indexing, which is needed
    private ArrayListWithEvent<Atom> atoms = null;
    private SpaceGroup spacegroup = null;
    private EventListenerList dataChangeListener = new EventListenerList();
    /**
     * CONECT records keyed by their base atom; null until a file is read or ConnectList(TreeMap)
     * sets it.
     */
    private TreeMap<Atom, Connectivity> connectivity = null;
    /**
     * Registered on each atom added through the event list; forwards the atom's change as a
     * DataSetDataChangeEvent wrapping the atom event.
     */
    private AtomDataChangeEventListener ADCEL = new AtomDataChangeEventListener() {
        @Override
        public void dataChanged(AtomDataChangeEvent e){
            // propagate event to any listeners of this class:
            fireDataChangeEvent(e);
        }
    };
    //constructor for empty DataSet:
    public DataSet(){
        // An empty set leaves space group, connectivity and original lines null; GetFullPDBText
        // skips a null space group and null connectivity when it appends missing sections.
        fileName = null; 
        atoms = new ArrayListWithEvent<Atom>();
    }
    //constructor for filename:
    public DataSet(String Filename){
        // Sets the file name and fills atoms, space group, connectivity and original lines from
        // that file.
        ReadPDBFile(Filename);
    }
    
    
    //property access & get, set methods:
    public CoordinateTable TableLinked(){
        return tablelinked;
    }
    public void TableLinked(CoordinateTable t){
        tablelinked = t;
    }
    public String FileName() {
        return fileName;
    }

    /**
     * Returns the live list, so single adds and removes made through it still fire data set
     * events.
     */
    public ArrayList<Atom> Atoms() {
        return atoms;
    }

    public SpaceGroup Spacegroup() {
        return spacegroup;
    }
    
    public TreeMap<Atom, Connectivity> ConnectList(){
        return connectivity;
    }

    public String FileName(String Value ) {
        fileName = Value;
        return Value;
    }

    public SpaceGroup Spacegroup(SpaceGroup Value ) {
        // Every atom gets the new space group before the field changes, so afterwards the atoms
        // and the data set agree.
        for (int i=0;i<atoms.size();i++){
            atoms.get(i).Spacegroup(Value);
        }
        spacegroup = Value;
        return Value;
    }
    
    /**
     * Value must be a list created by this class, such as one returned by Atoms(); any other
     * ArrayList fails the cast with ClassCastException.
     */
    public void Atoms(ArrayList<Atom> Value){
        atoms = (ArrayListWithEvent<Atom>)Value;
    }
    
    /**
     * Replaces the connectivity map; WritePDBConnectivityLines prunes it against the atom list
     * before writing.
     */
    public TreeMap<Atom, Connectivity> ConnectList(TreeMap<Atom, Connectivity> Value ){
        connectivity = Value;
        return Value;
    }

   
    //normal methods:
    public void UpdateConnectivityTable(){
        // Connection - Atom Table does not auto update (like coordinate table does), this methods manually updates it
        TreeSet<Connectivity> removelist = new TreeSet<Connectivity>();
        
        // Drops entries whose base atom is no longer in the list, and removes missing atoms from
        // each remaining branch set through its iterator. Whole entries are only collected here
        // and removed in the second loop, because removing from the map while iterating its values
        // would throw ConcurrentModificationException. Each membership test is a linear scan of
        // the atom list.
        for (Connectivity c : connectivity.values()){
            if (!atoms.contains(c.Base)){
                removelist.add(c);
                continue;
            }
            Set<Atom> list = c.Branch;
            for (Iterator<Atom> it = list.iterator(); it.hasNext();){
                if (!atoms.contains(it.next())){
                    it.remove();
                }
            }
        }
        for (Connectivity c: removelist){
            connectivity.remove(c.Base);
        }
    }
    
    /**
     * Inserts a new atom built with the current space group at the given row. Rows at or after it
     * shift down by one, and an ATOM_ADDED event carrying the index fires.
     */
    public void InsertEmptyAtom(int row){
        //insert an empty atom
        Atom a = new Atom(spacegroup);
        atoms.add(row, a);
    }
    
    /**
     * Walks from the last row to the first, so removing a row never shifts a row still to be
     * visited. Only atoms whose residue the database labels "Protein" are touched; of those, every
     * atom not named CA is removed, so each such residue keeps just its CA atom. Residues missing
     * from the database stay whole.
     */
    public void ReduceProteinResiduesToCa(){
        for (int i=atoms.size()-1;i>=0;i--){
            Atom a = atoms.get(i);
            if (
                    ResidueTypeDatabase.containsKey(a.ResidueType()) && 
                    ResidueTypeDatabase.get(a.ResidueType()).equals("Protein")
                ){
                if (!a.AtomType().equals("CA")){
                    atoms.remove(i);
                }
            }
        }
    }
    
    /**
     * Same rule applied to selected rows only. The indices must be ascending because they are
     * processed from last to first and each removal shifts only higher rows; for example with
     * {2,5,9}, row 9 goes first, so rows 2 and 5 still name the same atoms.
     */
    public void ReduceProteinResiduesToCa(int[] selectedIndicies){
        for (int i=selectedIndicies.length-1;i>=0;i--){
            Atom a = atoms.get(selectedIndicies[i]);
            if (
                    ResidueTypeDatabase.containsKey(a.ResidueType()) && 
                    ResidueTypeDatabase.get(a.ResidueType()).equals("Protein")
                ){
                if (!a.AtomType().equals("CA")){
                    atoms.remove(selectedIndicies[i]);
                }
            }
        }
    }
    
    /**
     * For protein residues, keeps backbone atoms, CB and the listed hydrogens and removes the
     * rest; each kept atom of a residue other than ALA or GLY is renamed ALA. For example in a SER
     * residue OG is removed, while N, CA, C, O and CB stay and become ALA; a GLY keeps its name.
     * Walks backwards for the same reason as ReduceProteinResiduesToCa.
     */
    public void ReduceProteinResiduesToPolyALA(){
        String[] Keep = new String[]{
            "N","C","O","CA","HA","H","H1","H2","H3","CB","HB","HB1","HB2","HB3"};
        String[] AllowedRes = new String[]{"ALA","GLY"};
        TreeSet<String> KeepAtoms = new TreeSet<String>();
        for (int i=0;i<Keep.length;i++){
            KeepAtoms.add(Keep[i]);
        }

        for (int i=atoms.size()-1;i>=0;i--){
            Atom a = atoms.get(i);
            if (
                    ResidueTypeDatabase.containsKey(a.ResidueType()) && 
                    ResidueTypeDatabase.get(a.ResidueType()).equals("Protein")
                ){
                if (!KeepAtoms.contains(a.AtomType())){
                    atoms.remove(i);
                }
                else if (!Global.StringArrayContains(AllowedRes,a.ResidueType())){
                    a.ResidueType("ALA");
                }
            }
        }
    }
    
    /**
     * Selected-row version; the indices must be ascending, since they are processed from the end.
     */
    public void ReduceProteinResiduesToPolyALA(int[] selectedIndicies){
        String[] Keep = new String[]{
            "N","C","O","CA","HA","H","H1","H2","H3","CB","HB","HB1","HB2","HB3"};
        String[] AllowedRes = new String[]{"ALA","GLY"};
        TreeSet<String> KeepAtoms = new TreeSet<String>();
        for (int i=0;i<Keep.length;i++){
            KeepAtoms.add(Keep[i]);
        }
        for (int i=selectedIndicies.length-1;i>=0;i--){
            Atom a = atoms.get(selectedIndicies[i]);
            if (ResidueTypeDatabase.containsKey(a.ResidueType()) && 
                    ResidueTypeDatabase.get(a.ResidueType()).equals("Protein")){
                if (!KeepAtoms.contains(a.AtomType())){
                    atoms.remove(selectedIndicies[i]);
                }
                else if (!Global.StringArrayContains(AllowedRes,a.ResidueType())){
                    a.ResidueType("ALA");
                }
            }
        }
    }
    
    /**
     * Listeners get ATOMS_REORDERED before the list is reordered. The comparator tries the key
     * columns in order and returns the first non-zero result, negated when that column's
     * descending flag is set; column indices at or above Atom.TOTAL_NUMBER_OF_INDEX are skipped.
     * For example, a chain column then a residue number column with descending {false, true} sorts
     * chains upward and, within a chain, residues from high to low. Collections.sort is stable, so
     * rows that tie on every key keep their order.
     */
    public void Sort(final int[] dataIndicies, final boolean[] descending){
        // dataIndicies = Index of table columns
        // sorting starts with index 0 of dataIndicies
        fireDataChangeEvent(new DataSetDataChangeEvent(this, DataSetDataChangeEvent.ATOMS_REORDERED));
        Collections.sort(atoms, new Comparator<Atom>(){
            @Override
            public int compare(Atom o1 , Atom o2){
                for (int i=0;i<dataIndicies.length;i++){
                    if (dataIndicies[i] < Atom.TOTAL_NUMBER_OF_INDEX){
                        // ignore sorting by Errors (bool array) 
                        int compvalue = Atom.compareAscending(o1, o2, dataIndicies[i]);
                        if (compvalue != 0){ //becomes first comparison value that is not zero
                            if (descending[i]) {compvalue = compvalue * -1;}
                            return compvalue;
                        }
                    }                                        
                }
                return 0;
            }        
        });            
    }

    /**
     * Single-column sort; a descending sort negates the ascending result of Atom.compareAscending.
     */
    public void Sort(final int dataIndex, final boolean descending){
        fireDataChangeEvent(new DataSetDataChangeEvent(this, DataSetDataChangeEvent.ATOMS_REORDERED));
        Collections.sort(atoms, new Comparator<Atom>(){
            @Override
            public int compare(Atom o1 , Atom o2){
                if (descending){return Atom.compareAscending(o1, o2, dataIndex ) * -1;}
                return Atom.compareAscending(o1, o2, dataIndex);
            }        
        });            
    }
    
    /**
     * Moves the selected rows to the top in selection order and rewrites selectedIndicies in place
     * with their new rows. The indices must be ascending: the i-th selection goes to row i, and
     * moving a lower row upward leaves later, higher indices unchanged. For example {3,5}: row 3
     * goes to 0, then row 5 goes to 1, and {0,1} is returned. A selection already at row i stays
     * put.
     */
    public int[] MoveTopIndex(int[] selectedIndicies){
        for (int i=0;i<selectedIndicies.length;i++){
            int index = selectedIndicies[i];
            // check if top index can be reached:
            if (index > i){
                Atom a = atoms.remove(index);
                atoms.add(i,a);
                selectedIndicies[i] = i;
            }
        }
        return selectedIndicies;
    }
    
    /**
     * Mirrors MoveTopIndex. Walks the selection from last to first, placing each row at max, the
     * lowest row still free, and then lowers max by one. With 10 rows and {2,4}, row 4 goes to 9
     * and then row 2 goes to 8, returning {8,9}. Moving a row down shifts only rows after it, so
     * the lower indices still to be handled stay valid.
     */
    public int[] MoveBottomIndex(int[] selectedIndicies){
        int max = atoms.size()-1;
        for (int i=selectedIndicies.length-1;i>=0;i--){
            int index = selectedIndicies[i];
            // check if bottom index can be reached:
            if (index < max){
                Atom a = atoms.remove(index);
                atoms.add(max,a);
                selectedIndicies[i] = max;
            }
            max--;
        }
        return selectedIndicies;
    }

    
    /**
     * Moves each selected row up by one, in ascending order, unless it already sits in the top
     * block (index at most i); this keeps a run of selected rows at the top from swapping among
     * themselves. For example {0,3} returns {0,2}: row 0 stays and row 3 moves to 2.
     */
    public int[] MoveUpIndex(int[] selectedIndicies){
        for (int i=0;i<selectedIndicies.length;i++){
            int index = selectedIndicies[i];
            // check if top index can be reached:
            if (index > i){
                Atom a = atoms.remove(index);
                atoms.add(--index,a);

                selectedIndicies[i] = index;
            }
        }
        return selectedIndicies;
    }
    
    
    /**
     * Moves each selected row down by one, starting from the last selection. max-- compares
     * against the current bottom limit and then lowers it, so the last selection moves only if it
     * is above the last row, the one before it only if it is above the second-last row, and so on.
     * With 10 rows and {7,9}, row 9 stays and row 7 moves to 8, giving {8,9}.
     */
    public int[] MoveDownIndex(int[] selectedIndicies){
        int max = atoms.size()-1;
        for (int i=selectedIndicies.length-1;i>=0;i--){
            int index = selectedIndicies[i];
            if (index < max--){
                Atom a = atoms.remove(index);
                atoms.add(++index,a);
                selectedIndicies[i] = index;
            }
        }
        return selectedIndicies;
    }
    
    /**
     * Clones the selected rows and numbers the clones on from the atom number of the last row, not
     * the largest number; for example, with the last row numbered 120, three copies get 121, 122
     * and 123. The data set must not be empty. When AddToDatabase is set the clones are appended
     * to the end of the list and fire add events; otherwise they are only returned.
     */
    public Atom[] CopyAtoms(boolean AddToDatabase, int[] rows){
        Atom[] selected = getAtoms(rows);
        
        Atom[] r = new Atom[rows.length];
        int atomnumber = atoms.get(atoms.size()-1).AtomNumber();        
        for (int i=0;i<r.length;i++){
            r[i] = selected[i].clone();
            r[i].AtomNumber(++atomnumber);
            if (AddToDatabase){atoms.add(r[i]);}
        }
        return r;
    }
    
    /**
     * Like the CopyAtoms above, but after renumbering also writes NewValues[j] into column
     * NewValueIndicies[j] of every clone. The two arrays are read in parallel, so NewValues must
     * be at least as long as NewValueIndicies.
     */
    public Atom[] CopyAtoms(boolean AddToDatabase, int[] rows, int[] NewValueIndicies, Object[] NewValues){
        Atom[] selected = getAtoms(rows);
        
        Atom[] r = new Atom[rows.length];
        int atomnumber = atoms.get(atoms.size()-1).AtomNumber();        
        for (int i=0;i<r.length;i++){
            r[i] = selected[i].clone();

            r[i].AtomNumber(++atomnumber);
            for (int j=0;j<NewValueIndicies.length;j++){
                r[i].TableData(NewValueIndicies[j], NewValues[j]);
            }            
            if (AddToDatabase){atoms.add(r[i]);}
        }
        return r;        
    }
    
    public void UpdateScaleMatrixChange(){
        // set each coordinate again so it is recomputed with the current space group
        for (int i=0;i<atoms.size();i++){
            atoms.get(i).OrthogonalCoordinate(atoms.get(i).OrthogonalCoordinate());
        }
    }
    
    /**
     * Appends clones of the selected rows with the new chain ID and with atom numbers continuing
     * from the last row, then transforms only those clones, so the originals keep their
     * coordinates.
     */
    public void TransformAtoms(int[] indicies, double[][] matrix4x4, char newchainid){
        Atom[] selected = getAtoms(indicies);
        
        Atom[] copied = new Atom[selected.length];
        int atomnumber = atoms.get(atoms.size()-1).AtomNumber();        
        for (int i=0;i<copied.length;i++){
            copied[i] = selected[i].clone();
            copied[i].ChainID(newchainid);
            copied[i].AtomNumber(++atomnumber);
            atoms.add(copied[i]);
        }
        TransformAtoms(copied, matrix4x4);
    }
    
    /**
     * Transforms the selected atoms in place.
     */
    public void TransformAtoms(int[] indicies, double[][] matrix4x4){
        TransformAtoms(getAtoms(indicies), matrix4x4);
    }
            
    /**
     * The parameter shadows the atoms field, so this transforms exactly the given atoms, whether
     * or not they belong to this data set, by passing each orthogonal coordinate through
     * Global.TransformCoordinates with the 4x4 matrix.
     */
    public void TransformAtoms(Atom[] atoms, double[][] matrix4x4){
        for (int i=0;i<atoms.length;i++){
            atoms[i].OrthogonalCoordinate(Global.TransformCoordinates(matrix4x4, atoms[i].OrthogonalCoordinate()));
        }
    }
    
   
    
    public TreeMap<String, double[]> calculateStatistics(){
        return calculateStatistics(atoms.toArray(new Atom[atoms.size()]));        
    }    
    
    /**
     * Statistics over the given rows, taken in the order given.
     */
    public TreeMap<String, double[]> calculateStatistics(int[] rows){
        Atom[] selected = new Atom[rows.length];
        for (int i=0;i<selected.length;i++){selected[i] = atoms.get(rows[i]);}
        return calculateStatistics(selected);        
    }
    
    /**
     * For each column whose Atom.DataClass entry equals the class of Global.integerclass or of
     * Global.doubleclass, gathers the non-null cells as doubles and stores the array from
     * Global.calculateAvgSDMaxMin under the column's tool tip. A column with no non-null cell gets
     * no entry.
     */
    public TreeMap<String, double[]> calculateStatistics(Atom[] list){
        TreeMap<String, double[]> r = new TreeMap<String, double[]>();
        for (int col=0;col<Atom.TOTAL_NUMBER_OF_INDEX;col++){
            if ( Atom.DataClass[col].equals(Global.integerclass.getClass())  |
                 Atom.DataClass[col].equals(Global.doubleclass.getClass())   ){
                ArrayList<Double> values = new ArrayList<Double>();
                // The atom of each value, since atoms with a null cell have no value.
                ArrayList<Atom> owners = new ArrayList<Atom>();
                for (int i=0;i<list.length;i++){
                    if (list[i].TableData(col) != null){
                        if (list[i].TableData(col).getClass().equals(Global.doubleclass.getClass()))   {values.add((Double)list[i].TableData(col));}
                        if (list[i].TableData(col).getClass().equals(Global.integerclass.getClass())) {values.add(Double.valueOf((Integer)list[i].TableData(col)));}
                        // owners grows in step with values, so owners.get(k) is the atom behind
                        // values.get(k) even after null cells were skipped.
                        owners.add(list[i]);
                    }
                }
                if (values.size()>0){
                    double[] calcstat = Global.calculateAvgSDMaxMin(values.toArray(new Double[values.size()]));
                    //change max/min row values to atom numbers
                    int maxindex = (int)calcstat[Global.calculateAvgSDMaxMin_MaxRowIndex];
                    calcstat[Global.calculateAvgSDMaxMin_MaxRowIndex] = owners.get(maxindex).AtomNumber();
                    int minindex = (int)calcstat[Global.calculateAvgSDMaxMin_MinRowIndex];
                    calcstat[Global.calculateAvgSDMaxMin_MinRowIndex] = owners.get(minindex).AtomNumber();                    
                    r.put(Atom.DataToolTip[col], calcstat);
                }
            }
        }
        return r;
    }
        
    
    public Integer[] getIndicesOfResidueType(String Type){
        // Searches every row; on an empty data set the range 0 to -1 yields an empty array.
        return getIndicesOfResidueType(Type, 0, atoms.size()-1);
    }
    /**
     * Returns the rows from startindex to endindex inclusive whose residue the database classes as
     * Type; residues missing from the database never match.
     */
    public Integer[] getIndicesOfResidueType(String Type, int startindex, int endindex){
        ArrayList<Integer> r = new ArrayList<Integer>();
        for (int i=startindex;i<=endindex;i++){
            String residue = atoms.get(i).ResidueType();
            if (
                    (ResidueTypeDatabase.containsKey(residue)) &&
                        ResidueTypeDatabase.get(residue).equals(Type)  ){
                r.add(i);
            }
        }
        return r.toArray(new Integer[r.size()]);        
    }
    
    public Integer[] getIndicesOfUnclassifiedType(){
        return getIndicesOfUnclassifiedType(0, atoms.size()-1);
    }
    /**
     * Inclusive range of rows whose residue name has no entry in ResidueTypeDatabase.
     */
    public Integer[] getIndicesOfUnclassifiedType(int startindex, int endindex){
        ArrayList<Integer> r = new ArrayList<Integer>();
        for (int i=startindex;i<=endindex;i++){
            String residue = atoms.get(i).ResidueType();
            if (!ResidueTypeDatabase.containsKey(residue)){
                r.add(i);
            }
        }
        return r.toArray(new Integer[r.size()]);   
    }
    
    /**
     * Sets the element of an atom from ResidueAtomElementDatabase when its residue and atom name
     * are listed and the element is null or different. Otherwise, for a residue classed Protein,
     * DNA or RNA, the element becomes the first character of the atom name if that is a letter,
     * else the second; for example CA gives C and 1HB gives H. Atoms in that second branch are
     * counted as changed even if the element already matched. Returns the changed rows, or null
     * rather than an empty array when nothing changed.
     */
    public Integer[] fixElementInformation(){
        ArrayList<Integer> changedindicies = new ArrayList<Integer>();
        for (int i=0;i<atoms.size();i++){
            Atom a = atoms.get(i);
            String r = a.ResidueType();
            String t = a.AtomType();
            String e = a.Element();
            
            if ((ResidueAtomElementDatabase.containsKey(r)) &&
                 ResidueAtomElementDatabase.get(r).containsKey(t)){
                    boolean fix = false;
                    if (e != null){
                        if (!e.equals(ResidueAtomElementDatabase.get(r).get(t))){
                            fix = true;
                        }
                    }
                    else{
                        fix = true;
                    }
                    if (fix){
                        a.Element(ResidueAtomElementDatabase.get(r).get(t));
                        changedindicies.add(i);
                    }
            }
            else if ((ResidueTypeDatabase.containsKey(r)) ){                
                String type = ResidueTypeDatabase.get(r);
                if (type.equals("Protein") || type.equals("DNA") || type.equals("RNA")){
                    if (Character.isLetter(t.charAt(0))){
                        a.Element(""+t.charAt(0));
                    }
                    else{
                        a.Element(""+t.charAt(1));
                    }
                    changedindicies.add(i);
                }
            }           
        }
        if (changedindicies.size()>0){
            return changedindicies.toArray(new Integer[changedindicies.size()]);
        }
        return null;   
    }
    
    /**
     * Walks from the last row, so removals do not shift rows yet to be visited. An atom at
     * alternate location A becomes a plain atom with a blank location and occupancy 1.0, and any
     * atom whose location is neither blank nor A is removed. For example, atoms at locations A and
     * B of one residue leave the single atom from A. Returns the number removed.
     */
    public int deleteAlternateConformation(){
        int count = 0;
        for (int j=atoms.size()-1;j>=0;j--){
            Atom b = atoms.get(j);
            if (b.AlternateLocation() == 'A'){
                // valid values ' ' or 'A'
                b.AlternateLocation(' ');
                b.Occupancy(1.0);
            }
            if (b.AlternateLocation() != ' ' & b.AlternateLocation() != 'A' ){
                atoms.remove(j);
                count++;
            }
        }
        return count;        
    }
    
    /**
     * Selected-row version. The atoms are fetched before any removal and then removed as objects
     * through remove(Object), so shifting rows cannot redirect later removals and the indices need
     * no particular order.
     */
    public int deleteAlternateConformation(int[] indicies){
        int count = 0;
        Atom[] selected = new Atom[indicies.length];
        for (int i=0;i<indicies.length;i++){
            selected[i] = atoms.get(indicies[i]);
        }
        for (int i=0;i<selected.length;i++){
            Atom b = selected[i];
            if (b.AlternateLocation() == 'A'){
                // valid values ' ' or 'A'
                b.AlternateLocation(' ');
                b.Occupancy(1.0);
            }
            if (b.AlternateLocation() != ' ' & b.AlternateLocation() != 'A' ){
                atoms.remove(b);
                count++;
            }
        }
        return count;        
    }
    
    /**
     * Returns the atoms at the given rows, in the order given.
     */
    public Atom[] getAtoms(int[] indicies){
        Atom[] r = new Atom[indicies.length];
        for (int i=0;i<indicies.length;i++){
            r[i] = atoms.get(indicies[i]);
        }
        return r;
    }
    
    
    /**
     * Returns every row, in list order, whose chain ID matches the chain of any given row; for
     * example, selecting one atom of chain B returns all chain B rows.
     */
    public int[] getChainIndicies(int[] indicies){
        HashSet<Character> list = new HashSet<Character>();
        for (int i=0;i<indicies.length;i++){list.add(atoms.get(indicies[i]).ChainID());}
        ArrayList<Integer> r = new ArrayList<Integer>();
        for (int i=0;i<atoms.size();i++){
            if (list.contains(atoms.get(i).ChainID())){
                r.add(i);
            }
        }
        int[] result = new int[r.size()];
        for (int i=0;i<result.length;i++){result[i] = r.get(i);}
        return result;
        
    }
    
    /**
     * Collects every row that shares chain, residue number and residue type with any given row;
     * the TreeSet removes duplicates and hands the rows back in ascending order.
     */
    public int[] getResiduesIndicies(int[] indicies){
        TreeSet<Integer> found = new TreeSet<Integer>();
        for (int i=0;i<indicies.length;i++){
            Integer[] residue = getResidueIndicies(atoms.get(indicies[i]));
            for (int j=0;j<residue.length;j++){
                found.add(residue[j]);
            }
        }
        return Global.ConvertIntegerArrayToIntArray(found.toArray(new Integer[found.size()]));
    }
    
    public Atom[] getResidue(int index){
        return getResidue(atoms.get(index));
    }    
    
    /**
     * Linear scan for all atoms in the same residue as a, judged by CheckSameResidue; a itself is
     * included when it is in the list.
     */
    public Atom[] getResidue(Atom a){
        ArrayList<Atom> found = new ArrayList<Atom>();
        for (int i=0;i<atoms.size();i++){
            Atom b =atoms.get(i);
            if (CheckSameResidue(a,b)) found.add(b);
        }
        return found.toArray(new Atom[found.size()]);
    }
    
    public Integer[] getResidueIndicies(Atom a){
        ArrayList<Integer> found = new ArrayList<Integer>();
        for (int i=0;i<atoms.size();i++){
            Atom b =atoms.get(i);
            if (CheckSameResidue(a,b)) found.add(i);
        }
        return found.toArray(new Integer[found.size()]);
    }
    
    public int deleteSelectorAtoms(AtomSelector selector){
        return deleteSelectorAtoms(selector, 0, atoms.size()-1);
    }
    /**
     * Builds the inclusive index range; on an empty data set the whole-range call passes 0 to -1,
     * giving an empty array and a count of 0.
     */
    public int deleteSelectorAtoms(AtomSelector selector, int startindex, int endindex){
        int[] indicies = new int[endindex - startindex + 1];
        int j = 0;
        for (int i=startindex;i<=endindex;i++){
            indicies[j++] = i;
        }
        return deleteSelectorAtoms(selector, indicies);
    }  
    /**
     * Removes the given rows that selector accepts, walking from the last index so the earlier
     * ones stay valid; the indices must therefore be ascending. Returns the number removed.
     */
    public int deleteSelectorAtoms(AtomSelector selector, int[] indicies){        
        int count = 0;
        
        for (int i=indicies.length-1;i>=0;i--){
            if (selector.selectAtom(atoms.get(indicies[i]))){
                count += 1;
                atoms.remove(indicies[i]);
            }
        }
        return count;
    }
    
    
    /**
     * Returns an empty string when no atom reported a reading error, otherwise a heading followed
     * by one line per atom with errors.
     */
    public String getReadingError(){
        StringBuilder sb = new StringBuilder();
        String coordinateErrors = GenerateAtomReadingErrorMessage();
        if (!coordinateErrors.equals("")){
            sb.append("Could not process following coordinate records :\n");
            sb.append(coordinateErrors);
        }
        return sb.toString();
    }
    
    /**
     * Linear search; returns the first row with that atom number, or -1.
     */
    public int findIndex(int AtomNumber){
        for (int i=0;i<atoms.size();i++){
            if (atoms.get(i).AtomNumber() == AtomNumber){
                return i;
            }
        }
        return -1;
    }
    
    /**
     * A failed save keeps the name the document had.
     */
    public String SaveFile(String FileName){
        String oldName = this.fileName;
        this.fileName = FileName;
        String error = SaveFile();
        if (error != null) this.fileName = oldName;
        return error;
    }
    
    /**
     * Writes the regenerated PDB text to fileName; returns null on success, otherwise the
     * exception's message.
     */
    public String SaveFile(){
        try{
            Global.SaveTextFile(fileName, GetFullPDBText());
            return null;
        }
        catch (Exception e){
            return e.getMessage();
        }        
    }    
    
    /**
     * Records the name first, because the private ReadPDBFile reads from the fileName field.
     */
    public void ReadPDBFile(String Filename){
        this.fileName = Filename;
        ReadPDBFile();    
    }
    
    /**
     * Deletes from the last given row to the first, so records must be ascending for each index to
     * still name its atom.
     */
    public void DeleteAtoms(int[] records){
        for (int i=records.length-1;i>=0;i--){
            atoms.remove(records[i]);
        }        
    }
    
    /**
     * Renumbers the atoms 1, 2, 3 and so on, in row order.
     */
    public void ResetAtomNumbers(){
        int i = 1;
        for (Iterator<Atom> e= atoms.iterator();e.hasNext();){
            e.next().AtomNumber(i++);
        }
    }
    
    /**
     * Parses atom records from PDB text, inserts them one after another starting at insertindex,
     * refreshes the linked table and returns how many were inserted, or 0 when none were found.
     * The new atoms are built with the data set's current space group.
     */
    public int AppendPDBInformation(String s, int insertindex){
        ArrayList<Atom> l = ExtractAtomInformation(s);
        if (l != null && l.size()>0){
            int j = 0;
            for (Iterator<Atom> i = l.iterator(); i.hasNext();){
                atoms.add(insertindex + j++, i.next());    
            }
            UpdateAssociatedTable();
            return l.size();
        }
        return 0;        
    }
       
    /**
     * Two atoms share a residue when chain ID, residue number and residue type are all equal;
     * boxing the values lets one equals loop check all three.
     */
    private boolean CheckSameResidue(Atom a, Atom b){
        Object[] criteria = new Object[]{a.ChainID(), a.ResidueNumber(), a.ResidueType()};
        Object[] search = new Object[]{b.ChainID(), b.ResidueNumber(), b.ResidueType()};
        for (int j=0;j<criteria.length;j++){
            if (!criteria[j].equals(search[j])){return false;}
        }
        return true;
    }
    
    private void UpdateAssociatedTable(){
        if (tablelinked != null){
            tablelinked.fireTableDataChanged();
        }
    }
    
    /**
     * Classes each original line in turn: the first space group, atom or CONECT line triggers
     * writing that whole section from current data, and later lines of the same kind are dropped.
     * Space group lines are always written before coordinates, and coordinates before
     * connectivity, so a file whose CONECT records come first still gets them after the atoms.
     * Other lines are copied unless they start with MASTER or END; sections never met in the
     * original lines are appended at the end, followed by one END line.
     */
    private String GetFullPDBText(){
        //merge (rewrite if changes happened) comment and unknown lines before first structure line
        
        //genral plan: go through original data
        // look when structure section occurs
        // if structure section occurs replace it by this DataSet equivalent 
        

        StringBuilder sb = new StringBuilder();
        boolean DidCoordinates = false;
        boolean DidSpaceGroup = false;
        boolean DidConnectivity = false;

        if (originalData != null){
            for (int i=0;i<originalData.length;i++){

                boolean differentlines = false;
                // Checked first, because the later tests cut fixed-length prefixes out of the
                // line, which a shorter line could not supply.
                if (originalData[i]==null || originalData[i].length()<=6){
                    // too short for a structure record, copied as it is
                    differentlines = true;
                }
                else if (CheckPDBSpaceGroupLine(originalData[i]) ){
                    if (!DidSpaceGroup){
                        sb.append(spacegroup.WritePDBSpaceGroupLines()); 
                        DidSpaceGroup = true;
                    }
                }
                else if (CheckPDBAtomLine(originalData[i]) || 
                         CheckPDBAtomAppendingLine(originalData[i]) ||
                         CheckPDBAtomIgnoreLine(originalData[i]) ){
                    //ATOM HETATM lines write structure
                    if (!DidCoordinates){                        
                        // The space group is written ahead of the coordinates even when the file
                        // placed it later.
                        if (!DidSpaceGroup){
                            sb.append(spacegroup.WritePDBSpaceGroupLines());
                            DidSpaceGroup = true;
                        }
                        sb.append(GetPDBCoordinates());
                        DidCoordinates = true;
                    }
                }
                else if (CheckPDBConnectivityLine(originalData[i])  ){
                    // Connectivity
                    if (!DidConnectivity){
                        if (!DidSpaceGroup){
                            sb.append(spacegroup.WritePDBSpaceGroupLines());
                            DidSpaceGroup = true;
                        }
                        if (!DidCoordinates){
                            sb.append(GetPDBCoordinates());
                            DidCoordinates = true;
                        }                        
                        sb.append(WritePDBConnectivityLines());
                        DidConnectivity = true;
                    }
                }
                else differentlines = true; //the line must be input from the line by line array (unknown, commentary etc...)

                if (differentlines){
                    // MASTER and END lines are left out here; a single END is appended at the very
                    // end.
                    if (!CheckPDBSkipLine(originalData[i])){
                        sb.append(originalData[i] + '\n');
                    }
                }
            }
        }

        //write structure; a data set made empty may have no space group or connectivity yet
        if (!DidSpaceGroup && spacegroup != null){
            sb.append(spacegroup.WritePDBSpaceGroupLines()); 
        }            
        if (!DidCoordinates ){
             sb.append(GetPDBCoordinates());
        }
        if (!DidConnectivity && connectivity != null){
            sb.append(WritePDBConnectivityLines());
        } 
        sb.append("END");// required to add by (file format) specification
        return sb.toString();
    }
    
     /**
      * Matches by prefix, so ENDMDL is dropped too, and so is a bare END.
      */
     private boolean CheckPDBSkipLine(String line){
        String[] list = new String[]{"MASTER","END"};  
        if (line != null){
            for (String s : list){
                // The length test keeps substring from throwing on lines shorter than the prefix.
                if (line.length()>=s.length()){
                    if (line.substring(0, s.length()).equals(s)){
                        return true;
                    }
                }
            }
        }
         return false;
     }
    
   
     
    private boolean CheckPDBConnectivityLine(String line){
        // Compares the start of the line with Connectivity.PDBHeader; the caller's length check
        // leaves enough characters for the prefix.
        if (line.substring(0,Connectivity.PDBHeader.length()).equals(Connectivity.PDBHeader)){
            return true;
        }
        return false;
    }    
    
    private String WritePDBConnectivityLines(){
        StringBuilder sb = new StringBuilder();
        // Connection - Atom Table does not auto update (like coordinate table does), this methods manually updates it
        UpdateConnectivityTable();
        for (Connectivity c : connectivity.values()){
            sb.append(c.WritePDBLine());
            sb.append('\n');          
        }  
        return sb.toString();
    }
    
    /**
     * Writes one record per atom, and a TER line after the last atom of each run of equal chain
     * IDs. For example, chains A, A, B give TER after the second and third atoms, and a chain that
     * reappears later gets a TER for each of its runs.
     */
    private String GetPDBCoordinates(){
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<atoms.size();i++){
           AtomPDB a = atoms.get(i).GetPDBAtomOfThis();
            sb.append(a.WritePDBLine());           
            if (i+1 >= atoms.size() || atoms.get(i+1).ChainID() != a.ChainID() ){
                sb.append(a.WritePDBTerLine());
            }       
        }
        return sb.toString();
    }
    
    /**
     * Order matters: the space group is read first because each AtomPDB is built with it, and
     * atoms are read before connectivity because each CONECT record is resolved against the atom
     * list.
     */
    private void ReadPDBFile(){
        String[] lines = Global.ReadTextFile(fileName);
        originalData = lines;
        spacegroup = ExtractSpaceGroupInformation(lines);
        atoms = ExtractAtomInformation(lines);
        connectivity = ExtractConnectivity(lines);
    }
    
    /**
     * Builds a TreeMap ordered by Atom's natural ordering, with one entry per base atom; a further
     * CONECT line for the same base merges its branch atoms into the existing entry instead of
     * replacing it.
     */
    private TreeMap<Atom, Connectivity> ExtractConnectivity(String[] lines){
        TreeMap<Atom, Connectivity> r = new TreeMap<Atom, Connectivity>();
        HashSet<Integer> found = new HashSet<Integer>();
        for (String s : lines){
            if ((s != null) ){
                if (s.length()>6){
                    if (s.substring(0, 6).equals(Connectivity.PDBHeader)){ 
                        Connectivity c = new Connectivity(s, atoms);
                        if (!r.containsKey(c.Base)){
                            r.put(c.Base, c);
                        }
                        else{
                            r.get(c.Base).Branch.addAll(c.Branch);
                        }
                    }  
                }                
            }
        }
        return r;
    }

    
    private SpaceGroup ExtractSpaceGroupInformation(String[] lines){
        SpaceGroup result = new SpaceGroup();
        result.ReadFromPDBLines(lines);
        return result;
    }
        
    private ArrayListWithEvent<Atom> ExtractAtomInformation(String text){
        // Splits on newline characters only, so a carriage return before each newline stays on its
        // line.
        String[] lines  = text.split(
                "\\n"
        );
        return ExtractAtomInformation(lines);
    }
    
    /**
     * Lines shorter than six characters and lines that are not atom records are skipped. After an
     * atom line, each following continuation line is folded into that atom and i is advanced past
     * it, so continuation lines are never parsed on their own.
     */
    private ArrayListWithEvent<Atom> ExtractAtomInformation(String[] lines){
        ArrayListWithEvent<Atom> result = new ArrayListWithEvent<Atom>();
        for (int i=0;i<lines.length;i++){
            
                if (lines[i].length()<6){
                // lines too short to hold a record header are skipped
                    
                }
                else if (CheckPDBAtomLine(lines[i])){
                    AtomPDB a = new AtomPDB(lines[i],spacegroup);
                    // search for "\n" line appending stuff/ stuff we can ignore for visualization purposes
                    while (i+1 <lines.length && lines[i+1].length()>=6 && CheckPDBAtomAppendingLine(lines[i+1])){
                        i++;
                        a.AppendPDBInformation(lines[i]);
                    }                   
                    result.add(a);
                }
        }
        return result;
    }

    private boolean CheckPDBSpaceGroupLine(String line){
        // Space group headers are matched on five characters and the other headers on six; atom
        // and ignore headers are trimmed first, continuation headers are not.
        return Global.StringArrayContains(SpaceGroup.Headers, line.substring(0,5));
    }
    
    private boolean CheckPDBAtomLine(String line){
        return Global.StringArrayContains(AtomPDB.Headers, line.substring(0,6).trim());
    }
    
    private boolean CheckPDBAtomAppendingLine(String line){
        return Global.StringArrayContains(AtomPDB.ContinueHeaders, line.substring(0,6));
    }
    private boolean CheckPDBAtomIgnoreLine(String line){
        return Global.StringArrayContains(AtomPDB.IgnoreHeaders, line.substring(0,6).trim());
    }
    /**
     * getReadingErrorRecords holds one flag per column plus a final flag at TOTAL_NUMBER_OF_INDEX
     * that marks an atom with any error. Only marked atoms are listed, each as its atom number and
     * " : " followed by the tool tips of the failing columns.
     */
    private String GenerateAtomReadingErrorMessage(){
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<atoms.size();i++){
            Atom a = atoms.get(i);
            boolean[] errors = a.getReadingErrorRecords();
            if (errors[Atom.TOTAL_NUMBER_OF_INDEX]){
                sb.append(a.AtomNumber());
                sb.append(" : ");
                for (int j=0;j<errors.length-1;j++){ //dont print "error" column
                    if (errors[j]){
                        sb.append(Atom.DataToolTip[j] + ' ');
                    }
                }
                sb.append('\n');
            }
        }
        return sb.toString();
    }
    
    public void addDataChangeListener(DataSetDataChangeEventListener listener){
        // register listener for data update
        dataChangeListener.add(DataSetDataChangeEventListener.class, listener);
    }
    public void removeDataChangeListener(DataSetDataChangeEventListener listener){
        // unregister listener for data update
        dataChangeListener.remove(DataSetDataChangeEventListener.class, listener);
    }
    private void fireDataChangeEvent(AtomDataChangeEvent e){
        // Wraps an atom's own change event, which arrives through ADCEL, into a data set event.
        DataSetDataChangeEvent event = new DataSetDataChangeEvent(this, e);
        fireDataChangeEvent(event);
    }
    private void fireDataAddEvent(Atom AtomAdded, int Index){
        DataSetDataChangeEvent event = new DataSetDataChangeEvent(this, DataSetDataChangeEvent.ATOM_ADDED, AtomAdded, Index);
        fireDataChangeEvent(event);
    }
    private void fireDataAddEvent(Atom AtomAdded){
        DataSetDataChangeEvent event = new DataSetDataChangeEvent(this, DataSetDataChangeEvent.ATOM_ADDED, AtomAdded);
        fireDataChangeEvent(event);
    }
    private void fireDataDeleteEvent(Atom AtomDeleted, int lastIndex){
        DataSetDataChangeEvent event = new DataSetDataChangeEvent(this, DataSetDataChangeEvent.ATOM_DELETED, AtomDeleted, lastIndex);
        fireDataChangeEvent(event);
    }
    public void fireDataChangeEvent(DataSetDataChangeEvent event){
        // Guaranteed to return a non-null array
        Object[] listeners = dataChangeListener.getListenerList();
        // Process the listeners, notifying
        // those that are interested in this event
        for (int i = 0; i < listeners.length; i+=2) {
            // EventListenerList stores alternating class and listener entries, so the loop steps
            // by two and calls the listener that follows each matching class, in the order the
            // listeners were registered.
            if (listeners[i]==DataSetDataChangeEventListener.class) {
                ((DataSetDataChangeEventListener)listeners[i+1]).dataChanged(event);
            }
        }
    }    

    /**
     * Reads tab-separated lines of residue name and class; lines without exactly two fields are
     * ignored, and a later line with the same name overwrites an earlier one.
     */
    public static void initializeResidueTypeDatabase() {
        String[] s = Global.ReadTextResource("/elriro/data/ResidueTypes.txt");
        for (int i=0;i<s.length;i++){
            String[] entry = s[i].split("\t");
            if (entry.length==2){
                ResidueTypeDatabase.put(entry[0],entry[1]);
            }
        }
    }    
    /**
     * Reads residue, atom name and element from each line; lines without exactly three fields are
     * ignored, and each residue gets its own inner map the first time it appears.
     */
    public static void initializeResidueAtomElementDatabase(){
        String[] s = Global.ReadTextResource("/elriro/data/ResidueAtomElementList.txt");
        for (int i=0;i<s.length;i++){
            String[] entry = s[i].split("\t");
            if (entry.length==3){
                if (!ResidueAtomElementDatabase.containsKey(entry[0])){
                    ResidueAtomElementDatabase.put(entry[0], new TreeMap<String, String>());
                }
                ResidueAtomElementDatabase.get(entry[0]).put( entry[1], entry[2]);
            }
        }
    } 
    /**
     * No field count is checked, so every line must split into at least two fields with a
     * non-empty second one; the first character of the second field is stored.
     */
    public static void initializeResidueSingleLetterCodeDatabase(){
        String[] s = Global.ReadTextResource("/elriro/data/ResidueSingleLetterCodes.txt");
        for (int i=0;i<s.length;i++){
            String[] entry = s[i].split("\t");
            ResidueSingleLetterCodeDatabase.put(entry[0],entry[1].charAt(0));
        }
    }
}
