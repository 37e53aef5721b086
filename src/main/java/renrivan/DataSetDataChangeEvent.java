package renrivan;

import java.util.EventObject;

import renrivan.data.Atom;
import renrivan.data.AtomDataChangeEvent;

/**
 * A change of a data set: a value of one atom changed (VALUE_CHANGED, with atomEvent), an atom was
 * added (ATOM_ADDED), an atom is about to be deleted (ATOM_DELETED, with its index) or the atoms are
 * about to be reordered (ATOMS_REORDERED).
 */
public class DataSetDataChangeEvent extends EventObject {
    public static final int VALUE_CHANGED = 0,
                            ATOM_ADDED = 1,
                            ATOM_DELETED = 2,
                            ATOMS_REORDERED = 3;

    public int eventType = VALUE_CHANGED;
    public Atom atom = null;
    /**
     * -1 when the event carries no index.
     */
    public int index = -1;
    public AtomDataChangeEvent atomEvent = null;

    public DataSetDataChangeEvent(Object source, AtomDataChangeEvent e) {
        super(source);
        atomEvent = e;
        atom = e.atomChanged;
    }

    public DataSetDataChangeEvent(Object source, int type) {
        super(source);
        eventType = type;
    }

    public DataSetDataChangeEvent(Object source, int type, Atom a) {
        this(source, type);
        atom = a;
    }

    public DataSetDataChangeEvent(Object source, int type, Atom a, int Index) {
        this(source, type, a);
        index = Index;
    }
}
