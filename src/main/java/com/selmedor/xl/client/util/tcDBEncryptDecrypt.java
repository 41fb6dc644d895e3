package com.selmedor.xl.client.util;

import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.security.Key;
import java.security.Provider;
import java.security.Security;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 *
 * tcDBEncryptDecrypt - This class encrypts or decrypts all database columns
 * marked as ENCRYPTED using the secret key DBSecretKey.
 * <br><br>
 *
 * The security provider is taken from the SEC.DBSK_Provider setting and
 * defaults to com.sun.crypto.provider.SunJCE.
 *
 */
public class tcDBEncryptDecrypt {

    private String isDriver;
    private String isURL;
    private String isUsrName;
    private String isPass;
    private String isPath;
    private boolean cfMesDIsplay = false;
    private Connection  moCon;
    private Key ioKey;

    /**
     * Constructor, takes the commandline arguments.
     * <b> Order of the command line args:</b>
     * <ol>
     * <li> action (not used here);
     * <li> isPath;
     * <li> isURL;
     * <li> isDriver;
     * <li> isUsrName;
     * <li> isPass;
     * </ol>
     *
     * The best way to use this constructor is to simply pass in the command
     * line arguemnt straight to it.
     */
    public tcDBEncryptDecrypt(String[] pasArgs) throws Exception {
        // args[0] (the action) is skipped. Indexes 1 to 5 are path, URL, driver, user and
        // password, reordered to fit the five-argument constructor. Fewer than six entries throws
        // ArrayIndexOutOfBoundsException.
        this(pasArgs[3],pasArgs[2],pasArgs[4],pasArgs[5],pasArgs[1]);
    }

    /**
     * Constructor, takes all the needed information to create a connection
     * and loads the security provider.
     *
     * @param psDriver Database driver
     * @param psURL Connection url
     * @param psUsrName Connection user name
     * @param psPassword Connection password
     * @param psPath Configuration directory
     */
    public tcDBEncryptDecrypt(String psDriver, String psURL, String psUsrName,
                              String psPassword, String psPath) throws Exception {

        isDriver   = psDriver;
        isURL      = psURL;
        isUsrName  = psUsrName;
        isPass  = psPassword;
        isPath = psPath;

        // The provider is loaded before connecting, so a bad provider class fails without opening
        // a connection.
        try{
            loadProvider();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("tcDBEncryptDecrypt failed to load security providers");
        }
        boolean mbProceed = createDBConnection();
        if(mbProceed == false) {
            System.err.println("Unsuccessful:::Unable to create connection to database.");
            throw new Exception("tcDBEncryptDecrypt failed to connect to database");
        }
    }

    /**
     * The configured class must be a Provider with a public no-argument constructor.
     * Security.addProvider puts it last in preference order and does nothing if a provider of that
     * name is already installed.
     */
    private void loadProvider() throws Exception {
        ConfigurationClient config = ConfigurationClient.getConfigurationClient();
        String msProviderClassName =
            config.getString("SEC.DBSK_Provider", "com.sun.crypto.provider.SunJCE");
        Class moProviderClass = Class.forName(msProviderClassName);
        Provider moProvider =
            (Provider)moProviderClass.newInstance();
        Security.addProvider(moProvider);
    }

    /*
     * Function to connect to the Database
     */
    private boolean createDBConnection() {
        try {
          // Loading the driver class registers it with DriverManager for drivers that do not
          // register themselves.
          Class.forName(isDriver);
          moCon = DriverManager.getConnection(
                               isURL,isUsrName,isPass);
          return true;
        } catch (Exception e) {
          System.err.println("***Exception in tcDBEncryptDecrypt.createDBConnection "
                             + e.toString());
          return false;
        }
    }

    /**
     * Closes the database connection.
     *
     */
    public void closeDBConnection()
    {
        try {
            // Called by encryptDB and decryptDB when they finish normally, so each instance
            // handles one operation.
            moCon.close();
        } catch(Exception e) {
            System.err.println("***Exception in tcDBEncryptDecrypt.closeDBConnection "
                               + e.toString());
        }

    }

