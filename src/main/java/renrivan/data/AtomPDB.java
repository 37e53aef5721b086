/*
 * Represents one atom in the fixed-column PDB text format. It parses an ATOM or HETATM record into
 * the inherited Atom fields, attaches matching SIGATM, ANISOU and SIGUIJ records to the same atom,
 * and writes all of them back out as text. The overridden setters clamp numbers and truncate names
 * so that values set through them fit the column widths the writers print. Parsing records each
 * unreadable field in ReadingErrorRecords instead of throwing. ReadPDBAtomLine has to run before
 * the continuation readers, because they compare identity fields against what it stored and it
 * clears the continuation data.
 */
package renrivan.data;

import renrivan.Global;
import renrivan.data.spacegroup.SpaceGroup;

public class AtomPDB extends Atom
{	
	public static AtomPDB AtomPDBclass = new AtomPDB();							//	Should only be referenced, not changed for calling Headers information.
	/**
	 * Index 0 is written for ordinary atoms and index 1 when hetroAtom is set, left-justified to
	 * six characters.
	 */
	public static String[] Headers = new String[]{"ATOM", "HETATM", };			//	('ATOM'),('HETATM') in PDB Format.
	/**
	 * The writers pick these by index, so the order SIGATM, ANISOU, SIGUIJ must stay as it is;
	 * each is already six characters long.
	 */
	public static String[] ContinueHeaders = new String[]{"SIGATM", "ANISOU", "SIGUIJ", };		//	('SIGATM'), ('ANISOU'), ('SIGUIJ') in PDB Format.
	public static String[] IgnoreHeaders = new String[]{"TER", };												//	'TER' in PDB format.
	/**
	 * These limits match %8.3f: both 9999.999 and -999.999 print as exactly eight characters, so a
	 * clamped value never widens its field.
	 */
	public static final double CoordinateMaximum = 9999.999;
	public static final double CoordinateMinimum = -999.999;
	/**
	 * Likewise, 9999999 and -999999 are both seven characters, the width of each %7d anisotropic
	 * entry.
	 */
	public static final int UMaximum = 9999999;
	public static final int UMinimum = -999999;
	/**
	 * 999.99 is the widest value that fits %6.2f, and the zero minimum turns any negative B factor
	 * or occupancy into 0.00.
	 */
	public static final double BOccpMaximum = 999.99;
	public static final double BOccpMinimum = 000.00;
	
	/**
	 * Clamps each axis in place and returns the same object; null passes through unchanged.
	 */
	private static Coordinate CorrectCoordinateRange(Coordinate Value)
	{
		if(Value != null)
		{
			Value.x(CorrectCoordinateRange(Value.x()));
			Value.y(CorrectCoordinateRange(Value.y()));
			Value.z(CorrectCoordinateRange(Value.z()));
			
			return Value;
		}
		return null;
	}
	private static double CorrectCoordinateRange(double Value) 
	{
		if(Value > CoordinateMaximum) return CoordinateMaximum;	
		if(Value < CoordinateMinimum) return CoordinateMinimum;
		return Value;
	}
	
	/**
	 * Clamps entries in place and expects at least six of them: a shorter array throws
	 * ArrayIndexOutOfBoundsException, and entries past the sixth are left as they are.
	 */
	private static int[] CorrectURange(int[] Value)
	{
		if(Value != null)
		{
			for(int i = 0; i < 6; i++)
				Value[i] = CorrectURange(Value[i]);
				
			return Value;
		}
		return null;
	}
	private static int CorrectURange(int Value) 
	{
		if(Value > UMaximum) return UMaximum;	
		if(Value < UMinimum) return UMinimum;
		return Value;
	}
	
	private static double CorrectBOccpRange(double Value) 
	{
		if(Value > BOccpMaximum) return BOccpMaximum;	
		if(Value < BOccpMinimum) return BOccpMinimum;
		return Value;
	}
	
	public void CommonInitializer()
	{
		
	}
	
	public AtomPDB()
	{
		CommonInitializer();
	}
	
	public AtomPDB(Atom a)
	{
		CommonInitializer();
		CopyFromAtom(a);
	}
	
	/**
	 * The space group is set before parsing so it is already in place when ReadPDBAtomLine calls
	 * GenerateFractionalCoordinate.
	 */
	public AtomPDB(String PDB_ATOM_Line, SpaceGroup spacegroup)
	{
		CommonInitializer();
		Spacegroup(spacegroup);
		ReadPDBAtomLine(PDB_ATOM_Line);
	}
	
