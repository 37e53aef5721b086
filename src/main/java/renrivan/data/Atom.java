/*
 * Holds one atom's record: identity fields, orthogonal, fractional and sigma coordinates, B
 * factor, occupancy and anisotropic U terms. Each value can be read or written through its own
 * getter and setter pair, or by a numbered column index through the two TableData methods. Every
 * setter first sends an AtomDataChangeEvent carrying the old value to the registered listeners,
 * and only then stores the new value. When a space group with scale matrices is attached, setting
 * orthogonal coordinates recomputes the fractional ones, and setting fractional ones recomputes
 * the orthogonal ones. Static comparators order atoms by any column, and compareTo chains them
 * into one sort by atom number, chain, residue number, atom name and alternate location.
 */
package renrivan.data;

import javax.swing.event.EventListenerList;

import renrivan.Global;
import renrivan.data.spacegroup.SpaceGroup;

/**
 * Implements the raw Comparable, so compareTo receives an Object and casts it to Atom; passing
 * anything that is not an Atom throws ClassCastException.
 */
public class Atom implements java.lang.Comparable
{
   /**
    * Shared instance built with the no-argument constructor, so its strings and coordinates are
    * null and its other fields hold their defaults.
    */
   public static Atom atomclass = new Atom();
   
   /**
    * Each constant is a column position shared by DataList, DataToolTip, DataClass and
    * DataTextSize, and is a case in both TableData switches, so adding a column means extending
    * all four arrays and both switches in the same order. The *_INDICES arrays group related
    * columns in component order. TOTAL_NUMBER_OF_INDEX is 35, the count of the single indices 0 to
    * 34.
    */
   public static final int HETROATOM_INDEX = 0,
                           ATOMNUMBER_INDEX = 1,
                           ATOMNAME_INDEX = 2,
                           ELEMENT_INDEX = 3,
                           CHARGE_INDEX = 4,
                           ALTERNATELOCATION_INDEX = 5,
                           RESIDUETYPE_INDEX = 6,
                           CHAINID_INDEX = 7,
                           RESIDUENUMBER_INDEX = 8,
                           INSERTIONCODE_INDEX = 9,
                           X_INDEX = 10, Y_INDEX = 11, Z_INDEX = 12, 
                           ORTHOGONALCOORDINATE_INDICES[] = {X_INDEX, Y_INDEX, Z_INDEX},
                           B_INDEX = 13,
                           OCCUPANCY_INDEX = 14,
                           U11_INDEX = 15, U22_INDEX = 16, U33_INDEX = 17, 
                           U12_INDEX = 18, U13_INDEX = 19, U23_INDEX = 20, 
                           ANISOTROPICU_INDICES[] = {U11_INDEX, U22_INDEX, U33_INDEX, U12_INDEX, U13_INDEX, U23_INDEX},
                           SIGMAX_INDEX = 21, SIGMAY_INDEX = 22, SIGMAZ_INDEX = 23, 
                           SIGMAB_INDEX = 24,
                           SIGMAORTHOGONALCOORDINATE_INDICES[] = {SIGMAX_INDEX, SIGMAY_INDEX, SIGMAZ_INDEX},
                           SIGMAOCCUPANCY_INDEX = 25,
                           SIGMAU11_INDEX = 26, SIGMAU22_INDEX = 27, SIGMAU33_INDEX = 28, 
                           SIGMAU12_INDEX = 29, SIGMAU13_INDEX = 30, SIGMAU23_INDEX = 31, 
                           SIGMAANISOTROPICU_INDICES[] = {SIGMAU11_INDEX, SIGMAU22_INDEX, SIGMAU33_INDEX, SIGMAU12_INDEX, SIGMAU13_INDEX, SIGMAU23_INDEX},
                           FRACX_INDEX = 32, FRACY_INDEX = 33, FRACZ_INDEX = 34,
                           FRACTIONALCOORDINATE_INDICES[] = {FRACX_INDEX, FRACY_INDEX, FRACZ_INDEX},
                           TOTAL_NUMBER_OF_INDEX = 35;
   
   /**
    * Short column names, with DataToolTip giving the longer label for the same index; both must
    * keep the exact order of the index constants, for example entry 7 of each is the chain ID.
    */
   public static String DataList[] = {"HetroAtom", "Number", "Name", "Element", "Charge", "AltLoc", "Residue", "ChainID", "ResNum", "InsCode",
                                      "X", "Y", "Z", "B", "Occp", "U11", "U22", "U33", "U12", "U13", "U23",
                                      "SigX", "SigY", "SigZ", "SigB", "SigOccp", "SigU11", "SigU22", "SigU33", "SigU12", "SigU13", "SigU23",
                                      "x", "y", "z"},
                            DataToolTip[] = new String[]{"HetroAtom", "Atom Number", "Atom Name", "Element", "Charge", "Alternate Location",                                   
                                                         "Residue Type", "Chain ID", "Residue Number", "Insertion Code", "X", "Y", "Z",
                                                         "B", "Occupancy", "U(1,1)", "U(2,2)", "U(3,3)", "U(1,2)", "U(1,3)", "U(2,3)",                                                                 "Sigma X", "Sigma Y", "Sigma Z",
                                                         "Sigma B", "Sigma Occupancy", "Sigma U(1,1)", "Sigma U(2,2)", "Sigma U(3,3)", "Sigma U(1,2)", "Sigma U(1,3)", "Sigma U(2,3)",
                                                         "Fractional x", "Fractional y", "Fractional z"};
   /**
    * Value class for each column index. In this class it is consulted only by TableData(int,
    * Object), to spot the character columns (alternate location 5, chain ID 7, insertion code 9)
    * so that a String typed into them can be turned into a char. The remaining classes match the
    * casts in that method's switch, for example the U terms are Integer.
    */
   public static Class<?>   DataClass[] = {renrivan.Global.booleanclass.getClass(), renrivan.Global.integerclass.getClass(), renrivan.Global.stringclass.getClass(), renrivan.Global.stringclass.getClass(), renrivan.Global.stringclass.getClass(),               //Simple atribute data
                                           renrivan.Global.charclass.getClass(), renrivan.Global.stringclass.getClass(), renrivan.Global.charclass.getClass(), renrivan.Global.integerclass.getClass(), renrivan.Global.charclass.getClass(),                                //Simple atribute data
                                           renrivan.Global.doubleclass.getClass(), renrivan.Global.doubleclass.getClass(), renrivan.Global.doubleclass.getClass(),                                                                                                                                                                 //X,Y,Z Coordiates
                                           renrivan.Global.doubleclass.getClass(), renrivan.Global.doubleclass.getClass(),                                                                                                                                                                                                    //B factor, Occupancy
                                           renrivan.Global.integerclass.getClass(), renrivan.Global.integerclass.getClass(), renrivan.Global.integerclass.getClass(), renrivan.Global.integerclass.getClass(), renrivan.Global.integerclass.getClass(), renrivan.Global.integerclass.getClass(),  //U(ij) factors
                                           renrivan.Global.doubleclass.getClass(), renrivan.Global.doubleclass.getClass(), renrivan.Global.doubleclass.getClass(),                                                                                                                                                                  //Sigma X,Y,Z Coordinates
                                           renrivan.Global.doubleclass.getClass(), renrivan.Global.doubleclass.getClass(),                                                                                                                                                                                                    //Sigma B factor, Sigma Occupancy
                                           renrivan.Global.integerclass.getClass(), renrivan.Global.integerclass.getClass(), renrivan.Global.integerclass.getClass(), renrivan.Global.integerclass.getClass(), renrivan.Global.integerclass.getClass(), renrivan.Global.integerclass.getClass(), //Sigma U(ij) factors
                                           renrivan.Global.doubleclass.getClass(), renrivan.Global.doubleclass.getClass(), renrivan.Global.doubleclass.getClass()};                                                                                                                                                           //Fraction Coordinates
   /**
    * One entry per column index, 35 in all, in the same order as DataList.
    */
   public static int        DataTextSize[] = {35, 45, 45, 25, 25, 20, 35, 20, 40, 20, 65, 65, 65, 45, 45, 40, 40, 40, 40, 40, 40, 65, 65, 65, 45, 45, 40, 40, 40, 40, 40, 40, 65, 65, 65};
   