    /**
     * Function to encrypt fields listed in ESD that are of character
     * data type, and the encrypted fields of the SDK/SDC tables.  Columns
     * ending in _key are skipped.  On success the XL_ENCRYPTED flag in the
     * XSD table is set so the encryption is not performed twice.
     *
     */
    public void encryptDB()
    {
        try {
            // Autocommit is off so that all column updates and the flag change commit as one unit,
            // or not at all.
            moCon.setAutoCommit(false);
            //Check to see if the DB is already encrypted
            boolean mbEncrypted = isDBEncrypted();
            if(mbEncrypted == true) {
                System.err.println("***DB is flagged as already being encrypted. Encryption will be skipped.");
                return;
            }
            boolean mbSuccess = true;
            Statement           usrQ = moCon.createStatement();
            ResultSet             rs1;

            // "1 < 2" is always true, so every ESD row is read.
            rs1 = usrQ.executeQuery("select esd_table_name, esd_column_name from esd where 1 < 2");

            while(rs1.next() == true) {
                // Prefixing "" turns a null table name into the text "null".
                String msTableName = "" + rs1.getString("esd_table_name");
                String msColumnName = rs1.getString("esd_column_name");
                // The match is case-sensitive, so "_KEY" columns are still processed.
                if(msColumnName.endsWith("_key") == true)
                {
                    continue;
                }
                DatabaseMetaData moDBMeta = moCon.getMetaData();
                // Looks up the column under the connecting user's schema, with names upper-cased.
                // If no metadata row is found, the type check is skipped and the column is
                // encrypted anyway.
                ResultSet rsMeta = moDBMeta.getColumns(null,isUsrName,rs1.getString("esd_table_name").toUpperCase(),msColumnName.toUpperCase());
                if(rsMeta.next())
                {
                    short mnColumnType = rsMeta.getShort("DATA_TYPE");
                    // Only CHAR and VARCHAR columns are encrypted. Other types are left untouched.
                    if (mnColumnType != java.sql.Types.CHAR && mnColumnType != java.sql.Types.VARCHAR)
                     {

                        continue;
                    }
                }
                //Encrypt the table column and error out if failure occurs
                int mnResult = encryptTableColumn(msTableName,msColumnName);
                // -1 means a stored value already decrypts. Any negative result blocks the commit,
                // but the loop goes on with the remaining columns.
                if( mnResult == -1)
                {
                    mbSuccess = false;
                    if(cfMesDIsplay)
                    {
                        System.err.println(" *** Field "+ msTableName + "." + msColumnName + " has been already encrypted.");
                    }
                }
                if( mnResult < 0)
                {
                    mbSuccess = false;
                }
            }
            usrQ.close();
            rs1.close();

            //now do the same thing for the secure fields in the SDK/SDC tables.
            usrQ = moCon.createStatement();
            // Second pass: SDC columns flagged '1', joined to SDK for their table names.
            rs1 = usrQ.executeQuery("select sdk_name, sdc_name from sdk sdk, "
                  + "sdc sdc where sdc.sdk_key=sdk.sdk_key and sdc.sdc_encrypted"
                  + "='1'");

            while(rs1.next() == true) {
                String msTableName = "" + rs1.getString("sdk_name");
                String msColumnName = rs1.getString("sdc_name");
                if(msColumnName.endsWith("_key") == true)
                {
                    continue;
                }
                int mnResult = encryptTableColumn(msTableName, msColumnName);
                if(mnResult == -1)
                {
                    mbSuccess = false;
                    if(cfMesDIsplay)
                    {
                        System.err.println(" *** Field "+msTableName +"."+msColumnName +" has been already encrypted.");
                    }
                }
                if(mnResult < 0)
                {
                    mbSuccess = false;
                }
            }
            usrQ.close();
            rs1.close();
            // The flag is written in the same transaction as the data, and it commits only if
            // every column succeeded.
            if(mbSuccess)
            {
                //Set the Encrypted flag and commit the changes to the database
                setDBEncrypted(true);
                moCon.commit();
            } else {
                System.err.println("Changes not committed due to failures encountered.");
                moCon.rollback();
            }
            closeDBConnection();
        } catch (Exception e) {
            System.err.println("***Exception in tcDBEncryptDecrypt.encryptDB"+e.toString());
        }
    }

