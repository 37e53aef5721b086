/*
 * Holds a crystal's unit cell, its space group and the PDB ORIGX and SCALE transforms, reads them
 * from PDB header lines, writes them back and checks the cell against its crystal system. A static
 * pair of tables, filled by initSpaceGroupTable from a symmetry-operator library resource, maps
 * names and numbers to SpaceGroupInformation. Setting a name or number looks the group up there
 * and copies its operators, name, number and a CrystalSystemChecker, so the tables must be loaded
 * before any name, number or CRYST1 lookup. The matrix setters keep each 4x4 matrix paired with
 * its inverse.
 */
package renrivan.data.spacegroup;

import java.util.ArrayList;
import java.util.TreeMap;

import renrivan.Global;

public class SpaceGroup 
{
    // Headers
    public static final int CRYST_INDEX = 0;
    public static final int ORIGX_INDEX = 1;
    public static final int SCALE_INDEX = 2;
    public static final String[] Headers = {"CRYST", "ORIGX", "SCALE"};
    
    // Variables
    private double a=0;
    private double b=0;
    private double c=0;
    private double alpha=0;
    private double beta=0;
    private double gamma=0;
    private String name=null;
    private int number=0;
    /**
     * Each row holds the comma-split parts of one operator line from the library entry.
     */
    private String[][] symmetryOperators = null;
    private double[][] scale = null;
    private double[][] scaleInverse = null;
    private double[][] origx = null;
    private double[][] origxInverse = null;
    /**
     * True while origx is unset or equals the identity; it is recomputed whenever origx or its
     * inverse is set or read in.
     */
    private boolean isOrigxIdentity = true;
    private double[] translationVector = null;
    private double[][][] NCSmatrix = null;
    /**
     * Set only by GetSpaceGroupInformation from the group's crystal system and null before that,
     * so crystalSystemText and the cell-check methods need a looked-up group.
     */
    private CrystalSystemChecker cellChecker = null;
    
    // Get Methods
    public double a() {return a;}
    public double b() {return b;}
    public double c() {return c;}
    public double alpha() {return alpha;}
    public double beta() {return beta;}
    public double gamma() {return gamma;}
    public String name() {return name;}
    public int number() {return number;}
    public double[][] scale() { return scale;}
    public double[][] scaleInverse() { return scaleInverse;}
    public double[][] origx() {return origx;}
    public double[][] origxInverse() { return origxInverse;}
    public boolean isOrigxIdentity() { return isOrigxIdentity;}
    public double[] translationVector() {return translationVector;}
    public String[][] symmetryOperators() {return symmetryOperators;}
    public String crystalSystemText() {return cellChecker.InformationText();}


    // Set methods
    public double a(double Value)
    {
        a = Value;
        return Value;
    }
    
    public double b(double Value)
    {
        b = Value;
        return Value;
    }
    
    public double c(double Value)
    {
        c = Value;
        return Value;
    }
    
    public double alpha(double Value)
    {
        alpha = Value;
        return Value;
    }
    
    public double beta(double Value)
    {
        beta = Value;
        return Value;
    }
    
    public double gamma(double Value)
    {
        gamma = Value;
        return Value;
    }
    
    public String name(String Value)
    {
        // The value must be a key of the name table. The stored name is that entry's primary Name,
        // so passing an alternative name returns the primary one.
        GetSpaceGroupInformation(Value);
        return name;
    }
    
    public int number(int Value)
    {
        GetSpaceGroupInformation(Value);
        return number;
    }
    
    public double[][] scale(double[][] Value)
    {
        scale = Value;
        // Setting either matrix recomputes the other through Global.Inverse4x4Matrix, so scale and
        // scaleInverse stay a matched pair; the given array is stored by reference.
        scaleInverse = Global.Inverse4x4Matrix(scale);
        return scale;
    }

    public double[][] scaleInverse(double[][] Value)
    {
        scaleInverse = Value;
        scale = Global.Inverse4x4Matrix(scaleInverse);
        return scaleInverse;
    }

    public double[][] origx(double[][] Value)
    {
        origx = Value;
        origxInverse = Global.Inverse4x4Matrix(origx);
        isOrigxIdentity = Global.IsIdentityMatrix(origx);
        return origx;
    }
        
    public double[][] origxInverse(double[][] Value)
    {
        origxInverse = Value;
        origx = Global.Inverse4x4Matrix(origxInverse);
        isOrigxIdentity = Global.IsIdentityMatrix(origx);
        return origxInverse;
    }
    
    public double[] translationVector(double[] Value)
    {
        translationVector = Value;
        return Value;
    }


    // Constructor
    public SpaceGroup() { } 

    // Constructor with PDB Lines
    public SpaceGroup(String[] PDBLines)
    {
        ReadFromPDBLines(PDBLines);
    }

