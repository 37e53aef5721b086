/*
 * Describes, tests and enforces the unit-cell constraints of each crystal system on a SpaceGroup.
 * GetChecker maps a system word, as stored in SpaceGroupInformation.System, to one of seven
 * factory methods. Each factory returns an anonymous subclass that overrides InformationText,
 * CheckCell and Correct. SpaceGroup keeps the returned checker, calls CheckCell to test its cell
 * lengths and angles, and calls Correct to overwrite them in place through its setters. Checkers
 * hold no fields, so separate factory calls give independent but interchangeable objects.
 */
package renrivan.data.spacegroup;

/**
 * The base class applies no constraint: CheckCell accepts any cell, Correct returns the cell
 * untouched and InformationText gives null. Only the instances built by the factory methods carry
 * rules.
 */
public class CrystalSystemChecker
{
    // Get Checker with string
    public static CrystalSystemChecker GetChecker(String System)
    {
        // Matching is exact and case-sensitive, so a word such as "Cubic" or one with trailing
        // blanks falls through to the null result, and a null argument throws on this first equals
        // call.
        if (System.equals("TRICLINIC"))
            return TRICLINIC();
        
        if (System.equals("MONOCLINIC"))
            return MONOCLINIC();
        
        if (System.equals("ORTHORHOMBIC"))
            return ORTHORHOMBIC();
        
        if (System.equals("TETRAGONAL"))
            return TETRAGONAL();
        
        if (System.equals("TRIGONAL"))
            return TRIGONAL();
        
        if (System.equals("CUBIC"))
            return CUBIC();
        
        if (System.equals("HEXAGONAL"))
            return HEXAGONAL();

        // If not found, return null
        return null;
    }
    
    // Get Checker for TriClinic
    public static CrystalSystemChecker TRICLINIC() 
    {
        return new CrystalSystemChecker() 
        {
            public String InformationText()
            {
                return "Triclinic : No restriction";
            }

            public boolean CheckCell(SpaceGroup sg)
            {
                return true;
            }
            
            public SpaceGroup Correct(SpaceGroup sg)
            {
                return sg;
            }
        };
    }
    
    // Get Checker for MonoClinic
    public static CrystalSystemChecker MONOCLINIC() 
    {
        return new CrystalSystemChecker() 
        {
            public String InformationText()
            {
                return "Monoclinic : alpha = gamma = 90";
            }

            public boolean CheckCell(SpaceGroup sg)
            {
                // Angles are compared exactly with !=, so a value read as 89.99 fails and only
                // 90.0 passes; every checker below that tests values compares them the same way.
                if (sg.alpha() != 90)
                    return false;

                if (sg.gamma() != 90)
                    return false;

                return true;
            }
            
            public SpaceGroup Correct(SpaceGroup sg)
            {
                // Correct writes through the SpaceGroup setters and returns the same object it was
                // given, so callers may ignore the return value; here the lengths a, b and c are
                // left as they are.
                sg.alpha(90);
                sg.gamma(90);
                return sg;
            }
        };
    }
    
    // Get Checker for Orthorhombic
    public static CrystalSystemChecker ORTHORHOMBIC() 
    {
        return new CrystalSystemChecker() 
        {
            public String InformationText()
            {
                return "Orthorhombic : alpha = beta = gamma = 90";
            }

            public boolean CheckCell(SpaceGroup sg)
            {
                if (sg.alpha() != 90)
                    return false;

                if (sg.beta() != 90)
                    return false;

                if (sg.gamma() != 90)
                    return false;

                return true;
            }
            
            public SpaceGroup Correct(SpaceGroup sg)
            {
                sg.alpha(90);
                sg.beta(90);
                sg.gamma(90);
                return sg;
            }
        };
    }
    
    // Get Checker for Tetragonal
    public static CrystalSystemChecker TETRAGONAL() 
    {
        return new CrystalSystemChecker() 
        {
            public String InformationText()
            {
                String text = "Tetragonal : a = b";
                text += "\n  alpha = beta = gamma = 90";
                return text;
            }

            public boolean CheckCell(SpaceGroup sg)
            {
                // Lengths must be exactly equal, so a = 50.10 with b = 50.09 fails.
                if (sg.a() != sg.b())
                    return false;

                if (sg.alpha() != 90)
                    return false;

                if (sg.beta() != 90)
                    return false;

                if (sg.gamma() != 90)
                    return false;

                return true;
            }
            
            public SpaceGroup Correct(SpaceGroup sg)
            {
                // a is the length kept, so a = 50.1 with b = 49.9 becomes a = b = 50.1.
                sg.b(sg.a());
                sg.alpha(90);
                sg.beta(90);
                sg.gamma(90);
                return sg;
            }
        };
    }
    
