/*
 * Stand-in for the help viewer's model (package javax.help, not served): the page the viewer
 * shows and the pages shown before and after it, for going back and forward. Its listeners are
 * told of every change of the current page.
 */
package javax.help;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.help.event.HelpModelEvent;
import javax.help.event.HelpModelListener;
import javax.swing.event.EventListenerList;

/**
 * A concrete class that keeps its own back and forward history and has a package-private
 * setCurrentURL, where JavaHelp's TextHelpModel is an interface whose methods are public.
 */
public class TextHelpModel
{
    private List<URL> history = new ArrayList<URL>();

    private int current = -1;

    private EventListenerList listeners = new EventListenerList();

    public void addHelpModelListener(HelpModelListener listener)
    {
        listeners.add(HelpModelListener.class, listener);
    }

    /**
     * The page shown, or null before the first one.
     */
    public URL getCurrentURL()
    {
        return current < 0 ? null : history.get(current);
    }

    /**
     * Shows url after the current page; the pages one had gone back from are dropped.
     */
    void setCurrentURL(URL url)
    {
        history.subList(current + 1, history.size()).clear();
        history.add(url);
        current++;
        fireIdChanged();
    }

    void back()
    {
        if (current > 0) {
            current--;
            fireIdChanged();
        }
    }

    void forward()
    {
        if (current < history.size() - 1) {
            current++;
            fireIdChanged();
        }
    }

    private void fireIdChanged()
    {
        HelpModelEvent event = new HelpModelEvent(this);
        for (HelpModelListener listener : listeners.getListeners(HelpModelListener.class)) {
            listener.idChanged(event);
        }
    }
}