    // Constructor with PDB Line split by newline
    public SpaceGroup(String PDBLines)
    {
        // The split is on "\n", so a single string holding several PDB records is read like the
        // array form.
        this.ReadFromPDBLines(PDBLines.split("\\n"));
    }

    // Make a copy
    @Override public SpaceGroup clone()
    {
        // Scalars are copied directly. The matrices get new outer arrays from clone(), but their
        // row arrays stay shared with this object, and symmetryOperators and the checker are
        // shared outright, so changing a matrix element in one copy shows in the other.
        SpaceGroup r = new SpaceGroup();
        r.a = a;
        r.b = b;
        r.c = c;
        r.alpha = alpha;
        r.beta = beta;
        r.gamma = gamma;
        r.name = name;
        r.number = number;
        if (symmetryOperators != null) r.symmetryOperators = symmetryOperators;
        if (scale != null) r.scale = scale.clone();
        if (scaleInverse != null) r.scaleInverse = scaleInverse.clone();
        if (origx != null) r.origx = origx.clone();
        if (origxInverse != null) r.origxInverse = origxInverse.clone();
        r.isOrigxIdentity = isOrigxIdentity;
        if (translationVector != null) r.translationVector = translationVector.clone();
        if (NCSmatrix != null) r.NCSmatrix = NCSmatrix.clone();
        r.cellChecker = cellChecker;
        return r;
    }

    public String SpaceGroupInformation()
    {
        // Any failure while building the text, such as a name absent from the table, a null
        // checker or null operators, sends control to the catch and returns the short fallback
        // text.
        SpaceGroupInformation sgi = null;
        StringBuilder sb = new StringBuilder();

        try
        {
            sgi = SpaceGroupTableByName.get(name);

            sb.append(crystalSystemText());
            sb.append("\n\n");
            sb.append("Space Group : " + sgi.Name);
            sb.append('\n');
            sb.append("Other allowed name : " + sgi.Name2);
            sb.append('\n');
            sb.append("Symmetry operators : " + symmetryOperators.length);
            sb.append('\n');

            for (int i = 0; i < symmetryOperators.length; i++)
            {
                sb.append(' ');
                for (int j = 0; j < 3; j++)
                {
                    sb.append(symmetryOperators[i][j]);
                    sb.append("  ");
                }
                sb.append('\n');
            }
        }
        catch (Exception e)
        {
            return "Space group : " + name + "\nNo information available";
        }
        return sb.toString();
    }
    
    // Check cell parameters, without changing cell parameters
    // Returned : true if correct, otherwise false
    public boolean isCellParametersCorrect()
    {
        // Check cell
        return cellChecker.CheckCell(this);
    }
    
    // Check cell parameters and correct them
    // Returned : true if the cell was already correct, otherwise false
    public boolean CorrectCellParameters()
    {
        // The check runs before the correction, so the result reports the earlier state: a cubic
        // cell with a = 20 and b = 21 returns false and is left with b = 20.
        boolean value = cellChecker.CheckCell(this);
        cellChecker.Correct(this);
        return value;
    }
    
    // Get space group information
    public void GetSpaceGroupInformation(String Value)
    {
        GetSpaceGroupInformation(SpaceGroupTableByName.get(Value));
    }
    
    // Get space group information by number
    public void GetSpaceGroupInformation(int Value)
    {
        GetSpaceGroupInformation(SpaceGroupTableByNumber.get(Value));
    }
    
    // Get space group information for CCP4 symmop
    public void GetSpaceGroupInformation(SpaceGroupInformation sgi)
    {
        // Get symmetry operator
        symmetryOperators = sgi.Operators;
        name = sgi.Name;
        number = sgi.CCP4Number;
        
        // Set cell checker
        cellChecker = CrystalSystemChecker.GetChecker(sgi.System);
    }

    // Read from PDBFile Lines
    public void ReadFromPDBLines(String[] Lines)
    {
        // Lines are handled in order and each may set fields, so a later CRYST1 or matrix row
        // overrides an earlier one. Lines of five characters or fewer are skipped, which also
        // keeps the six-character prefix test in range.
        for (int i=0; i<Lines.length; i++)
        {
            if (Lines[i].length() > 5)
            {
                if (Lines[i].subSequence(0,6).equals("CRYST1"))
                    GetPDBCRYST1Information(Lines[i]);

                // ORIGX Line
                if (Lines[i].subSequence(0,5).equals("ORIGX"))
                    GetPDBORIGXSCALEInformation(Lines[i]);

                // SCALE Line
                if (Lines[i].subSequence(0,5).equals("SCALE"))
                    GetPDBORIGXSCALEInformation(Lines[i]);
            }
        }
    }
    
