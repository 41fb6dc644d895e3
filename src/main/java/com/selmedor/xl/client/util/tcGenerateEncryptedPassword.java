/*
 * Swing editor for a text file of database connection entries, whose passwords are stored
 * encrypted. On construction it reads databases.names: the first line must be "!" plus the mode
 * token, and each later line is either a '#' comment or an entry of whitespace-separated name,
 * URL, driver class, user name and encrypted password. Six parallel Vectors hold the columns, and
 * index i across all of them is one row; parsing, the inner table model, connection tests and
 * writeToFile all share them. Saving first tries to connect with every row and asks for
 * confirmation on failure, then rewrites the file with each password encrypted again.
 */
package com.selmedor.xl.client.util;

import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.sql.DriverManager;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;

/**
 * Main window and the single listener for every toolbar button and menu item; action commands
 * select the operation.
 */
public class tcGenerateEncryptedPassword extends JFrame implements ActionListener
{
    /**
     * Relative path, so the file is resolved against the process working directory.
     */
    static final String dbNamesFile = "databases.names";

    /**
     * Parallel column stores: one element per row in each Vector, kept aligned by addRow,
     * removeRow and parsing, and cleared together when a read fails.
     */
    protected Vector ioNames = new Vector();
    protected Vector ioURLs = new Vector();
    protected Vector ioDrivers = new Vector();
    protected Vector ioUserNames = new Vector();
    /**
     * Holds plaintext passwords; decrypt fills it while reading, and encrypt is applied only when
     * writing the file.
     */
    protected Vector ioPasswords = new Vector();
    protected Vector ioComments = new Vector();
    protected File ioFile;
    protected RandomAccessFile ioRW;
    protected JTable ioTable;
    
    /**
     * Column headers in model column order (0 name through 5 comment); makeGUI indexes this by
     * column number.
     */
    private final String[] ioCaptions = new String[] {
        "Name", "URL", "Driver", "User Name", "Password", "Coments"
    };
    
    /**
     * Preferred pixel widths, paired by index with ioCaptions.
     */
    private final int[] ioWidths = new int[] {
        150, 225, 225, 80, 80, 100
    };
    
    /**
     * Token that checkMode requires after '!' on the first line and that writeToFile writes back
     * as the header.
     */
    private String isMode = "CBE";
    
    /**
     * readFile runs first so the vectors are filled before makeGUI builds the table model over
     * them and shows the window.
     */
    public tcGenerateEncryptedPassword()
    {
        readFile();
        makeGUI();
    }
    
    /**
     * Loads the file into the vectors. A read failure, a bad header or a parse exception on any
     * line clears all six vectors, so no partly parsed rows remain.
     */
    protected void readFile()
    {
        String st = "";
        ioFile = new File(dbNamesFile);
        // An unreadable file only produces a warning; the code still goes on to open it, and mode
        // "rw" creates the file if it does not exist.
        if(!ioFile.canRead())
        {
            JOptionPane.showMessageDialog(this, "Cannot open file", "Invalid File", 0);
        }
        try
        {
            ioRW = new RandomAccessFile(ioFile, "rw");
            ioRW.seek(0L);
            // The header line is checked before any entry. For an empty file readLine returns
            // null, so checkMode throws and the vectors are cleared.
            checkMode(ioRW.readLine());
            while((st = ioRW.readLine()) != null) 
                parseLine(st);
            ioRW.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            ioNames.removeAllElements();
            ioURLs.removeAllElements();
            ioDrivers.removeAllElements();
            ioUserNames.removeAllElements();
            ioPasswords.removeAllElements();
            ioComments.removeAllElements();
            JOptionPane.showMessageDialog(this, "Error Reading File", "Error", 0);
        }
    }

    /**
     * Accepts the header only when it starts with '!' and the rest, trimmed, equals isMode. For
     * example "!CBE" and "!CBE  " pass, while "CBE" or "# CBE" throw.
     */
    protected void checkMode(String psLine)
        throws Exception
    {
        if (psLine == null || psLine.length() < 1)
            throw new Exception("Encryption mode not found");
        if (psLine.charAt(0) != '!')
            throw new Exception("Encryption mode not found");
        else
        {
            psLine = psLine.substring(1);
            if (!psLine.trim().equals(isMode))
                throw new Exception("Encryption mode not found");
        }
    }