   /**
    * Compares one column of two atoms for ascending order. The values are read through TableData,
    * so primitive fields arrive boxed.
    */
   public static int compareAscending(Atom o1, Atom o2, int data_index)
   {
      Object a1 = o1.TableData(data_index), a2 = o2.TableData(data_index);
      
      // Nulls sort first: if only a2 is null the result is 1, if only a1 is null it is -1, and two
      // nulls are equal.
      if (a2 == null)
         return ((a1 == null) ? 0 : 1);
      if (a1 == null)
         return -1;
      
      if (data_index == CHAINID_INDEX)
      {
         // The boxed Characters are unboxed to chars, so a blank chain ID is placed after every
         // other chain ID.
         return compareChainID((Character)a1, (Character)a2);
      }
      else if (data_index == ATOMNAME_INDEX)
      {
         // Passes the atoms rather than the fetched values, because compareAtomName reads and
         // reshapes the names itself.
         return compareAtomName(o1, o2);
      }
      return Global.compareObjects(a1, a2);
   }
   
   /**
    * Orders chain IDs with the blank character last, for example 'A' against ' ' gives -1 and ' '
    * against ' ' gives 0; any other pair is handed to Global.compareObjects.
    */
   public static int compareChainID(char a1, char a2)
   {
      if (a1 == ' ')
         return ((a2 == ' ') ? 0 : 1);
      if (a2 == ' ')
         return -1;
      return Global.compareObjects(a1, a2);
   }
   /**
    * Names listed here sort first, in this order, before every unlisted name.
    */
   private static String[] PROTEIN_BASIC_ATOMS = {"N", "H", "CA", "HA", "HA1", "HA2", "C", "O"};
   /**
    * GREEK_LETTER_ORDER ranks the second character of a name, and ATOM_ORDER ranks the first; a
    * character not found in a list ranks after all listed ones.
    */
   private static char[] GREEK_LETTER_ORDER = {'B', 'G', 'D', 'E', 'Z', 'H', 'T', 'I'},
                         ATOM_ORDER = {'N', 'C', 'O', 'S', 'H'};
   /**
    * Orders atom names in stages, and each stage returns as soon as it finds a difference. Names
    * in PROTEIN_BASIC_ATOMS come first, then short names, then names ranked by the second
    * character, then by length and the third character, then by the first character, and finally
    * by Global.compareObjects. The names are dereferenced without a null check once the first
    * stage ties.
    */
   public static int compareAtomName(Atom a1, Atom a2)
   {
      String c1 = a1.AtomType(), c2 = a2.AtomType();
      
      // A name missing from the list takes index 8, the list length. For example, "CA" (2) against
      // "O" (7) gives -5, and "CB" (8) against "N" (0) gives 8.
      int i1 = Global.StringArrayFindIndex(PROTEIN_BASIC_ATOMS, c1), i2 = Global.StringArrayFindIndex(PROTEIN_BASIC_ATOMS, c2);
      if (i1 == -1)
         i1 = PROTEIN_BASIC_ATOMS.length;
      if (i2 == -1)
         i2 = PROTEIN_BASIC_ATOMS.length;
      
      int v1 = i1 - i2;
      if (v1 != 0)
         return v1;
      
      // Names of fewer than two characters come before longer ones. When both are short, they are
      // compared directly, and the same happens for two identical basic names such as "N" against
      // "N".
      if (c1.length() < 2 && c2.length() < 2)
         return Global.compareObjects(c1, c2);
      else if (c1.length() < 2)
         return -1;
      else if (c2.length() < 2)
         return 1;
      
      // A leading digit is moved to the end, so "1HB" is treated as "HB1". The moved form is also
      // what the later stages and the final comparison use.
      if (Character.isDigit(c1.charAt(0)))
         c1 = c1.substring(1) + c1.charAt(0);
      if (Character.isDigit(c2.charAt(0)))
         c2 = c2.substring(1) + c2.charAt(0);
      
      // Ranks the second character by GREEK_LETTER_ORDER. For example, "CB" (0) against "CG" (1)
      // gives -1, and a letter that is not listed takes rank 8.
      int in1 = Global.CharArrayFindIndex(GREEK_LETTER_ORDER, c1.charAt(1)),
          in2 = Global.CharArrayFindIndex(GREEK_LETTER_ORDER, c2.charAt(1));
      if (in1 == -1)
         in1 = GREEK_LETTER_ORDER.length;
      if (in2 == -1)
         in2 = GREEK_LETTER_ORDER.length;
      
      int va1 = in1 - in2;
      if (va1 != 0)
         return va1;
      
      // Among names that tie so far, a two-character name comes before a longer one, for example
      // "CD" before "CD1". Two longer names are compared by the character code of their third
      // character, so "CD1" against "CD2" gives -1.
      if (c1.length() > 2 && c2.length() < 3)
         return 1;
      else if (c1.length() < 3 && c2.length() > 2)
         return -1;
      else if (c1.length() > 2 && c2.length() > 2)
      {
         int value = c1.charAt(2) - c2.charAt(2);
         if (value != 0)
            return value;
      }
      
      // Ranks the first character by ATOM_ORDER, so for the same second character "NE" (0) comes
      // before "CE" (1), and "OG" (2) against "CG" (1) gives 1.
      int ind1 = Global.CharArrayFindIndex(ATOM_ORDER, c1.charAt(0)),
          ind2 = Global.CharArrayFindIndex(ATOM_ORDER, c2.charAt(0));
      if (ind1 == -1)
         ind1 = ATOM_ORDER.length;
      if (ind2 == -1)
         ind2 = ATOM_ORDER.length;
      
      int val1 = ind1 - ind2;
      if (val1 != 0)
         return val1;
      
      // Last tie-break, applied to the digit-rotated strings.
      return Global.compareObjects(c1, c2);
   }
   
   
   /**
    * Per-atom state. The three char fields default to a blank, which compareChainID sorts last for
    * the chain ID, and occupancy defaults to 1.0.
    */
   protected boolean hetroAtom = false;
   protected int atomNumber = 0;
   protected String atomType = null;
   protected char alternateLocation = ' ';
   protected String residueType = null;
   protected char chainID = ' ';
   protected int residueNumber = 0;
   protected char insertionCode = ' ';
   /**
    * XYZ holds orthogonal coordinates and xyz holds fractional ones, and the two are kept in step
    * through spaceGroup; sigmaXYZ has no such link. All three stay null until set.
    */
   protected Coordinate XYZ = null, xyz = null, sigmaXYZ = null;
   protected double B = 0.0, sigmaB = 0.0, occupancy = 1.0, sigmaOccupancy = 0.0;
   protected String element = null, charge = null;
   /**
    * Both arrays hold the six terms in the order U11, U22, U33, U12, U13, U23, which matches
    * indices 0 to 5 in the U getters and setters.
    */
   protected int[] anisotropicB = null, sigmaU = null;
   /**
    * Supplies the scale and scaleInverse matrices for coordinate conversion; while it is null,
    * fractional coordinates are never produced, and the fractional setters do nothing.
    */
   protected SpaceGroup spaceGroup = null;
   
