/*
 * Loads the shared residue, element and space-group lookup tables. It then opens one editor window
 * for each readable path argument, or one empty window when no arguments are given.
 */
package elriro;

import java.io.File;

import renrivan.DataSet;
import renrivan.data.spacegroup.SpaceGroup;

public class Main
{
    public static void initializeStaticData()
    {
        DataSet.initializeResidueAtomElementDatabase();
        DataSet.initializeResidueTypeDatabase();
        DataSet.initializeResidueSingleLetterCodeDatabase();
        SpaceGroup.initSpaceGroupTable();
    }

    public static void main(String[] args)
    {
        // The static tables are filled before any frame is created.
        initializeStaticData();

        EditorFrame mf = null;

        if (args.length != 0)
        {
            for (int i = 0;i < args.length; i ++)
            {
                File f = new File(args[i]);

                // Unreadable paths are skipped silently, so if every argument fails, no window
                // opens at all.
                if (f.canRead() == true)
                {
                    mf = new EditorFrame(f.getAbsolutePath());
                    mf.setVisible(true);
                }
            }
        }
        else
        {
            mf = new EditorFrame();
            mf.setVisible(true);
        }
    }
}