    /**
     * Builds the table, toolbar and menus. Column 4 gets a masked password editor and
     * tcPasswordCellRenderer, and every other column gets a plain text editor.
     */
    protected void makeGUI()
    {
        this.ioTable = new JTable(new fileTableModel());
        JPanel moPanel = new JPanel();
        JPanel moToolPanel = new JPanel();
        JButton add = new JButton(tcImageLoader.getIcon("Plus.gif"));
        JButton delete = new JButton(tcImageLoader.getIcon("delete1.gif"));
        JButton save = new JButton(tcImageLoader.getIcon("SaveAll.gif"));
        JToolBar moBar = new JToolBar();
        // 2 is the Ctrl modifier mask; key codes 78, 68, 83 and 69 are N, D, S and E, so the
        // shortcuts are Ctrl+N, Ctrl+D, Ctrl+S and Ctrl+E.
        int ctrl = 2;
        JMenuBar moMenu = new JMenuBar();
        JPasswordField moPasswordField = new JPasswordField();
        moPasswordField.setEchoChar('*');
        

        // Relies on ioCaptions and ioWidths having an entry for each of the model's six columns.
        for (int i = 0; i < this.ioTable.getColumnCount(); i++)
        {
            this.ioTable.getColumnModel().getColumn(i).setHeaderValue(this.ioCaptions[i]);
            this.ioTable.getColumnModel().getColumn(i).setPreferredWidth(this.ioWidths[i]);
            if (i == 4)
            {
                this.ioTable.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(moPasswordField));
                this.ioTable.getColumnModel().getColumn(i).setCellRenderer(new tcPasswordCellRenderer());
            }
            else
                this.ioTable.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(new JTextField()));
        }
        this.ioTable.setColumnSelectionAllowed(false);
        // Mode 0 turns auto-resize off, so the preferred widths hold and the scroll pane scrolls
        // horizontally.
        this.ioTable.setAutoResizeMode(0);
        getContentPane().setLayout(new BorderLayout());
        moPanel.setLayout(new BorderLayout());
        moPanel.setBorder(BorderFactory.createEtchedBorder());
        moPanel.add(new JScrollPane(this.ioTable), "Center");
        getContentPane().add(moPanel);
        setSize(new Dimension(800, 570));
        add.setVisible(true);
        add.setToolTipText("Add a new record");
        add.setActionCommand("new");
        add.addActionListener(this);
        add.setMaximumSize(new Dimension(27, 30));
        add.setPreferredSize(new Dimension(27, 30));
        // Condition 2 fires the shortcut whenever the window is focused, not only when the button
        // has focus.
        add.registerKeyboardAction(this, "new", KeyStroke.getKeyStroke(78, ctrl), 2);
        delete.setVisible(true);
        delete.setToolTipText("Delete an existing record");
        delete.setActionCommand("delete");
        delete.addActionListener(this);
        delete.setMaximumSize(new Dimension(27, 30));
        delete.setPreferredSize(new Dimension(27, 30));
        delete.registerKeyboardAction(this, "delete", KeyStroke.getKeyStroke(68, ctrl), 2);
        save.setVisible(true);
        save.setToolTipText("Save to file");
        save.setActionCommand("save");
        save.addActionListener(this);
        save.setMaximumSize(new Dimension(27, 30));
        save.setPreferredSize(new Dimension(27, 30));
        save.registerKeyboardAction(this, "save", KeyStroke.getKeyStroke(83, ctrl), 2);
        moBar.add(save);
        moBar.add(add);
        moBar.add(delete);
        getContentPane().add(moBar, "North");
        JMenu moFile = new JMenu("File");
        moFile.setVisible(true);
        moFile.addActionListener(this);
        moFile.setMnemonic('F');
        JMenuItem moNew = new JMenuItem("New");
        moNew.setVisible(true);
        moNew.setActionCommand("new");
        moNew.addActionListener(this);
        moNew.setMnemonic('N');
        moNew.setAccelerator(KeyStroke.getKeyStroke(78, 2));
        moFile.add(moNew);
        JMenuItem moSave = new JMenuItem("Save");
        moSave.setVisible(true);
        moSave.setActionCommand("save");
        moSave.addActionListener(this);
        moSave.setMnemonic('S');
        moSave.setAccelerator(KeyStroke.getKeyStroke(83, 2));
        moFile.add(moSave);
        JMenuItem moDelete = new JMenuItem("Delete");
        moDelete.setVisible(true);
        moDelete.setActionCommand("delete");
        moDelete.addActionListener(this);
        moDelete.setMnemonic('D');
        moDelete.setAccelerator(KeyStroke.getKeyStroke(68, 2));
        moFile.add(moDelete);
        moFile.addSeparator();
        JMenuItem moExit = new JMenuItem("Exit");
        moExit.setVisible(true);
        moExit.setActionCommand("exit");
        moExit.addActionListener(this);
        moExit.setMnemonic('E');
        moExit.setAccelerator(KeyStroke.getKeyStroke(69, 2));
        moFile.add(moExit);
        JMenu tools = new JMenu("Tools");
        tools.setVisible(true);
        tools.addActionListener(this);
        tools.setMnemonic('T');
        JMenuItem connection = new JMenuItem("Connect");
        connection.setVisible(true);
        connection.setActionCommand("connect");
        connection.addActionListener(this);
        connection.setMnemonic('O');
        tools.add(connection);
        moMenu.add(moFile);
        moMenu.add(tools);
        setJMenuBar(moMenu);
        setTitle("Database Connection Editor");
        // Makes the frame visible; main relies on this, because it only constructs the frame.
        show();
    }

    /**
     * Dispatches on the action command, ignoring case. Exit ends the JVM without saving.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Commits any in-progress cell edit through setValueAt first, so save, connect, add or
        // delete sees the value just typed.
        if(ioTable.isEditing() && ioTable.getEditingColumn() != -1
                && ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor() != null)
            ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
        if(e.getActionCommand().equalsIgnoreCase("exit"))
            System.exit(0);
        else
        if(e.getActionCommand().equalsIgnoreCase("save"))
        {
            try
            {
                writeToFile();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                setWaitCursor(false);
                JOptionPane.showMessageDialog(this, "Error Saving File", "Error", 0);
            }
        }
        else
        if(e.getActionCommand().equalsIgnoreCase("delete"))
        {
            // Walks the row indices and removes each row whose index is selected at the moment it
            // is checked.
            for(int i = 0; i < ioTable.getRowCount(); i++)
                if(ioTable.isRowSelected(i))
                    ((fileTableModel)ioTable.getModel()).removeRow(i);
        }
        else
        if(e.getActionCommand().equalsIgnoreCase("new"))
            ((fileTableModel)ioTable.getModel()).addRow();
        else
        if(e.getActionCommand().equalsIgnoreCase("connect"))
        {
            // Each selected row gets its own connection attempt, with its own dialog and thread.
            for(int i = 0; i < ioTable.getRowCount(); i++)
                if(ioTable.isRowSelected(i))
                    connect(i);

        }
    }

    /**
     * Tests the connection for one row. The option pane has no buttons, so the modal dialog can
     * only be closed by the worker thread disposing it. show() blocks the event thread until that
     * happens, which is why the work runs on a separate thread.
     */
    protected void connect(int row)
    {
        JOptionPane moPane = new JOptionPane("Trying connection to: " + ioURLs.get(row), 1);
        moPane.setOptions(new Object[0]);
        final JDialog moDialog = moPane.createDialog(this, "Connecting...");
        // Final local copies let the anonymous Runnable reach the vectors and the row index.
        final Vector moURLs = ioURLs;
        final Vector moUserNames = ioUserNames;
        final Vector moPasswords = ioPasswords;
        final Vector moDrivers = ioDrivers;
        final int Row = row;
        final JFrame moFrame = this;
        Thread moThread = new Thread(new Runnable() {

            public void run()
            {
                try
                {
                    // Loading the driver class registers it with DriverManager before
                    // getConnection uses the row's URL, user name and password.
                    Class.forName(String.valueOf(moDrivers.get(Row)).trim()).newInstance();
                    DriverManager.getConnection(String.valueOf(moURLs.get(Row)), String.valueOf(moUserNames.get(Row)), String.valueOf(moPasswords.get(Row)));
                }
                catch(Exception e)
                {
                    // The progress dialog is disposed on both failure and success before the
                    // result message is shown.
                    moDialog.dispose();
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(moFrame, (new StringBuilder()).append("Connection Failed: ").append(e.getMessage()).toString(), "Error", 0);
                    return;
                }
                moDialog.dispose();
                JOptionPane.showMessageDialog(moFrame, (new StringBuilder()).append("Connection to ").append(ioURLs.get(Row)).append(" succeeded").toString(), "Connection Succeeded", 1);
            }
        });
        moThread.start();
        moDialog.show();
    }

    /**
     * Event id 201 is WINDOW_CLOSING, so closing the window exits immediately without a save
     * prompt.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if(e.getID() == 201)
            System.exit(0);
        super.processWindowEvent(e);
    }

    /**
     * Runs the field parsers in a fixed order. Each consumes one token, adds it to its vector and
     * returns the rest of the line, or returns null to stop the chain. For example "main jdbc:x:db
     * org.Drv scott ENC" gives MAIN, jdbc:x:db, org.Drv, scott and decrypt(ENC). Blank or
     * whitespace-only lines are skipped entirely.
     */
    private void parseLine(String psLine)
        throws Exception
    {
        if(psLine.trim().equals(""))
            return;
        psLine = parseComments(psLine);
        psLine = parseName(psLine);
        psLine = parseURL(psLine);
        psLine = parseDriver(psLine);
        psLine = parseUsername(psLine);
        psLine = parsePassword(psLine);
    }

    /**
     * A line whose first raw character is '#', '\n' or '\r' is a comment: its text after the first
     * character, trimmed, is added to ioComments, and null ends parsing of that line. Comments are
     * stored in order of appearance, and writeToFile pairs comment i with entry i.
     */
    private String parseComments(String psLine)
    {
        char moLine[] = psLine.toCharArray();
        if(moLine.length == 0)
            return null;
        if(moLine[0] != '#' && moLine[0] != '\n' && moLine[0] != '\r')
            return psLine;
        if(moLine.length > 1)
        {
            psLine = psLine.substring(1);
            ioComments.addElement(psLine.trim());
        } else
        {
            ioComments.addElement("");
        }
        return null;
    }

    /**
     * Collects the characters up to the first space or tab as the URL. A URL with nothing after it
     * makes charAt on the empty rest throw, which readFile handles as a read error.
     */
    private String parseURL(String psString)
        throws Exception
    {
        String url = "";
        if(psString == null)
            return null;
        psString = psString.trim();
        if(psString.length() == 0)
            System.exit(0);
        for(char c = psString.charAt(0); !isWhiteSpace(c); c = psString.charAt(0))
        {
            url = url + c;
            psString = psString.substring(1);
            if(psString.length() != 0 && c == '#')
            {
            }
        }

        ioURLs.addElement(url.trim());
        return psString;
    }

    /**
     * Only space and tab separate tokens; other whitespace characters become part of a token.
     */
    private boolean isWhiteSpace(char pcChar)
    {
        if(pcChar == '\t')
            return true;
        return pcChar == ' ';
    }

    /**
     * Reads the entry name and stores it trimmed and upper-cased, so "db1" becomes "DB1". After
     * trimming, a leading '#' (for example "  #x", which parseComments lets through because of the
     * leading spaces) returns null and records nothing. A '#' inside the name, or reaching the end
     * of the line, throws.
     */
    private String parseName(String psString)
        throws Exception
    {
        String name = "";
        if(psString == null)
            return null;
        psString = psString.trim();
        if(psString.length() == 0)
            return null;
        char c = psString.charAt(0);
        psString = psString.substring(0);
        if(c == '#')
            return null;
        for(; !isWhiteSpace(c); c = psString.charAt(0))
        {
            name = name + c;
            psString = psString.substring(1);
            if(psString.length() == 0 || c == '#')
                throw new Exception("End of line found parsing Database name");
        }

        ioNames.addElement(name.trim().toUpperCase());
        return psString;
    }

    /**
     * Reads the driver class name. The class is loaded and instantiated here, so a driver missing
     * from the classpath fails the whole file read, not just this entry.
     */
    private String parseDriver(String psString)
        throws Exception
    {
        String driver = "";
        if(psString == null)
            return null;
        psString = psString.trim();
        if(psString.length() == 0)
            throw new Exception("Driver not found");
        for(char c = psString.charAt(0); !isWhiteSpace(c); c = psString.charAt(0))
        {
            driver = driver + c;
            psString = psString.substring(1);
            if(psString.length() == 0 || c == '#')
                throw new Exception("End of line found parsing Database driver");
        }

        Class.forName(driver.trim()).newInstance();
        ioDrivers.addElement(driver.trim());
        return psString;
    }

    /**
     * Reads the user name token, with the same end-of-line and '#' rules as the name.
     */
    private String parseUsername(String psString)
        throws Exception
    {
        String name = "";
        if(psString == null)
            return null;
        psString = psString.trim();
        if(psString.length() == 0)
            throw new Exception("Couldn't find user name");
        for(char c = psString.charAt(0); !isWhiteSpace(c); c = psString.charAt(0))
        {
            name = name + c;
            psString = psString.substring(1);
            if(psString.length() == 0 || c == '#')
                throw new Exception("End of line found parsing name");
        }

        ioUserNames.addElement(name.trim());
        return psString;
    }

    /**
     * Unlike the earlier fields, the password may end the line, or be ended by a space, a tab or
     * '#'. For "abc" the loop consumes all three characters, c stays 'c', and the method returns
     * "". For "abc#note" it stops at '#', stores decrypt("abc") and returns null. A bare leading
     * '#' throws. Any text after the password and whitespace is returned, but parseLine ignores
     * it.
     */
    private String parsePassword(String psString)
        throws Exception
    {
        String pword = "";
        if(psString == null)
            return null;
        psString = psString.trim();
        if(psString.length() == 0)
            throw new Exception("Couldn't find password");
        char c = psString.charAt(0);
        while(!isWhiteSpace(c) && c != '#' && psString.length() != 0)
        {
            pword = pword + c;
            psString = psString.substring(1);
            if(psString.length() != 0)
                c = psString.charAt(0);
        }

        if(c == '#')
            if(pword.equals(""))
                throw new Exception("Couldn't find password");
            else
            {
                ioPasswords.addElement(decrypt(pword.trim()));
                return null;
            }
        ioPasswords.addElement(decrypt(pword.trim()));
        return psString;
    }

    /**
     * encrypt and decrypt both call tcCryptoUtil with the same constant key, so a password written
     * by writeToFile reads back through decrypt.
     */
    private String encrypt(String pass)
            throws Exception
            {
        return tcCryptoUtil.encrypt(pass,"DBSecretKey");
    }

    private String decrypt(String pass)
        throws Exception
    {
        return tcCryptoUtil.decrypt(pass,"DBSecretKey");
    }

    /**
     * Everything else happens in the constructor, including showing the window.
     */
    public static void main(String args[])
    {
        tcGenerateEncryptedPassword moFrame = new tcGenerateEncryptedPassword();
    }

    /**
     * Writes nothing when tryConnections returns false. Otherwise the file is deleted, recreated
     * and written in full. The output starts with the header line and a blank line (which
     * parseLine skips); each entry is preceded by its '#' comment when one exists and followed by
     * a blank line. Fields are joined by single spaces, so they read back correctly only if none
     * contains a space or tab. An empty comment is written as "#", which reads back as "".
     */
    protected void writeToFile()
        throws Exception
    {
        setWaitCursor(true);
        if(!tryConnections())
        {
            setWaitCursor(false);
            return;
        }
        ioFile.delete();
        ioFile.createNewFile();
        FileWriter moWriter = new FileWriter(ioFile);
        moWriter.write((new StringBuilder()).append("!").append(isMode).append("\n").toString());
        moWriter.write(System.getProperty("line.separator"));
        for(int i = 0; i < ioNames.size(); i++)
        {
            if(i < ioComments.size())
                moWriter.write("#" + ioComments.get(i) + "\n");
            // Only the password is encrypted on output; the in-memory value stays plaintext.
            moWriter.write((new StringBuilder()).append(ioNames.get(i)).append(" ").append(ioURLs.get(i)).append(" ").append(ioDrivers.get(i)).append(" ").append(ioUserNames.get(i)).append(" ").append(encrypt((String)ioPasswords.get(i))).append("\n").toString());
            moWriter.write("\n");
        }

        moWriter.close();
        setWaitCursor(false);
    }

    /**
     * Tries each table row in order and stops at the first exception. Returns true when every row
     * connects. After a failure it asks Yes/No (option type 0): a No answer (1) cancels the save,
     * while Yes or closing the dialog (-1) lets it continue.
     */
    private boolean tryConnections()
    {
        try
        {
            for(int i = 0; i < ioTable.getRowCount(); i++)
            {
                Class.forName(String.valueOf(ioDrivers.get(i)).trim()).newInstance();
                DriverManager.getConnection(String.valueOf(ioURLs.get(i)), String.valueOf(ioUserNames.get(i)), String.valueOf(ioPasswords.get(i)));
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            int option = JOptionPane.showConfirmDialog(this, (new StringBuilder()).append("Connection Failed: ").append(e.getMessage()).append(", Are you sure you want to save?").toString(), "Confirm", 0);
            if(option == 1)
                return false;
            else
                return true;
        }
        return true;
    }

    public void setWaitCursor(boolean pbShow)
    {
        // 3 is the predefined wait cursor; false restores the default cursor.
        if(pbShow)
            super.setCursor(Cursor.getPredefinedCursor(3));
        else
            super.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Table model that views the outer frame's vectors directly, so edits and row changes go
     * straight into the same vectors that parsing, connecting and saving use.
     */
    class fileTableModel extends AbstractTableModel
    {

        public int getRowCount()
        {
            // The row count comes from ioNames alone, which assumes the other vectors are at least
            // this long.
            return ioNames.size();
        }

        public int getColumnCount()
        {
            return ioCaptions.length;
        }

        /**
         * Appends an empty string to all six vectors to keep the indices aligned, then refreshes
         * the whole table.
         */
        public void addRow()
        {
            ioNames.addElement("");
            ioURLs.addElement("");
            ioDrivers.addElement("");
            ioUserNames.addElement("");
            ioPasswords.addElement("");
            ioComments.addElement("");
            fireTableDataChanged();
        }

        /**
         * An index at or past the row count is ignored; otherwise the same index is removed from
         * every vector.
         */
        public void removeRow(int index)
        {
            if(index >= getRowCount())
            {
                return;
            } else
            {
                ioNames.remove(index);
                ioURLs.remove(index);
                ioDrivers.remove(index);
                ioUserNames.remove(index);
                ioPasswords.remove(index);
                ioComments.remove(index);
                fireTableDataChanged();
                return;
            }
        }

        /**
         * Columns 0 to 4 read their vectors directly. Column 5 falls through to ioComments and
         * yields "" when that vector is shorter than the row index.
         */
        public Object getValueAt(int row, int col)
        {
            switch(col)
            {
            case 0:
                return ioNames.get(row);

            case 1:
                return ioURLs.get(row);

            case 2:
                return ioDrivers.get(row);

            case 3:
                return ioUserNames.get(row);

            case 4:
                return ioPasswords.get(row);
            }
            if(row < ioComments.size())
                return ioComments.get(row);
            else
                return "";
        }

        /**
         * Every cell in every column can be edited.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return true;
        }

        /**
         * Stores the edited value into the vector for the column. A row index past the end appends
         * instead of replacing. No change event is fired, because the edit has already updated the
         * cell on screen.
         */
        public void setValueAt(Object aValue, int row, int col)
        {
            switch(col)
            {
            case 0:
                if(row < ioNames.size())
                    ioNames.setElementAt(aValue, row);
                else
                    ioNames.addElement(aValue);
                break;

            case 1:
                if(row < ioURLs.size())
                    ioURLs.setElementAt(aValue, row);
                else
                    ioURLs.addElement(aValue);
                break;

            case 2:
                if(row < ioDrivers.size())
                    ioDrivers.setElementAt(aValue, row);
                else
                    ioDrivers.addElement(aValue);
                break;

            case 3:
                if(row < ioUserNames.size())
                    ioUserNames.setElementAt(aValue, row);
                else
                    ioUserNames.addElement(aValue);
                break;

            case 4:
                if(row < ioPasswords.size())
                    ioPasswords.setElementAt(aValue, row);
                else
                    ioPasswords.addElement(aValue);
                break;

            case 5:
                if(row < ioComments.size())
                    ioComments.setElementAt(aValue, row);
                else
                    ioComments.addElement(aValue);
                break;
            }
        }

        /**
         * The model holds no state of its own, so the constructor does nothing.
         */
        fileTableModel()
        {
        }
    }

}
