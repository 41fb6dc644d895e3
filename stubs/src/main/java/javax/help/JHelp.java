/*
 * Stand-in for the help viewer (package javax.help, not served): a panel with a tool bar (its
 * first component; Back and Forward buttons, in that order) above a split pane (its second
 * component) whose right side is the content viewer. It opens on the help set's home page.
 */
package javax.help;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class JHelp extends JPanel
{
    private final TextHelpModel model = new TextHelpModel();

    private final JHelpContentViewer contentViewer = new JHelpContentViewer(model);

    public JHelp(HelpSet helpSet)
    {
        super(new BorderLayout());
        JToolBar toolBar = new JToolBar();
        JButton back = new JButton("Back");
        back.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                model.back();
            }
        });
        JButton forward = new JButton("Forward");
        forward.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                model.forward();
            }
        });
        toolBar.add(back);
        toolBar.add(forward);
        add(toolBar, BorderLayout.NORTH);
        // The left side of the split stays empty, so no navigators are shown, unlike JavaHelp's
        // JHelp, which puts its table of contents, index and search there.
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, null, contentViewer), BorderLayout.CENTER);
        if (helpSet.getHomeURL() != null) {
            model.setCurrentURL(helpSet.getHomeURL());
        }
    }

    public TextHelpModel getModel()
    {
        return model;
    }

    public JHelpContentViewer getContentViewer()
    {
        return contentViewer;
    }

    public void setCurrentURL(URL url)
    {
        model.setCurrentURL(url);
    }
}