	/**
	 * Copies each field through this class's setters, so a plain Atom's values are clamped and
	 * truncated to PDB widths on the way in. Arrays and coordinates are cloned, so later changes
	 * to either atom do not reach the other. Null arrays and coordinates are skipped, which leaves
	 * this atom's current ones in place.
	 */
	public void CopyFromAtom(Atom Value)
	{
		AlternateLocation(Value.alternateLocation);
		if(Value.anisotropicB != null) AnisotropicB(Value.anisotropicB.clone());
		AtomNumber(Value.atomNumber);
		AtomType(Value.atomType);
		B_Factor(Value.B);
		ChainID(Value.chainID);
		Charge(Value.charge);
		Element(Value.element);
		HetroAtom(Value.hetroAtom);
		InsertionCode(Value.insertionCode);
		if(Value.XYZ != null) OrthogonalCoordinate(Value.XYZ.clone());
		Occupancy(Value.occupancy);
		ResidueNumber(Value.residueNumber);
		ResidueType(Value.residueType);
		SigmaB_Factor(Value.sigmaB);
		SigmaOccupancy(Value.sigmaOccupancy);
		Spacegroup(Value.spaceGroup);
		if(Value.sigmaU != null) SigmaU(Value.sigmaU.clone());
		if(Value.sigmaXYZ != null) SigmaCoordinate(Value.sigmaXYZ.clone());
		if(Value.xyz != null) FractionalCoordinate(Value.xyz.clone());
	}
	
	public int AtomNumber(int AtomNumber)
	{		
		// 99999 is the largest serial that %5d prints within five columns.
		return super.AtomNumber(Global.CorrectRange(AtomNumber, 99999, 0));		
	}
	
	public String AtomType(String AtomType)
	{
		// Keeps the first four characters, the width of the atom name field; for example ABCDE
		// becomes ABCD.
		if((AtomType != null) && (AtomType.length() > 4))
			AtomType = AtomType.substring(0, 4);
		
		return super.AtomType(AtomType); 
	}
	
	public String ResidueType(String ResidueType)
	{
		// Residue names are cut to the three-column residue field.
		if((ResidueType != null) && (ResidueType.length() > 3))
			ResidueType = ResidueType.substring(0, 3);
		
		return super.ResidueType(ResidueType);
	}
	
	public int ResidueNumber(int ResidueNumber)
	{
		// 9999 fits the four-column residue number written with %4d.
		return super.ResidueNumber(Global.CorrectRange(ResidueNumber, 9999, 0));
	}
	
	public Coordinate OrthogonalCoordinate(Coordinate Value)
	{
		return super.OrthogonalCoordinate(CorrectCoordinateRange(Value));
	}
	
	//	Foundation Methods for different implementations...
	public double	X(double X) 
	{
		return super.X(CorrectCoordinateRange(X));
	}
	
	public double	Y(double Y) 
	{
		return super.Y(CorrectCoordinateRange(Y));
	}
	
	public double	Z(double Z) 
	{
		return super.Z(CorrectCoordinateRange(Z));
	}
	
	public Coordinate	SigmaCoordinate(Coordinate Value) 
	{
		return super.SigmaCoordinate(CorrectCoordinateRange(Value));
	}
	
	public double	SigmaX(double X) 
	{
		return super.SigmaX(CorrectCoordinateRange(X));
	}
	
	public double	SigmaY(double Y) 
	{
		return super.SigmaY(CorrectCoordinateRange(Y));
	}
	
	public double	SigmaZ(double Z) 
	{
		return super.SigmaZ(CorrectCoordinateRange(Z));
	}
	
	public int[]	AnisotropicB(int[] AnisotropicB)
	{
		return super.AnisotropicB(CorrectURange(AnisotropicB));
	}
	
	public Integer	U11(int Value)
	{
		return super.U11(CorrectURange(Value));
	}

	public Integer	U22(int Value)
	{
		return super.U22(CorrectURange(Value));
	}

		
	public Integer	U33(int Value)
	{
		return super.U33(CorrectURange(Value));
	}

	public Integer	U12(int Value)
	{
		return super.U12(CorrectURange(Value));
	}

	public Integer	U13(int Value)
	{
		return super.U13(CorrectURange(Value));
	}

	public Integer	U23(int Value)
	{
		return super.U23(CorrectURange(Value));
	}
	