   /**
    * Created at field initialisation, before any constructor body runs, so the setters that the
    * constructors call can fire events without failing; no listener can be registered yet at that
    * point.
    */
   protected javax.swing.event.EventListenerList dataChangeListener = new javax.swing.event.EventListenerList();
   
   /**
    * One flag per column index plus one spare slot (36 in all). The getter returns the array
    * itself, so callers can change it in place.
    */
   protected boolean[] ReadingErrorRecords = new boolean[Atom.TOTAL_NUMBER_OF_INDEX+1];
   
   public boolean[] getReadingErrorRecords() {return ReadingErrorRecords;}
   
   /**
    * Leaves every reference field null, including the coordinates and strings.
    */
   public Atom()
   {
   }
   /**
    * The space group is assigned before the coordinate setter runs, so that setter can already
    * derive a fractional coordinate from the new orthogonal one.
    */
   public Atom(SpaceGroup sg)
   {
      spaceGroup = sg;
      atomType = "";
      residueType = "";
      OrthogonalCoordinate(new Coordinate());
   }
   /**
    * This and the following constructors route every value through its setter, so Element and
    * Charge are cut to two characters. None of them sets a space group, so the fractional
    * coordinate stays null.
    */
   public Atom(int AtomNumber, String AtomType, String ResidueType, char ChainID, int ResidueNumber, Coordinate xyz, double B_Factor, String Element)
   {
      AtomNumber(AtomNumber); AtomType(AtomType); ResidueType(ResidueType); ChainID(ChainID); ResidueNumber(ResidueNumber); OrthogonalCoordinate(xyz); B_Factor(B_Factor); Element(Element);
   }
   
