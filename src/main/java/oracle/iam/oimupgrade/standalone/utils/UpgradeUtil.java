/*
 * Gathers static helpers for the upgrade: reading the server version from the database, opening
 * Oracle thin-driver connections, deleting, copying, unzipping and jarring files, and searching a
 * file for text. It also has one instance method that writes a document into MDS_PATHS. Only
 * importMDS uses the instance's properties map, from which it reads importDir, mdsUserName,
 * mdsPassword and mdsConnectString, along with its logger. importMDS opens and closes its own
 * connection on every call, while getSourceVersion works on a connection the caller owns.
 */
package oracle.iam.oimupgrade.standalone.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oracle.core.ojdl.logging.ODLLevel;
import oracle.iam.oimupgrade.exceptions.OIMUpgradeException;

/**
 * Helpers of the upgrade: the server's version and database connections (URLs in the thin
 * driver's form after "jdbc:oracle:thin:@"), files and archives, and the import of documents
 * into the metadata repository (MDS_PATHS of the MDS schema) from the import folder.
 */
public class UpgradeUtil {

    /**
     * Prefixed to any URL that lacks it, so callers may pass a URL with or without the prefix.
     */
    private static final String THIN_PREFIX = "jdbc:oracle:thin:@";

    /**
     * Read only by importMDS. A key that is missing yields null.
     */
    private final HashMap<String, String> properties;

    private final Logger logger;

    public UpgradeUtil(HashMap<String, String> properties, Logger logger) {
        this.properties = properties;
        this.logger = logger;
    }

    /**
     * The version of the server the database holds: the first five parts of its build number.
     */
    public static String getSourceVersion(Connection connection) throws OIMUpgradeException {
        try {
            // If several XSD rows match the code, only the first one returned is used.
            PreparedStatement ps = connection.prepareStatement("SELECT XSD_VALUE FROM XSD WHERE XSD_CODE = ?");
            ps.setString(1, "XL_BUILD_NUMBER");
            ResultSet rs = ps.executeQuery();
            String build = rs.next() ? rs.getString(1) : null;
            // Closing the statement also closes its result set.
            ps.close();
            if (build == null) {
                throw new OIMUpgradeException("The database holds no build number");
            }
            // Splits on literal dots and keeps at most five parts, so 1.2.3.4.5.6 becomes
            // 1.2.3.4.5 while 1.2 stays 1.2.
            String[] parts = build.split("\\.");
            StringBuilder version = new StringBuilder();
            for (int i = 0; i < parts.length && i < 5; i++) {
                // A dot goes before every part except the first, so the result never ends with a
                // dot.
                version.append(i == 0 ? "" : ".").append(parts[i]);
            }
            return version.toString();
        } catch (SQLException e) {
            throw new OIMUpgradeException("Cannot read the version of the server", e);
        }
    }

    public static Connection getConnection(String user, String password, String url) throws SQLException, ClassNotFoundException {
        // The driver class is loaded first, so a missing driver jar shows up as
        // ClassNotFoundException.
        Class.forName("oracle.jdbc.OracleDriver");
        // For example, db:1521/svc becomes jdbc:oracle:thin:@db:1521/svc, while a URL that already
        // starts with the prefix is passed unchanged.
        return DriverManager.getConnection(url.startsWith(THIN_PREFIX) ? url : THIN_PREFIX + url, user, password);
    }

    public static boolean ifFileExists(String path) {
        // A null path counts as absent, and a folder counts as existing.
        return path != null && new File(path).exists();
    }

    public static void delete(File file) throws IOException {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are removed before the folder itself. A file already gone is not an error, but
        // one that remains throws, leaving earlier deletions done.
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        // Missing parent folders are created first, and an existing target is overwritten.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void unzip(String zipFile, String folder) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                // Canonical paths resolve any .. segments, so an entry that would land outside the
                // folder is refused before it is written.
                if (!target.getCanonicalPath().startsWith(new File(folder).getCanonicalPath())) {
                    throw new IOException("The entry " + entry.getName() + " lies outside " + folder);
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // A file entry may come before the entry for its folder, so its parent folders
                    // are created here.
                    target.getParentFile().mkdirs();
                    // Reading from the zip stream stops at the end of the current entry, so this
                    // copies just that entry.
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } finally {
            // The stream is closed even when an entry fails, and files already extracted stay in
            // place.
            in.close();
        }
    }

