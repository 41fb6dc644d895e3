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
import java.rmi.RemoteException;
import java.sql.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.ejb.CreateException;
import javax.naming.NamingException;
import javax.security.auth.login.LoginException;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import oracle.iam.platform.OIMClientDC;

public class tcAppWindow extends tcFrame implements tcFormApplication
{

	public static final String	JAVA_CLIENT	= "Client.Java";

	KeyAdapter					ioKeyListener;
	tcAppWindowListener			ioWindowListener	= new tcAppWindowListener(this);

	tcfrmCarrierBase			carrierBasePanel;

	protected String			serverName;
	protected String			userName;
	protected String			passWord;

	protected boolean			loadStartupWindow;

	protected tcDataProvider	ioDataBase;

	protected tcMenuBar			mnbMainMenuBar;

	BorderLayout				borderLayout1		= new BorderLayout();

	private tcProperties		ioProperties;


	public static String wkflwLauncherUID;
	public static String wkflwLauncherPwd;

	public tcAppWindow()
	{
		login();
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public tcAppWindow(String[] argv)
	{
		loadStartupWindow = true;
		serverName = null;
		userName = null;
		passWord = null;
		try 
		{
            System.setSecurityManager(new tcDefaultSecurityManager());
        } 
		catch (Exception e) 
        {
            System.err.println("Could not set security manager");
            e.printStackTrace();
        }
		parseArgs(argv);
		login();
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public static void main(String[] args)
	{

		System.getProperties().put("XL.UseInvokeLater", "TRUE");

		tcSplashScreen lbScreen = new tcSplashScreen();
		try
		{
			JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		}
		catch (Exception e)
		{
		}
		lbScreen.disappear();
		new tcAppWindow(args);
		Logger.getLogger(JAVA_CLIENT).info("Java Client is running");

	}


	public void destroy()
	{
		setJMenuBar(null);

		if (mnbMainMenuBar != null)
		{
			mnbMainMenuBar.destroy();
			mnbMainMenuBar = null;
		}

		if (ioWindowListener != null)
		{
			removeWindowListener(ioWindowListener);
			ioWindowListener = null;
		}

		if (ioKeyListener != null)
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


	public void addChildWindow(Component child)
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


	public void setNoteExists(boolean noteExist)
	{
	}


	public boolean isNoteExists()
	{
		return false;
	}


	public void setWaitCursor(boolean wait)
	{
		if (wait)
		{
			setCursor(Cursor.getPredefinedCursor(3));
		}
		else
		{
			setCursor(Cursor.getDefaultCursor());
		}
	}


	public void exitApplication(int status)
	{
		try
		{
			if (carrierBasePanel != null && !carrierBasePanel.okayToClose())
			{
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		dispose();

		closeSession();

		System.exit(status);
	}


	public void reLogin()
	{
		if (!carrierBasePanel.okayToClose())
		{
			return;
		}
		dispose();
		closeSession();
		new tcAppWindow();
	}


	public void hideFrame()
	{
		setVisible(false);
	}


	public void setLoginParameters(String argServer, String argUser, String argPassword)
	{
		serverName = argServer;
		userName = argUser;
		passWord = argPassword;
	}


	protected void parseArgs(String argv[])
	{
		int count = 0;
		while (count < argv.length)
		{
			if (argv[count] == null)
			{
				usageMsg(true, null);
			}
			if (argv[count].length() < 2)
			{
				usageMsg(true, argv[count]);
			}
			if (argv[count].charAt(0) != '-')
			{
				usageMsg(true, argv[count]);
			}
			String command = argv[count].substring(1).trim().toUpperCase();
			if (command.equals("NOSTARTUP"))
			{
				loadStartupWindow = false;
				count++;
			}
			else if (command.equals("SERVER"))
			{
				serverName = argv[count + 1];
				count += 2;
			}
			else if (command.equals("USER"))
			{
				userName = argv[count + 1];
				count += 2;
			}
			else if (command.equals("PASSWORD"))
			{
				passWord = argv[count + 1];
				count += 2;
			}
			else if (command.equals("LF"))
			{
				try
				{
					UIManager.LookAndFeelInfo lookAndFeels[] = UIManager.getInstalledLookAndFeels();

					String laf_name = argv[count + 1];
					for (int i = 0; i < lookAndFeels.length; i++)
					{
						if (lookAndFeels[i].getName().equalsIgnoreCase(laf_name))
						{
							UIManager.setLookAndFeel(lookAndFeels[i].getClassName());
							SwingUtilities.updateComponentTreeUI(SwingUtilities.getRoot(this));
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				count += 2;
			}
			else
			{
				usageMsg(true, argv[count]);
			}
		}
	}


	protected void usageMsg(boolean false1, String arg)
	{
		if (arg != null)
		{
			System.err.println("Invalid argument: " + arg);
		}
		System.err.println("Usage Options:");
		System.err.println("    -nostartup");
		System.err.println("    -server <database name>");
		System.err.println("    -user <login name>");
		System.err.println("    -password <password>");
		System.err.println("    -LF <look & feel name>");
		exitApplication(-1);
	}


	/**
	 * Gives the user up to three tries at signing in. The first try uses the server, user and
	 * password from the command line when all three were given; otherwise it opens the login
	 * dialog. After each dialog, all three fields are checked again, and if any is still null the
	 * application exits with status 0. If the third try also fails, a warning is shown and the
	 * application exits with status -2.
	 */
	protected void login()
	{
		boolean validLogin = true;

		dlgLogin login = null;

		if(serverName != null && passWord!=null && userName!=null){
			validLogin = internalLogin();
		}else{
		
			login = new dlgLogin(this, "Oracle Identity Manager Design Console", true, this);
			
			login.setVisible(true);
			
			if (serverName != null && passWord!=null && userName!=null)
			{
				validLogin = internalLogin();
			}else{
				exitApplication(0);
			}
		}

		// Second try, reached only when the first internalLogin call returned false, for example
		// after a rejected version warning or a failed admin check.
		if (!validLogin){
			login = new dlgLogin(this, "Oracle Identity Manager Design Console", true, this);
			login.setVisible(true);
			if (serverName != null && passWord!=null && userName!=null)
			{
				validLogin = internalLogin();
			}else{
				exitApplication(0);
			}
		}

		if (!validLogin)
		{
			login = new dlgLogin(this, "Oracle Identity Manager Design Console", true, this);
			login.setVisible(true);
			if (serverName != null && passWord!=null && userName!=null)
			{
				validLogin = internalLogin();
			}else{
				exitApplication(0);
			}
		}


		 if (!validLogin)
		 {
			 JOptionPane.showMessageDialog(this, "Three login attempts failed, exiting...",
					 						"Login attempt failed",
					 						JOptionPane.WARNING_MESSAGE);
            exitApplication(-2);
         }
		 else
		 {
			try
			{
				// The new carrier panel is attached here only to parent the password dialog.
				// jbInit later builds a fresh panel that replaces this field.
				if (mustChangePass() || passwordExpired()) {
					carrierBasePanel = new tcfrmCarrierBase();
					carrierBasePanel.attach(true, this);
					tcdlgPassword password = new tcdlgPassword(carrierBasePanel, false);
          password.pack();
          password.show();
        }
        // Runs on every successful login, whether or not the password dialog was shown, so both
        // attempt counters for this user go back to zero.
        resetLoginPasswordCounters();

			}catch(Exception e) {
				e.printStackTrace();
			}
			
		 }
		
		 // login is still null when the preset credentials worked on the first try, so there is
		 // nothing to dispose.
		 if (login != null){
      		  login.dispose();
      		  login = null;
        }

    }

	/**
	 * Order matters. The client handle must be set before tcDataBaseClient is created and queried,
	 * and tcProperties must be initialised before jbInit reads keywords from it. Returns true only
	 * when every step passes and any version warning is accepted.
	 */
	protected boolean internalLogin()
	{
		try
		{
			OIMClientDC dc = new OIMClientDC();
			 
			dc.login(userName, passWord);
			XLClientSecurityAssociation.setClientHandle(dc);

			// Static, so they keep the credentials of the latest successful login, and a later
			// reLogin window overwrites them.
			wkflwLauncherUID = userName;
			wkflwLauncherPwd = passWord;

			ioDataBase = new tcDataBaseClient();
				
			// Replaces serverName with the name reported by the database client, so the title and
			// menu bar show that name rather than the raw -server argument.
			setLoginParameters(((tcDataBaseClient) ioDataBase).getDatabaseName(),userName,passWord);

			int value = checkVersion();

			String[] options = null;

			// 0 means the versions match, 1 means the first three dotted parts differ, and 2 means
			// only the later parts differ.
			if (value != 0)
			{
				if (value == 1)
				{
					options = new String[] { "Major Version conflict has been detected.",
				                "Please contact system administrator.",
				                "Continuing to use application might result in undesireable affects.",
				                "Do you still wish to continue?" };
  				}
				else if (value == 2)
				{
		        options = new String[] { "Minor Version conflict has been detected.",
		                "Do you still wish to continue?" };
				}

				int opt = JOptionPane.showOptionDialog(getFrame(), options, "Warning",
		                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
		        // Only the first button (YES_OPTION, value 0) continues. Choosing No or closing
		        // the dialog (-1) rejects the login.
		        if (opt != 0)
		        {
		                return false;
		        }
	
			}

			checkUserStatus();
		
			ioProperties = tcProperties.initialize(ioDataBase);
			
			return true;
		}
		catch (tcClientDataAccessException ex)
		{
			tcErrorDialog.createErrorDialog(this, tcDataAccessExceptionCodes.getError(tcDataAccessExceptionCodes
						.getKeyword(ex), null, null, null));
			return false;
		}
		catch (LoginException loginExp)
		{
        	// A tcLoginException carries its own error code and returns at once. Any other
        	// LoginException is reported with code 1032 and then falls through to the generic
        	// failure message below.
        	if (loginExp instanceof tcLoginException) {
		            tcLoginException loginEx = (tcLoginException) loginExp;
		            showErrorDialog(loginEx.inExceptionCode, loginEx.toString());
		            return false;
		        }
		        else
		            showErrorDialog(1032, loginExp.toString());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Reached after a non-tc LoginException or any unexpected exception. The provider is
		// cleared so closeSession will not try to close it.
		ioDataBase = null;
        JOptionPane.showMessageDialog(this, tcProductProperties.getProductName() + " could not log you in",
                "Invalid Login", JOptionPane.WARNING_MESSAGE);
        return false;
	}

	/**
	 * Must run after login(), because it reads tcProperties and serverName, which a successful
	 * internalLogin sets.
	 */
	private void jbInit() throws Exception
	{
		setWaitCursor(true);
		setIconImage(tcImageLoader.getImage("xellerate_icon2.gif"));

		// Window closing is left to ioWindowListener, so the frame does not close by itself.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addKeyListener(ioKeyListener = new KeyAdapter()
		{
		});
		this.addWindowListener(ioWindowListener);

		this.getContentPane().setLayout(borderLayout1);
		this.setSize(new Dimension(800, 600));
		this.setResizable(true);

		// The title shows the connected server only when the property exists and equals TRUE,
		// ignoring case. Any other value gives the bare product name.
		if (tcProperties.hasKeyword("XL.TOOLBAR_DBNAME_DISPLAY")
				&& tcProperties.getValue("XL.TOOLBAR_DBNAME_DISPLAY").equalsIgnoreCase("TRUE"))
		{
			this.setTitle(tcProductProperties.getProductName() + " :  connected to " + serverName);
		}
		else
		{
			this.setTitle(tcProductProperties.getProductName());
		}
		
		// The frame is made visible before the carrier panel and menu bar are built, and the wait
		// cursor set above stays on until validate() finishes.
		this.setVisible(true);
		carrierBasePanel = new tcfrmCarrierBase();
		mnbMainMenuBar = new tcMenuBar(carrierBasePanel);
		mnbMainMenuBar.setServerName(serverName);
		mnbMainMenuBar.setFormHolder(carrierBasePanel.getFormHolder());
		setJMenuBar(mnbMainMenuBar);
		this.getContentPane().add(carrierBasePanel, BorderLayout.CENTER);

		// With -nostartup, or when the window was created by the no-argument constructor,
		// loadStartupWindow is false.
		carrierBasePanel.attach(loadStartupWindow, this);

		this.validate();
		setWaitCursor(false);
	}


	public final String getServerName()
	{
		return serverName;
	}


	public void setParentWindow(tcBaseForm arg)
	{
	}


	public void addTab(Component arg, String arg1)
	{
	}


	public boolean okayToClose()
	{
		return true;
	}


	/**
	 * begin button enabler/disabler
	 */

	/**
	 * Enables or disables the First and Previous tool bar and menu items.
	 * 
	 * @param arg
	 *            true to enable, false to disable
	 */
	public void enableVCRFirstPrev(boolean arg)
	{
		carrierBasePanel.enableVCRFirstPrev(arg);
	}


	/**
	 * Enables or disables the Next and Last tool bar items.
	 * 
	 * @param arg
	 *            true to enable, false to disable
	 */
	public void enableVCRNextLast(boolean arg)
	{
		carrierBasePanel.enableVCRNextLast(arg);
	}


	/**
	 * Enables or disables the New tool bar item and menu item.
	 * 
	 * @param arg
	 *            true to enable, false to disable
	 */
	public void enableNew(boolean arg)
	{
		carrierBasePanel.enableNew(arg);
	}


	/**
	 * Enables or disables the Save tool bar item and menu item.
	 * 
	 * @param arg
	 *            true to enable, false to disable
	 */
	public void enableSave(boolean arg)
	{
		carrierBasePanel.enableSave(arg);
	}


	/**
	 * Enables or disables the Query/Find tool bar item and menu item.
	 * 
	 * @param arg
	 *            true to enable, false to disable
	 */
	public void enableQuery(boolean arg)
	{
		carrierBasePanel.enableQuery(arg);
	}


	/**
	 * Like the methods above, these delegate to carrierBasePanel, so they need jbInit to have run
	 * first.
	 */
	public void enableNotes(boolean arg)
	{
		carrierBasePanel.enableNotes(arg);
	}


	public void enableRefresh(boolean arg)
	{
		carrierBasePanel.enableRefresh(arg);
	}


	public void enableClose(boolean arg)
	{
		carrierBasePanel.enableClose(arg);
	}


	public void enableDelete(boolean arg)
	{
		carrierBasePanel.enableDelete(arg);
	}


	public void enableProperties(boolean arg)
	{
		carrierBasePanel.enableProperties(arg);
	}

	/**
	 * end button enabler/disabler
	 */

	protected void closeSession()
	{
		try
		{
			// The provider is closed only when it exists and reports open. The field stays set if
			// it was already closed.
			if (ioDataBase != null && ioDataBase.isOpen())
			{
				ioDataBase.close();
				ioDataBase = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		System.gc();
	}

	
	/**
	 * Returns true only when the stored flag is exactly the string 1, and any other value means no
	 * change is required. ioDataBase must be connected, because the user key comes from
	 * ioDataBase.getUser().
	 */
	protected boolean mustChangePass() throws Exception {
	    tcDataSet recSet = new tcDataSet();
	    recSet.setQuery(ioDataBase, "select usr_pwd_must_change from usr where usr_key = "
	            + ioDataBase.getUser());
	    recSet.executeQuery();
	    if (recSet.getString("usr_pwd_must_change").equals("1"))
	        return true;
	    else
	        return false;
	}


	/**
	 * A null expiry date means the password never expires. Otherwise java.sql.Date compares
	 * millisecond values, so the result turns true as soon as the current time passes the stored
	 * timestamp.
	 */
	protected boolean passwordExpired() throws Exception {
	    tcDataSet recSet = new tcDataSet();
	    recSet.setQuery(ioDataBase, "select USR_PWD_EXPIRE_DATE from usr where usr_key = "
	            + ioDataBase.getUser());
	    recSet.executeQuery();
	    if (recSet.isNull("USR_PWD_EXPIRE_DATE")){
	        return false; 
        }
        else {
            Date expDate = recSet.getDate("USR_PWD_EXPIRE_DATE");            
            Date currentDate = new java.sql.Date(System.currentTimeMillis());
            if (currentDate.compareTo(expDate) > 0)
                return true;
            else
                return false;
        }
	}


	/**
	 * The query returns a row only if the logged-in user belongs to a group whose name,
	 * upper-cased, is SYSTEM ADMINISTRATORS. With no row, code 1032 is passed to createException.
	 */
	protected void checkUserStatus() throws tcClientDataAccessException, tcDataSetException
	{
		tcDataSet recSet = new tcDataSet();
		try
		{
			recSet
					.setQuery(
							ioDataBase,
							"select usg.usr_key from usg usg, usr usr, ugp ugp where usg.usr_key=usr.usr_key and usg.ugp_key = ugp.ugp_key and upper(ugp.ugp_name)='SYSTEM ADMINISTRATORS' and usr.usr_key="
									+ ioDataBase.getUser());
			recSet.executeQuery();
			if (recSet.getRowCount() == 0)
			{
				tcDataAccessExceptionUtil.createException(1032);
			}
		}
		catch (tcDataAccessException tcDAE)
		{
			throw new tcClientDataAccessException(tcDAE);
		}
	}


	protected int checkVersion() throws tcClientDataAccessException, tcDataSetException
	{
		int result = 0;

		tcDataSet recSet = new tcDataSet();

		try
		{
			ioDataBase.getURL();
		}
		catch (tcDataAccessException e1)
		{
			e1.printStackTrace();
		}
		catch (tcClientDataAccessException e1)
		{
			e1.printStackTrace();
		}

		recSet.setQuery(ioDataBase, "select xsd_value from xsd where xsd_code = 'XL_BUILD_NUMBER'");
		recSet.executeQuery();
		StringBuffer eStringVer = new StringBuffer();
		StringBuffer eStringVerSP = new StringBuffer();
		StringBuffer cStringVer = new StringBuffer();
		StringBuffer cStringVerSP = new StringBuffer();

		try
		{
			ioDataBase.getURL();
		}
		catch (tcDataAccessException e)
		{
			e.printStackTrace();
		}
		catch (tcClientDataAccessException e)
		{
			e.printStackTrace();
		}

		String dbVersion = recSet.getString("xsd_value");
		String token;

		StringTokenizer eVtoken = new StringTokenizer(dbVersion, ".");
		int countTokens = 0;
		while (eVtoken.hasMoreTokens())
		{
			// The token is read inside one of the two branches, so each loop pass uses up exactly
			// one token. For 1.2.3.4.5 the fourth and fifth parts join to form 45.
			if (countTokens <= 2)
			{
				token = eVtoken.nextToken();
				eStringVer = eStringVer.append(token);
			}

			if (countTokens > 2)
			{
				token = eVtoken.nextToken();
				eStringVerSP = eStringVerSP.append(token);
			}
			countTokens++;
		}

		String appVersion = com.selmedor.xl.client.base.tcVersion.version;
		StringTokenizer cVtoken = new StringTokenizer(appVersion, ".");
		countTokens = 0;

		while (cVtoken.hasMoreTokens())
		{
			if (countTokens <= 2)
			{
				token = cVtoken.nextToken();
				cStringVer = cStringVer.append(token);
			}

			if (countTokens > 2)
			{
				token = cVtoken.nextToken();
				cStringVerSP = cStringVerSP.append(token);
			}
			countTokens++;
		}

		// A main-version difference takes precedence, and the second parts are compared only when
		// the main parts are equal.
		if (!(eStringVer.toString().trim().equals(cStringVer.toString().trim())))
		{
			result = 1;
		}
		else
		{
			if (!(eStringVerSP.toString().trim().equals(cStringVerSP.toString().trim())))
			{
				result = 2;
			}
		}
		return result;
	}


	protected void resetLoginPasswordCounters() throws tcClientDataAccessException, tcDataAccessException,
			tcDataSetException
	{
			// The user key is written into the statement in quotes, and both the login-attempt
			// counter and the password-reset counter are set to zero.
			ioDataBase.writeStatement("update usr set usr_login_attempts_ctr=0,usr_pwd_reset_attempts_ctr=0 where usr_key='"
					+ ioDataBase.getUser() + "'");
	}

	
	private static tcUnauthenticatedOperationsIntf getUnauthenticatedOperations(Hashtable environment) throws NamingException, CreateException, RemoteException {
        // Builds a new OIMClientDC and asks it for the unauthenticated-operations service. The
        // environment argument is not read.
        return (tcUnauthenticatedOperationsIntf) (new OIMClientDC()).getService(tcUnauthenticatedOperationsIntf.class);
    }

    private void showErrorDialog(int errorCode, String message) {
        // Turns the numeric code into a keyword and then into the error text, with the message
        // passed as the last detail argument.
        tcErrorDialog.createErrorDialog(this,  tcDataAccessExceptionCodes.getError(tcDataAccessExceptionCodes.getKeywordCode(errorCode), null, null, message));
    }


}