   public Atom(int AtomNumber, String AtomType, String ResidueType, char ChainID, int ResidueNumber, Coordinate OrthogonalCoordinate, double B_Factor, double Occupancy, String Element)
   {
      AtomNumber(AtomNumber); AtomType(AtomType); ResidueType(ResidueType); ChainID(ChainID); ResidueNumber(ResidueNumber); OrthogonalCoordinate(OrthogonalCoordinate); B_Factor(B_Factor); Element(Element); Occupancy(Occupancy);
   }
   public Atom(int AtomNumber, String AtomType, String ResidueType, char ChainID, int ResidueNumber, Coordinate OrthogonalCoordinate, double B_Factor, double Occupancy, int[] AnisotropicB, String Element)
   {
      AtomNumber(AtomNumber); AtomType(AtomType); ResidueType(ResidueType); ChainID(ChainID); ResidueNumber(ResidueNumber); OrthogonalCoordinate(OrthogonalCoordinate); B_Factor(B_Factor); Element(Element); Occupancy(Occupancy); AnisotropicB(AnisotropicB);
   }
   public Atom(boolean HetroAtom, int AtomNumber, String AtomType, String ResidueType, char ChainID, int ResidueNumber, Coordinate xyz, double B_Factor, String Element)
   {
      AtomNumber(AtomNumber); AtomType(AtomType); ResidueType(ResidueType); ChainID(ChainID); ResidueNumber(ResidueNumber); OrthogonalCoordinate(xyz); B_Factor(B_Factor); Element(Element); HetroAtom(HetroAtom);
   }
   public Atom(boolean HetroAtom, int AtomNumber, String AtomType, String ResidueType, char ChainID, int ResidueNumber, Coordinate OrthogonalCoordinate, double B_Factor, double Occupancy, String Element)
   {
      AtomNumber(AtomNumber); AtomType(AtomType); ResidueType(ResidueType); ChainID(ChainID); ResidueNumber(ResidueNumber); OrthogonalCoordinate(OrthogonalCoordinate); B_Factor(B_Factor); Element(Element); HetroAtom(HetroAtom); Occupancy(Occupancy);
   }
   public Atom(boolean HetroAtom, int AtomNumber, String AtomType, String ResidueType, char ChainID, int ResidueNumber, Coordinate OrthogonalCoordinate, double B_Factor, double Occupancy, int[] AnisotropicB, String Element)
   {
      HetroAtom(HetroAtom); AtomNumber(AtomNumber); AtomType(AtomType); ResidueType(ResidueType); ChainID(ChainID); 
      ResidueNumber(ResidueNumber); OrthogonalCoordinate(OrthogonalCoordinate); B_Factor(B_Factor); Occupancy(Occupancy); Element(Element); AnisotropicB(AnisotropicB);
   }
   public Atom(int AtomNumber, String AtomType, char AlternateLocation, String ResidueType, char ChainID, int ResidueNumber, char InsertionCode, Coordinate xyz, double B_Factor, String Element)
   {
      AtomNumber(AtomNumber); AtomType(AtomType); AlternateLocation(AlternateLocation); ResidueType(ResidueType); ChainID(ChainID); ResidueNumber(ResidueNumber); InsertionCode(InsertionCode); OrthogonalCoordinate(xyz); B_Factor(B_Factor); Element(Element);
   }
   public Atom(int AtomNumber, String AtomType, char AlternateLocation, String ResidueType, char ChainID, int ResidueNumber, char InsertionCode, Coordinate OrthogonalCoordinate, double B_Factor, double Occupancy, String Element)
   {
      AtomNumber(AtomNumber); AtomType(AtomType); AlternateLocation(AlternateLocation); ResidueType(ResidueType); ChainID(ChainID); ResidueNumber(ResidueNumber); InsertionCode(InsertionCode); OrthogonalCoordinate(OrthogonalCoordinate); B_Factor(B_Factor); Occupancy(Occupancy); Element(Element);
   }
   public Atom(int AtomNumber, String AtomType, char AlternateLocation, String ResidueType, char ChainID, int ResidueNumber, char InsertionCode, Coordinate OrthogonalCoordinate, double B_Factor, double Occupancy, int[] AnisotropicB, String Element)
   {
      AtomNumber(AtomNumber); AtomType(AtomType); AlternateLocation(AlternateLocation); ResidueType(ResidueType); ChainID(ChainID); ResidueNumber(ResidueNumber); InsertionCode(InsertionCode); OrthogonalCoordinate(OrthogonalCoordinate); B_Factor(B_Factor); Occupancy(Occupancy); Element(Element); AnisotropicB(AnisotropicB);
   }
   public Atom(boolean HetroAtom, int AtomNumber, String AtomType, char AlternateLocation, String ResidueType, char ChainID, int ResidueNumber, char InsertionCode, Coordinate xyz, double B_Factor, String Element, String Charge)
   {
      HetroAtom(HetroAtom); AtomNumber(AtomNumber); AtomType(AtomType); AlternateLocation(AlternateLocation); ResidueType(ResidueType); ChainID(ChainID); ResidueNumber(ResidueNumber); InsertionCode(InsertionCode); OrthogonalCoordinate(xyz); B_Factor(B_Factor); Element(Element); Charge(Charge);
   }
   public Atom(boolean HetroAtom, int AtomNumber, String AtomType, char AlternateLocation, String ResidueType, char ChainID, int ResidueNumber, char InsertionCode, Coordinate OrthogonalCoordinate, double B_Factor, double Occupancy, String Element, String Charge)
   {
      HetroAtom(HetroAtom); AtomNumber(AtomNumber); AtomType(AtomType); AlternateLocation(AlternateLocation); ResidueType(ResidueType); ChainID(ChainID); ResidueNumber(ResidueNumber); InsertionCode(InsertionCode); OrthogonalCoordinate(OrthogonalCoordinate); B_Factor(B_Factor); Occupancy(Occupancy); Element(Element); Charge(Charge);
   }
   public Atom(boolean HetroAtom, int AtomNumber, String AtomType, char AlternateLocation, String ResidueType, char ChainID, int ResidueNumber, char InsertionCode, Coordinate OrthogonalCoordinate, double B_Factor, double Occupancy, int[] AnisotropicB, String Element, String Charge)
   {
      HetroAtom(HetroAtom); AtomNumber(AtomNumber); AtomType(AtomType); AlternateLocation(AlternateLocation); ResidueType(ResidueType); ChainID(ChainID); ResidueNumber(ResidueNumber); InsertionCode(InsertionCode); OrthogonalCoordinate(OrthogonalCoordinate); B_Factor(B_Factor); Occupancy(Occupancy); Element(Element); AnisotropicB(AnisotropicB); Charge(Charge);
   }
   
   /**
    * Plain getters. Arrays and Coordinate objects are returned as the stored references, so
    * changes made through them bypass the change events.
    */
   public boolean HetroAtom(){return hetroAtom;} 
   public int AtomNumber(){return atomNumber;} 
   public String AtomType(){return atomType;} 
   public char AlternateLocation(){return alternateLocation;} 
   public String ResidueType(){return residueType;} 
   public char ChainID(){return chainID;} 
   public int ResidueNumber(){return residueNumber;} 
   public char InsertionCode(){return insertionCode;} 
   public Coordinate OrthogonalCoordinate(){return XYZ;}
   /**
    * Returns null when no orthogonal coordinate exists, which lets TableData and compareAscending
    * treat a missing coordinate as a null cell.
    */
   public Double X(){if (OrthogonalCoordinate() != null){return XYZ.x();}return null;} 
   public Double Y(){if (OrthogonalCoordinate() != null){return XYZ.y();}return null;} 
   public Double Z(){if (OrthogonalCoordinate() != null){return XYZ.z();}return null;}
   public Coordinate FractionalCoordinate(){return xyz;}
   public Double x(){if (FractionalCoordinate() != null){return xyz.x();}return null;} 
   public Double y(){if (FractionalCoordinate() != null){return xyz.y();}return null;} 
   public Double z(){if (FractionalCoordinate() != null){return xyz.z();}return null;}
   public Coordinate SigmaCoordinate(){return sigmaXYZ;}
   public Double SigmaX(){if (SigmaCoordinate() != null){return sigmaXYZ.x();}return null;} 
   public Double SigmaY(){if (SigmaCoordinate() != null){return sigmaXYZ.y();}return null;} 
   public Double SigmaZ(){if (SigmaCoordinate() != null){return sigmaXYZ.z();}return null;}
   public double B_Factor(){return B;} 
   public double SigmaB_Factor(){return sigmaB;} 
   public double Occupancy(){return occupancy;} 
   public double SigmaOccupancy(){return sigmaOccupancy;}
   public String Element(){return element;} 
   public String Charge(){return charge;}
   public int[] AnisotropicB(){return anisotropicB;}
   /**
    * Each U getter returns null when no array exists; otherwise it returns the fixed slot 0 to 5
    * from the stored array.
    */
   public Integer U11(){if (AnisotropicB() != null){return AnisotropicB()[0];}return null;}
   public Integer U22(){if (AnisotropicB() != null){return AnisotropicB()[1];}return null;}
   public Integer U33(){if (AnisotropicB() != null){return AnisotropicB()[2];}return null;}
   public Integer U12(){if (AnisotropicB() != null){return AnisotropicB()[3];}return null;}
   public Integer U13(){if (AnisotropicB() != null){return AnisotropicB()[4];}return null;}
   public Integer U23(){if (AnisotropicB() != null){return AnisotropicB()[5];}return null;}
   public int[] SigmaU(){return sigmaU;}
   public Integer SigmaU11(){if (SigmaU() != null){return SigmaU()[0];}return null;}
   public Integer SigmaU22(){if (SigmaU() != null){return SigmaU()[1];}return null;}
   public Integer SigmaU33(){if (SigmaU() != null){return SigmaU()[2];}return null;}
   public Integer SigmaU12(){if (SigmaU() != null){return SigmaU()[3];}return null;}
   public Integer SigmaU13(){if (SigmaU() != null){return SigmaU()[4];}return null;}
   public Integer SigmaU23(){if (SigmaU() != null){return SigmaU()[5];}return null;}
   public SpaceGroup Spacegroup(){return spaceGroup;}
   
