/*
 * Adds a certificate from a file to keystore.store in a keystore directory, as a certificate entry
 * under the given alias. validateArguments checks the directory and certificate file and prompts
 * once for the store password if none was given. invoke builds the store path and calls
 * EncryptionTool.importCertificate.
 */
package oracle.iam.rm.util.encryption;

import java.io.File;
import java.util.List;

import oracle.iam.rm.util.cmd.CmdLineApp;

/**
 * <p>A tool for importing a certificate for asymmetric keys.</p>
 */
public class ImportCertificateTool extends CmdLineApp {

    public static void main(String[] args) {
        System.exit(new ImportCertificateTool().invoke(args));
    }

    private File keystoreDir;
    private String storePassword;
    private String alias;
    private File certificateFile;

    protected int invoke() throws Exception {
        try {
            // Only the store file is involved, because certificate entries have no password to
            // record in the properties file.
            EncryptionTool.importCertificate(
                new File(keystoreDir, EncryptionTool.STANDARD_STORE_FILENAME),
                storePassword, alias, certificateFile);
            return 0;
        }
        catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected void validateArguments(List problems) {
        standardDirectoryTest(problems, keystoreDir, "keystoreDir");
        standardFileTest(problems, certificateFile, "certificateFile", false);
        // The password is asked for only when both path checks passed and none was supplied, and
        // it is not confirmed because it opens an existing store.
        if (problems.isEmpty() && storePassword == null) {
            storePassword = promptForPassword(problems, "Keystore password:");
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
                new ValueArgument("certificateFile", "Path to the certificate file.", true)});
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

    public void setCertificateFile(File certificateFile) {
        this.certificateFile = certificateFile;
    }

}
