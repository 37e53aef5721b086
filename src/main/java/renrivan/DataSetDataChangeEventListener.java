/*
 * Callback interface through which a DataSetDataChangeEvent is delivered to its listener.
 */
package renrivan;

import java.util.EventListener;

public interface DataSetDataChangeEventListener extends EventListener {
    public void dataChanged(DataSetDataChangeEvent evt);
}