   /**
    * Reads a column by index, boxing primitive values. An unknown index returns null, as do the
    * null-returning getters, so a null result can mean either case.
    */
   public Object TableData(int index)
   {
      switch (index)
      {
         case HETROATOM_INDEX: return HetroAtom();
         case ATOMNUMBER_INDEX: return AtomNumber();
         case ATOMNAME_INDEX: return AtomType();
         case ELEMENT_INDEX: return Element();
         case CHARGE_INDEX: return Charge();
         case ALTERNATELOCATION_INDEX: return AlternateLocation();
         case RESIDUETYPE_INDEX: return ResidueType();
         case CHAINID_INDEX: return ChainID();
         case RESIDUENUMBER_INDEX: return ResidueNumber();
         case INSERTIONCODE_INDEX: return InsertionCode();
         case X_INDEX: return X();
         case Y_INDEX: return Y();
         case Z_INDEX: return Z();
         case B_INDEX: return B_Factor();
         case OCCUPANCY_INDEX: return Occupancy();
         case U11_INDEX: return U11();
         case U22_INDEX: return U22();
         case U33_INDEX: return U33();
         case U12_INDEX: return U12();
         case U13_INDEX: return U13();
         case U23_INDEX: return U23();
         case SIGMAX_INDEX: return SigmaX();
         case SIGMAY_INDEX: return SigmaY();
         case SIGMAZ_INDEX: return SigmaZ();
         case SIGMAB_INDEX: return SigmaB_Factor();
         case SIGMAOCCUPANCY_INDEX: return SigmaOccupancy();
         case SIGMAU11_INDEX: return SigmaU11();
         case SIGMAU22_INDEX: return SigmaU22();
         case SIGMAU33_INDEX: return SigmaU33();
         case SIGMAU12_INDEX: return SigmaU12();
         case SIGMAU13_INDEX: return SigmaU13();
         case SIGMAU23_INDEX: return SigmaU23();
         case FRACX_INDEX: return x();
         case FRACY_INDEX: return y();
         case FRACZ_INDEX: return z();
         default: return null;
      }
   }
   
   /**
    * Each setter fires the change event with the old value before assigning, so a listener that
    * reads the atom during dataChanged still sees the old value. The setter returns the value it
    * stored.
    */
   public boolean HetroAtom(boolean HetroAtom){fireDataChangedEvent(HETROATOM_INDEX, hetroAtom); return (hetroAtom = HetroAtom);} 
   public int AtomNumber(int AtomNumber){fireDataChangedEvent(ATOMNUMBER_INDEX, atomNumber); return (atomNumber = AtomNumber);} 
   public String AtomType(String AtomType){fireDataChangedEvent(ATOMNAME_INDEX, atomType); return (atomType = AtomType);} 
   public char AlternateLocation(char AlternateLocation){fireDataChangedEvent(ALTERNATELOCATION_INDEX, alternateLocation); return (alternateLocation = AlternateLocation);} 
   public String ResidueType(String ResidueType){fireDataChangedEvent(RESIDUETYPE_INDEX, residueType); return (residueType = ResidueType);} 
   public char ChainID(char ChainID){fireDataChangedEvent(CHAINID_INDEX, chainID); return (chainID = ChainID);} 
   public int ResidueNumber(int ResidueNumber){fireDataChangedEvent(RESIDUENUMBER_INDEX, residueNumber); return (residueNumber = ResidueNumber);} 
   public char InsertionCode(char InsertionCode){fireDataChangedEvent(INSERTIONCODE_INDEX, insertionCode); return (insertionCode = InsertionCode);} 
   /**
    * Fires old-value events for X, Y and Z, then stores the given object itself and recomputes the
    * fractional coordinate. No events are fired for the fractional columns it replaces.
    */
   public Coordinate OrthogonalCoordinate(Coordinate Value){fireDataChangedEvent(X_INDEX, (XYZ != null) ? XYZ.x() : null); fireDataChangedEvent(Y_INDEX, (XYZ != null) ? XYZ.y() : null); fireDataChangedEvent(Z_INDEX, (XYZ != null) ? XYZ.z() : null); XYZ = Value; GenerateFractionalCoordinate(); return XYZ;}
   /**
    * Creates a coordinate on first use, so setting only X leaves Y and Z at whatever a new
    * Coordinate starts with. The fractional coordinate is then regenerated from the whole point.
    */
   public double X(double X){fireDataChangedEvent(X_INDEX, (XYZ != null) ? XYZ.x() : null); if (XYZ == null){XYZ = new Coordinate();} XYZ.x(X); GenerateFractionalCoordinate(); return XYZ.x();} 
   public double Y(double Y){fireDataChangedEvent(Y_INDEX, (XYZ != null) ? XYZ.y() : null); if (XYZ == null){XYZ = new Coordinate();} XYZ.y(Y); GenerateFractionalCoordinate(); return XYZ.y();} 
   public double Z(double Z){fireDataChangedEvent(Z_INDEX, (XYZ != null) ? XYZ.z() : null); if (XYZ == null){XYZ = new Coordinate();} XYZ.z(Z); GenerateFractionalCoordinate(); return XYZ.z();}
   /**
    * Works only when a space group is attached; otherwise nothing changes and null is returned.
    * After storing the value, it rebuilds the orthogonal coordinate through scaleInverse, without
    * firing X, Y or Z events.
    */
   public Coordinate FractionalCoordinate(Coordinate Value){if (Spacegroup() != null){fireDataChangedEvent(FRACX_INDEX, (xyz != null) ? xyz.x() : null); fireDataChangedEvent(FRACY_INDEX, (xyz != null) ? xyz.y() : null); fireDataChangedEvent(FRACZ_INDEX, (xyz != null) ? xyz.z() : null); xyz = Value; GenerateOrthogonalCoordinate(); return xyz;}return null;}
   /**
    * Without a space group, nothing changes and 0.0 is returned instead of the value. Otherwise
    * the given value is returned, even though GenerateOrthogonalCoordinate may replace XYZ.
    */
   public Double x(double Value){if (Spacegroup() != null){fireDataChangedEvent(FRACX_INDEX, (xyz != null) ? xyz.x() : null); if (xyz == null){xyz = new Coordinate();} xyz.x(Value); GenerateOrthogonalCoordinate(); return Value;}return (double)0;} 
   public Double y(double Value){if (Spacegroup() != null){fireDataChangedEvent(FRACY_INDEX, (xyz != null) ? xyz.y() : null); if (xyz == null){xyz = new Coordinate();} xyz.y(Value); GenerateOrthogonalCoordinate(); return Value;}return (double)0;} 
   public Double z(double Value){if (Spacegroup() != null){fireDataChangedEvent(FRACZ_INDEX, (xyz != null) ? xyz.z() : null); if (xyz == null){xyz = new Coordinate();} xyz.z(Value); GenerateOrthogonalCoordinate(); return Value;}return (double)0;}
   
