package renrivan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import renrivan.data.Atom;
import renrivan.data.Connectivity;
import renrivan.data.Coordinate;

class ConnectivityMapTest {

    @Test
    void ordersByTheComparatorItReports() {
        // Same number, chains A and blank: the atom order comparator puts the blank chain first,
        // the atoms' natural order puts it last.
        Atom a = new Atom(5, "C1", "LIG", 'A', 1, new Coordinate(), 0, "C");
        Atom blank = new Atom(5, "C1", "LIG", ' ', 1, new Coordinate(), 0, "C");
        ConnectivityMap map = new ConnectivityMap(new DataSet());
        map.put(a, new Connectivity(a, blank));
        map.put(blank, new Connectivity(blank, a));
        assertSame(blank, map.firstKey());
        assertTrue(map.comparator().compare(map.firstKey(), map.lastKey()) < 0);
    }
}
