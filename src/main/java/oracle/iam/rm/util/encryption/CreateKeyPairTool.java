/*
 * Adds a new RSA key pair with a self-signed certificate to an existing keystore directory from
 * the command line. The setters receive the argument values. validateArguments checks the paths
 * and prompts for any password not given. invoke then passes everything to
 * EncryptionTool.createKeyPair, which stores the key in keystore.store, writes the certificate to
 * certificateFile and records the encrypted key password in keystore.properties.
 */
package oracle.iam.rm.util.encryption;

import java.io.File;
import java.util.List;

import oracle.iam.rm.util.cmd.CmdLineApp;

/**
 * <p>A tool for creating a new key pair for asymmetric keys.
 * Keys are generated using RSA with an MD5WithRSA signature and
 * a key length of 1024.</p>
 * <p>This tool requires java case keystore functionality, which it
 * effects by calling sun.security.tools.keytool.CertAndKeyGen or an IBM
 * variant.</p>
 */
public class CreateKeyPairTool extends CmdLineApp {

    public static void main(String[] args) {
        // The int returned by invoke(args) becomes the process exit status, so a run that fails
        // inside invoke() ends with -1.
        System.exit(new CreateKeyPairTool().invoke(args));
    }

    private File keystoreDir;
    private String storePassword;
    private String alias;
    private String keyPassword;
    private File certificateFile;

    protected int invoke() throws Exception {
        try {
            // The directory form of createKeyPair derives the three keystore file names from
            // keystoreDir, so the directory must already hold the files written by
            // CreateKeyStoreTool.
            EncryptionTool.createKeyPair(keystoreDir, storePassword, alias,
                keyPassword, certificateFile);
            return 0;
        }
        catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected void validateArguments(List problems) {
        standardDirectoryTest(problems, keystoreDir, "keystoreDir");
        standardFileTest(problems, certificateFile, "certificateFile", true);
        // Prompting happens only when the path checks found nothing, so a bad directory or file is
        // reported before any password is asked for.
        if (problems.isEmpty() && storePassword == null) {
            storePassword = promptForPassword(problems, "Keystore password:");
        }
        // Only the new key password is confirmed; the store password just opens an existing store,
        // so one entry is enough.
        if (problems.isEmpty() && keyPassword == null) {
            keyPassword = promptForPassword(problems, "New key password:");
            // The confirmation prompt is skipped if the first prompt itself recorded a problem.
            if (problems.isEmpty()) {
                String confirmationPassword =
                    promptForPassword(problems, "New key password (confirm):");
                // A mismatch is recorded as a problem rather than thrown, and keyPassword keeps
                // the first entry.
                if (!keyPassword.equals(confirmationPassword)) {
                    problems.add("Verification key password did not match.");
                }
            }
        }
    }

    protected Descriptor getDescriptor() {
        return new Descriptor(
            "Creates a new keystore for encryption key management.",
            new Argument[] {
                new ValueArgument("keystoreDir",
                    "Path to the directory where the keystore files reside.", true),
                new ValueArgument("storePassword",
                    "The keystore password.", false, true),
                new ValueArgument("alias", "The new key alias.", true),
                new ValueArgument("keyPassword", "The new key password.", false,
                    true),
                new ValueArgument("certificateFile",
                    "Path to the file to write the created certificate.", true)});
    }

    public void setKeystoreDir(File keystoreDir) {
        this.keystoreDir = keystoreDir;
    }

    public void setStorePassword(String storePassword) {
        this.storePassword = storePassword;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setKeyPassword(String keyPassword) {
        this.keyPassword = keyPassword;
    }

    public void setCertificateFile(File certificateFile) {
        this.certificateFile = certificateFile;
    }

}
