/*
 * Tests CONECT records: reading a line against an atom list by serial number, writing entries back
 * out and cloning. The atoms all sit at the origin, since the tests only look at serials.
 */
package renrivan.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConnectivityTest {

    static List<Atom> atoms(int... numbers) {
        List<Atom> list = new ArrayList<Atom>();
        for (int n : numbers)
            list.add(new Atom(n, "C" + n, "LIG", 'A', 1, new Coordinate(), 0, "C"));
        return list;
    }

    @Test
    void readsBondsInAtomOrderAndSkipsUnknownSerials() {
        List<Atom> list = atoms(1, 2, 3, 4, 5, 6, 7);
        // Fields are five characters wide and the blank one is skipped; the partners come back
        // ordered 1, 2, 7, not in line order 7, 1, 2.
        Connectivity c = new Connectivity(String.format("CONECT%5d%5d%5s%5d%5d", 3, 7, "", 1, 2), list);
        assertSame(list.get(2), c.Base);
        assertArrayEquals(new Atom[]{list.get(0), list.get(1), list.get(6)}, c.Branch.toArray());
        // An unknown base serial leaves Base null, and an unknown partner is dropped.
        assertNull(new Connectivity("CONECT   42    1", list).Base);
        assertEquals(0, new Connectivity("CONECT    3   99", list).Branch.size());
    }

    @Test
    void writesFourBondsALine() {
        List<Atom> list = atoms(10, 1, 2, 3, 4, 5);
        Connectivity c = new Connectivity(list.toArray(new Atom[0]));
        // At most four partners fit on one line, so the fifth starts a new line that repeats the
        // base, and no newline follows the last line.
        assertEquals("CONECT   10    1    2    3    4\nCONECT   10    5", c.WritePDBLine());
        // The two-atom constructor takes the base first.
        assertEquals("CONECT    1   10", new Connectivity(list.get(1), list.get(0)).WritePDBLine());
        // A line written reads back to the same entry.
        Connectivity back = new Connectivity(c.WritePDBLine().split("\n")[0], list);
        assertEquals(4, back.Branch.size());
    }

    @Test
    void cloneHasItsOwnBranchSet() {
        List<Atom> list = atoms(1, 2, 3);
        Connectivity c = new Connectivity(list.toArray(new Atom[0]));
        // The copy gets its own Branch set but shares Base and still compares equal to the
        // original.
        Connectivity copy = c.clone();
        copy.Branch.remove(list.get(1));
        assertEquals(2, c.Branch.size());
        assertSame(c.Base, copy.Base);
        assertEquals(0, c.compareTo(copy));
    }
}