	public int[]	SigmaU(int[] SigmaU)
	{
		return super.SigmaU(CorrectURange(SigmaU));
	}
	
	public Integer	SigmaU11(int Value)
	{
		return super.SigmaU11(CorrectURange(Value));
	}

	public Integer	SigmaU22(int Value)
	{
		return super.SigmaU22(CorrectURange(Value));
	}

		
	public Integer	SigmaU33(int Value)
	{
		return super.SigmaU33(CorrectURange(Value));
	}

	public Integer	SigmaU12(int Value)
	{
		return super.SigmaU12(CorrectURange(Value));
	}

	public Integer	SigmaU13(int Value)
	{
		return super.SigmaU13(CorrectURange(Value));
	}

	public Integer	SigmaU23(int Value)
	{
		return super.SigmaU23(CorrectURange(Value));
	}
	
	public double B_Factor(double B_Factor)
	{
		return super.B_Factor(CorrectBOccpRange(B_Factor));
	}
	
	public double SigmaB_Factor(double SigmaB_Factor)
	{
		return super.SigmaB_Factor(CorrectBOccpRange(SigmaB_Factor));
	}
	
	public double Occupancy(double Occupancy)
	{
		return super.Occupancy(CorrectBOccpRange(Occupancy));
	}
	
	public double SigmaOccupancy(double SigmaOccupancy)
	{
		return  super.SigmaOccupancy(CorrectBOccpRange(SigmaOccupancy));
	}
	
	public void ReadPDBAtomLine(String Line)
	{
		// Clears the per-field flags and the general flag left from any earlier line, so the flags
		// describe this line alone.
		for(int i = 0; i < ReadingErrorRecords.length; i++)
		{
			ReadingErrorRecords[i] = false;
		}
		
		String AtomCode = null;
		
		try
		{
			// Indices here are zero-based substring bounds of the fixed PDB columns. Parsed values
			// are assigned straight to the fields, so the setters' clamps and truncation do not
			// apply to them.
			AtomCode = Line.substring(0, 6).trim();
			// Any record name other than HETATM, including ATOM, counts as an ordinary atom.
			hetroAtom = AtomCode.equals("HETATM");
		}
		catch(Exception e)
		{
			ReportReadingError(HETROATOM_INDEX);
		}
		
		try
		{
			// When a field is blank, non-numeric or past the end of the line, its previous value
			// is kept and only its error flag is set; the same holds for every field below.
			atomNumber = Integer.parseInt(Line.substring(6, 11).trim());
		}
		catch(Exception e)
		{
			ReportReadingError(ATOMNUMBER_INDEX);
		}
		
		try
		{
			atomType = Line.substring(12, 16).trim();
		}
		catch(Exception e)
		{
			ReportReadingError(ATOMNAME_INDEX);
		}
		
		try
		{
			alternateLocation = Line.charAt(16);
		}
		catch(Exception e)
		{
			ReportReadingError(ALTERNATELOCATION_INDEX);
		}
		
		try
		{
			residueType = Line.substring(17, 20).trim();
		}
		catch(Exception e)
		{
			ReportReadingError(RESIDUETYPE_INDEX);
		}
		
		try
		{
			chainID = Line.charAt(21);
		}
		catch(Exception e)
		{
			ReportReadingError(CHAINID_INDEX);
		}
		
		try
		{
			residueNumber = Integer.parseInt(Line.substring(22, 26).trim());
		}
		catch(Exception e)
		{
			ReportReadingError(RESIDUENUMBER_INDEX);
		}
		
		try
		{
			insertionCode = Line.charAt(26);
		}
		catch(Exception e)
		{
			ReportReadingError(INSERTIONCODE_INDEX);
		}

		// A zeroed coordinate is registered first and its axes are filled in afterwards. sigmaXYZ
		// is dropped so that a SIGATM read for an earlier atom is not carried over.
		Coordinate OC = new Coordinate();
		OrthogonalCoordinate(OC);
		sigmaXYZ = null;		//	Reset Sigma Cooordinate
		
		try
		{
			OC.x(Double.parseDouble(Line.substring(30, 38).trim()));
		}
		catch(Exception e)
		{
			ReportReadingError(X_INDEX);
		}	
		
		try
		{
			OC.y(Double.parseDouble(Line.substring(38, 46).trim()));
		}
		catch(Exception e)
		{
			ReportReadingError(Y_INDEX);
		}	
		
		try
		{
			OC.z(Double.parseDouble(Line.substring(46, 54).trim()));
		}
		catch(Exception e)
		{
			ReportReadingError(Z_INDEX);
		}	
		
		try
		{
			// Runs only after all three axes are parsed; a failure here is swallowed without
			// setting any error flag.
			GenerateFractionalCoordinate();
		}
		catch(Exception e)
		{
		}	
			
		try
		{
			occupancy = Double.parseDouble(Line.substring(54, 60).trim());
		}
		catch(Exception e)
		{
			ReportReadingError(OCCUPANCY_INDEX);
		}	
		
		try
		{
			B = Double.parseDouble(Line.substring(60, 66).trim());
		}
		catch(Exception e)
		{
			ReportReadingError(B_INDEX);
		}	
		
		try
		{
			// A line of 76 to 79 characters falls to the inner catch. For a 78-character line,
			// substring(78, 80) throws, so element is read from index 76 to the end and charge is
			// null. A line shorter than 76 characters makes even that fail, which flags both
			// element and charge.
			try
			{
				element = Line.substring(76, 78).trim();
				charge = Line.substring(78, 80).trim();
			}
			catch(Exception q)
			{
				element = Line.substring(76).trim();
				charge = null;
			}
		}
		catch(Exception e)
		{
			ReportReadingError(ELEMENT_INDEX);
			ReportReadingError(CHARGE_INDEX);
		}
		
		// Continuation data is cleared for the new atom; only later calls to AppendPDBInformation
		// fill it again.
		anisotropicB = null;
		sigmaU = null;
	}
	
