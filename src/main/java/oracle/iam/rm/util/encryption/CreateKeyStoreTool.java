/*
 * Creates the three files of a new keystore directory from the command line: an empty JKS store, a
 * serialized DES secret key and a properties file holding the store password encrypted with that
 * key. The setters take the argument values. validateArguments checks the directory and, if no
 * password was given, asks for it twice. invoke passes the password and directory to
 * EncryptionTool.createKeyStore.
 */
package oracle.iam.rm.util.encryption;

import java.io.File;
import java.util.List;

import oracle.iam.rm.util.cmd.CmdLineApp;

/**
 * <p>A tool for creating a new keystore for symmetric keys.</p>
 *
 * <p>The keystore consists of three files:
 * <ul>
 * <li>keystore.store contains asymmetric keys protected by
 * the keystore password.</li>
 * <li>keystore.key contains a serialized SecretKey.</li>
 * <li>keystore.properties contains encrypted keystore password
 * and key passwords.</li>
 * </ul>
 * </p>
 * 
 */
public class CreateKeyStoreTool extends CmdLineApp {

    public static void main(String[] args) {
        System.exit(new CreateKeyStoreTool().invoke(args));
    }

    private File keystoreDir;
    private String storePassword;

    protected int invoke() throws Exception {
        try {
            // The three output files are created or overwritten, so running this against an
            // existing keystore directory replaces its store, key and passwords.
            EncryptionTool.createKeyStore(storePassword, keystoreDir);
            return 0;
        }
        catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected void validateArguments(List problems) {
        standardDirectoryTest(problems, keystoreDir, "keystoreDir");
        // A password supplied as an argument is used as is and never confirmed; prompting happens
        // only if the directory check passed.
        if (problems.isEmpty() && storePassword == null) {
            storePassword = promptForPassword(problems, "New keystore password:");
            if (problems.isEmpty()) {
                String confirmationPassword =
                    promptForPassword(problems, "New keystore password (confirm):");
                // On a mismatch the problem is recorded and storePassword keeps the first entry.
                if (!storePassword.equals(confirmationPassword)) {
                    problems.add("Verification keystore password did not match.");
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
                    "The new keystore password.", false, true)});
    }

    public void setKeystoreDir(File keystoreDir) {
        this.keystoreDir = keystoreDir;
    }

    public void setStorePassword(String storePassword) {
        this.storePassword = storePassword;
    }

}
