package renrivan.data;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * One CONECT entry: the Base atom and the Set of atoms bonded to it, kept in atom order.
 */
public class Connectivity implements Comparable<Connectivity> {
    public static final String PDBHeader = "CONECT";
    /**
     * Bonded serial numbers written on one CONECT line.
     */
    private static final int BondsPerLine = 4;

    public Atom Base = null;
    public Set<Atom> Branch = new TreeSet<Atom>();

    /**
     * Reads the serial numbers of columns 7-11 (base) and 12-31 (bonded atoms) and takes the first
     * atom of the list with each number. Blank fields and numbers not in the list are skipped, so
     * Base stays null when its atom is missing.
     */
    public Connectivity(String PDBLine, List<Atom> atoms) {
        Base = findAtom(atoms, PDBLine, 6);
        for (int start = 11; start < 31; start += 5) {
            Atom a = findAtom(atoms, PDBLine, start);
            if (a != null) Branch.add(a);
        }
    }

    public Connectivity(Atom base, Atom bonded) {
        Base = base;
        Branch.add(bonded);
    }

    /**
     * The first atom is the base, the rest are bonded to it.
     */
    public Connectivity(Atom[] atoms) {
        Base = atoms[0];
        for (int i = 1; i < atoms.length; i++) {
            Branch.add(atoms[i]);
        }
    }

    private static Atom findAtom(List<Atom> atoms, String line, int start) {
        if (line.length() < start + 5) return null;
        String field = line.substring(start, start + 5).trim();
        if (field.length() == 0) return null;
        int serial;
        try {
            serial = Integer.parseInt(field);
        } catch (NumberFormatException e) {
            return null;
        }
        for (Atom a : atoms) {
            if (a.AtomNumber() == serial) return a;
        }
        return null;
    }

    /**
     * Shares the atoms but has a Branch Set of its own.
     */
    @Override
    public Connectivity clone() {
        Connectivity c = new Connectivity(new Atom[]{Base});
        c.Branch.addAll(Branch);
        return c;
    }

    /**
     * CONECT lines of at most four bonded serials each, joined by '\n', without a final newline.
     */
    public String WritePDBLine() {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Atom a : Branch) {
            if (count % BondsPerLine == 0) {
                if (count > 0) sb.append('\n');
                sb.append(PDBHeader);
                sb.append(String.format("%5d", Base.AtomNumber()));
            }
            sb.append(String.format("%5d", a.AtomNumber()));
            count++;
        }
        return sb.toString();
    }

    public int compareTo(Connectivity o) {
        return Base.compareTo(o.Base);
    }
}
