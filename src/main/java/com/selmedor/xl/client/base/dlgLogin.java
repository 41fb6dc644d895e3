/*
 * Shows a login window that collects a server URL, user ID and password and hands them to the
 * holding application form. The constructor builds the widgets through jbInit, which also reads
 * the server URL from xlconfig.xml and records the config directory in static fields that the save
 * path relies on. show blocks the caller until login or cancel hides the window. Login writes a
 * changed URL back to the config file, restoring a backup if that fails, then asks the user to
 * confirm a warning before passing the credentials on; cancel and window closing pass nulls
 * instead.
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.channels.FileChannel;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class is the login screen for Design Console.
 *
 */

public class dlgLogin extends tcFrame implements ActionListener
{
    private Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Starting value, kept whenever the config file cannot be read; login compares the edited URL
     * field against it to decide whether the config file must be rewritten.
     */
    String serverURL = "t3://@server_host:@server_port";// Default server URL.
    tcPanel panel1 = new tcPanel();
    tcPanel tcPanel1 = new tcPanel();;
    tcBoldLabel JLabel1 = new tcBoldLabel();
    tcLabel JLabel2 = new tcLabel();
    tcLabel JLabel3 = new tcLabel();
    tcLabel JLabel4 = new tcLabel();
    tcBoldLabel JLabel5 = new tcBoldLabel();
    tcBoldLabel JLabel6 = new tcBoldLabel();
    tcLabel JLabelJNDI = new tcLabel();
    tcLabel lbVersion = new tcLabel();
    tcLabel lbVersionNumber = new tcLabel();
    ImageIcon ioImage = tcProductProperties.getProductLogoImage();
    tcDataComboBox cmbDataBase = new tcDataComboBox();
    tcTextField dfsUserId = new tcTextField();
    tcTextField dfsJndiUrl = new tcTextField();
    tcPasswordField dfsPassword = new tcPasswordField();
    tcTextField dfsGateway = new tcTextField();
    tcButton pbCancel = new tcButton();
    tcButton pbLogin = new tcButton();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Receives the outcome through setLoginParameters; destroy sets it to null, so login and
     * cancel must not run after destroy.
     */
    tcFormApplication myframe;
    /**
     * One shared instance is attached to the URL, user ID and database fields; destroy detaches it
     * and nulls it, so a second destroy skips the removal.
     */
    KeyAdapter changeFocus = new ChangeFocusListener();
    KeyAdapter passwordKeyListener = new PasswordKeyListener();
	//XML utils
    private static File m_homeDir;
    /**
     * Both are set only by getServerURL, which jbInit calls, and updateServerURLInConfig builds
     * its file paths from m_configDir, so construction must come before any save.
     */
    private static File m_configDir;