    /**
     * Makes the jar of the files (folders with their content), named relative to the folder.
     */
    public static void createJarArchive(File jarFile, File folder, File[] files) throws IOException {
        // An existing jar file is overwritten, and the stream is closed even if adding a file
        // fails.
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jarFile));
        try {
            for (File file : files) {
                addToJar(out, folder, file);
            }
        } finally {
            out.close();
        }
    }

    private static void addToJar(JarOutputStream out, File folder, File file) throws IOException {
        // The name is the path relative to the folder, with forward slashes: folder /a and file
        // /a/b/c.txt give b/c.txt. The files must lie under the folder for their names to be
        // relative.
        String name = folder.toURI().relativize(file.toURI()).getPath();
        if (file.isDirectory()) {
            // A folder's entry must end in a slash. The URI of an existing folder may already end
            // in one, so it is added only when missing.
            out.putNextEntry(new JarEntry(name.endsWith("/") ? name : name + "/"));
            out.closeEntry();
            // An unreadable folder gives null and adds only its own entry.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToJar(out, folder, child);
                }
            }
        } else {
            out.putNextEntry(new JarEntry(name));
            // Streams the file's bytes into the entry that is open.
            Files.copy(file.toPath(), out);
            out.closeEntry();
        }
    }

    /**
     * Reads the file as UTF-8, line by line, and returns at the first match. Text that spans two
     * lines is never found.
     */
    public static boolean checkContainsString(String fileName, String text) throws OIMUpgradeException {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.contains(text)) {
                        return true;
                    }
                }
                return false;
            } finally {
                // The reader is closed on both the early return and the end of the file.
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable file raises an exception rather than returning false.
            throw new OIMUpgradeException("Cannot read " + fileName, e);
        }
    }

    /**
     * Whether the upgrade template was applied to the domain already: the domain's record of its
     * templates (init-info/domain-info.xml) names it.
     */
    public static boolean templateAlreadyApplied(String domainLocation) throws OIMUpgradeException {
        // Builds the path to init-info/domain-info.xml under the domain folder, using the platform
        // separator.
        String info = domainLocation + File.separator + "init-info" + File.separator + "domain-info.xml";
        // A missing record means not applied. Otherwise the template name is matched as a plain
        // substring on any line.
        return ifFileExists(info) && checkContainsString(info, "oracle.oim_11.1.1.3.0_template_ps1_upgrade_r2");
    }

    /**
     * Imports the document (its path under the import folder's md2) into the metadata repository.
     */
    public void importMDS(String documentPath) throws OIMUpgradeException {
        // documentPath is appended to <importDir>/md2 with no separator, so it must begin with
        // one: /db/x.xml gives <importDir>/md2/db/x.xml. The same string is used as the key in
        // MDS_PATHS.
        File document = new File(properties.get("importDir") + File.separator + "md2" + documentPath);
        WriteLog.writeMessage(logger, ODLLevel.INFO, "Importing " + document + " into the metadata repository");
        try {
            // The whole file is read as UTF-8 before any connection is opened, so a missing file
            // fails without touching the database.
            String content = new String(Files.readAllBytes(document.toPath()), StandardCharsets.UTF_8);
            Connection con = getConnection(properties.get("mdsUserName"), properties.get("mdsPassword"), properties.get("mdsConnectString"));
            try {
                PreparedStatement update = con.prepareStatement("UPDATE MDS_PATHS SET PATH_CONTENTS = ? WHERE PATH_NAME = ?");
                update.setString(1, content);
                update.setString(2, documentPath);
                // Every row with this path is updated, and a new row is inserted only when none
                // matched.
                if (update.executeUpdate() == 0) {
                    PreparedStatement insert = con.prepareStatement("INSERT INTO MDS_PATHS (PATH_NAME, PATH_CONTENTS) VALUES (?, ?)");
                    insert.setString(1, documentPath);
                    insert.setString(2, content);
                    insert.executeUpdate();
                    insert.close();
                }
                update.close();
                // When auto-commit is off, both statements are committed together here.
                if (!con.getAutoCommit()) {
                    con.commit();
                }
            } finally {
                con.close();
            }
        } catch (Exception e) {
            WriteLog.write(logger, e);
            throw new OIMUpgradeException("Cannot import " + documentPath + " into the metadata repository", e);
        }
    }
}
