/*
 * Runs the desktop client's main window. main shows a splash screen and creates the window; the
 * constructor parses command-line options, logs the user in, and only then builds the menu bar and
 * the carrier panel. Login goes through OIMClientDC and opens a tcDataBaseClient data provider in
 * ioDataBase, then compares build numbers, checks administrator membership and loads tcProperties;
 * the later password queries read from that same shared provider. The window acts as its own
 * application, frame and form holder, and forwards toolbar enable calls to carrierBasePanel. Exit
 * and re-login both ask the carrier panel first, then dispose the window, close the session, and
 * either end the process or open a fresh window.
 */
package com.selmedor.xl.client.base;

import Thor.API.Operations.tcUnauthenticatedOperationsIntf;
import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.client.dataobj.tcDataBaseClient;
import com.selmedor.xl.client.dialogs.tcdlgPassword;
import com.selmedor.xl.client.util.tcDefaultSecurityManager;
import com.selmedor.xl.client.util.tcProductProperties;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionCodes;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.tcProperties;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcFormApplication;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcFrame;
import com.selmedor.xl.gui.util.tcImageLoader;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.security.tcLoginException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.sql.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.ejb.CreateException;
import javax.naming.NamingException;
import javax.security.auth.login.LoginException;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import oracle.iam.platform.OIMClientDC;

