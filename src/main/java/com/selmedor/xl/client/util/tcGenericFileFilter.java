package com.selmedor.xl.client.util;

/**
 * Swing chooser filter that accepts files by one or more extensions, ignoring case, and can
 * optionally show directories.
 */
public class tcGenericFileFilter extends javax.swing.filechooser.FileFilter {

    /**
     * Accepted file extensions.
     */
    String[] iasExtensions;
    /**
     * Displayable file filter description.
     */
    String isDescription;
    /**
     * Indicates if directories are shown.
     */
    boolean ibShowDirectories = true;

    /**
     * creates a new tcGenericFileFilter with the given file description
     * and extension.
     */
    public tcGenericFileFilter(String psExtension, String psDescription) {
        super();

        iasExtensions = new String[1];
        iasExtensions[0] = psExtension;
        isDescription = psDescription;
    }

    /**
     * creates a new tcGenericFileFilter with the given file description
     * and extensions.
     */
    public tcGenericFileFilter(String[] pasExtensions, String psDescription) {
        super();

        iasExtensions = pasExtensions;
        isDescription = psDescription;
    }

    /**
     * allows the directories to be shown
     */
    public void showDirectories(boolean pbShowDirectories) {
        ibShowDirectories = pbShowDirectories;
    }

    /**
     * returns whether directories are shown
     */
    public boolean doesShowDirectories() {
        return(ibShowDirectories);
    }

    /**
     * accepts files by the given file filters extension
     */
    public boolean accept(java.io.File pfFile) {
        boolean mbAccept;

        mbAccept = false;
        // Directories bypass the extension check only while ibShowDirectories is true. When it is
        // false, a directory is accepted only if its name ends with an extension.
        if ((ibShowDirectories) && (pfFile.isDirectory())) {
            mbAccept = true;
        }
        else {
            for (int mnIdx = 0; mnIdx < iasExtensions.length; mnIdx++) {
                String msExtension;

                // Both sides are upper-cased, so "txt" matches "A.TXT". The extension must be
                // given without its leading dot.
                msExtension = "." + iasExtensions[mnIdx].toUpperCase();

                if (pfFile.getName().toUpperCase().endsWith(msExtension)) {
                    mbAccept = true;
                    break;
                }
            }
        }

        return(mbAccept);
    }

    /**
     * gets this file filter description
     */
    public String getDescription() {
        StringBuffer msbDescription;
        String msStarDot;
        String msCommaSpace;

        msbDescription = new StringBuffer("");

        msbDescription.append(isDescription);
        msbDescription.append(" ");
        msbDescription.append("(");

        msStarDot = "*.";

        msCommaSpace = ", ";

        // Every extension except the last is followed by ", ", so the last one is appended
        // separately with no trailing separator.
        for (int mnIdx = 0; mnIdx < (iasExtensions.length - 1); mnIdx++) {
            msbDescription.append(msStarDot);
            msbDescription.append(iasExtensions[mnIdx]);
            msbDescription.append(msCommaSpace);
        }

        msbDescription.append(msStarDot);
        msbDescription.append(iasExtensions[iasExtensions.length-1]);
        msbDescription.append(")");

        return(msbDescription.toString());
    }
}