   /**
    * Sigma coordinates have no fractional counterpart, so no conversion runs here or in the
    * component setters below.
    */
   public Coordinate SigmaCoordinate(Coordinate SigmaCoordinate){fireDataChangedEvent(SIGMAX_INDEX, (sigmaXYZ != null) ? sigmaXYZ.x() : null); fireDataChangedEvent(SIGMAY_INDEX, (sigmaXYZ != null) ? sigmaXYZ.y() : null); fireDataChangedEvent(SIGMAZ_INDEX, (sigmaXYZ != null) ? sigmaXYZ.z() : null); return sigmaXYZ = SigmaCoordinate;}
   /**
    * Creates the sigma coordinate on first use and returns whatever the Coordinate setter returns.
    */
   public double SigmaX(double Value){fireDataChangedEvent(SIGMAX_INDEX, (sigmaXYZ != null) ? sigmaXYZ.x() : null); if (sigmaXYZ == null){sigmaXYZ = new Coordinate();} return sigmaXYZ.x(Value);}
   public double SigmaY(double Value){fireDataChangedEvent(SIGMAY_INDEX, (sigmaXYZ != null) ? sigmaXYZ.y() : null); if (sigmaXYZ == null){sigmaXYZ = new Coordinate();} return sigmaXYZ.y(Value);}
   public double SigmaZ(double Value){fireDataChangedEvent(SIGMAZ_INDEX, (sigmaXYZ != null) ? sigmaXYZ.z() : null); if (sigmaXYZ == null){sigmaXYZ = new Coordinate();} return sigmaXYZ.z(Value);}
   
   public double B_Factor(double B_Factor){fireDataChangedEvent(B_INDEX, B); return (B = B_Factor);} 
   public double SigmaB_Factor(double SigmaB_Factor){fireDataChangedEvent(SIGMAB_INDEX, sigmaB); return (sigmaB = SigmaB_Factor);} 
   public double Occupancy(double Occupancy){fireDataChangedEvent(OCCUPANCY_INDEX, occupancy); return (occupancy = Occupancy);} 
   public double SigmaOccupancy(double SigmaOccupancy){fireDataChangedEvent(SIGMAOCCUPANCY_INDEX, sigmaOccupancy); return (sigmaOccupancy = SigmaOccupancy);}
   /**
    * Keeps at most the first two characters, so "Fe3" is stored as "Fe". Null is stored as null.
    */
   public String Element(String Element){if ((Element != null) && (Element.length() > 2)){Element = Element.substring(0, 2);} fireDataChangedEvent(ELEMENT_INDEX, (element != null) ? element : null); return (element = Element);} 
   public String Charge(String Charge){if ((Charge != null) && (Charge.length() > 2)){Charge = Charge.substring(0, 2);} fireDataChangedEvent(CHARGE_INDEX, (charge != null) ? charge : null); return (charge = Charge);}
   
   /**
    * Fires six old-value events, using null for each when no array existed, then keeps the
    * caller's array by reference. A non-null array needs at least six slots, because the U getters
    * read indices 0 to 5.
    */
   public int[] AnisotropicB(int[] AnisotropicB){fireDataChangedEvent(U11_INDEX, (anisotropicB != null) ? anisotropicB[0] : null); fireDataChangedEvent(U22_INDEX, (anisotropicB != null) ? anisotropicB[1] : null); fireDataChangedEvent(U33_INDEX, (anisotropicB != null) ? anisotropicB[2] : null); fireDataChangedEvent(U12_INDEX, (anisotropicB != null) ? anisotropicB[3] : null); fireDataChangedEvent(U13_INDEX, (anisotropicB != null) ? anisotropicB[4] : null); fireDataChangedEvent(U23_INDEX, (anisotropicB != null) ? anisotropicB[5] : null); return anisotropicB = AnisotropicB;}
   /**
    * Creating the array on first use sets the five other terms to 0. For example, U11(5) on an
    * atom with no U data gives {5,0,0,0,0,0}.
    */
   public Integer U11(int Value){fireDataChangedEvent(U11_INDEX, (anisotropicB != null) ? anisotropicB[0] : null); if (AnisotropicB() == null){anisotropicB = new int[6];} AnisotropicB()[0] = Value; return Value;}
   public Integer U22(int Value){fireDataChangedEvent(U22_INDEX, (anisotropicB != null) ? anisotropicB[1] : null); if (AnisotropicB() == null){anisotropicB = new int[6];} AnisotropicB()[1] = Value; return Value;}
   public Integer U33(int Value){fireDataChangedEvent(U33_INDEX, (anisotropicB != null) ? anisotropicB[2] : null); if (AnisotropicB() == null){anisotropicB = new int[6];} AnisotropicB()[2] = Value; return Value;}
   public Integer U12(int Value){fireDataChangedEvent(U12_INDEX, (anisotropicB != null) ? anisotropicB[3] : null); if (AnisotropicB() == null){anisotropicB = new int[6];} AnisotropicB()[3] = Value; return Value;}
   public Integer U13(int Value){fireDataChangedEvent(U13_INDEX, (anisotropicB != null) ? anisotropicB[4] : null); if (AnisotropicB() == null){anisotropicB = new int[6];} AnisotropicB()[4] = Value; return Value;}
   public Integer U23(int Value){fireDataChangedEvent(U23_INDEX, (anisotropicB != null) ? anisotropicB[5] : null); if (AnisotropicB() == null){anisotropicB = new int[6];} AnisotropicB()[5] = Value; return Value;}
   