public class tcAppWindow extends tcFrame
    implements tcFormApplication
{
    /**
     * Holds the F3 listener created in jbInit so that destroy can remove it again.
     */
    KeyAdapter ioKeyListener;
    /**
     * Added in jbInit; its windowClosing routes the frame's close button through exitApplication.
     */
    tcAppWindowListener ioWindowListener = new tcAppWindowListener();
    /**
     * Main content panel. It is null until jbInit runs, unless a forced password change builds a
     * temporary one during login; exitApplication skips its close check while it is null.
     */
    tcfrmCarrierBase carrierBasePanel;
    /**
     * These three fields are filled from -server, -user and -password or by the login dialog;
     * after a successful login, serverName is overwritten with the database name reported by the
     * data provider.
     */
    protected String serverName;
    protected String userName;
    protected String passWord;
    /**
     * The argument constructor sets this to true and -nostartup clears it; the no-argument
     * constructor used by reLogin leaves it false. jbInit passes it to carrierBasePanel.attach.
     */
    protected boolean loadStartupWindow;
    /**
     * Opened in internalLogin and shared by the version, user-status and password queries;
     * closeSession closes it and sets it to null.
     */
    protected tcDataProvider ioDataBase;
    protected tcMenuBar mnbMainMenuBar;
    BorderLayout borderLayout1;
    private tcProperties ioProperties;
    /**
     * Process-wide copies of the last user name and password that authenticated successfully, set
     * in internalLogin.
     */
    public static String wkflwLauncherUID;
    public static String wkflwLauncherPwd;
    public static final String JAVA_CLIENT = "Client.Java";

    /**
     * Used by reLogin. No arguments are parsed and no security manager is installed, so the
     * credential fields are null and login always starts with the dialog.
     */
    public tcAppWindow()
    {
        borderLayout1 = new BorderLayout();
        login();
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Entry constructor. It installs tcDefaultSecurityManager (a failure is only printed), parses
     * the options and logs in before jbInit, because jbInit's title and menu bar use serverName as
     * login leaves it.
     */
    public tcAppWindow(String args[])
    {
        borderLayout1 = new BorderLayout();
        loadStartupWindow = true;
        serverName = null;
        userName = null;
        passWord = null;
        try
        {
            System.setSecurityManager(new tcDefaultSecurityManager());
        }
        catch(Exception e)
        {
            System.err.println("Could not set security manager");
            e.printStackTrace();
        }
        parseArgs(args);
        login();
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void main(String args[])
    {
        Properties p = System.getProperties();
        // Set as a system property before any UI is created.
        p.put("XL.UseInvokeLater", "TRUE");
        tcSplashScreen moSplash = new tcSplashScreen();
        try
        {
            // Forces heavyweight popup menus; any failure is ignored.
            JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        }
        catch(Exception e) { }
        // The splash is hidden before the window is constructed, so it is gone by the time the
        // login dialog can appear.
        moSplash.disappear();
        new tcAppWindow(args);
        Logger.getLogger("Client.Java").info("Java Client is running");
    }

    /**
     * Detaches the menu bar and both listeners and drops panel and property references before the
     * frame's own destroy; each listener is removed only if it is still set.
     */
    public void destroy()
    {
        setJMenuBar(null);
        if(mnbMainMenuBar != null)
        {
            mnbMainMenuBar.destroy();
            mnbMainMenuBar = null;
        }
        if(ioWindowListener != null)
        {
            removeWindowListener(ioWindowListener);
            ioWindowListener = null;
        }
        if(ioKeyListener != null)
        {
            removeKeyListener(ioKeyListener);
            ioKeyListener = null;
        }
        carrierBasePanel = null;
        ioProperties = null;
        super.destroy();
    }

    public tcFormApplication getApplication()
    {
        return this;
    }

    public tcDataProvider getDatabase()
    {
        return ioDataBase;
    }

    public tcFormHolder getFormHolder()
    {
        return this;
    }

    public Frame getFrame()
    {
        return this;
    }

    public void OnDelete()
    {
    }

    public void OnFirst()
    {
    }

    public void OnLast()
    {
    }

    public void OnNew()
    {
    }

    public void OnNext()
    {
    }

    public void OnNotes()
    {
    }

    public void OnPrevious()
    {
    }

    public void OnQuery()
    {
    }

    public void OnRefresh()
    {
    }

    public void OnSave()
    {
    }

    public void OnProperties()
    {
    }

    public void addChildWindow(Component toAdd)
    {
    }

    public void showPeer()
    {
    }

    public void OnClose()
    {
    }

    public void removePeer()
    {
    }

    public void setNoteExists(boolean pbExists)
    {
    }

    public boolean isNoteExists()
    {
        return false;
    }

    /**
     * Uses predefined cursor 3, AWT's WAIT_CURSOR, while show is true and the default cursor
     * otherwise.
     */
    public void setWaitCursor(boolean show)
    {
        if(show)
            setCursor(Cursor.getPredefinedCursor(3));
        else
            setCursor(Cursor.getDefaultCursor());
    }

    /**
     * If carrierBasePanel exists and refuses to close, the exit is abandoned. An exception from
     * that check is only printed and the exit goes ahead. The order is dispose, closeSession, then
     * System.exit with the given status.
     */
    public void exitApplication(int status)
    {
        try
        {
            if(carrierBasePanel != null && !carrierBasePanel.okayToClose())
                return;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        dispose();
        closeSession();
        System.exit(status);
    }

    /**
     * Same close check as exitApplication, but it expects carrierBasePanel to exist, i.e. jbInit
     * has run. It then disposes, closes the session and creates a window with the no-argument
     * constructor, which shows the login dialog again.
     */
    public void reLogin()
    {
        if(!carrierBasePanel.okayToClose())
        {
            return;
        } else
        {
            dispose();
            closeSession();
            new tcAppWindow();
            return;
        }
    }

    public void hideFrame()
    {
        setVisible(false);
    }

    /**
     * The login flow reads these three fields back to decide whether the credentials are complete;
     * internalLogin calls this with the database name.
     */
    public void setLoginParameters(String db, String uname, String pword)
    {
        serverName = db;
        userName = uname;
        passWord = pword;
    }

    /**
     * Options start with '-' and match case-insensitively after trimming, e.g. '-Server' becomes
     * 'SERVER'. Value options take the next argument and advance i by two, while -nostartup
     * advances by one. A null, one-character, dash-less or unknown argument goes to usageMsg,
     * which ends the process.
     */
    protected void parseArgs(String args[])
    {
        int i = 0;
        while(i < args.length) 
        {
            if(args[i] == null)
                usageMsg(true, null);
            if(args[i].length() < 2)
                usageMsg(true, args[i]);
            if(args[i].charAt(0) != '-')
                usageMsg(true, args[i]);
            String s = args[i].substring(1).trim().toUpperCase();
            if(s.equals("NOSTARTUP"))
            {
                i++;
                loadStartupWindow = false;
                continue;
            }
            if(s.equals("SERVER"))
            {
                serverName = args[i + 1];
                i += 2;
                continue;
            }
            if(s.equals("USER"))
            {
                userName = args[i + 1];
                i += 2;
                continue;
            }
            if(s.equals("PASSWORD"))
            {
                passWord = args[i + 1];
                i += 2;
                continue;
            }
            if(s.equals("LF"))
            {
                try
                {
                    // Picks the installed look and feel whose name equals the argument, ignoring
                    // case, applies it and refreshes the component tree. Errors are printed and
                    // parsing moves on to the next pair.
                    javax.swing.UIManager.LookAndFeelInfo moLookAndFeels[] = UIManager.getInstalledLookAndFeels();
                    String moLook = args[i + 1];
                    for(int j = 0; j < moLookAndFeels.length; j++)
                        if(moLookAndFeels[j].getName().equalsIgnoreCase(moLook))
                        {
                            UIManager.setLookAndFeel(moLookAndFeels[j].getClassName());
                            SwingUtilities.updateComponentTreeUI(SwingUtilities.getRoot(this));
                        }

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                i += 2;
                continue;
            }
            usageMsg(true, args[i]);
        }
    }

    /**
     * Prints the bad argument (if given) and the option list to stderr, then calls
     * exitApplication(-1). During argument parsing carrierBasePanel is still null, so that call
     * reaches System.exit.
     */
    protected void usageMsg(boolean fatal, String badArg)
    {
        if(badArg != null)
            System.err.println("Invalid argument: " + badArg);
        System.err.println("Usage Options:");
        System.err.println("    -nostartup");
        System.err.println("    -server <database name>");
        System.err.println("    -user <login name>");
        System.err.println("    -password <password>");
        System.err.println("    -LF <look & feel name>");
        exitApplication(-1);
    }

    /**
     * Allows up to three attempts. The first uses the command-line credentials when all three are
     * set, otherwise the login dialog; each failure opens the dialog again. After each dialog the
     * three fields are read again, and if any is still null the process exits with status 0. Three
     * failures show a warning and exit with -2.
     */
    protected void login()
    {
        boolean retval = true;
        dlgLogin login = null;
        if(serverName != null && passWord != null && userName != null)
        {
            retval = internalLogin();
        } else
        {
            login = new dlgLogin(this, "Oracle Identity Manager Design Console", true, this);
            login.setVisible(true);
            if(serverName != null && passWord != null && userName != null)
                retval = internalLogin();
            else
                exitApplication(0);
        }
        if(!retval)
        {
            login = new dlgLogin(this, "Oracle Identity Manager Design Console", true, this);
            login.setVisible(true);
            if(serverName != null && passWord != null && userName != null)
                retval = internalLogin();
            else
                exitApplication(0);
        }
        if(!retval)
        {
            login = new dlgLogin(this, "Oracle Identity Manager Design Console", true, this);
            login.setVisible(true);
            if(serverName != null && passWord != null && userName != null)
                retval = internalLogin();
            else
                exitApplication(0);
        }
        if(!retval)
        {
            JOptionPane.showMessageDialog(this, "Three login attempts failed, exiting...", "Login attempt failed", 2);
            exitApplication(-2);
        } else
        {
            try
            {
                // After a success, a user who must change the password or whose password has
                // expired gets a password dialog over a temporary carrier panel attached to this
                // window. The login and reset counters are then reset. Any exception here is
                // printed and startup continues.
                if(mustChangePass() || passwordExpired())
                {
                    carrierBasePanel = new tcfrmCarrierBase();
                    carrierBasePanel.attach(true, this);
                    tcdlgPassword passDialog = new tcdlgPassword(carrierBasePanel, false);
                    passDialog.pack();
                    passDialog.show();
                }
                resetLoginPasswordCounters();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        // Only the last dialog created is disposed here.
        if(login != null)
        {
            login.dispose();
            login = null;
        }
    }

    /**
     * Authenticates through OIMClientDC, registers it as the client handle, opens the data
     * provider and replaces serverName with its database name. On a build mismatch a warning is
     * shown; option 0 continues and any other choice returns false. checkUserStatus and
     * tcProperties initialization follow, and true means a complete login.
     */
    protected boolean internalLogin()
    {
        try
        {
            OIMClientDC client = new OIMClientDC();
            client.login(userName, passWord);
            XLClientSecurityAssociation.setClientHandle(client);
            wkflwLauncherUID = userName;
            wkflwLauncherPwd = passWord;
            ioDataBase = new tcDataBaseClient();
            String DBServerName = ((tcDataBaseClient)ioDataBase).getDatabaseName();
            setLoginParameters(DBServerName, userName, passWord);
            int intCheckVersion = checkVersion();
            String message[] = null;
            if(intCheckVersion != 0)
            {
                if(intCheckVersion == 1)
                    message = (new String[] {
                        "Major Version conflict has been detected.", "Please contact system administrator.", "Continuing to use application might result in undesireable affects.", "Do you still wish to continue?"
                    });
                else
                if(intCheckVersion == 2)
                    message = (new String[] {
                        "Minor Version conflict has been detected.", "Do you still wish to continue?"
                    });
                if(JOptionPane.showOptionDialog(getFrame(), message, "Warning", 0, 2, null, null, null) != 0)
                    return false;
            }
            checkUserStatus();
            ioProperties = tcProperties.initialize(ioDataBase);
            return true;
        }
        catch(tcClientDataAccessException dae)
        {
            tcErrorDialog.createErrorDialog(this, tcDataAccessExceptionCodes.getError(tcDataAccessExceptionCodes.getKeyword(dae), null, null, null));
            return false;
        }
        catch(LoginException ex)
        {
            if(ex instanceof tcLoginException)
            {
                tcLoginException e = (tcLoginException)ex;
                showErrorDialog(e.inExceptionCode, e.toString());
                return false;
            } else
            {
                // Any other LoginException shows code 1032 and then falls through, like a generic
                // exception, to clearing ioDataBase and the 'could not log you in' message.
                showErrorDialog(1032, ex.toString());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        ioDataBase = null;
        JOptionPane.showMessageDialog(this, tcProductProperties.getProductName() + " could not log you in", "Invalid Login", 2);
        return false;
    }

    /**
     * Runs after login: wait cursor, F3 handler, window listener, 800x600 layout and title. The
     * frame is shown before carrierBasePanel and the menu bar that depends on it are created, and
     * the panel is attached last with loadStartupWindow.
     */
    private void jbInit()
        throws Exception
    {
        setWaitCursor(true);
        setIconImage(tcImageLoader.getImage("xellerate_icon2.gif"));
        // 0 is DO_NOTHING_ON_CLOSE, so the window closes only through tcAppWindowListener and the
        // checks in exitApplication.
        setDefaultCloseOperation(0);
        addKeyListener(ioKeyListener = new KeyAdapter() {

            public void keyReleased(KeyEvent e)
            {
                // Key code 114 is F3; it selects and focuses the first row of the carrier panel's
                // tree.
                if(e.getKeyCode() == 114)
                {
                    carrierBasePanel.ioTree.setSelectionPath(carrierBasePanel.ioTree.getPathForRow(0));
                    carrierBasePanel.ioTree.requestFocus();
                }
            }

        }
);
        addWindowListener(ioWindowListener);
        getContentPane().setLayout(borderLayout1);
        setSize(new Dimension(800, 600));
        setResizable(true);
        // The title adds 'connected to' and serverName only when property
        // XL.TOOLBAR_DBNAME_DISPLAY equals TRUE, ignoring case.
        if(tcProperties.hasKeyword("XL.TOOLBAR_DBNAME_DISPLAY") && tcProperties.getValue("XL.TOOLBAR_DBNAME_DISPLAY").equalsIgnoreCase("TRUE"))
            setTitle(tcProductProperties.getProductName() + " :  connected to " + serverName);
        else
            setTitle(tcProductProperties.getProductName());
        setVisible(true);
        carrierBasePanel = new tcfrmCarrierBase();
        // The menu bar is built from carrierBasePanel and its form holder, so the panel must exist
        // first.
        mnbMainMenuBar = new tcMenuBar(carrierBasePanel);
        mnbMainMenuBar.setServerName(serverName);
        mnbMainMenuBar.setFormHolder(carrierBasePanel.getFormHolder());
        setJMenuBar(mnbMainMenuBar);
        getContentPane().add(carrierBasePanel, "Center");
        carrierBasePanel.attach(loadStartupWindow, this);
        validate();
        setWaitCursor(false);
    }

    public final String getServerName()
    {
        return serverName;
    }

    public void setParentWindow(tcBaseForm poBaseForm)
    {
    }

    public void addTab(Component poComponent, String psLabel)
    {
    }

    public boolean okayToClose()
    {
        return true;
    }

    /**
     * Each enable method forwards to carrierBasePanel and needs jbInit to have created it.
     */
    public void enableVCRFirstPrev(boolean pbEnabled)
    {
        carrierBasePanel.enableVCRFirstPrev(pbEnabled);
    }

    public void enableVCRNextLast(boolean pbEnabled)
    {
        carrierBasePanel.enableVCRNextLast(pbEnabled);
    }

    public void enableNew(boolean pbEnabled)
    {
        carrierBasePanel.enableNew(pbEnabled);
    }

    public void enableSave(boolean pbEnabled)
    {
        carrierBasePanel.enableSave(pbEnabled);
    }

    public void enableQuery(boolean pbEnabled)
    {
        carrierBasePanel.enableQuery(pbEnabled);
    }

    public void enableNotes(boolean pbEnabled)
    {
        carrierBasePanel.enableNotes(pbEnabled);
    }

    public void enableRefresh(boolean pbEnabled)
    {
        carrierBasePanel.enableRefresh(pbEnabled);
    }

    public void enableClose(boolean pbEnabled)
    {
        carrierBasePanel.enableClose(pbEnabled);
    }

    public void enableDelete(boolean pbEnabled)
    {
        carrierBasePanel.enableDelete(pbEnabled);
    }

    public void enableProperties(boolean pbEnabled)
    {
        carrierBasePanel.enableProperties(pbEnabled);
    }

    /**
     * Closes the provider only when it is open, then sets it to null; errors are printed.
     * System.gc runs in every case.
     */
    protected void closeSession()
    {
        try
        {
            if(ioDataBase != null && ioDataBase.isOpen())
            {
                ioDataBase.close();
                ioDataBase = null;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        System.gc();
    }

    /**
     * True only when the current user's usr_pwd_must_change value is the string '1'; the user key
     * comes from the data provider.
     */
    protected boolean mustChangePass()
        throws Exception
    {
        tcDataSet qds = new tcDataSet();
        qds.setQuery(ioDataBase, "select usr_pwd_must_change from usr where usr_key = " + ioDataBase.getUser());
        qds.executeQuery();
        if(qds.getString("usr_pwd_must_change").equals("1"))
            return true;
        else
            return false;
    }

    /**
     * A null expiry date means the password has not expired; otherwise it counts as expired when
     * the current time compares later than the stored date.
     */
    protected boolean passwordExpired()
        throws Exception
    {
        tcDataSet qds = new tcDataSet();
        qds.setQuery(ioDataBase, "select USR_PWD_EXPIRE_DATE from usr where usr_key = " + ioDataBase.getUser());
        qds.executeQuery();
        if(qds.isNull("USR_PWD_EXPIRE_DATE"))
            return false;
        Date dtFromDb = qds.getDate("USR_PWD_EXPIRE_DATE");
        Date dtToday = new Date(System.currentTimeMillis());
        if(dtToday.compareTo(dtFromDb) > 0)
            return true;
        else
            return false;
    }

    /**
     * Looks for a row linking the current user to a group named SYSTEM ADMINISTRATORS, compared in
     * upper case. With no row it passes code 1032 to tcDataAccessExceptionUtil.createException; a
     * tcDataAccessException from the query is rethrown as tcClientDataAccessException.
     */
    protected void checkUserStatus()
        throws tcClientDataAccessException, tcDataSetException
    {
        tcDataSet moDataSet = new tcDataSet();
        try
        {
            moDataSet.setQuery(ioDataBase, "select usg.usr_key from usg usg, usr usr, ugp ugp where usg.usr_key=usr.usr_key and usg.ugp_key = ugp.ugp_key and upper(ugp.ugp_name)='SYSTEM ADMINISTRATORS' and usr.usr_key=" + ioDataBase.getUser());
            moDataSet.executeQuery();
            if(moDataSet.getRowCount() == 0)
                tcDataAccessExceptionUtil.createException(1032);
        }
        catch(tcDataAccessException dae)
        {
            throw new tcClientDataAccessException(dae);
        }
    }

    protected int checkVersion()
        throws tcClientDataAccessException, tcDataSetException
    {
        int retInt = 0;
        tcDataSet moDataSet = new tcDataSet();
        try
        {
            ioDataBase.getURL();
        }
        catch(tcDataAccessException e)
        {
            e.printStackTrace();
        }
        catch(tcClientDataAccessException e)
        {
            e.printStackTrace();
        }
        moDataSet.setQuery(ioDataBase, "select xsd_value from xsd where xsd_code = 'XL_BUILD_NUMBER'");
        moDataSet.executeQuery();
        try
        {
            ioDataBase.getURL();
        }
        catch(tcDataAccessException e)
        {
            e.printStackTrace();
        }
        catch(tcClientDataAccessException e)
        {
            e.printStackTrace();
        }
        String xsdValue = moDataSet.getString("xsd_value");
        StringTokenizer st = new StringTokenizer(xsdValue, ".");
        StringBuffer sbMajor = new StringBuffer();
        StringBuffer sbMinor = new StringBuffer();
        int i = 0;
        for(; st.hasMoreTokens(); i++)
        {
            if(i <= 2)
                sbMajor = sbMajor.append(st.nextToken());
            if(i > 2)
                sbMinor = sbMinor.append(st.nextToken());
        }

        // The client's version string is split the same way for the comparison.
        String strVersion = tcVersion.version;
        StringTokenizer st1 = new StringTokenizer(strVersion, ".");
        StringBuffer sbMajor1 = new StringBuffer();
        StringBuffer sbMinor1 = new StringBuffer();
        int j = 0;
        for(; st1.hasMoreTokens(); j++)
        {
            if(j <= 2)
                sbMajor1 = sbMajor1.append(st1.nextToken());
            if(j > 2)
                sbMinor1 = sbMinor1.append(st1.nextToken());
        }

        if(!sbMajor.toString().trim().equals(sbMajor1.toString().trim()))
            retInt = 1;
        else
        if(!sbMinor.toString().trim().equals(sbMinor1.toString().trim()))
            retInt = 2;
        return retInt;
    }

    /**
     * Sets both the login-attempt and the password-reset counters of the current user to zero.
     */
    protected void resetLoginPasswordCounters()
        throws tcClientDataAccessException, tcDataAccessException, tcDataSetException
    {
        ioDataBase.writeStatement("update usr set usr_login_attempts_ctr=0,usr_pwd_reset_attempts_ctr=0 where usr_key='" + ioDataBase.getUser() + "'");
    }

    /**
     * Returns the unauthenticated-operations service from a new OIMClientDC.
     */
    private static tcUnauthenticatedOperationsIntf getUnauthenticatedOperations(Hashtable env)
        throws NamingException, CreateException, RemoteException
    {
        return (tcUnauthenticatedOperationsIntf)(new OIMClientDC()).getService(tcUnauthenticatedOperationsIntf.class);
    }

    /**
     * Maps the numeric code to its keyword and shows the resulting error, with psDetail as the
     * detail text.
     */
    private void showErrorDialog(int pnCode, String psDetail)
    {
        tcErrorDialog.createErrorDialog(this, tcDataAccessExceptionCodes.getError(tcDataAccessExceptionCodes.getKeywordCode(pnCode), null, null, psDetail));
    }

    // Exits the application when the main window is closed
    class tcAppWindowListener extends WindowAdapter {

        /**
         * Requests exit status 0, but exitApplication keeps the window open if carrierBasePanel
         * refuses to close.
         */
        public void windowClosing(WindowEvent e)
        {
            exitApplication(0);
        }

        tcAppWindowListener()
        {
        }
    }

}