    // Get Checker for cubic
    public static CrystalSystemChecker CUBIC() 
    {
        return new CrystalSystemChecker() 
        {
            public String InformationText()
            {
                String text = "Cubic : a = b = c";
                text += "\n  alpha = beta = gamma = 90";
                return text;
            }

            public boolean CheckCell(SpaceGroup sg)
            {
                // The non-short-circuit | evaluates both comparisons, and the cell fails if either
                // b or c differs from a.
                if ((sg.a() != sg.b()) | (sg.a() != sg.c()))
                    return false;

                if (sg.alpha() != 90)
                    return false;

                if (sg.beta() != 90)
                    return false;

                if (sg.gamma() != 90)
                    return false;

                return true;
            }
            
            public SpaceGroup Correct(SpaceGroup sg)
            {
                // a is again the reference length: a = 20, b = 21, c = 19 becomes 20, 20, 20.
                sg.b(sg.a());
                sg.c(sg.a());
                sg.alpha(90);
                sg.beta(90);
                sg.gamma(90);
                return sg;
            }
        };
    }
    
    // Get Checker for hexagonal
    public static CrystalSystemChecker HEXAGONAL() 
    {
        return new CrystalSystemChecker() 
        {
            public String InformationText()
            {
                return "Hexagonal : a = b\n  alpha = beta = 90\n  gamma = 120";
            }

            public boolean CheckCell(SpaceGroup sg)
            {
                if (sg.a() != sg.b())
                    return false;

                if (sg.alpha() != 90)
                    return false;

                if (sg.beta() != 90)
                    return false;
                
                // Hexagonal requires gamma of exactly 120, not the 90 used for alpha and beta.
                if (sg.gamma() != 120)
                    return false;

                return true;
            }
            
            public SpaceGroup Correct(SpaceGroup sg)
            {
                sg.b(sg.a());
                sg.alpha(90);
                sg.beta(90);
                sg.gamma(120);
                return sg;
            }
        };
    }
    
    // Get Checker for Trigonal
    public static CrystalSystemChecker TRIGONAL() 
    {
        return new CrystalSystemChecker() 
        {
            public String InformationText()
            {
                // A trigonal group may be given in either of two settings, so the text lists both
                // rule sets.
                String text = "Hexagonal : a = b\n";
                text += "  alpha = beta = 90; gamma = 120\n";
                text += "Rhombohedral : a = b = c\n";
                text += "  alpha = beta = gamma";
                return text;
            }

            public boolean CheckCell(SpaceGroup sg)
            {
                // Determine if hexagonal or rhombohedrle
                // If name starts with R, then rhombohedral other wise hexagonal
                boolean hexagonal = true;
                // The setting comes from the first character of the space-group name: 'R' means
                // rhombohedral and anything else means the hexagonal setting. The name must be
                // non-null and non-empty for charAt to succeed.
                if (sg.name().charAt(0) == 'R')
                    hexagonal = false;

                if (hexagonal)
                {
                    if (sg.a() != sg.b())
                        return false;

                    if (sg.alpha() != 90)
                        return false;

                    if (sg.beta() != 90)
                        return false;
                    
                    if (sg.gamma() != 120)
                        return false;
                }
                else
                {
                    // The rhombohedral setting requires only equality, with no fixed angle: a = b
                    // = c = 10 with all three angles at 80 passes.
                    if ((sg.a() != sg.b()) | (sg.a() != sg.c()))
                        return false;

                    if ((sg.alpha() != sg.beta()) | (sg.alpha() != sg.gamma()))
                        return false;
                    
                }

                return true;
            }
            
            public SpaceGroup Correct(SpaceGroup sg)
            {
                // The setting is decided by the same first-letter rule as CheckCell, so Correct
                // enforces exactly what CheckCell tests.
                boolean hexagonal = true;
                if (sg.name().charAt(0) == 'R')
                    hexagonal = false;

                if (hexagonal)
                {
                    sg.b(sg.a());
                    sg.alpha(90);
                    sg.beta(90);
                    sg.gamma(120);
                }
                else
                {
                    // Rhombohedral correction keeps a and alpha as references: a = 10, b = 10.2, c
                    // = 9.9, alpha = 80, beta = 81, gamma = 79 become all lengths 10 and all
                    // angles 80.
                    sg.b(sg.a());
                    sg.c(sg.a());
                    sg.beta(sg.alpha());
                    sg.gamma(sg.alpha());
                }
                return sg;
            }
        };
    }

    // Information text
    public String InformationText()
    {
        // Every factory instance overrides this, and GetChecker never returns a bare base
        // instance.
        return null;
    }
    
    // Check cell
    public boolean CheckCell(SpaceGroup sg)
    {
        return true;
    }
    
    // Correct cell
    public SpaceGroup Correct(SpaceGroup sg)
    {
        return sg;
    }
}