    /**
     * Constructs the Login form.
     * 
     * @param frame parent Window of the Login form.
     * @param title caption of the Login form.
     * @param modal modality of Login form.
     * @param holder Main form.
     */
    public dlgLogin(Frame frame, String title, boolean modal,tcFormApplication holder)
    {
        super(title);
        myframe=holder;
		try
		{
			// jbInit also reads the config file; any exception is only printed and the constructor
			// still returns a partly built form.
			jbInit();
            // The database label and combo are laid out but hidden; the label shares its
            // coordinates with the password label.
            JLabel2.setVisible(false);
            cmbDataBase.setVisible(false);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Method to clean up junks after the termination of the form.
     */
    public void destroy(){
        // The null checks let destroy run more than once without failing on the already released
        // listeners.
        super.destroy();
        if (changeFocus!=null){
            cmbDataBase.removeKeyListener(changeFocus);
            dfsUserId.removeKeyListener(changeFocus);
            dfsJndiUrl.removeKeyListener(changeFocus);
            changeFocus=null;
        }
        if (passwordKeyListener!=null){
            dfsPassword.removeKeyListener(passwordKeyListener);
            passwordKeyListener=null;
        }
        pbCancel.removeActionListener(this);
        pbLogin.removeActionListener(this);
        myframe=null;
    }
    /**
     * Constructs the layout of Login Window.
     * 
     * @throws Exception general exception
     */
    void jbInit() throws Exception
    {
        // Icon
        setIconImage(tcImageLoader.getImage("xellerate_icon1.gif"));
        panel1.setLayout(borderLayout1);
        panel1.setPreferredSize(new Dimension(355, 450));
        JLabel1.setText("Welcome To ");
        JLabel2.setText("Database");
        JLabel2.setDisplayedMnemonic('d');
        JLabel2.setLabelFor(cmbDataBase);
        JLabelJNDI.setText("Server URL");
        JLabelJNDI.setDisplayedMnemonic('j');
        JLabelJNDI.setLabelFor(dfsJndiUrl);
        JLabel3.setText("User ID");
        JLabel3.setDisplayedMnemonic('u');
        JLabel3.setLabelFor(dfsUserId);
        JLabel4.setText("Password");
        JLabel4.setDisplayedMnemonic('p');
        JLabel4.setLabelFor(dfsPassword);
        JLabel5.setText("Oracle Identity Manager");
        JLabel6.setText("Design Console");
        lbVersion.setText("Version ");
        lbVersionNumber.setText(getVersionNumber());
        // Without this mask processWindowEvent would not receive the closing event that routes to
        // cancel.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        cmbDataBase.addKeyListener(changeFocus);
        dfsJndiUrl.addKeyListener(changeFocus);
        // This call is what sets m_homeDir and m_configDir.
        dfsJndiUrl.setText(getServerURL());
        dfsUserId.addKeyListener(changeFocus);
        dfsPassword.addKeyListener(passwordKeyListener);
        pbCancel.setText("Cancel");
        pbCancel.setActionCommand("cancel");
        pbCancel.addActionListener(this);
        pbCancel.setMnemonic('c');
        pbCancel.setDefaultFont(false);
        pbLogin.setText("Login");
        pbLogin.setActionCommand("login");
        pbLogin.addActionListener(this);
        pbLogin.setMnemonic('l');
        pbLogin.setDefaultFont(false);
        // Makes Enter anywhere in the root pane trigger Login, independently of the key listeners.
        getRootPane().setDefaultButton(pbLogin);
        getContentPane().add(panel1);

        panel1.add(tcPanel1, BorderLayout.CENTER);
        dfsGateway.setText("203.0.113.22");
        tcPanel1.setLayout(new XYLayout());
        tcPanel1.add(JLabel1,new XYConstraints(138, 20, -1, -1));
        tcPanel1.add(new JLabel(ioImage),new XYConstraints(85, 50, -1, -1));
        tcPanel1.add(JLabelJNDI,new XYConstraints(70, 240, -1, -1));
        tcPanel1.add(JLabel3,new XYConstraints(70, 270, -1, -1));
        tcPanel1.add(JLabel4,new XYConstraints(70, 300, -1, -1));
        tcPanel1.add(JLabel2,new XYConstraints(70, 300, -1, -1));
        tcPanel1.add(dfsJndiUrl,   new XYConstraints(135, 240, 200, -1));
        tcPanel1.add(dfsUserId,    new XYConstraints(135, 270, 120, -1));
        tcPanel1.add(dfsPassword,  new XYConstraints(135, 300, 120, -1));
        tcPanel1.add(cmbDataBase,  new XYConstraints(135, 330, 120, -1));
        tcPanel1.add(lbVersion,new XYConstraints(70, 360, -1, -1));
        tcPanel1.add(lbVersionNumber,new XYConstraints(135, 360, -1, -1));
        tcPanel1.add(pbLogin,      new XYConstraints(70, 390, -1, -1));
        tcPanel1.add(pbCancel,     new XYConstraints(212, 390, -1, -1));
        tcPanel1.add(JLabel5,new XYConstraints(95, 190, -1, -1));
        tcPanel1.add(JLabel6,new XYConstraints(120, 210, -1, -1));
        pack();
        setResizable(false);
        dfsJndiUrl.requestFocus();
    }
    /**
     * Method overrides the Window's show method, blocks until the form
     * has been hidden again.
     */
    public void show()
    {
        super.show();
        // Polls every 100 ms instead of using a modal dialog; login and cancel end the wait by
        // calling setVisible(false).
        while (isVisible()) {
            try{
                Thread.sleep(100);
            }catch(Exception e){}
        }
    }
    /**
     * Event listener method, listens for the ActionEvent on the buttons, 
     * invokes relevant method depending on the Action Command string.
     * 
     * @param e the ActionEvent.
     */
    public void actionPerformed(ActionEvent e)
    {
        // The commands are the ones set on the two buttons in jbInit; any other command is
        // ignored.
        if(e.getActionCommand().equals("cancel"))
        {
            cancel();
        }
        else
        if(e.getActionCommand().equals("login"))
        {
            login();
        }
    }
    /**
     * Method to set the global login parameters.
     */
    protected void login()
    {
        String updateServerURL = dfsJndiUrl.getTextValue();
        // If the field still holds the value read at startup, the config file is left untouched.
        if(!serverURL.equals(updateServerURL)){
        	updateServerURLInConfig(updateServerURL);
        	// Updating the field makes a later login on the same form compare against the saved
        	// URL.
        	serverURL = updateServerURL;
        }
        // Any answer other than Yes, including closing the dialog, leads to cancel, so the holder
        // gets nulls.
        if(showWarningMessage() == JOptionPane.YES_OPTION){
        	// The password char array is turned into a String for the holder; the first argument
        	// is always the fixed text "server".
        	myframe.setLoginParameters("server",dfsUserId.getText(),String.valueOf(dfsPassword.getPassword()));
        	setVisible(false);
            dispose();
        } else {
        	cancel();
        }
    }
    /**
     * Returns the JOptionPane result of a Yes/No confirm dialog carrying the fixed multi-paragraph
     * notice.
     */
    private int showWarningMessage(){
    	String warningMessage = "1. The Design Console will be deprecated in an upcomming release and\n   will be subsequently desupported. Are you sure you want to continue ?" + 
				"\n\n 2. Use Design console for Non-ICF based connectors if you are upgrading from previous release." +
				"\n\n3. New Connector development following Non-ICF manner has been deprecated. \n\n 4. New ICF based connector development should use new Application Template based  install"+
				"\n   process. Refer product documentation for simplified Application  On-boarding introduced in 12c release. \n" +
				"\n   Application installed via new wizard would be managed through Application On-boarding wizard available on " +
				"\n   Self-Service UI. Java Task & Pre-populate Adapter related customization for Template based application should " + 
				"\n   be done using Application On-boarding wizard. Design Console is still operational because of backward " + 
				"\n   compatibility reason, now Schema Attribute, Process Task, Adapter related customization should be done " +
				"\n   via Application On-boarding UI. \n";
    	// Uses this form as the parent so the dialog is placed over the login window.
    	return JOptionPane.showConfirmDialog(this, warningMessage,"Alert", JOptionPane.YES_NO_OPTION);
    }
    /**
     * Method to clear the global login parameters.
     */
    protected void cancel()
    {
    	// Null values tell the holder that no login took place.
    	myframe.setLoginParameters(null,null,null);
        setVisible(false);
        dispose();
    }
    /**
     * Method to process window events, invokes cancel method for Window closing
     * event.
     * 
     * @param poEvent the Window event.
     */
    protected void processWindowEvent(WindowEvent poEvent)
    {
        // Cancel runs first, then the default processing still handles the closing event.
        if(poEvent.getID() == WindowEvent.WINDOW_CLOSING) {
            cancel();
        }
        super.processWindowEvent(poEvent);
    }
    /**
     * Method to return the version number of the Client.
     * 
     * @return tcVersion.versionClient, product version number in string format.
     */
    protected String getVersionNumber(){
    	try{
    		// If the tcVersion class cannot be loaded at runtime, this access raises
    		// NoClassDefFoundError, which is turned into the text "Unknown".
    		return tcVersion.versionClient;
    	}catch(java.lang.NoClassDefFoundError nf){
    		return "Unknown";
    	}
    }
    /**
     * Reads the JNDI provider URL from config/xlconfig.xml below XL.HomeDir,
     * keeping the current value when it cannot be read.
     */
    protected String getServerURL() {
	    File configFile = null;
	    String tempJndiUrl;
        if (System.getProperty("XL.HomeDir") == null){
        	logger.debug("XL.HomeDir is not set, setting current directory as XL.homeDir : " + System.getProperty("user.dir"));
    	}
	    // Falls back to the working directory; for example with XL.HomeDir unset and user.dir at
	    // /work, the file looked for is /work/config/xlconfig.xml.
	    m_homeDir = new File(System.getProperty("XL.HomeDir", System.getProperty("user.dir")));
	    m_configDir = new File(m_homeDir, "config");
	    configFile = new File(m_configDir, "xlconfig.xml");
	       // A missing file is only logged; the FileInputStream below then throws, the catch logs
	       // it, and the current serverURL is returned.
	       if(!configFile.exists()){
	            logger
	                   .debug(
	                           "Configuration file xlconfig.xml not found in "
	                           + m_configDir
	                           + "\treturning ConfigurationClient with out "
	                           + "reading xlconfig.xml file");
	   }
	       
	    DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
	    Reader in = null;
	    InputSource is = null;
		try
		{
            DocumentBuilder db = fac.newDocumentBuilder();
            // external entities are never resolved
            db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
           in = new InputStreamReader(new FileInputStream(configFile),"utf-8");
           is = new InputSource(in);
           Document doc = db.parse(is);
           NodeList nList = doc.getElementsByTagName("CoreServer");
           for (int temp = 0; temp < nList.getLength(); temp++) {
      			Node nNode = nList.item(temp);
      			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
      				Element eElement = (Element) nNode;
      				// Takes the first java.naming.provider.url under each CoreServer element; when
      				// there are several CoreServer elements, the last one read wins.
      				tempJndiUrl=eElement.getElementsByTagName("java.naming.provider.url").item(0).getTextContent();
      				serverURL = tempJndiUrl;
      				logger.debug("jndi url : " + serverURL);
      			}
           }
        }catch (Throwable t) {
            // Catching Throwable also covers a CoreServer element without a
            // java.naming.provider.url child, where item(0) is null; URLs already assigned before
            // that point are kept.
            logger.error(t.getMessage(), t);
        }finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
	    // Returns either the last URL read from the file or the previous field value.
	    return serverURL;
	}
    /**
     * Writes the given JNDI provider URL into config/xlconfig.xml, restoring
     * the backup copy when the update fails.
     */
    protected void updateServerURLInConfig(String updatedServerURL) {
	    File configFile = null;
	    boolean error = false;
		// The backup sits next to the config file in m_configDir, which getServerURL set during
		// construction.
		File backupfile = new File(m_configDir,"xlconfig.xml.backup");
	    if(backupfile.exists()) {
	    	// A stale backup is removed so the copy below reflects the file as it is just before
	    	// this update.
	    	backupfile.delete();
	    }
    	Node nNode = null;
    	Element eElement = null;
    	configFile = new File(m_configDir, "xlconfig.xml");
       if(!configFile.exists()){
            logger
                   .error(
                           "Configuration file xlconfig.xml not found in "
                           + m_configDir
                           + "\treturning ConfigurationClient with out "
                           + "reading xlconfig.xml file");
        }
    	DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
	    Reader in = null;
		
       try
	{
            // The backup is taken before parsing, so any later failure can restore the unchanged
            // file; if this copy itself fails, the catch also marks an error.
            copyFileUsingChannel(configFile,backupfile);
            DocumentBuilder db = fac.newDocumentBuilder();
            // external entities are never resolved
            db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
           in = new InputStreamReader(new FileInputStream(configFile),"utf-8");
           InputSource is = new InputSource(in);
           Document doc = db.parse(is);
           // Matches every element with this tag anywhere in the document, not just those under
           // CoreServer, and each one gets the same new URL.
           NodeList nList = doc.getElementsByTagName("java.naming.provider.url");
           for (int temp = 0; temp < nList.getLength(); temp++) {
      					nNode = nList.item(temp);
      			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
      				eElement = (Element) nNode;
      				if("java.naming.provider.url".equals(nNode.getNodeName())){
      					nNode.setTextContent(updatedServerURL);
      				}
      			}
           }
           TransformerFactory transformerFactory = TransformerFactory.newInstance();
           Transformer transformer = transformerFactory.newTransformer();
           // Writes the modified DOM back over the original file path.
           transformer.transform(new DOMSource(doc), new StreamResult(configFile.getPath()));
		   logger.info("Config file modified successfully");
        }catch(Exception t){
        	error = true;
            logger.error(t.getMessage(), t);
        }finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
            // The restore deletes the possibly half-written file and copies the backup back; an
            // IOException here is only logged.
            if(error){
	 			try {
					if(configFile.exists()){
						configFile.delete();
	 				} 
					copyFileUsingChannel(backupfile,configFile);
				} catch (IOException e) {
		            logger.error(e.getMessage(), e);
				}
            }
        }
	}
    /**
     * Overwrites dest with the content of source; an IOException from opening or copying
     * propagates to the caller after both channels that were opened are closed.
     */
    private void copyFileUsingChannel(File source, File dest) throws IOException {
        FileChannel sourceChannel = null;
        FileChannel destChannel = null;
        try {
            sourceChannel = new FileInputStream(source).getChannel();
            destChannel = new FileOutputStream(dest).getChannel();
            // Copies from position 0, asking for as many bytes as the source reports as its size,
            // in one call.
            destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
       }finally{
           if (sourceChannel != null) {
               sourceChannel.close();
           }
           if (destChannel != null) {
               destChannel.close();
           }
       }
   }
    /**
     * Releasing Enter in the password field clicks Login, which goes through actionPerformed
     * exactly like a mouse click.
     */
    class PasswordKeyListener extends KeyAdapter {
        public void keyReleased(KeyEvent e){
            if (e.getKeyCode()==KeyEvent.VK_ENTER){
                pbLogin.doClick();
            }
        }
    }

    /**
     * Releasing Enter calls transferFocus on the enclosing form itself, not on the field that
     * fired the event.
     */
    class ChangeFocusListener extends KeyAdapter {
        public void keyReleased(KeyEvent e){
            if (e.getKeyCode()==KeyEvent.VK_ENTER){
                transferFocus();
            }
        }
    }
}
