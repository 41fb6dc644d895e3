/*
 * Reads os.name once when the class loads, lower-cases it, and classifies it by substring tests.
 */
package oracle.iam.oimupgrade.standalone.utils;

/**
 * The kind of operating system the upgrade runs on.
 */
public final class OSValidator {

    private static final String OS = System.getProperty("os.name").toLowerCase();

    private OSValidator() {
    }

    public static boolean isWindows() {
        return OS.contains("win");
    }

    public static boolean isUnix() {
        // The Windows and Unix tests are independent, so a system name may match neither of them.
        return OS.contains("nix") || OS.contains("nux") || OS.contains("aix") || OS.contains("mac") || OS.contains("sunos");
    }
}
