/*
 * Stand-in for the help viewer's model listener (package javax.help.event, not served): told each
 * time the viewer's current page changes.
 */
package javax.help.event;

import java.util.EventListener;

public interface HelpModelListener extends EventListener
{
    public void idChanged(HelpModelEvent e);
}
