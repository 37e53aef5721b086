/*
 * Finds each pairing of an origin with a structure atom, or with a symmetry mate of one, whose
 * distance falls in a chosen range, and lists the pairs in a sortable table that can be saved as
 * text. Calculate runs Run, which reads the options and builds origins from selected table rows
 * and typed points. It pads a bounding box around those origins and gathers candidate atoms
 * through the select and exclude searches. Each candidate and its mates are moved by whole cells
 * toward the origins before distances are measured. Instance fields carry state between these
 * steps, so searchOrigin, the box corners, searchPoints and searchResultAll are filled in that
 * order. ResultTableData reads searchResultAll and ColumnDisplayed, and the column check menus
 * rebuild ColumnDisplayed whenever an item is toggled.
 */
package elriro.dialogs;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.GroupLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LayoutStyle;
import javax.swing.table.AbstractTableModel;

import elriro.coordinate.CoordinateTable;
import elriro.coordinate.SearchSelectDialog;

import renrivan.DataSet;
import renrivan.FormulaEvaluator;
import renrivan.Global;
import renrivan.data.Atom;
import renrivan.data.Coordinate;

/**
 * Holds the options form and a separate result dialog. Every Calculate press overwrites the search
 * state kept in the fields below.
 */
public class FindClosestAtomDistancesDialog extends JDialog
{
    /**
     * The table's getMainData supplies the DataSet used throughout. initComponents has to run
     * before the button groups, labels and column menus touch the components it creates, so the
     * order of these calls can't be swapped. The two search dialogs are made once here and reused,
     * so every run reads whatever they currently hold.
     */
    public FindClosestAtomDistancesDialog(Frame parent, boolean modal,CoordinateTable tablein)
    {
        super(parent, modal);
        maintable = tablein;
        maindata = tablein.getMainData();
        initComponents();
        initButtonGroup();
        jLabelNumberAtomExcluded.setText(ExcludeLabelBase);
        jLabelNumberAtomSelected.setText(SelectedLabelBase);
        selectedDialog = new SearchSelectDialog(null, true, "Select", maintable, true);
        excludedDialog = new SearchSelectDialog(null, true, "Exclude", maintable, true);
        initResultColumnCheckMenu();
    }
    /**
     * Builds one check item per Atom data index for each side and labels it from Atom.DataToolTip.
     * Atom number, chain, residue number and atom name start checked on both sides. Array position
     * i stands for Atom index i, and initColumnDisplayed relies on that when it turns checked
     * items into column codes.
     */
    private void initResultColumnCheckMenu()
    {
        OriginColumnMenu = new JCheckBoxMenuItem[Atom.TOTAL_NUMBER_OF_INDEX];
        TargetColumnMenu = new JCheckBoxMenuItem[Atom.TOTAL_NUMBER_OF_INDEX];
        int[] OriginSelected = new int[] {Atom.ATOMNUMBER_INDEX,Atom.CHAINID_INDEX,Atom.RESIDUENUMBER_INDEX,Atom.ATOMNAME_INDEX};
        int[] TargetSelected = new int[] {Atom.ATOMNUMBER_INDEX,Atom.CHAINID_INDEX,Atom.RESIDUENUMBER_INDEX,Atom.ATOMNAME_INDEX};
        for (int i = 0; i<OriginColumnMenu.length; i++)
        {
            OriginColumnMenu[i] = new JCheckBoxMenuItem();
            TargetColumnMenu[i] = new JCheckBoxMenuItem();
            OriginColumnMenu[i].setSelected(Global.IntegerArrayContains(OriginSelected,i));
            TargetColumnMenu[i].setSelected(Global.IntegerArrayContains(TargetSelected,i));
            OriginColumnMenu[i].setText(Atom.DataToolTip[i]);
            TargetColumnMenu[i].setText(Atom.DataToolTip[i]);
            // One listener serves both menus at this index. Any toggle rebuilds ColumnDisplayed
            // and sets a fresh model, so the JTable recreates its columns from the new codes.
            ActionListener al = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    initColumnDisplayed();
                    jTableResult.setModel(new ResultTableData());
                }
            };
            OriginColumnMenu[i].addActionListener(al);
            TargetColumnMenu[i].addActionListener(al);
            jMenuOrigin.add(OriginColumnMenu[i]);
            jMenuFound.add(TargetColumnMenu[i]);
        }
    }
    /**
     * The groups make the atom/residue/chain choice and the orthogonal/fractional choice
     * exclusive. generateSearchOrigin tests each radio on its own and depends on only one of them
     * being on.
     */
    private void initButtonGroup()
    {
        buttonGroupSelectAtom.add(jRadioButtonAtoms);
        buttonGroupSelectAtom.add(jRadioButtonChains);
        buttonGroupSelectAtom.add(jRadioButtonResidues);
        buttonGroupSelectCoordinate.add(jRadioButtonFractional);
        buttonGroupSelectCoordinate.add(jRadioButtonOrthogonal);
    }
    /**
     * Encodes result columns as ints. An origin column uses its Atom index, and a found-atom
     * column uses its index plus Atom.TOTAL_NUMBER_OF_INDEX. 70 and 71 are the codes that
     * ResultTableData maps to the symmetry and distance columns. Checked origin codes come first,
     * then found codes, then those two, which gives the left-to-right order of the table.
     */
    private void initColumnDisplayed()
    {
        ArrayList<Integer> r = new ArrayList<Integer>();
        for (int i = 0; i<OriginColumnMenu.length; i++)
        {
            if (OriginColumnMenu[i].isSelected())
            {
                r.add(i);
            }
        }
        for (int i = 0; i<TargetColumnMenu.length; i++)
        {
            if (TargetColumnMenu[i].isSelected())
            {
                r.add(i + Atom.TOTAL_NUMBER_OF_INDEX); // found atom columns are offset by 35
            }
        }
        r.add(70); // symmetry operator column
        r.add(71); // distance column
        ColumnDisplayed = Global.ConvertIntegerArrayToIntArray(r.toArray(new Integer[r.size()]));
    }
    /**
     * Order matters here. Origins must exist first because they define the search box, and the box
     * and its fractional corners must exist before search points are filtered and symmetry mates
     * are shifted. With no origins, nothing after this runs and the previous results stay in
     * place, with the origins they were found from.
     */
    private void Run()
    {
        // Symmetry mates need the space group's operators and its scale matrix.
        if (jCheckBoxCheckSymmetry.isSelected() && (maindata.Spacegroup().symmetryOperators() == null || maindata.Spacegroup().scale() == null))
        {
            // Stops before any search field is touched, so a result dialog from an earlier run
            // still shows consistent data.
            javax.swing.JOptionPane.showMessageDialog(this, "The document has no space group to make symmetry mates with.", "Find Closest Atom Distances", javax.swing.JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Options are parsed before the origins because generateSearchBoundary pads the box with
        // distanceMax. Text that won't parse throws NumberFormatException out of Run, and any
        // option parsed before the failing one already holds its new value.
        getSearchOptionValues();
        // Kept because ResultTableData looks up a named point's coordinates in searchOrigin.
        // Restoring it keeps the rows still on screen matched to the origins they came from.
        HashMap<Object, Coordinate> previousOrigin = searchOrigin;
        generateSearchOrigin();
        // Candidates, distances and the table are only rebuilt when at least one origin exists,
        // since the box they depend on comes from the origins.
        if (searchOrigin.size() > 0)
        {
            generateSearchPoints();
            calculateDistance();
            showResult();
        }
        else
            searchOrigin = previousOrigin;
    }
    /**
     * Column codes are rebuilt from the current menu state before the model is made, because
     * ResultTableData reads ColumnDisplayed on every call. The row sorter is set again on each run
     * because the row count and columns may have changed.
     */
    private void showResult()
    {
        initColumnDisplayed();
        jTableResult.setModel(new ResultTableData());
        jTableResult.setAutoCreateRowSorter(true);
        jDialogResult.show();
    }
    /**
     * Works in two passes over one map. The first pass decides which atoms take part, keyed with
     * null values. The second pass replaces each value with a positions array. Index 0 holds the
     * atom itself and index k of 1 or more holds the mate from symmetry operator row k.
     */
    private void generateSearchPoints()
    {
        searchPoints = new HashMap<Atom,Coordinate[]>();
        sortAtomsBySelectExcludeOption(); // populate searchPoints with all satisfactory atoms
        generateSearchPointCoordinateList(); // replace with the atom's coordinate and its symmetry mate coordinates
    }
    /**
     * Tests every origin against every position of every candidate, so the work grows as origins ×
     * atoms × (operators). A null position lies outside the padded box and is skipped without
     * measuring. Both limits are inclusive: with a minimum of 0 and a maximum of 10, distances of
     * exactly 0 and 10 are kept, so an atom sitting on a typed point still counts.
     */
    private void calculateDistance()
    {
        searchResult = new HashMap<Object,ResultData[]>();
        ArrayList<ResultData> foundall = new ArrayList<ResultData>();
        Iterator i = searchOrigin.keySet().iterator();
        while (i.hasNext())
        {
            Object current = i.next();
            Coordinate c = searchOrigin.get(current);
            Iterator<Atom> j = searchPoints.keySet().iterator();
            while (j.hasNext())
            {
                Atom target = j.next();
                Coordinate[] list = searchPoints.get(target);
                ArrayList<ResultData> found = new ArrayList<ResultData>();
                for (int k = 0; k<list.length; k++)
                {
                    if (list[k] != null)
                    {
                        // k travels into ResultData so each row records which operator row made
                        // the position, with 0 meaning the untransformed atom.
                        double d = list[k].CalculateDistance(c);
                        if (d <= distanceMax && d >= distanceMin)
                        {
                            if (targetSatisfiesCriteria(current,target,k))
                            {
                                ResultData rd = new ResultData(current,target,k,d);
                                found.add(rd);
                                foundall.add(rd);
                            }
                        }
                    }
                }
                searchResult.put(current, found.toArray(new ResultData[found.size()]));
            }
        }
        // searchResultAll is the only result that ResultTableData reads. Rows arrive origin by
        // origin in HashMap iteration order, which has no fixed sequence until the user sorts a
        // column.
        searchResultAll = foundall.toArray(new ResultData[foundall.size()]);
    }
    /**
     * The rules are checked in order and the first match decides. The residue rules only ever
     * apply to an untransformed atom compared with an atom origin from the same chain.
     */
    private boolean targetSatisfiesCriteria(Object current, Atom target, int symop) // current: origin atom or point, symop > 0 means a symmetry mate
    {
        // Mates bypass every exclusion, so the origin atom's own mate or a mate of a neighbouring
        // residue can appear in the results.
        if (symop > 0)
        {
            return true;
        }
        // Origins whose class matches Global.stringclass are the named points from
        // generateSearchOrigin. The cast below requires every other origin to be an Atom.
        if (current.getClass().equals(Global.stringclass.getClass()))
        {
            return true;
        }
        Atom c = (Atom)current;
        if (c.equals(target))
        {
            return false;
        }
        else if (c.ChainID() != target.ChainID())
        {
            // Residue numbers are only compared inside one chain, so an atom from another chain is
            // never caught by the range rules.
            return true;
        }
        // Worked case with both ranges at 3 and origin residue 10. Residue 10 is dropped by the
        // same-residue box, 11 to 13 by the after range and 7 to 9 by the before range, while 6
        // and 14 are kept. Each rule only applies while its check box is on, and a range of 0
        // excludes nothing on that side.
        int cresnum = c.ResidueNumber();
        int tresnum = target.ResidueNumber();
        if (jCheckBoxExcludeWithin.isSelected() && cresnum == tresnum)
        {
            return false;
        }
        if (jCheckBoxExcludeAfter.isSelected() && tresnum > cresnum && tresnum <= cresnum + excludeRangeAfter)
        {
            return false;
        }
        if (jCheckBoxExcludeBefore.isSelected() && tresnum < cresnum && tresnum >= cresnum - excludeRangeBefore)
        {
            return false;
        }
        return true;
    }
    /**
     * Null placeholders keep every array the same length, so index k names the same operator row
     * for every atom. calculateDistance skips these placeholders.
     */
    private void generateSearchPointCoordinateList()
    {
        Iterator<Atom> i = searchPoints.keySet().iterator();
        while (i.hasNext())
        {
            Atom key = i.next();
            ArrayList<Coordinate> list = new ArrayList<Coordinate>();
            // The atom's own coordinate gets the box test with no cell shift. Unlike a mate, it is
            // never moved toward the origins.
            if (isInOriginBoundary(key.OrthogonalCoordinate()))
            {
                list.add(key.OrthogonalCoordinate());
            }
            else
            {
                list.add(null);
            }
            if (jCheckBoxCheckSymmetry.isSelected())
            {
                // Formulas are rebuilt from the space group's operator strings for each candidate
                // atom. Each mate is then moved by whole cells before its box test, so a mate that
                // lands in a distant cell can still be tested near the origins.
                FormulaEvaluator[][] ops = generateSymmOpFormulas();
                Coordinate[] fcs = generateSymmetryMates(ops,key.FractionalCoordinate());
                Coordinate[] ocs = adjustFractionalCoordinatesAndTransformToOrthogonal(fcs); 
                for (int j = 0; j<ocs.length; j++)
                {
                    if (isInOriginBoundary(ocs[j]))
                    {
                        list.add(ocs[j]);
                    }
                    else
                    {
                        list.add(null);
                    }
                }
            }
            searchPoints.put(key,list.toArray(new Coordinate[list.size()]));
        }
    }
    /**
     * Each mate is shifted by whole cells in fractional space and then converted to orthogonal
     * with the inverse scale matrix. This needs OriginMaxFracCoord and OriginMinFracCoord, which
     * generateSearchBoundary sets from this run's origins.
     */
    private Coordinate[] adjustFractionalCoordinatesAndTransformToOrthogonal(Coordinate[] fcs)
    {
        Coordinate[] r = new Coordinate[fcs.length];
        for (int i = 0; i<fcs.length; i++)
        {
            r[i] = Global.TransformCoordinates(maindata.Spacegroup().scaleInverse(),findClosestFractionalCoordinate(fcs[i]));
        }
        return r;
    }
    /**
     * Each axis is settled separately. The shift toward the box's maximum corner is kept unless
     * the shift toward the minimum corner leaves a strictly smaller gap, so ties favour the
     * maximum. Example on x with corners 0.0 and 1.5 and a value of 0.2: toward 1.5 the result is
     * 1.2 with a gap of 0.3, and toward 0.0 it is 0.2 with a gap of 0.2, so 0.2 is used.
     */
    private Coordinate findClosestFractionalCoordinate(Coordinate c)
    {
        Coordinate[] max = findClosestFractionalCoordinateAndDifference(OriginMaxFracCoord, c);
        Coordinate[] min = findClosestFractionalCoordinateAndDifference(OriginMinFracCoord, c);
        double xbest = max[0].x();
        double ybest = max[0].y();
        double zbest = max[0].z();
        if (max[1].x() > min[1].x())
        {
            xbest = min[0].x();
        }
        if (max[1].y() > min[1].y())
        {
            ybest = min[0].y();
        }
        if (max[1].z() > min[1].z())
        {
            zbest = min[0].z();
        }
        return new Coordinate(xbest,ybest,zbest);
    }
    /**
     * Runs the per-axis helper on x, y and z. The shifted values go into the first Coordinate and
     * the absolute gaps into the second.
     */
    private Coordinate[] findClosestFractionalCoordinateAndDifference(Coordinate base, Coordinate adj)
    {
        double[] dx = findClosestFractionalAndDifference(base.x(),adj.x());
        double[] dy = findClosestFractionalAndDifference(base.y(),adj.y());
        double[] dz = findClosestFractionalAndDifference(base.z(),adj.z());
        return new Coordinate[] {new Coordinate(dx[0],dy[0],dz[0]),new Coordinate(dx[1],dy[1],dz[1])};
    }
    /**
     * n2 is moved by a whole number so that it lies within half a unit of n1. Example with n1 =
     * 0.2 and n2 = 3.9: aligning the integer parts gives 0.9 with a gap of −0.7, which is below
     * −0.5, so the value drops to −0.1 and the gap becomes 0.3, and the method returns {−0.1,
     * 0.3}. A gap of exactly ±0.5 is left as it is.
     */
    private double[] findClosestFractionalAndDifference(double n1, double n2)
    {
            double corrx = n2 + Math.floor(n1) - Math.floor(n2);
            double dx = n1 - corrx;
            if (dx < -0.5)
            {
                corrx -= 1;
                dx += 1;
            }
            if (dx > 0.5)
            {
                corrx += 1;
                dx -= 1;
            }
            return new double[] {corrx, Math.abs(dx)};
        
    }
    /**
     * Produces one position per formula triple, in the same order as f, by feeding in the
     * coordinate's three components. The results are still fractional and are only converted
     * later.
     */
    private Coordinate[] generateSymmetryMates(FormulaEvaluator[][] f, Coordinate list)
    {
        Coordinate[] r = new Coordinate[f.length];
        for (int i = 0; i<f.length; i++)
        {
            HashMap<String,Double> vars = getFormulaVariables(list);
            r[i] = new Coordinate(f[i][0].evaluateExpression(vars),f[i][1].evaluateExpression(vars),f[i][2].evaluateExpression(vars));
        }
        return r;
    }
    /**
     * The formulas see the input coordinate only through these three variable names.
     */
    private HashMap<String,Double> getFormulaVariables(Coordinate coord)
    {
        HashMap<String,Double> r = new HashMap<String,Double>();
        r.put("X",coord.x());
        r.put("Y",coord.y());
        r.put("Z",coord.z());
        return r;
    }
    /**
     * Operator row 0 is skipped, so f[i-1] holds row i. generateSearchPointCoordinateList places
     * mate j at index j+1, which restores the row number as the result's symmetry index. Each row
     * supplies three expressions, one per axis. A space group with a single operator row yields no
     * mates.
     */
    private FormulaEvaluator[][] generateSymmOpFormulas()
    {
        String[][] ops = maindata.Spacegroup().symmetryOperators();
        FormulaEvaluator[][] f = new FormulaEvaluator[ops.length - 1][3];
        for (int i = 1; i<ops.length; i++)
        {
            for (int j = 0; j<3; j++)
            {
                f[i-1][j] = new FormulaEvaluator(ops[i][j]);
            }
        }
        return f;
    }

    /**
     * Keys are atoms with null values, and putting an atom that is already present adds nothing.
     * Exclusion runs after selection, so an atom found by both searches is left out.
     */
    private void sortAtomsBySelectExcludeOption()
    {
		if (jCheckBoxConditionSelect.isSelected())
		{
			// The found indices are positions in maindata.Atoms(). If the select search found
			// nothing while this box is ticked, there are no candidates at all.
			Integer[] list = selectedDialog.getFoundCoordinateIndicies();
			for (int i = 0; i<list.length; i++)
			{
                Atom a = maindata.Atoms().get(list[i]);
				searchPoints.put(a, null);
			}
		}
		else
		{
			// Without the select condition, every atom in the data set becomes a candidate.
			for (int i = 0; i<maindata.Atoms().size(); i++)
			{
                Atom a = maindata.Atoms().get(i);
				searchPoints.put(a,null);
			}
		}
		if (jCheckBoxConditionExclude.isSelected())
		{
			Integer[] list = excludedDialog.getFoundCoordinateIndicies();
			for (int i = 0; i<list.length; i++)
			{
                Atom a = maindata.Atoms().get(list[i]);
				searchPoints.remove(a);
			}
		}
    }

    /**
     * The values are read fresh on each run, so the field initialisers only hold until the first
     * Calculate. Nothing ties the minimum to the maximum, and a minimum above the maximum matches
     * no distance. Range text such as "3.5" fails parseInt.
     */
    private void getSearchOptionValues()
    {
        distanceMax = Double.parseDouble(jTextFieldDistanceMax.getText());
        distanceMin = Double.parseDouble(jTextFieldDistanceMin.getText());
        excludeRangeAfter = Integer.parseInt(jTextFieldExcludeAfterNumber.getText());
        excludeRangeBefore = Integer.parseInt(jTextFieldExcludeBeforeNumber.getText());
    }
    /**
     * The orthogonal box is the origins' own bounds grown by distanceMax on every side. For
     * example, origins with x from 5 to 12 and a limit of 10 give x from −5 to 22. A point outside
     * the box is already further than distanceMax from every origin along some axis, so skipping
     * it loses no result.
     */
    private void generateSearchBoundary() // uses all origin coordinates
    {
        Coordinate c = OriginMaxCoord;
        Coordinate d = OriginMinCoord;
        if (c != null)
        {
            OriginSearchMaxCoord = new Coordinate(c.x() + distanceMax, c.y() + distanceMax, c.z() + distanceMax);
            OriginSearchMinCoord = new Coordinate(d.x() - distanceMax, d.y() - distanceMax, d.z() - distanceMax);
            // Fractional corners need the scale matrix. Without one they keep their earlier
            // values, which only matters when symmetry is on, and Run refuses that case.
            if (maindata.Spacegroup().scale() != null)
            {
                double[][] m = maindata.Spacegroup().scale();
                OriginMaxFracCoord = Global.TransformCoordinates(m, OriginMaxCoord);
                OriginMinFracCoord = Global.TransformCoordinates(m, OriginMinCoord);
                OriginSearchMaxFracCoord = Global.TransformCoordinates(m, OriginSearchMaxCoord);
                OriginSearchMinFracCoord = Global.TransformCoordinates(m, OriginSearchMinCoord);
            }
        }
    }
    /**
     * All six bounds are inclusive, so a point lying exactly on a face passes.
     */
    private boolean isInOriginBoundary(Coordinate c) // orthogonal
    {
        if (c.x() > OriginSearchMaxCoord.x())
        {
            return false;
        }
        if (c.y() > OriginSearchMaxCoord.y())
        {
            return false;
        }
        if (c.z() > OriginSearchMaxCoord.z())
        {
            return false;
        }
        if (c.x() < OriginSearchMinCoord.x())
        {
            return false;
        }
        if (c.y() < OriginSearchMinCoord.y())
        {
            return false;
        }
        if (c.z() < OriginSearchMinCoord.z())
        {
            return false;
        }
        return true;
    }
    /**
     * The first coordinate seeds both corners, and then each axis grows on its own, so the corners
     * need not be real points. For example, (1,5,2) and (3,0,4) give a maximum of (3,5,4) and a
     * minimum of (1,0,2). Callers reset both corners to null before starting a new set.
     */
    private void updateOriginMaxMin(Coordinate c)
    {
        if (OriginMaxCoord == null)
        {
            OriginMaxCoord = c.clone();
        }
        if (OriginMinCoord == null)
        {
            OriginMinCoord = c.clone();
        }
        if (c.x() > OriginMaxCoord.x())
        {
            OriginMaxCoord.x(c.x());
        }
        if (c.y() > OriginMaxCoord.y())
        {
            OriginMaxCoord.y(c.y());
        }
        if (c.z() > OriginMaxCoord.z())
        {
            OriginMaxCoord.z(c.z());
        }
        if (c.x() < OriginMinCoord.x())
        {
            OriginMinCoord.x(c.x());
        }
        if (c.y() < OriginMinCoord.y())
        {
            OriginMinCoord.y(c.y());
        }
        if (c.z() < OriginMinCoord.z())
        {
            OriginMinCoord.z(c.z());
        }
    }
    /**
     * Origins come from two sources that can be combined. Atoms from the main table's selected
     * rows are widened to whole residues or chains by the radio choice and keyed by Atom. Typed
     * points are keyed "Point 1", "Point 2" and so on in input order. Every origin also widens the
     * box corners, so generateSearchBoundary runs last.
     */
    private void generateSearchOrigin()
    {
        searchOrigin = new HashMap<Object,Coordinate>();
        // Cleared so the box covers only this run's origins.
        OriginMaxCoord = null;
        OriginMinCoord = null;
        if (jCheckBoxIncludeSelected.isSelected())
        {
            int[] indicies = null;
            if (jRadioButtonAtoms.isSelected())
            {
                indicies = maintable.getSelectedRows();
            }
            if (jRadioButtonResidues.isSelected())
            {
                indicies = maindata.getResiduesIndicies(maintable.getSelectedRows());
            }
            if (jRadioButtonChains.isSelected())
            {
                indicies = maindata.getChainIndicies(maintable.getSelectedRows());
            }
            if (indicies != null)
            {
                for (int i = 0; i<indicies.length; i++)
                {
                    Atom a = maindata.Atoms().get(indicies[i]);
                    updateOriginMaxMin(a.OrthogonalCoordinate());
                    searchOrigin.put(a,a.OrthogonalCoordinate());
                }
            }
        }
        if (jCheckBoxCoordinatePoints.isSelected())
        {
            String NamePreText = "Point";
            // The fractional radio decides whether the typed numbers are converted with the
            // inverse scale matrix before they are used.
            Coordinate[] coords = getCoordinatesFromText(jTextAreaCoordinateInput.getText(),jRadioButtonFractional.isSelected());
            for (int i = 0; i<coords.length; i++)
            {
                updateOriginMaxMin(coords[i]);
                searchOrigin.put(NamePreText + ' ' + (i+1),coords[i]);
            }
        }
        generateSearchBoundary();
    }
    /**
     * Takes the numbers three at a time and drops one or two left over at the end. Example: "1 2 3
     * 4 5 6 7" gives (1,2,3) and (4,5,6) and ignores the 7. Fractional input is converted to
     * orthogonal with the space group's inverse scale matrix.
     */
    private Coordinate[] getCoordinatesFromText(String textin, boolean fractional)
    {
        double[] nums = Global.ExtractAllNumbers(textin);
        Coordinate[] r = new Coordinate[nums.length/3];
        for (int i = 0; i<r.length; i++)
        {
            r[i] = new Coordinate(nums[i*3],nums[i*3 + 1],nums[i*3 + 2]);
            if (fractional)
            {
                r[i] = Global.TransformCoordinates(maindata.Spacegroup().scaleInverse(),r[i]);
            }
        }
        return r;
    }

    /**
     * Widths of the after and before residue ranges. getSearchOptionValues overwrites them from
     * the text fields on each run.
     */
    private int excludeRangeAfter = 3;
    private int excludeRangeBefore = 3;
    
    private final String ExcludeLabelBase = "Number of Atoms To Be Excluded : ";
    private final String SelectedLabelBase = "Number of Atoms Selected To Be Used : ";
    private CoordinateTable maintable = null;
    private DataSet maindata = null;
    /**
     * Made once in the constructor and shared by the count labels and
     * sortAtomsBySelectExcludeOption.
     */
    private SearchSelectDialog selectedDialog = null;
    private SearchSelectDialog excludedDialog = null;
    
    /**
     * Limits are in the same units as orthogonal coordinates, and distanceMax also sets how far
     * the search box is padded.
     */
    private double distanceMax = 10;
    private double distanceMin = 0;
    /**
     * Corners of the box around the origins themselves. The Frac pair holds the same corners in
     * fractional coordinates, and those are what the mates are shifted toward.
     */
    private Coordinate OriginMaxCoord = null;
    private Coordinate OriginMinCoord = null;
    private Coordinate OriginMaxFracCoord = null;
    private Coordinate OriginMinFracCoord = null;
    /**
     * The origin box padded by distanceMax, which isInOriginBoundary uses as a coarse filter.
     */
    private Coordinate OriginSearchMaxCoord = null;
    private Coordinate OriginSearchMinCoord = null;
    private Coordinate OriginSearchMaxFracCoord = null;
    private Coordinate OriginSearchMinFracCoord = null;
    /**
     * Maps each origin, either an Atom or a point name, to its orthogonal coordinate.
     * ResultTableData reads it for rows whose origin is a named point.
     */
    private HashMap<Object, Coordinate> searchOrigin = null;
    /**
     * Maps each candidate atom to its positions: index 0 is the atom, index k is the mate from
     * operator row k, and null marks a position outside the box.
     */
    private HashMap<Atom, Coordinate[]> searchPoints = null;
    private HashMap<Object, ResultData[]> searchResult = null;
    /**
     * Every accepted pair from the last successful run, and the row source for the result table.
     */
    private ResultData[] searchResultAll = null;

    /**
     * Maps the ColumnDisplayed codes to cells for each row of searchResultAll. It needs both
     * fields to be set, so it is only created once a run has produced results.
     */
    class ResultTableData extends AbstractTableModel
    {
        public int getRowCount()
        {
            return searchResultAll.length;
        }
        /**
         * Codes 70 and 71 are tested before the range test, so they take the symmetry and distance
         * classes. Any other code picks its class from Atom.DataClass, with the found-side offset
         * removed.
         */
        public Class getColumnClass(int cI)
        {
            if (ColumnDisplayed[cI] == 71)
            {
                return Global.doubleclass.getClass();
            }
            else if (ColumnDisplayed[cI] == 70)
            {
                return Global.integerclass.getClass();
            }
            else if (ColumnDisplayed[cI] < Atom.TOTAL_NUMBER_OF_INDEX)
            {
                return Atom.DataClass[ColumnDisplayed[cI]];
            }
            return Atom.DataClass[ColumnDisplayed[cI] - Atom.TOTAL_NUMBER_OF_INDEX];
        }
        public int getColumnCount()
        {
            return ColumnDisplayed.length;
        }
        /**
         * Headers carry an "Origin" or "Found" prefix so the same Atom field can appear on both
         * sides of the table.
         */
        public String getColumnName(int cI)
        {
            if (ColumnDisplayed[cI] == 71)
            {
                return "Distance";
            }
            else if (ColumnDisplayed[cI] == 70)
            {
                return "Symm";
            }
            else if (ColumnDisplayed[cI] < Atom.TOTAL_NUMBER_OF_INDEX)
            {
                return "Origin " + Atom.DataList[ColumnDisplayed[cI]];
            }
            return "Found " + Atom.DataList[ColumnDisplayed[cI] - Atom.TOTAL_NUMBER_OF_INDEX];
        }
        public Object getValueAt(int rI, int cI)
        {
            if (ColumnDisplayed[cI] == 71)
            {
                return searchResultAll[rI].Distance;
            }
            else if (ColumnDisplayed[cI] == 70)
            {
                return searchResultAll[rI].Symmop;
            }
            else if (ColumnDisplayed[cI] < Atom.TOTAL_NUMBER_OF_INDEX)
            {
                // A named point has no Atom data. Its name fills the atom-number column and its X,
                // Y and Z come from searchOrigin. Every other origin column stays null.
                if (searchResultAll[rI].Origin.getClass().equals(Global.stringclass.getClass()))
                {
                    String s = (String)searchResultAll[rI].Origin;
                    switch (ColumnDisplayed[cI])
                    {
                        case Atom.ATOMNUMBER_INDEX: return s;
                        case Atom.X_INDEX: return searchOrigin.get(s).x();
                        case Atom.Y_INDEX: return searchOrigin.get(s).y();
                        case Atom.Z_INDEX: return searchOrigin.get(s).z();
                    }
                    return null;
                }
                return ((Atom)searchResultAll[rI].Origin).TableData(ColumnDisplayed[cI]);
            }
            else if (ColumnDisplayed[cI] >= Atom.TOTAL_NUMBER_OF_INDEX)
            {
                // A found column reads the target atom's data at the code minus the offset.
                int i = ColumnDisplayed[cI] - Atom.TOTAL_NUMBER_OF_INDEX;
                return searchResultAll[rI].Target.TableData(i);
            }
            return null;
        }
    }
    /**
     * One check item per Atom index on each side, where position i stands for Atom index i.
     */
    private JCheckBoxMenuItem[] OriginColumnMenu = null;
    private JCheckBoxMenuItem[] TargetColumnMenu = null;
    /**
     * Column codes of the result table in display order, rebuilt by initColumnDisplayed.
     */
    int[] ColumnDisplayed = null;
    private javax.swing.ButtonGroup buttonGroupSelectAtom;
    private javax.swing.ButtonGroup buttonGroupSelectCoordinate;
    private javax.swing.JButton jButtonCalculate;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonSearchExclude;
    private javax.swing.JButton jButtonSearchSelect;
    private javax.swing.JCheckBox jCheckBoxCheckSymmetry;
    private javax.swing.JCheckBox jCheckBoxConditionExclude;
    private javax.swing.JCheckBox jCheckBoxConditionSelect;
    private javax.swing.JCheckBox jCheckBoxCoordinatePoints;
    private javax.swing.JCheckBox jCheckBoxExcludeAfter;
    private javax.swing.JCheckBox jCheckBoxExcludeBefore;
    private javax.swing.JCheckBox jCheckBoxExcludeWithin;
    private javax.swing.JCheckBox jCheckBoxIncludeSelected;
    private javax.swing.JDialog jDialogResult;
    private javax.swing.JFileChooser jFileChooser;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelNumberAtomExcluded;
    private javax.swing.JLabel jLabelNumberAtomSelected;
    private javax.swing.JMenuBar jMenuBar;
    private javax.swing.JMenu jMenuFile;
    private javax.swing.JMenu jMenuFound;
    private javax.swing.JMenuItem jMenuItemExit;
    private javax.swing.JMenuItem jMenuItemSaveAs;
    private javax.swing.JMenu jMenuOrigin;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JRadioButton jRadioButtonAtoms;
    private javax.swing.JRadioButton jRadioButtonChains;
    private javax.swing.JRadioButton jRadioButtonFractional;
    private javax.swing.JRadioButton jRadioButtonOrthogonal;
    private javax.swing.JRadioButton jRadioButtonResidues;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPaneCoordinateList;
    private javax.swing.JTable jTableResult;
    private javax.swing.JTextArea jTextAreaCoordinateInput;
    private javax.swing.JTextField jTextFieldDistanceMax;
    private javax.swing.JTextField jTextFieldDistanceMin;
    private javax.swing.JTextField jTextFieldExcludeAfterNumber;
    private javax.swing.JTextField jTextFieldExcludeBeforeNumber;
    /**
     * Builds both windows: the options form becomes this dialog's content, and the result dialog
     * gets the table and menu bar and stays hidden until showResult. The table starts with a
     * placeholder model that the first run replaces.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroupSelectAtom = new javax.swing.ButtonGroup();
        buttonGroupSelectCoordinate = new javax.swing.ButtonGroup();
        jDialogResult = new javax.swing.JDialog();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTableResult = new javax.swing.JTable();
        jMenuBar = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemSaveAs = new javax.swing.JMenuItem();
        jMenuItemExit = new javax.swing.JMenuItem();
        jMenuOrigin = new javax.swing.JMenu();
        jMenuFound = new javax.swing.JMenu();
        jFileChooser = new javax.swing.JFileChooser();
        jPanel1 = new javax.swing.JPanel();
        jCheckBoxIncludeSelected = new javax.swing.JCheckBox();
        jRadioButtonChains = new javax.swing.JRadioButton();
        jRadioButtonResidues = new javax.swing.JRadioButton();
        jRadioButtonAtoms = new javax.swing.JRadioButton();
        jCheckBoxCoordinatePoints = new javax.swing.JCheckBox();
        jScrollPaneCoordinateList = new javax.swing.JScrollPane();
        jTextAreaCoordinateInput = new javax.swing.JTextArea();
        jRadioButtonOrthogonal = new javax.swing.JRadioButton();
        jRadioButtonFractional = new javax.swing.JRadioButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldDistanceMax = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldDistanceMin = new javax.swing.JTextField();
        jCheckBoxExcludeWithin = new javax.swing.JCheckBox();
        jCheckBoxExcludeAfter = new javax.swing.JCheckBox();
        jCheckBoxExcludeBefore = new javax.swing.JCheckBox();
        jCheckBoxCheckSymmetry = new javax.swing.JCheckBox();
        jCheckBoxConditionSelect = new javax.swing.JCheckBox();
        jCheckBoxConditionExclude = new javax.swing.JCheckBox();
        jTextFieldExcludeAfterNumber = new javax.swing.JTextField();
        jTextFieldExcludeBeforeNumber = new javax.swing.JTextField();
        jLabelNumberAtomSelected = new javax.swing.JLabel();
        jLabelNumberAtomExcluded = new javax.swing.JLabel();
        jButtonSearchSelect = new javax.swing.JButton();
        jButtonSearchExclude = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jButtonCalculate = new javax.swing.JButton();

        jDialogResult.setTitle("Atom Distance Result");
        jDialogResult.setMinimumSize(new java.awt.Dimension(800, 600));
        jTableResult.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // With auto-resize off, columns keep their width, so many chosen columns scroll sideways
        // instead of being squeezed.
        jTableResult.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jTableResult.setCellSelectionEnabled(true);
        jScrollPane1.setViewportView(jTableResult);

        jMenuFile.setText("File");
        jMenuItemSaveAs.setText("Save As Text File");
        jMenuItemSaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveAsActionPerformed(evt);
            }
        });

        jMenuFile.add(jMenuItemSaveAs);

        jMenuItemExit.setText("Close");
        jMenuItemExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExitActionPerformed(evt);
            }
        });

        jMenuFile.add(jMenuItemExit);

        jMenuBar.add(jMenuFile);

        // Left empty here, because initResultColumnCheckMenu fills both column menus after
        // construction.
        jMenuOrigin.setText("Origin Columns");
        jMenuBar.add(jMenuOrigin);

        jMenuFound.setText("Found Columns");
        jMenuBar.add(jMenuFound);

        jDialogResult.setJMenuBar(jMenuBar);

        GroupLayout jDialogResultLayout = new GroupLayout(jDialogResult.getContentPane());
        jDialogResult.getContentPane().setLayout(jDialogResultLayout);
        jDialogResultLayout.setHorizontalGroup(
            jDialogResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 452, Short.MAX_VALUE)
            .addGroup(jDialogResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jDialogResultLayout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jScrollPane1)
                    .addGap(0, 0, 0)))
        );
        jDialogResultLayout.setVerticalGroup(
            jDialogResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 424, Short.MAX_VALUE)
            .addGroup(jDialogResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jDialogResultLayout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jScrollPane1)
                    .addGap(1, 1, 1)))
        );
        jFileChooser.setDialogTitle("Save Result as Tab Delimited Text");
        jFileChooser.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);

        // Disposing fires windowClosed, whose handler also disposes the two search dialogs and the
        // result dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Find Closest Atom Distances");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Origination Atoms / Coordinate"));
        // Starting choices are selected rows widened to residues, with typed points read as
        // orthogonal.
        jCheckBoxIncludeSelected.setSelected(true);
        jCheckBoxIncludeSelected.setText("Include selected");
        jRadioButtonChains.setText("Chains");
        jRadioButtonResidues.setSelected(true);
        jRadioButtonResidues.setText("Residues");
        jRadioButtonAtoms.setText("Atoms");
        jCheckBoxCoordinatePoints.setText("Coordinate points");
        jTextAreaCoordinateInput.setColumns(20);
        jTextAreaCoordinateInput.setRows(5);
        jScrollPaneCoordinateList.setViewportView(jTextAreaCoordinateInput);

        jRadioButtonOrthogonal.setSelected(true);
        jRadioButtonOrthogonal.setText("Orthogonal");
        jRadioButtonFractional.setText("Fractional");
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneCoordinateList, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jCheckBoxIncludeSelected)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonChains)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonResidues)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonAtoms))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jCheckBoxCoordinatePoints)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonOrthogonal)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonFractional)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxIncludeSelected)
                    .addComponent(jRadioButtonChains)
                    .addComponent(jRadioButtonResidues)
                    .addComponent(jRadioButtonAtoms))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxCoordinatePoints)
                    .addComponent(jRadioButtonOrthogonal)
                    .addComponent(jRadioButtonFractional))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneCoordinateList, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Search Options"));
        jLabel1.setText("Search limit maximum distance (in Angstroms)");
        // These texts are parsed on every run, so what they hold overrides the field initialisers
        // of 10 and 0.
        jTextFieldDistanceMax.setText("10.00");
        jLabel2.setText("Search limit minimum distance (in Angstroms)");
        jTextFieldDistanceMin.setText("0.00");
        jCheckBoxExcludeWithin.setSelected(true);
        jCheckBoxExcludeWithin.setText("Exclude distance between atoms within the same residue");
        jCheckBoxExcludeAfter.setSelected(true);
        jCheckBoxExcludeAfter.setText("Exclude distance between atoms within residue number range plus");
        jCheckBoxExcludeBefore.setSelected(true);
        jCheckBoxExcludeBefore.setText("Exclude distance between atoms within residue number range minus");
        // Symmetry checking starts on, so for a document without a space group this box has to be
        // unticked before Calculate goes ahead.
        jCheckBoxCheckSymmetry.setSelected(true);
        jCheckBoxCheckSymmetry.setText("Check all symmetry mates");
        jCheckBoxConditionSelect.setText("Search only within atoms satisfying following conditions");
        jCheckBoxConditionExclude.setText("Exclude atoms satisfying following conditions");
        jTextFieldExcludeAfterNumber.setText("3");
        jTextFieldExcludeBeforeNumber.setText("3");
        jLabelNumberAtomSelected.setText("# of Atoms Selected :");
        jLabelNumberAtomExcluded.setText("# of Atoms Excluded :");
        jButtonSearchSelect.setText("Search & Select");
        jButtonSearchSelect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSearchSelectActionPerformed(evt);
            }
        });

        jButtonSearchExclude.setText("Search & Exclude");
        jButtonSearchExclude.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSearchExcludeActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jCheckBoxConditionSelect)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButtonSearchSelect))
                            .addComponent(jCheckBoxExcludeWithin, GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jCheckBoxExcludeAfter)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jTextFieldExcludeAfterNumber, GroupLayout.DEFAULT_SIZE, 57, Short.MAX_VALUE))
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jCheckBoxExcludeBefore)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextFieldExcludeBeforeNumber, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
                            .addComponent(jCheckBoxCheckSymmetry, GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel1)
                                    .addComponent(jLabel2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jTextFieldDistanceMax)
                                    .addComponent(jTextFieldDistanceMin, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)))
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jCheckBoxConditionExclude)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonSearchExclude))))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(40, 40, 40)
                        .addComponent(jLabelNumberAtomSelected))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(39, 39, 39)
                        .addComponent(jLabelNumberAtomExcluded)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldDistanceMax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextFieldDistanceMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxCheckSymmetry)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxExcludeWithin)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxExcludeAfter)
                    .addComponent(jTextFieldExcludeAfterNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxExcludeBefore)
                    .addComponent(jTextFieldExcludeBeforeNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jCheckBoxConditionSelect)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelNumberAtomSelected)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jCheckBoxConditionExclude)
                            .addComponent(jButtonSearchExclude))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelNumberAtomExcluded))
                    .addComponent(jButtonSearchSelect))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jButtonClose.setText("Close");
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonCalculate.setText("Calculate");
        jButtonCalculate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCalculateActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonCalculate)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonClose)
                        .addGap(14, 14, 14))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCalculate)
                    .addComponent(jButtonClose))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pack();
    }//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * The count label is refreshed after show returns, from the same found indices that
     * sortAtomsBySelectExcludeOption reads.
     */
    private void jButtonSearchSelectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSearchSelectActionPerformed
        selectedDialog.show(true);
        jLabelNumberAtomSelected.setText(SelectedLabelBase + selectedDialog.getFoundCoordinateIndicies().length);
    }//GEN-LAST:event_jButtonSearchSelectActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
    }//GEN-LAST:event_formWindowClosing

    /**
     * The search dialogs and the result dialog were made without this dialog as owner, so they are
     * released explicitly here.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        selectedDialog.dispose();
        excludedDialog.dispose();
        jDialogResult.dispose();
    }//GEN-LAST:event_formWindowClosed

    private void jButtonSearchExcludeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSearchExcludeActionPerformed
        excludedDialog.show(true);
        // Shows the exclude search's found count, the same list that
        // sortAtomsBySelectExcludeOption removes from the candidates.
        jLabelNumberAtomExcluded.setText(ExcludeLabelBase + excludedDialog.getFoundCoordinateIndicies().length);
    }//GEN-LAST:event_jButtonSearchExcludeActionPerformed

    private void jButtonCalculateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCalculateActionPerformed
        Run();
    }//GEN-LAST:event_jButtonCalculateActionPerformed

    private void jMenuItemExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemExitActionPerformed
        // Hides the dialog rather than disposing it, so the next run can show the same result
        // dialog again.
        jDialogResult.hide();
    }//GEN-LAST:event_jMenuItemExitActionPerformed

    private void jMenuItemSaveAsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveAsActionPerformed
        // The text is formatted from the JTable rather than from searchResultAll, and cancelling
        // the chooser writes nothing.
        if (jFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            File file = jFileChooser.getSelectedFile();
            Global.SaveTextFile(file.getPath(), Global.FormatTabbedTextFromTable(jTableResult, true));
        }
    }//GEN-LAST:event_jMenuItemSaveAsActionPerformed


}