	public void AppendPDBInformation(String Line)
	{
		// Each reader checks the six-character record name itself, so only the one matching the
		// line acts. A line shorter than six characters throws StringIndexOutOfBoundsException
		// here.
		ReadPDBAnisouLine(Line);
		ReadPDBSigatmLine(Line);
		ReadPDBSiguijLine(Line);
	}
	
	public void ReadPDBAnisouLine(String Line)
	{
		// The record is accepted only if its identity fields match this atom. The parsing in
		// CheckRecordInformation is not wrapped in a try, so a non-numeric serial or residue
		// number throws NumberFormatException out of this method.
		if(Line.substring(0, 6).equals("ANISOU") && CheckRecordInformation(Line))
		{
			// A fresh array is allocated before parsing, so an unreadable entry stays 0 while its
			// error flag is set.
			anisotropicB = new int[6];
			
			try
			{
				// Each entry is a seven-column integer, with the first starting at index 28.
				anisotropicB[0] = Integer.parseInt(Line.substring(28, 35).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(U11_INDEX);
			}	
			
			try
			{
				anisotropicB[1] = Integer.parseInt(Line.substring(35, 42).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(U22_INDEX);
			}	
			
			try
			{
				anisotropicB[2] = Integer.parseInt(Line.substring(42, 49).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(U33_INDEX);
			}	

			try
			{
				anisotropicB[3] = Integer.parseInt(Line.substring(49, 56).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(U12_INDEX);
			}	
			
			try
			{
				anisotropicB[4] = Integer.parseInt(Line.substring(56, 63).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(U13_INDEX);
			}	
			
			try
			{
				anisotropicB[5] = Integer.parseInt(Line.substring(63, 70).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(U23_INDEX);
			}	
		}
	}
	
	public void ReadPDBSigatmLine(String Line)
	{
		if(Line.substring(0, 6).equals("SIGATM") && CheckRecordInformation(Line))
		{
			// Reading a SIGATM replaces any earlier sigma coordinate; an unreadable axis stays
			// 0.0.
			sigmaXYZ = new Coordinate();
			
			try
			{
				sigmaXYZ.x(Double.parseDouble(Line.substring(30, 38).trim()));
			}
			catch(Exception e)
			{
				ReportReadingError(SIGMAX_INDEX);
			}	
			
			try
			{
				sigmaXYZ.y(Double.parseDouble(Line.substring(38, 46).trim()));
			}
			catch(Exception e)
			{
				ReportReadingError(SIGMAY_INDEX);
			}	
			
			try
			{
				sigmaXYZ.z(Double.parseDouble(Line.substring(46, 54).trim()));
			}
			catch(Exception e)
			{
				ReportReadingError(SIGMAZ_INDEX);
			}	
			
			try
			{
				sigmaOccupancy = Double.parseDouble(Line.substring(54, 60).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(SIGMAOCCUPANCY_INDEX);
			}	
				
			try
			{
				sigmaB = Double.parseDouble(Line.substring(60, 66).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(SIGMAB_INDEX);
			}	
		}
	}
	
	public void ReadPDBSiguijLine(String Line)
	{
		if(Line.substring(0, 6).equals("SIGUIJ") && CheckRecordInformation(Line))
		{
			// Uses the same layout as ANISOU, with the same zero default for unreadable entries.
			sigmaU = new int[6];
			
			try
			{
				sigmaU[0] = Integer.parseInt(Line.substring(28, 35).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(SIGMAU11_INDEX);
			}	
			
			try
			{
				sigmaU[1] = Integer.parseInt(Line.substring(35, 42).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(SIGMAU22_INDEX);
			}	
			
			try
			{
				sigmaU[2] = Integer.parseInt(Line.substring(42, 49).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(SIGMAU33_INDEX);
			}	

			try
			{
				sigmaU[3] = Integer.parseInt(Line.substring(49, 56).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(SIGMAU12_INDEX);
			}	
			
			try
			{
				sigmaU[4] = Integer.parseInt(Line.substring(56, 63).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(SIGMAU13_INDEX);
			}	
			
			try
			{
				sigmaU[5] = Integer.parseInt(Line.substring(63, 70).trim());
			}
			catch(Exception e)
			{
				ReportReadingError(SIGMAU23_INDEX);
			}	
		}
	}
	
	public String WritePDBLine()
	{
		StringBuilder sb = new StringBuilder();
		String AtomLine = WritePDBAtomLine();
		
		// Without an atom line nothing is written, even if continuation data exists.
		if(AtomLine == null) return null;
		else sb.append(AtomLine + '\n');
		
		// Lines follow in the order ATOM or HETATM, SIGATM, ANISOU, SIGUIJ, each ending in a
		// newline; a continuation with no data is skipped.
		String SigatmLine = WritePDBSigatmLine();
		
		if(SigatmLine != null) sb.append(SigatmLine + '\n');
		
		String AnisouLine = WritePDBAnisouLine();
		
		if(AnisouLine != null) sb.append(AnisouLine + '\n');
		
		String SiguijLine = WritePDBSiguijLine();
		
		if(SiguijLine != null) sb.append(SiguijLine + '\n');
		
		return sb.toString();
	}
	
	public String WritePDBAtomLine()
	{
		// Name, residue and coordinate are required because the common and coordinate writers
		// format them directly.
		if((atomType == null) || (residueType == null) || (XYZ == null))
		{
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		
		if(hetroAtom) sb.append(String.format("%-6s", Headers[1]));
		else sb.append(String.format("%-6s", Headers[0]));
		
		sb.append(WritePDBCommonInformation());
		
		sb.append(WritePDBAtomCoordinate());
		
		// Pads to 76 characters, so the element fills columns 77-78, right-justified, where the
		// reader takes it. An ATOM line holds 66 characters at this point, so 10 spaces are added;
		// an ANISOU line holds 70, so 6 are added.
		sb.append(WritePDBCommonElementInformation(sb.length()));
		
		return sb.toString();
	}
	
	public String WritePDBSigatmLine()
	{
		if((atomType == null) || (residueType == null) || (sigmaXYZ == null))
		{
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(ContinueHeaders[0]);	
		
		sb.append(WritePDBCommonInformation());
		
		sb.append(WritePDBCoordinate(sigmaXYZ, sigmaOccupancy, sigmaB));
		
		sb.append(WritePDBCommonElementInformation(sb.length()));
		
		return sb.toString();
	}
	
	public String WritePDBAnisouLine()
	{
		if((atomType == null) || (residueType == null) || (anisotropicB == null))
		{
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(ContinueHeaders[1]);	
		
		sb.append(WritePDBCommonInformation());
		
		sb.append(WritePDBAnisotropicB(anisotropicB));
		
		sb.append(WritePDBCommonElementInformation(sb.length()));
		
		return sb.toString();
	}
	
	public String WritePDBSiguijLine()
	{
		if((atomType == null) || (residueType == null) || (sigmaU == null))
		{
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(ContinueHeaders[2]);	
		
		sb.append(WritePDBCommonInformation());
		
		sb.append(WritePDBAnisotropicB(sigmaU));
		
		sb.append(WritePDBCommonElementInformation(sb.length()));
		
		return sb.toString();
	}
	
	private boolean CheckRecordInformation(String Line)
	{
		// Compares the seven identity fields of the continuation line with this atom's current
		// values. Strings are compared after trimming and characters exactly, so any difference,
		// such as another alternate location, rejects the line.
		if(atomNumber != Integer.parseInt(Line.substring(6, 11).trim()))
			return false;
		
		if(!atomType.equals(Line.substring(12, 16).trim()))
			return false;
		
		if(alternateLocation != Line.charAt(16))
			return false;
		
		if(!residueType.equals(Line.substring(17, 20).trim()))
			return false;
		
		if(chainID != Line.charAt(21))
			return false;
		
		if(residueNumber != Integer.parseInt(Line.substring(22, 26).trim()))
			return false;
		
		if(insertionCode != Line.charAt(26))
			return false;
		
		return true;
	}
	
	private String WritePDBCommonInformation()
	{
		StringBuilder sb = new StringBuilder();
		
		// Produces 21 characters which, after the six-character record name, fill zero-based
		// indices 6 to 26: serial, name, alternate location, residue, chain, residue number and
		// insertion code.
		sb.append(String.format("%5d", atomNumber));
		
		if(atomType.length() > 3) //Average Size is HG22 or so. If its larger, format for more room.
			sb.append(String.format(" %-4s", atomType));
		else
			sb.append(String.format("  %-3s", atomType));
		
		sb.append(alternateLocation);
		
		sb.append(String.format("%-3s ", residueType));
		
		sb.append(chainID);
		
		sb.append(String.format("%4d", residueNumber));
		
		sb.append(insertionCode);
		
		return sb.toString();
	}
	
	private String WritePDBCommonElementInformation(int currentlength)
	{
		StringBuilder sb = new StringBuilder();
		
		// No padding is added when the line already reaches 76 characters.
		for(int i = currentlength; i < 76; i++)
				sb.append(' ');
		
		// A null element prints as two spaces so the charge column stays aligned; the charge is
		// appended only when present.
		sb.append(String.format("%2s", (element != null) ? element : ""));
		
		if(charge != null)
			sb.append(String.format("%-2s", charge));
		
		return sb.toString();
	}
	
	private String WritePDBAtomCoordinate()
	{
		return WritePDBCoordinate(XYZ, occupancy, B);
	}
	
	private String WritePDBCoordinate(Coordinate cin, double occup, double Bin)
	{
		StringBuilder sb = new StringBuilder();
		
		// Three spaces take the line from 27 to 30 characters, so x starts at index 30, where the
		// reader looks; the whole block adds 39 characters.
		sb.append("   ");
		
		sb.append(String.format("%8.3f", cin.x()));
		sb.append(String.format("%8.3f", cin.y()));
		sb.append(String.format("%8.3f", cin.z()));
		
		sb.append(String.format("%6.2f", occup));		
		sb.append(String.format("%6.2f", Bin));
		
		return sb.toString();
	}
	
	private String WritePDBAnisotropicB(int[] ab)
	{
		StringBuilder sb = new StringBuilder();
		
		// One space moves the first entry to index 28, matching the ANISOU and SIGUIJ readers; six
		// entries of seven characters give 43 in all.
		sb.append(' ');
		
		sb.append(String.format("%7d", ab[0]));
		sb.append(String.format("%7d", ab[1]));
		sb.append(String.format("%7d", ab[2]));
		sb.append(String.format("%7d", ab[3]));
		sb.append(String.format("%7d", ab[4]));
		sb.append(String.format("%7d", ab[5]));
		
		return sb.toString();
	}
	
	public String WritePDBTerLine()
	{
		StringBuilder sb = new StringBuilder();
		
		// TER lines carry only the serial and residue fields; the six spaces cover the atom name
		// and alternate-location columns, which TER leaves blank.
		sb.append("TER   ");
		
		sb.append(String.format("%5d", atomNumber));
		
		sb.append("      ");
		
		sb.append(String.format("%-3s ", residueType));
		
		sb.append(chainID);
		
		sb.append(String.format("%4d", residueNumber));
		
		sb.append(insertionCode);
		
		sb.append('\n');
		
		return sb.toString();
	}
	
	private void ReportReadingError()
	{
		ReadingErrorRecords[TOTAL_NUMBER_OF_INDEX] = true;		//	General flag: at least one piece of data couldn't be read.
	}
	
	private void ReportReadingError(int DataIndex)
	{
		ReadingErrorRecords[DataIndex] = true; 	//Error Checking Technique that reports each piece of data that couldn't be read.
		ReportReadingError();
	}
}