   /**
    * Behaves like AnisotropicB(int[]) for the sigma U terms, with the same six-slot requirement.
    */
   public int[] SigmaU(int[] SigmaU){fireDataChangedEvent(SIGMAU11_INDEX, (sigmaU != null) ? sigmaU[0] : null); fireDataChangedEvent(SIGMAU22_INDEX, (sigmaU != null) ? sigmaU[1] : null); fireDataChangedEvent(SIGMAU33_INDEX, (sigmaU != null) ? sigmaU[2] : null); fireDataChangedEvent(SIGMAU12_INDEX, (sigmaU != null) ? sigmaU[3] : null); fireDataChangedEvent(SIGMAU13_INDEX, (sigmaU != null) ? sigmaU[4] : null); fireDataChangedEvent(SIGMAU23_INDEX, (sigmaU != null) ? sigmaU[5] : null); return sigmaU = SigmaU;}
   public Integer SigmaU11(int Value){fireDataChangedEvent(SIGMAU11_INDEX, (sigmaU != null) ? sigmaU[0] : null); if (SigmaU() == null){sigmaU = new int[6];} SigmaU()[0] = Value; return Value;}
   public Integer SigmaU22(int Value){fireDataChangedEvent(SIGMAU22_INDEX, (sigmaU != null) ? sigmaU[1] : null); if (SigmaU() == null){sigmaU = new int[6];} SigmaU()[1] = Value; return Value;}
   public Integer SigmaU33(int Value){fireDataChangedEvent(SIGMAU33_INDEX, (sigmaU != null) ? sigmaU[2] : null); if (SigmaU() == null){sigmaU = new int[6];} SigmaU()[2] = Value; return Value;}
   public Integer SigmaU12(int Value){fireDataChangedEvent(SIGMAU12_INDEX, (sigmaU != null) ? sigmaU[3] : null); if (SigmaU() == null){sigmaU = new int[6];} SigmaU()[3] = Value; return Value;}
   public Integer SigmaU13(int Value){fireDataChangedEvent(SIGMAU13_INDEX, (sigmaU != null) ? sigmaU[4] : null); if (SigmaU() == null){sigmaU = new int[6];} SigmaU()[4] = Value; return Value;}
   public Integer SigmaU23(int Value){fireDataChangedEvent(SIGMAU23_INDEX, (sigmaU != null) ? sigmaU[5] : null); if (SigmaU() == null){sigmaU = new int[6];} SigmaU()[5] = Value; return Value;}
   
   /**
    * Fires no event and recomputes nothing, so fractional coordinates keep the values from the old
    * space group until an orthogonal setter runs.
    */
   public SpaceGroup Spacegroup(SpaceGroup Value){return spaceGroup = Value;}
   
   /**
    * Writes a column by index, casting Value to the class that DataClass lists for that column; a
    * wrong type throws ClassCastException. It returns the setter's result, boxed.
    */
   public Object TableData(int index, Object Value)
   {
      if (Value != null)
      {
         // A String typed into a character column keeps only its last character, so "AB" becomes
         // 'B' and "" becomes a blank.
         if ((DataClass[index] == renrivan.Global.charclass.getClass()) && (Value.getClass() == renrivan.Global.stringclass.getClass()))
         {
            String s = (String)Value;
            if (s.length() > 0)
               Value = s.charAt(s.length()-1);
            else
               Value = ' ';
         }
      
         // A non-null Value whose index is not listed falls through to the final return null and
         // changes nothing. An index outside 0 to 34 fails earlier, at the DataClass lookup.
         switch (index)
         {
            case HETROATOM_INDEX: return HetroAtom(((Boolean)Value).booleanValue());
            case ATOMNUMBER_INDEX: return AtomNumber(((Integer)Value).intValue());
            case ATOMNAME_INDEX: return AtomType((String)Value);
            case ELEMENT_INDEX: return Element((String)Value);
            case CHARGE_INDEX: return Charge((String)Value);
            case ALTERNATELOCATION_INDEX: return AlternateLocation(((Character)Value).charValue());
            case RESIDUETYPE_INDEX: return ResidueType((String)Value);
            case CHAINID_INDEX: return ChainID(((Character)Value).charValue());
            case RESIDUENUMBER_INDEX: return ResidueNumber(((Integer)Value).intValue());
            case INSERTIONCODE_INDEX: return InsertionCode(((Character)Value).charValue());
            case X_INDEX: return X(((Double)Value).doubleValue());
            case Y_INDEX: return Y(((Double)Value).doubleValue());
            case Z_INDEX: return Z(((Double)Value).doubleValue());
            case B_INDEX: return B_Factor(((Double)Value).doubleValue());
            case OCCUPANCY_INDEX: return Occupancy(((Double)Value).doubleValue());
            case U11_INDEX: return U11(((Integer)Value).intValue());
            case U22_INDEX: return U22(((Integer)Value).intValue());
            case U33_INDEX: return U33(((Integer)Value).intValue());
            case U12_INDEX: return U12(((Integer)Value).intValue());
            case U13_INDEX: return U13(((Integer)Value).intValue());
            case U23_INDEX: return U23(((Integer)Value).intValue());
            case SIGMAX_INDEX: return SigmaX(((Double)Value).doubleValue());
            case SIGMAY_INDEX: return SigmaY(((Double)Value).doubleValue());
            case SIGMAZ_INDEX: return SigmaZ(((Double)Value).doubleValue());
            case SIGMAB_INDEX: return SigmaB_Factor(((Double)Value).doubleValue());
            case SIGMAOCCUPANCY_INDEX: return SigmaOccupancy(((Double)Value).doubleValue());
            case SIGMAU11_INDEX: return SigmaU11(((Integer)Value).intValue());
            case SIGMAU22_INDEX: return SigmaU22(((Integer)Value).intValue());
            case SIGMAU33_INDEX: return SigmaU33(((Integer)Value).intValue());
            case SIGMAU12_INDEX: return SigmaU12(((Integer)Value).intValue());
            case SIGMAU13_INDEX: return SigmaU13(((Integer)Value).intValue());
            case SIGMAU23_INDEX: return SigmaU23(((Integer)Value).intValue());
            case FRACX_INDEX: return x(((Double)Value).doubleValue());
            case FRACY_INDEX: return y(((Double)Value).doubleValue());
            case FRACZ_INDEX: return z(((Double)Value).doubleValue());
         }
      }
      else
      {
         // A null Value clears a whole group: any U column drops all six U terms, and any sigma
         // coordinate or sigma U column drops its whole group. Null for any other column changes
         // nothing and returns null.
         switch (index)
         {
            case U11_INDEX: return AnisotropicB(null);
            case U22_INDEX: return AnisotropicB(null);
            case U33_INDEX: return AnisotropicB(null);
            case U12_INDEX: return AnisotropicB(null);
            case U13_INDEX: return AnisotropicB(null);
            case U23_INDEX: return AnisotropicB(null);
            case SIGMAX_INDEX: return SigmaCoordinate(null);
            case SIGMAY_INDEX: return SigmaCoordinate(null);
            case SIGMAZ_INDEX: return SigmaCoordinate(null);
            case SIGMAU11_INDEX: return SigmaU(null);
            case SIGMAU22_INDEX: return SigmaU(null);
            case SIGMAU33_INDEX: return SigmaU(null);
            case SIGMAU12_INDEX: return SigmaU(null);
            case SIGMAU13_INDEX: return SigmaU(null);
            case SIGMAU23_INDEX: return SigmaU(null);
         }
      }
      
      return null;
   }
   
