package renrivan.data.spacegroup;

public class SpaceGroupInformation
{
    public int CCP4Number=0;
    public String Name=null;
    public String Name2=null;
    public String Name3=null;
    public String System=null;
    public String[][] Operators=null;
    
    public SpaceGroupInformation()
    {
    }

    public SpaceGroupInformation(int CCP4Num, String name, String name2, String name3, String system, String[][] SymmOps)
    {
        CCP4Number = CCP4Num;
        Name = name;
        Name2 = name2;
        Name3 = name3;
        System = system;
        Operators = SymmOps;
    }
    
    // CCP4_symmop_lib_lines holds the lines of one space group entry
    // of the symmop.lib file
    public SpaceGroupInformation(String[] CCP4_symmop_lib_lines)
    {
        ProcessCCP4_symmop_lib_line(CCP4_symmop_lib_lines);
    }

    // Process symmop.lib line
    public void ProcessCCP4_symmop_lib_line(String[] line)
    {
        // First line : space separated header fields
        String[] s = line[0].split(" ");
        // Header fields are split on single spaces: field 0 is the number, fields 3 and 4 are
        // names, and field 5 is the crystal system.
        CCP4Number=Integer.parseInt(s[0]);
        Name2=s[3];
        Name3=s[4];
        System=s[5];

        // Space name surrounded single quote
        s = line[0].split("'");
        // Name is taken separately from the first quoted section, because it can contain spaces.
        Name=s[1];

        // Read matrix
        Operators = new String[line.length - 1][];

        // Each operator line is trimmed and split on commas, so "X,Y,Z" gives {"X","Y","Z"}. There
        // is one row for each line after the header.
        for (int i = 1; i < line.length; i++)
            Operators[i-1] = line[i].trim().split(",");
    }
    
}
