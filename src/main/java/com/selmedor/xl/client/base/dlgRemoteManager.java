/*
 * Shows a fixed-size setup window that collects a service name, two port numbers and a keystore
 * password, checks them, and passes them to OIMRemoteConfigManager.configureRemoteManager. jbInit
 * builds the layout, fills in default values and attaches the key and action listeners. show then
 * blocks its caller until the window is hidden. Pressing Configure runs configure, which sets
 * isInputValdiationFail, and actionPerformed reads that flag afterwards to decide whether to
 * close. Cancel or closing the window clears the login parameters on the owning tcFormApplication
 * before disposing.
 */
package com.selmedor.xl.client.base;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.client.util.tcProductProperties;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBoldLabel;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcFormApplication;
import com.selmedor.xl.gui.base.tcFrame;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcPasswordField;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import oracle.iam.remote.config.OIMRemoteConfigManager;

public class dlgRemoteManager extends tcFrame implements ActionListener {

    private Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Default values are written into the three text fields by jbInit, so the user can accept them
     * unchanged.
     */
    String defaultServiceName = "RManager";
    String defaultRMIPort = "12345";
    String defaultListenPort = "12346";
    /**
     * Set by configure and read by actionPerformed right after, so the window stays open while any
     * field fails validation.
     */
    boolean isInputValdiationFail = false;
    /**
     * The first character must be a letter or space, the lookahead needs a digit somewhere after
     * it, and 5 to 29 more characters follow from the class, so 6 to 30 in all. For example
     * "abc123" matches: 'a' opens it, '1' satisfies the lookahead, and "bc123" is 5 characters.
     */
    final static String KEYSTORE_PASSWD_POLICY
            = "[a-z A-Z](?=.*\\d)([a-z A-Z 0-9 \\_ \\* \\$ \\# ]){5,29}";

    tcPanel panel1 = new tcPanel();
    tcPanel tcPanel1 = new tcPanel();
    tcBoldLabel JLabel1 = new tcBoldLabel();
    tcLabel JLabel2 = new tcLabel();
    tcLabel JLabel33 = new tcLabel();
    tcLabel JLabel3 = new tcLabel();
    tcLabel JLabel4 = new tcLabel();
    tcLabel JLabel41 = new tcLabel();
    tcBoldLabel JLabel5 = new tcBoldLabel();
    tcBoldLabel JLabel6 = new tcBoldLabel();
    tcLabel JLabelJNDI = new tcLabel();

    tcLabel lbVersion = new tcLabel();
    tcLabel lbVersionNumber = new tcLabel();

    ImageIcon ioImage = tcProductProperties.getProductLogoImage();

    tcDataComboBox cmbDataBase = new tcDataComboBox();
    tcTextField dfsRMIRegistryPort = new tcTextField();
    tcTextField dfsListenPort = new tcTextField();
    tcTextField dfsRManagerServiceName = new tcTextField();
    tcPasswordField dfsPassword = new tcPasswordField();
    tcPasswordField dfsConfirmPassword = new tcPasswordField();
    tcTextField dfsGateway = new tcTextField();
    tcButton pbCancel = new tcButton();
    tcButton pbConfigure = new tcButton();

    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Owning application; cancel writes null login parameters into it, and destroy drops the
     * reference.
     */
    tcFormApplication myframe;

    /**
     * Kept in fields so destroy can detach the same instances that jbInit attached.
     */
    KeyAdapter changeFocus = new ChangeFocusListener();
    KeyAdapter passwordKeyListener = new PasswordKeyListener();

    private static File m_homeDir;
    private static File m_configDir;

