/*
 * Stand-in for the help viewer's help set event (package javax.help.event, not served): a help
 * set was added to or removed from the one that is its source.
 */
package javax.help.event;

import java.util.EventObject;

public class HelpSetEvent extends EventObject
{
    /**
     * Carries only its source, unlike JavaHelp's event, which also names the help set and whether
     * it was added or removed.
     */
    public HelpSetEvent(Object source)
    {
        super(source);
    }
}
