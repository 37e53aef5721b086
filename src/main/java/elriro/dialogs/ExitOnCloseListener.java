/*
 * Ends the whole JVM with exit status 0 once its window starts closing.
 */
package elriro.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseListener extends WindowAdapter
{
    @Override
    public void windowClosing(WindowEvent w)
    {
      System.exit(0);
    }
}
