package com.selmedor.xl.client.exim;

import java.io.File;

/**
 * Handles renaming conventions used by import file watcher. When it is time
 * to rename the source to "*.IMP", this utility allows developers to check
 * for existence of similar file prior to renaming and easy renaming source
 * files to "*.IMP".
 */
public class tcImportRenameUtil {

    /**
     * Private as no instances of this class should exist.
     */
    private tcImportRenameUtil() {
    }

    /**
     * Renames the passed in file to "*.IMP" if it does not end with it already.
     * If a file with the same name, but ending with "*.IMP" already exists
     * then it will be deleted.
     * 
     * @return - True if the renaming succeeded. If the passed in file already
     *         ended with "*.IMP" return true.
     */
    public static boolean renameImportFile(File pfSource) {

        // The suffix check is case-insensitive, so "a.imp" is already treated as done and is not
        // renamed.
        if (pfSource.getName().toUpperCase().endsWith(".IMP")) {
            return true;
        }
        File mfNewFile = determineFileRename(pfSource);

        // An existing target file is deleted first, so the rename replaces it; a directory with
        // that name is left in place.
        if (mfNewFile.exists() && mfNewFile.isFile()) {
            mfNewFile.delete();
            mfNewFile = new File(mfNewFile.getPath());
        }

        // The result of delete is not checked, so a failed delete shows up only as a false result
        // here.
        return pfSource.renameTo(mfNewFile);
    }

    /**
     * Gets if a file with the "*.IMP" name of the passed in file exists.
     */
    public static boolean fileWithExtensionExists(File pfSource) {

        return determineFileRename(pfSource).exists();
    }

    /**
     * Gets a File object with the "*.IMP" extension.
     */
    public static File determineFileRename(File pfSource) {

        if (pfSource.getName().toUpperCase().endsWith(".IMP")) {
            return pfSource;
        }
        String msNewName;
        String msFileName = pfSource.getPath();

        // Only the last dot is replaced: "data.2024.csv" becomes "data.2024.IMP" and "data"
        // becomes "data.IMP". A dot in a directory name is never taken as the extension.
        if (pfSource.getName().lastIndexOf('.') == -1) {
            msNewName = msFileName + ".IMP";
        } else {
            msNewName = msFileName.substring(0, msFileName.lastIndexOf('.'))
                    + ".IMP";
        }

        return new File(msNewName);
    }
}