    /**
     * Function to decrypt fields listed in ESD and the encrypted fields
     * of the SDK/SDC tables.  On success the XL_ENCRYPTED flag in the XSD
     * table is cleared.
     *
     */
    public void decryptDB() {
        try {
            moCon.setAutoCommit(false);
            //Check to see if the DB is not encrypted
            boolean mbEncrypted = isDBEncrypted();
            if(mbEncrypted == false) {
                System.err.println("***DB is flagged as not being encrypted. Decryption will be skipped.");
                return;
            }
            boolean mbSuccess = true;
            Statement           usrQ = moCon.createStatement();
            ResultSet             rs1;

            rs1 = usrQ.executeQuery("select esd_table_name, esd_column_name from esd where 1 < 2");

            // As in encryptDB, "_key" and non-character columns are skipped, since they were
            // never encrypted.
            while(rs1.next() == true) {
                String msTableName = "" + rs1.getString("esd_table_name");
                String msColumnName = rs1.getString("esd_column_name");
                if(msColumnName.endsWith("_key") == true)
                {
                    continue;
                }
                DatabaseMetaData moDBMeta = moCon.getMetaData();
                ResultSet rsMeta = moDBMeta.getColumns(null,isUsrName,rs1.getString("esd_table_name").toUpperCase(),msColumnName.toUpperCase());
                if(rsMeta.next())
                {
                    short mnColumnType = rsMeta.getShort("DATA_TYPE");
                    if (mnColumnType != java.sql.Types.CHAR && mnColumnType != java.sql.Types.VARCHAR)
                    {
                        continue;
                    }
                }
                //Decrypt the table column and error out if failure occurs
                int mnResult = decryptTableColumn(msTableName,msColumnName);
                if( mnResult == -1)
                {
                    mbSuccess = false;
                    if(cfMesDIsplay)
                    {
                        System.err.println(" *** Field "+ msTableName + "." + msColumnName + " was not decrypted successfully.");
                    }
                }
                if( mnResult < 0)
                {
                    mbSuccess = false;
                }
            }
            usrQ.close();
            rs1.close();

            //now do the same thing for the secure fields in the SDK/SDC tables.
            usrQ = moCon.createStatement();
            rs1 = usrQ.executeQuery("select sdk_name, sdc_name from sdk sdk, "
                  + "sdc sdc where sdc.sdk_key=sdk.sdk_key and sdc.sdc_encrypted"
                  + "='1'");

            while(rs1.next() == true) {
                String msTableName = "" + rs1.getString("sdk_name");
                String msColumnName = rs1.getString("sdc_name");
                if(msColumnName.endsWith("_key") == true)
                {
                    continue;
                }
                int mnResult = decryptTableColumn(msTableName, msColumnName);
                if(mnResult == -1)
                {
                    mbSuccess = false;
                    if(cfMesDIsplay)
                    {
                        System.err.println(" *** Field "+msTableName +"."+msColumnName +" was not decrypted successfully .");
                    }
                }
                if(mnResult < 0)
                {
                    mbSuccess = false;
                }
            }
            usrQ.close();
            rs1.close();
            if(mbSuccess)
            {
                //Set the Encrypted flag and commit the changes to the database
                setDBEncrypted(false);
                moCon.commit();
            } else {
                System.err.println("Changes not committed due to failures encountered.");
                moCon.rollback();
            }
            closeDBConnection();
        } catch (Exception e) {
            System.err.println("***Exception in tcDBEncryptDecrypt.decryptDB"+e.toString());
        }
    }

