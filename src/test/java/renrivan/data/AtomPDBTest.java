/*
 * Checks that a hetero atom written to a PDB line and read back keeps its record type, element and
 * charge, and that rereading a line into the same object replaces its earlier record.
 */
package renrivan.data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AtomPDBTest {

    @Test
    void writtenLineReadsBackItsRecordElementAndCharge() {
        AtomPDB a = new AtomPDB("HETATM   36 FE   HEM C   1       1.000   2.000   3.000  1.00 10.00          FE2+", null);
        String line = a.WritePDBAtomLine();
        // Element and charge fill the last four columns, so nothing trails them.
        assertEquals("FE2+", line.substring(76));
        AtomPDB back = new AtomPDB(line, null);
        assertEquals("FE", back.Element());
        assertEquals("2+", back.Charge());
        assertTrue(back.HetroAtom());
        // An ATOM line read into the same object is no longer a hetero atom.
        back.ReadPDBAtomLine("ATOM      1  N   GLY A   1      10.000  12.000  14.000  1.00 20.00           N  ");
        assertTrue(back.WritePDBAtomLine().startsWith("ATOM      1  N   GLY A   1"));
    }
}