    // Write PDBSpaceGroupLines into string, for write PDB file
    public String WritePDBSpaceGroupLines()
    {
        StringBuilder sb = new StringBuilder();

        // Each record group is written only if its data exists: CRYST1 when a name is set, and
        // ORIGX or SCALE when that matrix is set.
        if (name != null)
            sb.append(WritePDBCRYSTLine());

        if (origx != null)
            sb.append(WriteORIGXLines());
        
        if (scale != null)
            sb.append(WriteSCALELines());
        
        return sb.toString();
    }

    // Write PDB CRYST line into string
    public String WritePDBCRYSTLine()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("CRYST1");
        // Widths follow the CRYST1 layout read by GetPDBCRYST1Information: the 6-character header
        // plus three 9-wide lengths ends at column 33, three 7-wide angles end at column 54, and
        // after one blank the left-justified 11-wide name fills columns 56 to 66.
        sb.append(String.format("%9.3f", a));
        sb.append(String.format("%9.3f", b));
        sb.append(String.format("%9.3f", c));
        sb.append(String.format("%7.2f", alpha));
        sb.append(String.format("%7.2f", beta));
        sb.append(String.format("%7.2f", gamma));
        sb.append(' ');
        sb.append(String.format("%-11s", name));
        sb.append('\n');
        return sb.toString();
    }

    // Write PDB ORIGX Lines into string
    public String WriteORIGXLines()
    {
        return WritePDBMatrix(origx, "ORIGX");
    }

    // Write PDB SCALE Lines into string
    public String WriteSCALELines()
    {
        return WritePDBMatrix(scale, "SCALE");
    }

    // Write PDB matrix line into string
    public String WritePDBMatrix(double[][] matrix, String MName)
    {
        StringBuilder sb = new StringBuilder();
        // Write three line for one Matrix
        for (int i=0; i<3; i++)
        {
            // For row i the prefix is the name plus i+1, for example SCALE1. Six characters plus
            // four blanks put the three 10-wide values in columns 11 to 40, and five more blanks
            // put the translation in columns 46 to 55. These match offsets 10, 20, 30 and 45 read
            // by GetPDBORIGXSCALEInformation.
            sb.append(MName + (i+1) );
            sb.append("    ");
            
            sb.append(String.format("%10.6f", matrix[i][0] ));
            sb.append(String.format("%10.6f", matrix[i][1] ));
            sb.append(String.format("%10.6f", matrix[i][2] ));
            
            sb.append("     ");
            sb.append(String.format("%10.5f", matrix[i][3] ));
            sb.append('\n');
        }
        return sb.toString();
    }
    
    // Get CRYST1 information
    private void GetPDBCRYST1Information(String Line)
    {
        String s = null;
        
        // Field             Columns     Content
        // -------------------------------------------------------
        // Header            01 - 06     "CRYST1",
        // a                 07 - 15     Real(9.3) a (Angstroms).
        // b                 16 - 24     Real(9.3) b (Angstroms).
        // c                 25 - 33     Real(9.3) c (Angstroms).
        // alpha             34 - 40     Real(7.2) alpha (degrees).
        // beta              41 - 47     Real(7.2) beta (degrees).
        // gamma             48 - 54     Real(7.2) gamma (degrees).
        //                  
        // Space group       56 - 66     LString  Space group.
        // -------------------------------------------------------

        // Cryst a
        s = Global.GetSubstring(Line, 6, 15);
        // A null substring stops parsing at that field, so earlier fields are already updated
        // while later ones keep their previous values. A non-numeric field makes
        // Double.parseDouble throw NumberFormatException, which is not caught here.
        if (s == null) return;
        a = Double.parseDouble(s);
        
        // Cryst b
        s = Global.GetSubstring(Line,15, 24);
        if (s == null) return;
        b = Double.parseDouble(s);
        
        // Cryst c
        s = Global.GetSubstring(Line,24, 33);
        if (s == null) return;
        c = Double.parseDouble(s);
        
        // Cryst alpha
        s = Global.GetSubstring(Line,33, 40);
        if (s == null) return;
        alpha =  Double.parseDouble(s);
        
        // Cryst beta
        s = Global.GetSubstring(Line,40, 47);
        if (s == null) return;
        beta = Double.parseDouble(s);
        
        // Cryst gamma
        s = Global.GetSubstring(Line,47, 54);
        if (s == null) return;
        gamma = Double.parseDouble(s);
        
        // Space name
        s = Global.GetSubstring(Line,55, 66);
        if (s == null) return;
        // name(...) looks the trimmed name up in the table, which replaces number, operators and
        // checker. A name not in the table is kept as read, without them.
        if (SpaceGroupTableByName.containsKey(s.trim()))
            name(s.trim());
        else
            name = s.trim();
    }
    
    // Get ORIGX or SCALE information
    private void GetPDBORIGXSCALEInformation(String Line)
    {
        double[][] Matrix = null;
        boolean isOrigx = false;
        
        // Check line
        if (Line.subSequence(0, 5).equals("ORIGX"))
        {
            // An existing matrix is reused, so rows from separate ORIGX1, ORIGX2 and ORIGX3 lines
            // fill one array. A fresh matrix with bottom row 0 0 0 1 is made only when none exists
            // yet.
            Matrix = origx;
            isOrigx = true;
        }
        
        if (Line .subSequence(0, 5).equals("SCALE"))
            Matrix = scale;
        
        // Null matrix
        if (Matrix == null)
        {
            Matrix = new double[4][4];
            Matrix[3][0] = 0;
            Matrix[3][1] = 0;
            Matrix[3][2] = 0;
            Matrix[3][3] = 1;
        }
        
        // Row of matrix
        int i = -1;
        // The row comes from the digit at index 5: 1, 2 or 3 select rows 0 to 2. Any other
        // character leaves i at -1, so the line changes nothing.
        if (Line.length() > 6)
        {
            // Matrix row store
            if (Line.substring(5, 6).equals("1"))
                i=0;

            if (Line.substring(5, 6).equals("2"))
                i=1;

            if (Line.substring(5, 6).equals("3"))
                i=2;

            // Store row in matrix
            if (i != -1)
            {
                try
                {
                    // If the line is too short or a field is non-numeric, the exception is
                    // swallowed. The row then keeps any values parsed before the failure.
                    Matrix[i][0] = Double.parseDouble(Line.substring(10, 20));
                    Matrix[i][1] = Double.parseDouble(Line.substring(20, 30));
                    Matrix[i][2] = Double.parseDouble(Line.substring(30, 40));
                    Matrix[i][3] = Double.parseDouble(Line.substring(45, 55));
                }
                catch (Exception e)
                {
                }

                // Store matrix to scale or origx matrix
                if (isOrigx)
                    origx = Matrix;
                else
                    scale = Matrix;
                
                // Last row then calculate inverse
                if (i == 2)
                {
                    // For ORIGX
                    if (isOrigx)
                    {
                        // The inverse, and for ORIGX the identity flag, is recomputed only when
                        // row 3 is stored. Rows are therefore expected with row 3 last; a row
                        // stored after it changes the matrix without updating the inverse.
                        origx = Matrix;
                        origxInverse = Global.Inverse4x4Matrix(Matrix);
                        isOrigxIdentity = Global.IsIdentityMatrix(Matrix);
                    } else 
                    {
                        scale = Matrix;
                        scaleInverse = Global.Inverse4x4Matrix(Matrix);
                    }
                }
            }
        }
    }

    
    // Table for space group
    public static TreeMap<String, SpaceGroupInformation> SpaceGroupTableByName=null;

    // Table for space group
    public static TreeMap<Integer, SpaceGroupInformation> SpaceGroupTableByNumber=null;

    // Read table from library
    public static void initSpaceGroupTable()
    {
        // Each entry in the resource starts with a line whose first character is not a blank,
        // followed by blank-indented operator lines. Every line needs at least one character, and
        // the first line must start an entry.
        String[] lines = Global.ReadTextResource("/renrivan/data/spacegroup/SymmOp.lib");

        SpaceGroupTableByName = new TreeMap<>();
        SpaceGroupTableByNumber = new TreeMap<>();

        // Line container for one space group
        ArrayList<String> sgline = null;

        for (int i=0; i<lines.length; i++)
        {
            // Beginning of space group
            if (lines[i].charAt(0) != ' ')
            {
                // A new header closes the previous entry, which is stored before a fresh list is
                // started.
                if (sgline != null)
                    StoreSpaceGroupEntry(sgline);
                
                //Create new sgline
                sgline = new ArrayList<>();
            }

            sgline.add(lines[i]);
        }
        // The last entry has no following entry to store it.
        if (sgline != null)
            StoreSpaceGroupEntry(sgline);
    }

    private static void StoreSpaceGroupEntry(ArrayList<String> sgline)
    {
        // Names are registered first-come: if the primary or alternative name was already taken by
        // an earlier entry, that entry keeps it. In the number table, a later entry with the same
        // CCP4Number replaces the earlier one.
        SpaceGroupInformation sgi = new SpaceGroupInformation(sgline.toArray(new String[sgline.size()]));
        // Name
        if (! SpaceGroupTableByName.containsKey(sgi.Name))
            SpaceGroupTableByName.put(sgi.Name, sgi);
        // Name2
        if (! SpaceGroupTableByName.containsKey(sgi.Name2))
            SpaceGroupTableByName.put(sgi.Name2, sgi);
        
        // Store into number table
        SpaceGroupTableByNumber.put(sgi.CCP4Number, sgi);
    }
}