    /**
     * Encrypts the values in the column of the given table
     * that matches the table name  and column passed in.
     *
     * @param psTableName Table to search
     * @param psColumnName Column to encrypt
     * @return Success 0/Already encrypted -1/Error -2.
     */
    private int encryptTableColumn(String psTableName, String psColumnName)
    {
        try {
            //Execute a select and get the result set for the table and column passed in
            Statement           usrQ = moCon.createStatement();
            ResultSet             rs1;
            // Only distinct values are read. Each one is processed once, and the update rewrites
            // every row holding it. A column with no rows returns 0.
            rs1 = usrQ.executeQuery("select distinct " + psColumnName + " from "+ psTableName + " where 1 < 2");
            //Loop thru' the result set
            while(rs1.next() == true) {
                String msColumnValue = rs1.getString(psColumnName);
                //If the column value is already encrypted then return error as we cannot
                //Encrypt data twice.
                try {
                       // Used only as a probe. If any value decrypts, the column is treated as
                       // already encrypted and -1 is returned. Updates already made to earlier
                       // values of this column stay pending in the transaction.
                       tcCryptoUtil.decrypt(msColumnValue, "DBSecretKey");
                       return -1;
                } catch (Exception e) {
                   //Encrypt the column value and update the database
                   String msColumnValueEnc = tcCryptoUtil.encrypt(msColumnValue, "DBSecretKey");
                   // A failed update in updateValues is rethrown, so this method returns -2.
                   updateValues(psTableName,psColumnName,msColumnValue,msColumnValueEnc);
                }
            }
            usrQ.close();
            rs1.close();
        } catch (Exception e) {
            System.err.println("*** Exception in tcDBEncryptDecrypt.encryptTableColumn "+e.toString());
            return -2;
        }
        return 0;
    }

    /**
     * Decrypts the values in the column of the given table
     * that matches the table name  and column passed in.
     *
     * @param psTableName Table to search
     * @param psColumnName Column to decrypt
     * @return Success 0/Not decryptable -1/Error -2.
     */
    private int decryptTableColumn(String psTableName, String psColumnName)
    {
        try {
            //Execute a select and get the result set for the table and column passed in
            Statement           usrQ = moCon.createStatement();
            ResultSet             rs1;
            rs1 = usrQ.executeQuery("select distinct " + psColumnName + " from "+ psTableName + " where 1 < 2");
            //Loop thru'the result set
            while(rs1.next() == true) {
                String msColumnValue = rs1.getString(psColumnName);
                try {
                       //Decrypt the column and update the same
                       String msColumnValueDec = tcCryptoUtil.decrypt(msColumnValue, "DBSecretKey");
                       // The first value that will not decrypt ends the column with -1. Values
                       // already updated stay pending.
                       updateValues(psTableName,psColumnName,msColumnValue,msColumnValueDec);
                } catch (Exception decryptException) {
                   /* If this field is not encrypted then this will error out*/
                   return -1;
                }
            }
            usrQ.close();
            rs1.close();
        } catch (Exception e) {
            System.err.println("*** Exception in tcDBEncryptDecrypt.decryptTableColumn "+e.toString());
            return -2;
        }
        return 0;
    }

    /**
     *  Update the values from the key and new values passed in
     *
     * @param psTableName Table to search
     * @param psColumnName Column to update
     * @param psColumnOldValue Old Column value
     * @param psColumnNewValue New Column value */
    private void updateValues(String psTableName, String psColumnName, String psColumnOldValue, String psColumnNewValue)
    {
        try {
            // Matches rows by their old value. Rows holding NULL never match, because "= NULL" is
            // not true in SQL.
            String updateStr =  "update "+ psTableName + " set " + psColumnName
                                  + "=? where "
                                  + psColumnName + "=?";
            PreparedStatement updateS = moCon.prepareStatement(updateStr);
            if(cfMesDIsplay) {
              System.out.println(updateStr);
            }

            updateS.setString(1, psColumnNewValue);
            updateS.setString(2, psColumnOldValue);
            updateS.executeUpdate();
            updateS.close();
        } catch(Exception e) {
            System.err.println("****Exception in tcDBEncryptDecrypt.updateValues "+e.toString());
            throw new RuntimeException(e);
        }
    }

