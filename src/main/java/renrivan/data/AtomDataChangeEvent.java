/*
 * Change notice carrying the changed Atom, the affected data entry index and its previous value.
 */
package renrivan.data;

import java.util.EventObject;

public class AtomDataChangeEvent extends EventObject {
    public Atom atomChanged = null;
    public int dataEntryAffected = -1;
    public Object oldValue = null;
    public AtomDataChangeEvent(Object source, int dataEntryIndex, Object OldValue) {
        super(source);
        // The source must be an Atom, or this cast fails.
        atomChanged = (Atom) source;
        dataEntryAffected = dataEntryIndex;
        oldValue = OldValue;
    }
}
