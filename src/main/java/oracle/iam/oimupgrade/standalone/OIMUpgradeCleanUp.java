/*
 * Deletes the upgrade's working folders after a run, taking their paths from the upgrade's
 * parameter map: importDir, exportDir, and the temp folder under loggingDirectory. Each folder is
 * handled on its own: a missing key or a folder that does not exist is skipped, and a failed
 * delete is logged without stopping the others.
 */
package oracle.iam.oimupgrade.standalone;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Logger;

import oracle.core.ojdl.logging.ODLLevel;
import oracle.iam.oimupgrade.standalone.utils.UpgradeUtil;
import oracle.iam.oimupgrade.standalone.utils.WriteLog;

/**
 * Removes what the upgrade left behind: the metadata import and export folders and the temporary
 * folder of the log folder.
 */
public class OIMUpgradeCleanUp {

    private final HashMap<String, String> params;

    private final Logger logger;

    public OIMUpgradeCleanUp(HashMap<String, String> params, Logger logger) {
        this.params = params;
        this.logger = logger;
    }

    public void clean() {
        // With no parameters there are no paths to find, so clean does nothing.
        if (params == null) {
            return;
        }
        String loggingDirectory = params.get("loggingDirectory");
        for (String folder : new String[] { params.get("importDir"), params.get("exportDir"),
            loggingDirectory == null ? null : loggingDirectory + File.separator + "temp" }) {
            if (folder != null && new File(folder).exists()) {
                try {
                    UpgradeUtil.delete(new File(folder));
                    WriteLog.writeMessage(logger, ODLLevel.INFO, "Removed " + folder);
                } catch (IOException e) {
                    WriteLog.write(logger, e);
                }
            }
        }
    }
}