    /** Set the Database Encypted flag in the relevant database table
      *
      *
      * @param pbEncrypted true to flag the database as encrypted, false otherwise
      */
    private void setDBEncrypted(boolean pbEncrypted) {
        try {
            String msValue = "FALSE";
            if(pbEncrypted == true)
               msValue = "TRUE";
            // Stores "TRUE" or "FALSE". isDBEncrypted ignores case, so any other stored value
            // reads as not encrypted.
            String updateStr =  "update xsd set xsd_value='" + msValue
                                  + "' where xsd_code='XL_ENCRYPTED'";
            Statement updateS = moCon.createStatement();
            if(cfMesDIsplay) {
              System.out.println(updateStr);
            }

            updateS.executeUpdate(updateStr);
            updateS.close();
        } catch(Exception e) {
            System.err.println("****Exception in tcDBEncryptDecrypt.setDBEncrypted "+e.toString());
        }
    }

    /**  Check to see if the Database values are already encrypted
          This is done by looking at the 'XL_ENCRYPTED' flag in the database

          @return boolean True if already encrypted else False
      */
    public boolean isDBEncrypted() throws Exception {
        try {
            Statement           usrQ = moCon.createStatement();
            ResultSet           rs1;
            boolean mbEncrypted = false;
            //Get the encrypted flag value from the database
            rs1 = usrQ.executeQuery("select xsd_value from xsd where xsd_code='XL_ENCRYPTED'");
            // Only the first XL_ENCRYPTED row is read. A missing row is an error rather than "not
            // encrypted".
            if(rs1.next() == true) {
                String msValue = rs1.getString("xsd_value");
                //Check to see if "TRUE' is the value for the encrypted flag
                if(msValue.equalsIgnoreCase("True"))
                   mbEncrypted = true;
            } else {
                throw new Exception("Encryption flag not defined in database");
            }
            usrQ.close();
            rs1.close();
            return mbEncrypted;
        } catch (Exception e) {
            System.err.println("***Exception in tcDBEncryptDecrypt.isDBEncrypted"+e.toString());
            throw new Exception("Unable to verify if DB is encrypted or not");
        }
    }

    public static void main(String[] args) {
        // Checked here because the array constructor indexes up to args[5] without checking.
        if (args == null || args.length < 6) {
            System.err.println(
                "Usage: java Thor.Util.tcDBEncryptDecrypt [action] [config-dir] [db-url] [db-driver]"+
                " [db-user] [db-pwd]");
            System.err.println("Where:");
            System.err.println("   [action]      action to be taken {ENCRYPT/DECRYPT/CHECK}");
            System.err.println("   [config-dir]  location of Oracle Identity Manager configuration directory");
            System.err.println("   [db-url]      url of the database");
            System.err.println("   [db-driver]   driver to use with this database");
            System.err.println("   [db-user]     username to connect to the database as");
            System.err.println("   [db-pwd]      password for the user to connect as");
            return;
        }

        String msAction = args[0];
        tcDBEncryptDecrypt moDBEncDecrypt;
        try {
            moDBEncDecrypt = new tcDBEncryptDecrypt(args);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The action is matched ignoring case. An unrecognised action does nothing.
        if(msAction.equalsIgnoreCase("ENCRYPT") == true) {
           moDBEncDecrypt.encryptDB();
        } else if(msAction.equalsIgnoreCase("DECRYPT") == true) {
           moDBEncDecrypt.decryptDB();
        }
        else if(msAction.equalsIgnoreCase("CHECK"))
        {

            try
            {
                boolean mbEncrypted = moDBEncDecrypt.isDBEncrypted();
                if(mbEncrypted)
                {
                    System.out.println("Encrypted");
                }
                else
                {
                    System.out.println("Not Encrypted");
                }
                // The connection is closed only after a successful check.
                moDBEncDecrypt.closeDBConnection();
            }
            catch(Exception e)
            {
                System.err.println("Error: " + e.getMessage());
                return;
            }
        }
    }
}
