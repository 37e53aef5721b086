/*
 * Callback interface delivering an AtomDataChangeEvent to its listener.
 */
package renrivan.data;

import java.util.EventListener;

public interface AtomDataChangeEventListener extends EventListener {
    public void dataChanged(AtomDataChangeEvent evt);
}
