/*
 * Runs a stand-alone Swing frame for a remote manager configuration tool. main shows a splash
 * screen and then builds the window through the argument constructor. That constructor installs a
 * security manager, parses the options, logs in and calls jbInit. login takes the server, user and
 * password from the arguments or from a modal dialog, records them, loads properties, and may show
 * a password-change dialog. jbInit builds the carrier panel, menu bar and listeners, and the
 * enable methods forward to that panel, so they need it to exist. exitApplication and reLogin ask
 * the panel whether closing is allowed, then dispose the frame and close the data session.
 */
package com.selmedor.xl.client.base;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.client.dialogs.tcdlgPassword;
import com.selmedor.xl.client.util.tcDefaultSecurityManager;
import com.selmedor.xl.client.util.tcProductProperties;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionCodes;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataobj.util.tcProperties;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcFormApplication;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcFrame;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Date;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class tcRemoteManagerConfigWindow extends tcFrame implements
		tcFormApplication {
	/**
	 * main uses this same literal as its logger name.
	 */
	public static final String JAVA_CLIENT = "Client.Java";
	KeyAdapter ioKeyListener;
	tcRemoteManagerConfigWindowListener ioWindowListener = new tcRemoteManagerConfigWindowListener();
	tcfrmCarrierBase carrierBasePanel;
	protected String serverName;
	protected String userName;
	protected String passWord;
	protected boolean loadStartupWindow;
	protected tcDataProvider ioDataBase;
	protected tcMenuBar mnbMainMenuBar;
	BorderLayout borderLayout1;
	private tcProperties ioProperties;
	/**
	 * Static, so every instance shares these two fields; internalLogin overwrites both with the
	 * credentials from the latest login.
	 */
	public static String wkflwLauncherUID;
	public static String wkflwLauncherPwd;

	/**
	 * Used by reLogin. It skips the security manager and argument parsing, so the credential
	 * fields start out null and login always shows the dialog. loadStartupWindow also stays false,
	 * so the panel is attached without the startup window.
	 */
	public tcRemoteManagerConfigWindow() {
		borderLayout1 = new BorderLayout();
		login();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public tcRemoteManagerConfigWindow(String args[]) {
		borderLayout1 = new BorderLayout();
		// Set before parseArgs so that -nostartup can clear it.
		loadStartupWindow = true;
		serverName = null;
		userName = null;
		passWord = null;

		// Make sure there IS a security manager set before we do ANYTHING else
		try {
			// Installed before parsing and login. If installation fails, the error is printed and
			// startup continues.
			System.setSecurityManager(new tcDefaultSecurityManager());
		} catch (Exception e) {
			System.err.println("Could not set security manager");
			e.printStackTrace();
		}

		parseArgs(args);

		login();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String args[]) throws Exception {
		Properties p = System.getProperties();
		p.put("XL.UseInvokeLater", "TRUE");
		tcSplashScreen moSplash = new tcSplashScreen();
		try {
			// Forces heavyweight popup menus. Any failure is ignored.
			JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		} catch (Exception e) {
		}

		// Returns at once; the splash disposes itself 1.5 seconds later on its own thread while
		// the main window is being built.
		moSplash.disappear();

		new tcRemoteManagerConfigWindow(args);
		
		// Logged only after the constructor returns, that is after login and window construction.
		Logger logger = Logger.getLogger("Client.Java");
		logger.info("Java Client is running");
	}

	/**
	 * Detaches the menu bar before destroying it, removes both listeners, drops panel and property
	 * references, and only then runs the superclass teardown.
	 */
	public void destroy() {
		setJMenuBar(null);

		if (mnbMainMenuBar != null) {
			mnbMainMenuBar.destroy();
			mnbMainMenuBar = null;
		}
		if (ioWindowListener != null) {
			removeWindowListener(ioWindowListener);
			ioWindowListener = null;
		}

		if (ioKeyListener != null) {
			removeKeyListener(ioKeyListener);
			ioKeyListener = null;
		}

		carrierBasePanel = null;
		ioProperties = null;

		super.destroy();
	}

	/**
	 * This frame serves as its own application, form holder and frame, so these accessors return
	 * this.
	 */
	public tcFormApplication getApplication() {
		return this;
	}

	public tcDataProvider getDatabase() {
		return ioDataBase;
	}

	public tcFormHolder getFormHolder() {
		return this;
	}

	public Frame getFrame() {
		return this;
	}

	public void OnDelete() {
	}

	public void OnFirst() {
	}

	public void OnLast() {
	}

	public void OnNew() {
	}

	public void OnNext() {
	}

	public void OnNotes() {
	}

	public void OnPrevious() {
	}

	public void OnQuery() {
	}

	public void OnRefresh() {
	}

	public void OnSave() {
	}

	public void OnProperties() {
	}

	public void addChildWindow(Component toAdd) {
	}

	public void showPeer() {
	}

	public void OnClose() {
	}

	public void removePeer() {
	}

	public void setNoteExists(boolean pbExists) {
	}

	public boolean isNoteExists() {
		return false;
	}

	/**
	 * A true argument shows a predefined busy cursor and false restores the default; jbInit
	 * brackets window construction with these two calls.
	 */
	public void setWaitCursor(boolean show) {
		if (show)
			setCursor(Cursor.getPredefinedCursor(3));
		else
			setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * When a carrier panel exists and refuses to close, this returns without exiting. An exception
	 * from that check is printed and the exit goes ahead. Callers use 0 for a window close or a
	 * cancelled login dialog, -1 for a bad argument and -2 for a failed login.
	 */
	public void exitApplication(int status) {
		try {
			if (carrierBasePanel != null && !carrierBasePanel.okayToClose())
				return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		dispose();
		closeSession();
		System.exit(status);
	}

	/**
	 * Expects carrierBasePanel to be set. The replacement window comes from the no-arg
	 * constructor, so the user always sees the login dialog again.
	 */
	public void reLogin() {
		if (!carrierBasePanel.okayToClose())
			return;
		dispose();
		closeSession();
		new tcRemoteManagerConfigWindow();
	}

	public void hideFrame() {
		setVisible(false);
	}

	/**
	 * login reads these three fields after its dialog closes to decide whether to go on.
	 */
	public void setLoginParameters(String db, String uname, String pword) {
		serverName = db;
		userName = uname;
		passWord = pword;
	}

	/**
	 * Options need a leading dash and are matched without regard to case. -server, -user,
	 * -password and -LF take the next argument as their value. Example: "-server db1 -NoStartup"
	 * sets serverName to db1 and loadStartupWindow to false. A value option given as the last
	 * argument makes args[++i] throw ArrayIndexOutOfBoundsException.
	 */
	protected void parseArgs(String args[]) {
		int i = 0;
		for (; i < args.length; i++) {
			// carrierBasePanel is still null during parsing, so usageMsg always reaches
			// System.exit and the checks that follow are never reached with a bad argument.
			if (args[i] == null)
				usageMsg(true, null);
			if (args[i].length() < 2)
				usageMsg(true, args[i]);
			if (args[i].charAt(0) != '-')
				usageMsg(true, args[i]);
			String s = args[i].substring(1).trim().toUpperCase();
			if (s.equals("NOSTARTUP")) {
				loadStartupWindow = false;
			} else if (s.equals("SERVER")) {
				serverName = args[++i];
			} else if (s.equals("USER")) {
				userName = args[++i];
			} else if (s.equals("PASSWORD")) {
				passWord = args[++i];
			} else if (s.equals("LF")) {
				// Picks the first installed look and feel whose name matches without regard to
				// case, then refreshes the component tree. An unknown name leaves the current look
				// and feel, and exceptions are printed.
				try {
					UIManager.LookAndFeelInfo moLookAndFeels[] = UIManager
							.getInstalledLookAndFeels();
					String moLook = args[++i];
					for (int j = 0; j < moLookAndFeels.length; j++) {
						if (moLookAndFeels[j].getName().equalsIgnoreCase(moLook)) {
							UIManager.setLookAndFeel(moLookAndFeels[j]
									.getClassName());
							SwingUtilities.updateComponentTreeUI(SwingUtilities
									.getRoot(this));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				usageMsg(true, args[i]);
			}
		}

	}

	/**
	 * Prints the rejected argument if there is one and the option list, then always exits with
	 * status -1.
	 */
	protected void usageMsg(boolean fatal, String badArg) {
		if (badArg != null)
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
	 * The modal dialog appears only when a credential is missing. If one is still missing after
	 * the dialog closes, the application exits with status 0. A false result from internalLogin
	 * shows a message and exits with -2. A required password change builds an early carrier panel
	 * for the password dialog, and jbInit later replaces that panel.
	 */
	protected void login() {
		boolean retval = true;
		dlgRemoteManager login = null;
		if (serverName == null || passWord == null || userName == null) {
			login = new dlgRemoteManager(this,
					"Oracle Identity Manager Remote Manager Configuration",
					true, this);

			login.setVisible(true);
			if (serverName == null || passWord == null || userName == null)
				exitApplication(0);
			else
				retval = internalLogin();
		} else {
			retval = internalLogin();
		}
		if (!retval) {
			JOptionPane.showMessageDialog(this,
					"Three login attempts failed, exiting...",
					"Login attempt failed", 2);
			exitApplication(-2);
		} else {
			try {
				// Exceptions from the two password checks are printed and login continues.
				if (mustChangePass() || passwordExpired()) {
					carrierBasePanel = new tcfrmCarrierBase();
					carrierBasePanel.attach(true, this);
					tcdlgPassword passDialog = new tcdlgPassword(
							carrierBasePanel, false);
					passDialog.pack();
					passDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (login != null) {
			login.dispose();
			login = null;
		}
	}

	/**
	 * Copies the credentials into the static fields and replaces serverName with the fixed string
	 * passed here, so the title built in jbInit shows that value. It returns true unless
	 * properties initialization throws; in that case it clears ioDataBase, shows a message and
	 * returns false.
	 */
	protected boolean internalLogin() {
		try {
			wkflwLauncherUID = userName;
			wkflwLauncherPwd = passWord;
			setLoginParameters("dummy", userName, passWord);
			String message[] = null;
			ioProperties = tcProperties.initialize(ioDataBase);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ioDataBase = null;
			JOptionPane.showMessageDialog(this, tcProductProperties
					.getProductName()
					+ " could not log you in", "Invalid Login", 2);
			return false;
		}
	}

	private void jbInit() throws Exception {
		setWaitCursor(true);
		setIconImage(tcImageLoader.getImage("xellerate_icon2.gif"));
		// The window listener handles close requests instead, sending them through
		// exitApplication.
		setDefaultCloseOperation(0);
		addKeyListener(ioKeyListener = new KeyAdapter() {

			// F3 moves the focus to the first row of the navigation tree
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == 114) {
					carrierBasePanel.ioTree
							.setSelectionPath(carrierBasePanel.ioTree
									.getPathForRow(0));
					carrierBasePanel.ioTree.requestFocus();
				}
			}

		});
		addWindowListener(ioWindowListener);
		getContentPane().setLayout(borderLayout1);
		setSize(new Dimension(800, 600));
		setResizable(true);
		// The server name appears in the title only when the property exists and equals TRUE
		// without regard to case.
		if (tcProperties.hasKeyword("XL.TOOLBAR_DBNAME_DISPLAY")
				&& tcProperties.getValue("XL.TOOLBAR_DBNAME_DISPLAY")
						.equalsIgnoreCase("TRUE"))
			setTitle(tcProductProperties.getProductName() + " :  connected to "
					+ serverName);
		else
			setTitle(tcProductProperties.getProductName());
		// The frame is shown before the panel and menu bar are added, and validate below lays out
		// the added parts.
		setVisible(true);
		carrierBasePanel = new tcfrmCarrierBase();
		// The menu bar takes the panel and its form holder, so the panel must be created first.
		mnbMainMenuBar = new tcMenuBar(carrierBasePanel);
		mnbMainMenuBar.setServerName(serverName);
		mnbMainMenuBar.setFormHolder(carrierBasePanel.getFormHolder());
		setJMenuBar(mnbMainMenuBar);
		getContentPane().add(carrierBasePanel, "Center");
		// loadStartupWindow is true from the argument constructor unless -nostartup was given, and
		// false from the no-arg constructor.
		carrierBasePanel.attach(loadStartupWindow, this);
		validate();
		setWaitCursor(false);
	}

	public final String getServerName() {
		return serverName;
	}

	public void setParentWindow(tcBaseForm toBaseForm) {
	}

	public void addTab(Component c, String title) {
	}

	public boolean okayToClose() {
		return true;
	}

	/**
	 * This and each enable method below forward to carrierBasePanel, so they need jbInit to have
	 * run.
	 */
	public void enableVCRFirstPrev(boolean pbEnabled) {
		carrierBasePanel.enableVCRFirstPrev(pbEnabled);
	}

	public void enableVCRNextLast(boolean pbEnabled) {
		carrierBasePanel.enableVCRNextLast(pbEnabled);
	}

	public void enableNew(boolean pbEnabled) {
		carrierBasePanel.enableNew(pbEnabled);
	}

	public void enableSave(boolean pbEnabled) {
		carrierBasePanel.enableSave(pbEnabled);
	}

	public void enableQuery(boolean pbEnabled) {
		carrierBasePanel.enableQuery(pbEnabled);
	}

	public void enableNotes(boolean pbEnabled) {
		carrierBasePanel.enableNotes(pbEnabled);
	}

	public void enableRefresh(boolean pbEnabled) {
		carrierBasePanel.enableRefresh(pbEnabled);
	}

	public void enableClose(boolean pbEnabled) {
		carrierBasePanel.enableClose(pbEnabled);
	}

	public void enableDelete(boolean pbEnabled) {
		carrierBasePanel.enableDelete(pbEnabled);
	}

	public void enableProperties(boolean pbEnabled) {
		carrierBasePanel.enableProperties(pbEnabled);
	}

	/**
	 * Closes the provider only when it is open and then clears the reference. Errors are printed,
	 * and a garbage collection is requested either way.
	 */
	protected void closeSession() {
		try {
			if (ioDataBase != null && ioDataBase.isOpen()) {
				ioDataBase.close();
				ioDataBase = null;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		System.gc();
	}

	/**
	 * Closing the window calls exitApplication(0), so the carrier panel can still veto the close.
	 */
	class tcRemoteManagerConfigWindowListener extends WindowAdapter {

		tcRemoteManagerConfigWindowListener() {
		}

		public void windowClosing(WindowEvent e) {
			exitApplication(0);
		}

	}

	/**
	 * Reads the current user's flag and returns true only when it equals "1". Any exception, for
	 * example from a null value, propagates to login's catch.
	 */
	protected boolean mustChangePass() throws Exception {
		tcDataSet qds = new tcDataSet();
		qds.setQuery(ioDataBase,
				"select usr_pwd_must_change from usr where usr_key = "
						+ ioDataBase.getUser());

		qds.executeQuery();
		if (qds.getString("usr_pwd_must_change").equals("1"))
			return true;
		else
			return false;
	}

	/**
	 * A null expiry date means not expired. Otherwise the password counts as expired only when the
	 * current time is strictly later than the stored date.
	 */
	protected boolean passwordExpired() throws Exception {
		tcDataSet qds = new tcDataSet();
		qds.setQuery(ioDataBase,
				"select USR_PWD_EXPIRE_DATE from usr where usr_key = "
						+ ioDataBase.getUser());
		qds.executeQuery();
		if (qds.isNull("USR_PWD_EXPIRE_DATE"))
			return false;
		Date dtFromDb = qds.getDate("USR_PWD_EXPIRE_DATE");
		Date dtToday = new Date(System.currentTimeMillis());
		if (dtToday.compareTo(dtFromDb) > 0)
			return true;
		else
			return false;
	}

	/**
	 * Turns the numeric code into a keyword code, builds the error text with psDetail, and shows
	 * it in an error dialog over this frame.
	 */
	private void showErrorDialog(int pnCode, String psDetail) {
		tcErrorDialog
				.createErrorDialog(this, tcDataAccessExceptionCodes.getError(
						tcDataAccessExceptionCodes.getKeywordCode(pnCode),
						null, null, psDetail));
	}
}
