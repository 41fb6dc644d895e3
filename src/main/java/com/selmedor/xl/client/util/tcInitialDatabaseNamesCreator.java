/*
 * Command-line tool that takes a configuration directory and one database's name, URL, driver
 * class, user and password. It checks that a connection opens with them, then writes a
 * databases.names file in that directory holding that single entry, with the password encrypted. A
 * security provider named in configuration is registered before anything else. System.exit(0) is
 * called after a usage error, a failed connection, a failed write and success alike.
 */
package com.selmedor.xl.client.util;

import java.sql.DriverManager;

public class tcInitialDatabaseNamesCreator {

    private java.io.File ioFile;
    private String dbNamesFile = "";
    private String isName = "";
    private String isURL = "";
    private String isDriver = "";
    private String isUserName = "";
    private String isPassword = "";
    private String isMode = "CBE";
    private String isPath = "";
    private java.security.Key ioKey;

    private void initialize(String[] pasStParm) {
        isPath = pasStParm[0];
        // The directory is joined to the file name with no separator added, so "/opt/cfg/" gives
        // "/opt/cfg/databases.names" but "/opt/cfg" gives "/opt/cfgdatabases.names". Arguments
        // after the sixth are ignored.
        dbNamesFile = isPath + "databases.names";
        isName = pasStParm[1];
        isURL = pasStParm[2];
        isDriver = pasStParm[3];
        isUserName = pasStParm[4];
        isPassword = pasStParm[5];

        ioFile = new java.io.File(dbNamesFile);

        try {
            // If the provider cannot be loaded, the method returns before any connection attempt
            // or write, and without the exit call below.
            loadProvider();
        }
        catch(Exception e) {
            sendError("Error occurred loading security providers");
            e.printStackTrace();
            return;
        }

        // The entry is written only when its connection works.
        if (tryConnections()) {
            try {
                writeToFile();
            }
            catch(Exception e) {
                sendError("Error occurred writing " + dbNamesFile);
                e.printStackTrace();
            }
        }
        java.lang.System.exit(0);
    }

    /**
     * Writes the file as tcGenerateEncryptedPassword does: the mode line, a line separator, the
     * entry's five fields joined by single spaces with the password encrypted, and a blank line.
     */
    private void writeToFile() throws Exception {
        // Deleting first means an existing file's entries are replaced, not kept.
        ioFile.delete();
        ioFile.createNewFile();
        java.io.FileWriter moWriter = new java.io.FileWriter(ioFile);
        moWriter.write("!" + isMode + "\n");
        moWriter.write(System.getProperty("line.separator"));
        moWriter.write(isName + " " + isURL + " " + isDriver + " " + isUserName + " "
                + com.selmedor.xl.crypto.tcCryptoUtil.encrypt(isPassword, "DBSecretKey") + "\n");
        moWriter.write("\n");
        moWriter.close();
    }

    private void loadProvider() throws Exception {
        com.selmedor.xl.util.config.ConfigurationClient config = com.selmedor.xl.util.config.ConfigurationClient.getConfigurationClient();
        // The provider class comes from the SEC.DBSK_Provider setting, defaulting to SunJCE. It
        // needs a public no-argument constructor, and addProvider places it after the providers
        // already installed.
        String msProviderClassName = config.getString("SEC.DBSK_Provider", "com.sun.crypto.provider.SunJCE");
        Class moProviderClass = Class.forName(msProviderClassName);
        java.security.Provider moProvider = (java.security.Provider)moProviderClass.newInstance();
        java.security.Security.addProvider(moProvider);
    }

    private boolean tryConnections() {
        try {
            // The driver class is loaded and instantiated first so DriverManager can find it, and
            // trim lets a name with stray spaces still resolve. Any exception, including a bad URL
            // or login, is printed and gives false.
            Class.forName(String.valueOf(isDriver.trim())).newInstance();
            DriverManager.getConnection(String.valueOf(isURL), String.valueOf(isUserName), String.valueOf(isPassword));
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            sendError("Connection Failed: "+e.getMessage());
        }
        return false;
    }

    private void sendError(String psError) {
        java.lang.System.err.println(psError);
    }

    public static void main(String[] args) {
        tcInitialDatabaseNamesCreator moCreator = new tcInitialDatabaseNamesCreator();
        // Fewer than six arguments prints the usage text to standard error and exits without
        // touching any file.
        if((args == null) || (args.length < 6)) {
            StringBuffer msbErrMsg = new StringBuffer();

            msbErrMsg.append("Usage: java Thor.Util.tcInitialDatabaseNamesCreator [config-dir] [db-name] [db-url] [db-driver] [db-user] [db-pwd]");
            msbErrMsg.append("Where:");
            msbErrMsg.append("   [config-dir]  location of Oracle Identity Manager configuration directory");
            msbErrMsg.append("   [db-name]     name to assign to this database entry");
            msbErrMsg.append("   [db-url]      url of the database");
            msbErrMsg.append("   [db-driver]   driver to use with this database");
            msbErrMsg.append("   [db-user]     username to connect to the database as");
            msbErrMsg.append("   [db-pwd]      password for the user to connect as");

            moCreator.sendError(msbErrMsg.toString());

            System.exit(0);
        }
        else
            moCreator.initialize(args);
    }
}