   /* Will create an AtomPDB class out of the current class example of Atom.
      If the current class example is already a AtomPDB class, then it will be returned.
      If not, then a cloned AtomPDB example of this Atom class will be created and return instead. */
   public AtomPDB GetPDBAtomOfThis()
   {
      // The test uses the exact runtime class, so an instance of a subclass of AtomPDB is also
      // copied through the AtomPDB constructor.
      if (this.getClass() == AtomPDB.AtomPDBclass.getClass())
         return (AtomPDB)this;//Already a AtomPDB class example;
      return new AtomPDB(this);
   }
   
   /**
    * Makes a copy with coordinates and U arrays of its own, so editing one atom leaves the other
    * as it was. The copy gets its own empty listener list and error flags, and is always a plain
    * Atom.
    */
   public Atom clone()
   {
      // Fields are copied directly instead of through the setters, so no change events fire and
      // Element and Charge are not cut again.
      Atom a = new Atom();
      a.hetroAtom = this.hetroAtom;
      a.atomNumber = this.atomNumber;
      a.atomType = this.atomType;
      a.alternateLocation = this.alternateLocation;
      a.residueType = this.residueType;
      a.chainID = this.chainID;
      a.residueNumber = this.residueNumber;
      a.insertionCode = this.insertionCode;
      a.XYZ = (this.XYZ != null) ? this.XYZ.clone() : null;
      a.xyz = (this.xyz != null) ? this.xyz.clone() : null;
      a.sigmaXYZ = (this.sigmaXYZ != null) ? this.sigmaXYZ.clone() : null;
      a.B = this.B;
      a.sigmaB = this.sigmaB;
      a.occupancy = this.occupancy;
      a.sigmaOccupancy = this.sigmaOccupancy;
      a.element = this.element;
      a.charge = this.charge;
      a.anisotropicB = (this.anisotropicB != null) ? this.anisotropicB.clone() : null;
      a.sigmaU = (this.sigmaU != null) ? this.sigmaU.clone() : null;
      // The space group is shared with the original rather than copied, so changes made to it are
      // seen by both atoms.
      a.spaceGroup = this.spaceGroup;
      return a;
   }
   
   /**
    * Runs after every orthogonal change. It replaces xyz with scale applied to XYZ, and leaves xyz
    * as it was when there is no space group or no scale matrix.
    */
   protected void GenerateFractionalCoordinate()
   {
      if (Spacegroup() != null)
      {
         if (spaceGroup.scale() != null)
            xyz = Global.TransformCoordinates(spaceGroup.scale(), XYZ);
      }
   }
   
   /**
    * Called only from the fractional setters, which have already checked that a space group
    * exists. XYZ is replaced only when scaleInverse is available.
    */
   protected void GenerateOrthogonalCoordinate()
   {
      if (Spacegroup().scaleInverse() != null) 
         XYZ = Global.TransformCoordinates(spaceGroup.scaleInverse(), xyz);
   }
   
   /**
    * Listeners are stored under the AtomDataChangeEventListener class key that
    * fireDataChangedEvent looks for.
    */
   public void addAtomDataChangeListener(AtomDataChangeEventListener listener){dataChangeListener.add(AtomDataChangeEventListener.class, listener);}
   public void removeAtomDataChangeListener(AtomDataChangeEventListener listener){dataChangeListener.remove(AtomDataChangeEventListener.class, listener);}
   
   /**
    * Builds one event per change, even when no listeners are registered, and delivers it on the
    * calling thread before the setter assigns the new value.
    */
   protected void fireDataChangedEvent(int changedEntryNumber, Object OldValue)
   {
      AtomDataChangeEvent event = new AtomDataChangeEvent(this, changedEntryNumber, OldValue);
      // The Swing listener list holds pairs of class and listener. Stepping by two from the front
      // notifies listeners in the order they were added.
      Object []listeners = dataChangeListener.getListenerList();
      for (int i = 0; i < listeners.length; i += 2)
         if (listeners[i] == AtomDataChangeEventListener.class)
            ((AtomDataChangeEventListener)listeners[i + 1]).dataChanged(event);
   }

   /**
    * Orders atoms by atom number, then chain ID (blank last), residue number, atom name using
    * compareAtomName, and finally alternate location.
    */
   public int compareTo(Object o)
   {
      Atom b = (Atom)o;
      // Integer differences serve as the result, so atom 10 against atom 12 gives -2, and only the
      // sign matters.
      int diff_atomnum = (this.AtomNumber() - b.AtomNumber());
      if (diff_atomnum != 0)
         return diff_atomnum;
      int diff_chain = compareChainID(this.ChainID(), b.chainID);
      if (diff_chain != 0)
         return diff_chain;
      int diff_resnum = (this.ResidueNumber() - b.ResidueNumber());
      if (diff_resnum != 0)
         return diff_resnum;
      int diff_atomname = compareAtomName(this, b);
      if (diff_atomname != 0)
         return diff_atomname;
      // Alternate locations are compared by character code, so a blank (32) comes before 'A' (65).
      int diff_altloc = (this.AlternateLocation() - b.AlternateLocation());
      if (diff_altloc != 0)
         return diff_altloc;
      return 0;
   }
}
