/*
 * A tabbed popup that holds one child service form for each process-form window a query finds, in
 * one of three modes. The modes are an order plus a package (new entry), a single orc row
 * (existing data) or a package instance (all its orc rows). Each load method runs its query,
 * titles the popup from pkg_name and builds each tab through addChildPanel, which creates the form
 * by reflection. It then sets the form's keys and shows the window through launchWindow.
 * isPackageInstance and ioDataSet are shared with OnSave, which gives every child form a new
 * package instance key when none is known yet.
 */
package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.client.dataobj.tcPackageInstanceClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcOrderForm;
import com.selmedor.xl.gui.base.tcServiceForm;
import com.selmedor.xl.gui.base.tcfrmTabPopup;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class tcdlgServiceInfo extends tcfrmTabPopup
{

    /**
     * Turns on the parent's wait cursor. launchWindow turns the wait cursor off once a load method
     * has built the tabs, so a load method must follow construction.
     */
    public tcdlgServiceInfo(tcOrderForm parent)
    {
        super(parent, "");
        parentForm = null;
        isPackageInstance = null;
        isOrcKey = null;
        parent.getFormHolder().setWaitCursor(true);
        parentForm = parent;
    }

    public void loadForOrder(String psOrdKey, String psPkgKey)
    {
        ioDataSet = new tcDataSet();
        try
        {
            // Returns one row per process-form window defined for the package, and psPkgKey is
            // concatenated straight into the SQL. Tab labels number the rows from 1, so three rows
            // for package P give tabs P(1), P(2) and P(3).
            String ordQ1 = "SELECT win.win_window_name, tos.tos_key,  pkg.pkg_name FROM win win, tos tos, sdk sdk, pkg pkg WHERE sdk.sdk_key=tos.sdk_key AND sdk.win_key=win.win_key AND win.win_type='processform' AND tos.pkg_key=" + psPkgKey + " AND " + "tos.pkg_key=pkg.pkg_key ";
            ioDataSet.setQuery(parentForm.getDatabase(), ordQ1);
            ioDataSet.executeQuery();
            // The title is read before the loop moves the cursor, so it uses the row the data set
            // is on right after executeQuery.
            setTitle("Requests for process " + ioDataSet.getString("pkg_name"));
            for(int i = 0; i < ioDataSet.getRowCount(); i++)
            {
                ioDataSet.goToRow(i);
                tcServiceForm serviceForm = addChildPanel(ioDataSet.getString("win_window_name"), ioDataSet.getString("pkg_name") + "(" + (i + 1) + ")");
                serviceForm.setTosKey(ioDataSet.getString("tos_key"));
                serviceForm.setPkgKey(psPkgKey);
                serviceForm.loadForOrd(psOrdKey);
                // Forms here are opened for new entry, while the other two load methods call
                // OnQuery to show stored data.
                serviceForm.OnNew();
            }

        }
        catch(Exception e)
        {
            // On any failure the window is never shown.
            e.printStackTrace();
            return;
        }
        launchWindow();
    }

    public void loadForOrc(String psOrcKey)
    {
        ioDataSet = new tcDataSet();
        try
        {
            ioDataSet.setQuery(parentForm.getDatabase(), "select win.win_window_name, tos.tos_key, orc.pkg_key, pkg.pkg_name, orc.orc_package_instance_key from win win, tos tos, sdk sdk, pkg pkg, orc orc where sdk.sdk_key=tos.sdk_key and pkg.pkg_key=tos.pkg_key and sdk.win_key=win.win_key and win.win_type='processform' and tos.tos_key=orc.tos_key and orc.orc_key=" + psOrcKey);
            ioDataSet.executeQuery();
            // With no matching form, an error dialog replaces the popup and no tabs are built.
            if(ioDataSet.getRowCount() == 0)
            {
                tcErrorDialog.createErrorDialog(parentForm.getFrame(), "No form exists for this request content item.");
                return;
            }
            setTitle("Requests for process " + ioDataSet.getString("pkg_name"));
            // Keeping the stored instance key means OnSave will not allocate a new one for these
            // forms.
            isPackageInstance = ioDataSet.getString("orc_package_instance_key");
            for(int i = 0; i < ioDataSet.getRowCount(); i++)
            {
                ioDataSet.goToRow(i);
                tcServiceForm proc1Form = addChildPanel(ioDataSet.getString("win_window_name"), ioDataSet.getString("pkg_name") + "(" + (i + 1) + ")");
                proc1Form.setTosKey(ioDataSet.getString("tos_key"));
                proc1Form.setPkgKey(ioDataSet.getString("pkg_key"));
                proc1Form.loadForOrc(psOrcKey);
                proc1Form.OnQuery();
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            return;
        }
        launchWindow();
    }

    public void loadForPackageInstance(String psPkgInstance)
    {
        tcDataSet ioDataSet = new tcDataSet();
        // The key is recorded before the query, so OnSave treats these forms as belonging to an
        // existing instance.
        isPackageInstance = psPkgInstance;
        try
        {
            String pkgInsQ = "SELECT win.win_window_name, tos.tos_key,  pkg.pkg_key, pkg.pkg_name, orc.orc_key FROM win win, tos tos, pkg pkg, sdk sdk, orc orc WHERE sdk.sdk_key=tos.sdk_key AND sdk.win_key=win.win_key AND win.win_type='processform' AND tos.pkg_key=pkg.pkg_key AND pkg.pkg_key=orc.pkg_key AND orc.orc_package_instance_key=" + psPkgInstance;
            ioDataSet.setQuery(parentForm.getDatabase(), pkgInsQ);
            ioDataSet.executeQuery();
            setTitle("Requests for process " + ioDataSet.getString("pkg_name"));
            for(int i = 0; i < ioDataSet.getRowCount(); i++)
            {
                ioDataSet.goToRow(i);
                tcServiceForm proc1Form = addChildPanel(ioDataSet.getString("win_window_name"), ioDataSet.getString("pkg_name") + "(" + (i + 1) + ")");
                proc1Form.setTosKey(ioDataSet.getString("tos_key"));
                proc1Form.setPkgKey(ioDataSet.getString("pkg_key"));
                // Each tab loads the orc_key of its own row, unlike loadForOrc, where all tabs
                // share one key.
                proc1Form.loadForOrc(ioDataSet.getString("orc_key"));
                proc1Form.OnQuery();
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            return;
        }
        launchWindow();
    }

    @Override
    public void OnSave()
    {
        // Only when no instance key is known, which after the shown load methods is the
        // loadForOrder case, a new key is allocated from the last loaded data set.
        if(isPackageInstance == null)
        {
            tcPackageInstanceClient instanceClient = new tcPackageInstanceClient(ioDataSet);
            isPackageInstance = instanceClient.getNewPackageInstance();
            // Walks the direct children of mainPanel and gives the key only to those that are
            // tcServiceForm. Other components are skipped.
            for(int i = 0; i < mainPanel.getComponentCount(); i++)
            {
                Component c = mainPanel.getComponent(i);
                if(c instanceof tcServiceForm)
                {
                    tcServiceForm s = (tcServiceForm)c;
                    s.setPackageInstanceKey(isPackageInstance);
                }
            }

        }
        // The parent save runs after the keys are assigned, so the children save with the instance
        // key.
        super.OnSave();
    }

    private void launchWindow()
    {
        // Lays out the panel before it becomes visible, so every added tab is sized when it first
        // shows.
        mainPanel.doLayout();
        setVisible(true);
        getFormHolder().setWaitCursor(false);
    }

    public tcServiceForm addChildPanel(String windowName, String labelText)
        throws Exception
    {
        // win_window_name is taken as a class in the client forms package. An unknown name throws
        // ClassNotFoundException to the caller before any tab is added.
        Class c = Class.forName("com.selmedor.xl.client.forms." + windowName);
        tcServiceForm newform;
        try
        {
            // The preferred constructor takes a tcBaseForm, and this dialog is passed as that
            // form.
            Constructor cons = c.getConstructor(new Class[] {
                Class.forName("com.selmedor.xl.gui.base.tcBaseForm")
            });
            newform = (tcServiceForm)cons.newInstance(new Object[] {
                this
            });
        }
        catch(ClassCastException cce)
        {
            // A class that builds but is not a tcServiceForm gets an error dialog. The exception
            // is then rethrown, with its stack trace reset to this point.
            tcErrorDialog.createErrorDialog(parentForm.getFrame(), "\"com.selmedor.xl.client.forms." + windowName + "\" is not a valid service form.");
            cce.fillInStackTrace();
            throw cce;
        }
        catch(NoSuchMethodException e)
        {
            // Fall back to a no-arg constructor followed by attach(dataProvider, formHolder)
            try
            {
                // Both the no-arg constructor and attach are looked up before any instance is
                // made, so a missing attach fails without creating a form.
                Constructor cons = c.getConstructor(new Class[0]);
                Method m = c.getMethod("attach", new Class[] {
                    Class.forName("com.selmedor.xl.dataaccess.tcDataProvider"), Class.forName("com.selmedor.xl.gui.base.tcFormHolder")
                });
                newform = (tcServiceForm)cons.newInstance(new Object[0]);
                m.invoke(newform, new Object[] {
                    getDatabase(), this
                });
            }
            catch(NoSuchMethodException e2)
            {
                // When neither shape exists, the program prints a constructor template to standard
                // output and rethrows the first NoSuchMethodException.
                System.out.println("Bad constructor for " + windowName + ", add the following to the form code:");
                System.out.println("  public " + windowName + "(tcBaseForm poForm)");
                System.out.println("  {");
                System.out.println("    super(poForm);");
                System.out.println("    try{");
                System.out.println("      jbInit();");
                System.out.println("    }");
                System.out.println("    catch(Exception e){");
                System.out.println("      e.printStackTrace();");
                System.out.println("    }");
                System.out.println("  }");
                throw e;
            }
        }
        // labelText is passed to mainPanel as the constraint for the new component.
        mainPanel.add((Component)newform, labelText);
        return newform;
    }

    public String getOrcKey()
    {
        if(isOrcKey == null)
        {
            // An unset key is reported on standard error, and null is returned.
            System.err.println("ORC Key Undefined");
            return null;
        } else
        {
            return isOrcKey;
        }
    }

    public void setOrcKey(String psOrcKey)
    {
        // Null is ignored, so once a key is set it cannot be cleared through this method.
        if(psOrcKey != null)
            isOrcKey = psOrcKey;
    }

    private tcOrderForm parentForm;
    /**
     * Set by loadForOrc, by loadForPackageInstance or by OnSave. It stays null after loadForOrder
     * until the first save.
     */
    private String isPackageInstance;
    /**
     * The result of loadForOrder or loadForOrc, which OnSave passes to tcPackageInstanceClient.
     */
    private tcDataSet ioDataSet;
    private String isOrcKey;
}