    public dlgRemoteManager(Frame parent, String title, boolean modal, tcFormApplication mf) {
        super(title);

        myframe = mf;

        try {
            jbInit();
            // The database label and combo box are laid out but hidden here; JLabel2 sits at the
            // same position as the Listen Port label.
            JLabel2.setVisible(false);
            cmbDataBase.setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the listener wiring from jbInit and nulls the fields so the guards make a second call
     * skip the removals. The confirm field carries only passwordKeyListener, so it is detached
     * separately.
     */
    public void destroy() {
        super.destroy();
        if (changeFocus != null) {
            cmbDataBase.removeKeyListener(changeFocus);
            dfsRMIRegistryPort.removeKeyListener(changeFocus);
            dfsListenPort.removeKeyListener(changeFocus);
            dfsRManagerServiceName.removeKeyListener(changeFocus);
            dfsPassword.removeKeyListener(changeFocus);
            changeFocus = null;
        }
        if (passwordKeyListener != null) {
            dfsConfirmPassword.removeKeyListener(passwordKeyListener);
            passwordKeyListener = null;
        }
        pbCancel.removeActionListener(this);
        pbConfigure.removeActionListener(this);
        myframe = null;
    }

    void jbInit() throws Exception {
        this.setIconImage(tcImageLoader.getImage("xellerate_icon1.gif"));

        panel1.setLayout(borderLayout1);
        panel1.setPreferredSize(new Dimension(355, 450));
        JLabel1.setText("Welcome To ");
        JLabel2.setText("Database");
        JLabel2.setDisplayedMnemonic('d');
        JLabel2.setLabelFor(cmbDataBase);
        JLabelJNDI.setText("Service Name");
        JLabelJNDI.setDisplayedMnemonic('j');
        JLabelJNDI.setLabelFor(dfsRManagerServiceName);

        JLabel3.setText("RMI Registry Port");
        JLabel3.setDisplayedMnemonic('u');
        JLabel3.setLabelFor(dfsRMIRegistryPort);

        JLabel33.setText("Listen Port");
        JLabel33.setDisplayedMnemonic('v');
        JLabel33.setLabelFor(dfsListenPort);

        JLabel4.setText("Keystore Password");
        JLabel4.setDisplayedMnemonic('p');
        JLabel4.setLabelFor(dfsPassword);
        JLabel41.setText("Confirm Keystore Password");
        JLabel41.setDisplayedMnemonic('p');
        JLabel41.setLabelFor(dfsConfirmPassword);
        JLabel5.setText("Oracle Identity Manager");
        JLabel6.setText("Remote Manager Configuration");
        lbVersion.setText("Version ");
        lbVersionNumber.setText(getVersionNumber());

        // Needed so processWindowEvent receives WINDOW_CLOSING and can route it through cancel.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        cmbDataBase.addKeyListener(changeFocus);
        dfsRManagerServiceName.addKeyListener(changeFocus);
        dfsRManagerServiceName.setText(defaultServiceName);
        dfsRMIRegistryPort.addKeyListener(changeFocus);
        dfsRMIRegistryPort.setText(defaultRMIPort);
        dfsListenPort.addKeyListener(changeFocus);
        dfsListenPort.setText(defaultListenPort);
        dfsPassword.addKeyListener(changeFocus);
        dfsConfirmPassword.addKeyListener(passwordKeyListener);

        pbCancel.setText("Cancel");
        pbCancel.setActionCommand("cancel");
        pbCancel.addActionListener(this);
        pbCancel.setMnemonic('c');
        pbCancel.setDefaultFont(false);
        pbConfigure.setText("Configure");
        pbConfigure.setActionCommand("configure");
        pbConfigure.addActionListener(this);
        pbConfigure.setMnemonic('l');
        pbConfigure.setDefaultFont(false);
        // Enter in a field without its own handling presses Configure; ChangeFocusListener
        // consumes Enter on the other fields to stop this.
        this.getRootPane().setDefaultButton(pbConfigure);
        this.getContentPane().add(panel1);
        panel1.add(tcPanel1, BorderLayout.CENTER);
        dfsGateway.setText("203.0.113.22");
        tcPanel1.setLayout(new XYLayout());
        tcPanel1.add(JLabel1, new XYConstraints(138, 20, -1, -1));
        tcPanel1.add(new JLabel(ioImage), new XYConstraints(85, 50, -1, -1));

        tcPanel1.add(JLabelJNDI, new XYConstraints(30, 240, -1, -1));
        tcPanel1.add(JLabel3, new XYConstraints(30, 270, -1, -1));
        tcPanel1.add(JLabel33, new XYConstraints(30, 300, -1, -1));
        tcPanel1.add(JLabel4, new XYConstraints(30, 330, -1, -1));
        tcPanel1.add(JLabel41, new XYConstraints(30, 360, -1, -1));
        tcPanel1.add(JLabel2, new XYConstraints(30, 300, -1, -1));

        tcPanel1.add(dfsRManagerServiceName, new XYConstraints(180, 240, 120, -1));
        tcPanel1.add(dfsRMIRegistryPort, new XYConstraints(180, 270, 120, -1));
        tcPanel1.add(dfsListenPort, new XYConstraints(180, 300, 120, -1));
        tcPanel1.add(dfsPassword, new XYConstraints(180, 330, 120, -1));
        tcPanel1.add(dfsConfirmPassword, new XYConstraints(180, 360, 120, -1));

        tcPanel1.add(pbConfigure, new XYConstraints(70, 400, -1, -1));
        tcPanel1.add(pbCancel, new XYConstraints(212, 400, -1, -1));
        tcPanel1.add(JLabel5, new XYConstraints(95, 190, -1, -1));
        tcPanel1.add(JLabel6, new XYConstraints(75, 210, -1, -1));

        this.pack();
        this.setResizable(false);
        // Puts the caret in the first field, which is the first of the Enter-driven focus chain.
        dfsRManagerServiceName.requestFocus();
    }

    /**
     * Returns only once the window is hidden, by Configure succeeding or by cancel, checking every
     * 100 ms. Any exception thrown during the sleep is ignored.
     */
    public void show() {
        super.show();
        while (this.isVisible()) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("cancel")) {
            cancel();
        } else if (e.getActionCommand().equals("configure")) {

            configure();
            // configure has already run the configuration call when the flag is false, so the
            // window is hidden, disposed and destroyed only on success.
            if (!isInputValdiationFail) {
                this.setVisible(false);
                this.dispose();
                super.destroy();
            }
        }
    }

    protected void configure() {

        // Reset first so a failure from an earlier press does not block a corrected form.
        isInputValdiationFail = false;

        String serviceName = dfsRManagerServiceName.getTextValue();
        String rmiRegistryPort = dfsRMIRegistryPort.getTextValue();
        String listenPort = dfsListenPort.getTextValue();
        String password = dfsPassword.getTextValue();
        String confirmPassword = dfsConfirmPassword.getTextValue();

        logger.info("Service Name : " + serviceName);
        logger.info("RMI Registry Port :" + rmiRegistryPort);
        logger.info("Listen Port :" + listenPort);

        // Each failing check appends its own line, so the user sees every problem in one dialog.
        String warningMessage = "";

        //Validate settings
        //checking Service
        if (serviceName.isEmpty()) {
            warningMessage += "Please provide Service Name: RManager" + "\n";
            isInputValdiationFail = true;
        }

        //checking RMI Registry Port
        int rmi = 0;
        // The port is parsed only to check that it is numeric; the original string, not rmi, is
        // passed on. For example "12a45" throws NumberFormatException and adds the RMI message.
        try {
            rmi = Integer.parseInt(rmiRegistryPort);
        } catch (NumberFormatException nfe) {
            warningMessage += "Please provide a valid RMI port value" + "\n";
            isInputValdiationFail = true;
        }

        //checking Listen Port
        int listen = 0;
        try {
            listen = Integer.parseInt(listenPort);
        } catch (NumberFormatException nfe) {
            warningMessage += "Please provide a valid listen port value" + "\n";
            isInputValdiationFail = true;
        }

        //checking password match
        if (password.equals("") && confirmPassword.equals("")) {
            warningMessage += "Please provide a password" + "\n";
            isInputValdiationFail = true;
        } else if (password.equals("")) {
            warningMessage += "Please provide a password" + "\n";
            isInputValdiationFail = true;
        } else if (confirmPassword.equals("")) {
            warningMessage += "Please provide confirm password" + "\n";
            isInputValdiationFail = true;
        } else if (!password.equals(confirmPassword)) {
            warningMessage += "Password does not match" + "\n";
            isInputValdiationFail = true;
        } else if (!keyStorePasswordPolicyValidation(password)) {
            warningMessage += "\n Keystore Password does not match with Password Policy. "
                    + " \n Password Policy -  \n\t* Password must be 6 to 30 characters long, "
                    + "\n\t* Password must be begin with an alphabetic character "
                    + "\n\t* Password must use only alphanumeric, underscore (_), dollar ($) or pound (#) characters "
                    + "\n\t* Password must include at least one number";
            isInputValdiationFail = true;
        }

        //Message showing
        if (isInputValdiationFail) {
            JOptionPane.showConfirmDialog(this, warningMessage, "Alert", JOptionPane.DEFAULT_OPTION);
            logger.error("Error Message :  \n" + warningMessage);

        } else {
            // Reached only when every check passed; the four raw strings from the form are handed
            // over unchanged.
            OIMRemoteConfigManager oimRemoteConfigManager = new OIMRemoteConfigManager();
            try {
                oimRemoteConfigManager.configureRemoteManager(serviceName, rmiRegistryPort, listenPort, password);
            } catch (Exception e) {
                logger.error("The Exception in Remote Manager Configuration : ", e);
                JOptionPane.showMessageDialog(this, "Exception : " + e.getMessage(), "Error",
                        JOptionPane.ERROR_MESSAGE);
                // A failure in the configuration call ends the whole process after the error
                // dialog, so control never returns to actionPerformed.
                System.exit(0);
            }
        }
    }

    /**
     * matches() requires the whole password to fit the pattern, not just a part of it.
     */
    private boolean keyStorePasswordPolicyValidation(String passwd) {
        return Pattern.compile(KEYSTORE_PASSWD_POLICY).matcher(passwd).matches();
    }

    private int showWarningMessage() {
        String warningMessage = "Are you sure you want to continue ? ";
        return JOptionPane.showConfirmDialog(this, warningMessage, "Alert", JOptionPane.YES_NO_OPTION);

    }

    /**
     * Hides and disposes without calling destroy, so the listeners stay attached.
     */
    protected void cancel() {
        myframe.setLoginParameters(null, null, null);
        this.setVisible(false);
        this.dispose();
    }

    /**
     * cancel runs before the default handling, so closing the window has the same effect as
     * pressing Cancel.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            cancel();
        }
        super.processWindowEvent(e);
    }

    /**
     * The catch covers the case where the tcVersion class cannot be loaded at run time, leaving
     * the label to show "Unknown".
     */
    protected String getVersionNumber() {
        try {
            return tcVersion.versionClient;
        } catch (NoClassDefFoundError ncdfe) {
        }
        return "Unknown";
    }

    /**
     * Attached only to the confirm field, so Enter there submits the form instead of moving focus.
     */
    class PasswordKeyListener extends KeyAdapter {

        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                pbConfigure.doClick();
            }
        }
    }

    /**
     * Turns Enter into a move to the next component for the fields it is attached to.
     */
    class ChangeFocusListener extends KeyAdapter {

        /**
         * Consuming the press keeps the root pane's default button from firing on Enter.
         */
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                e.consume();
            }
        }

        /**
         * transferFocus moves to the next focusable component, following the focus order of the
         * container.
         */
        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                e.consume();
                e.getComponent().transferFocus();
            }
        }
    }
}
