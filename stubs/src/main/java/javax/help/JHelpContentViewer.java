/*
 * Stand-in for the help viewer's content pane (package javax.help, not served): shows the current
 * page of its model in an HTML pane, and a followed link makes the link's page the current one.
 */
package javax.help;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;

import javax.help.event.HelpModelEvent;
import javax.help.event.HelpModelListener;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class JHelpContentViewer extends JPanel
{
    private final TextHelpModel model;

    private final JEditorPane pane = new JEditorPane();

    /**
     * Package-private and built from a model alone, unlike JavaHelp's public constructors, which
     * also take a help set or nothing.
     */
    JHelpContentViewer(TextHelpModel helpModel)
    {
        super(new BorderLayout());
        model = helpModel;
        pane.setEditable(false);
        pane.setContentType("text/html");
        pane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
                    model.setCurrentURL(e.getURL());
                }
            }
        });
        model.addHelpModelListener(new HelpModelListener() {
            public void idChanged(HelpModelEvent e)
            {
                showPage(model.getCurrentURL());
            }
        });
        add(new JScrollPane(pane), BorderLayout.CENTER);
    }

    private void showPage(URL url)
    {
        try {
            pane.setPage(url);
        } catch (IOException e) {
            pane.setContentType("text/plain");
            pane.setText("Cannot show " + url + ": " + e.getMessage());
            pane.setContentType("text/html");
        }
    }
}
