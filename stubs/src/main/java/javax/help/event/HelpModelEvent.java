/*
 * Stand-in for the help viewer's model event (package javax.help.event, not served): the current
 * page of the model that is its source has changed.
 */
package javax.help.event;

import java.util.EventObject;

public class HelpModelEvent extends EventObject
{
    /**
     * Carries only its source, unlike JavaHelp's event, which also carries the new ID and URL.
     */
    public HelpModelEvent(Object source)
    {
        super(source);
    }
}
