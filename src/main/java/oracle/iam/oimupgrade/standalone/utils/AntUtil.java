/*
 * Loads an Ant build file into a new project, sets the caller's properties as user properties
 * along with FEATURE and, when a script is given, WLST_SCRIPT, and then runs targets on it. The
 * constructor stores the project in a static field. setProperty and the static runTarget therefore
 * act on the project of the most recent constructor call, not on the instance's own. An instance
 * must be constructed before runTarget is called, since until then the field holds no project.
 */
package oracle.iam.oimupgrade.standalone.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import oracle.iam.oimupgrade.exceptions.OIMUpgradeException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Runs targets of the upgrade's Ant build file (in the server's upgrade folder) for a feature: the
 * upgrade's parameters are the project's properties, FEATURE names the feature, and a script the
 * feature gives (a domain script) is written to a file that WLST_SCRIPT names. runTarget runs a
 * target of the project made last.
 */
public class AntUtil {

    /**
     * Assigned only as the constructor's last step, after parsing succeeds, so a failed
     * construction leaves the previous project in place.
     */
    private static Project project;

    public AntUtil(String buildFile, String buildDirectory, HashMap<String, String> properties, String featureName)
        throws OIMUpgradeException {
        this(buildFile, buildDirectory, properties, featureName, null);
    }

    public AntUtil(String buildFile, String buildDirectory, HashMap<String, String> properties, String featureName,
                   String script) throws OIMUpgradeException {
        // The build file name is resolved against the build directory. A missing file, or a path
        // that names a directory, fails before any project is made.
        File file = new File(buildDirectory, buildFile);
        if (!file.isFile()) {
            throw new OIMUpgradeException("The build file " + file + " is not there");
        }
        Project p = new Project();
        // Build messages at info level and above go to standard out, and errors go to standard
        // err.
        DefaultLogger console = new DefaultLogger();
        console.setOutputPrintStream(System.out);
        console.setErrorPrintStream(System.err);
        console.setMessageOutputLevel(Project.MSG_INFO);
        p.addBuildListener(console);
        p.init();
        // A null map sets no properties, and entries with a null key or value are skipped.
        if (properties != null) {
            for (Map.Entry<String, String> property : properties.entrySet()) {
                if (property.getKey() != null && property.getValue() != null) {
                    p.setUserProperty(property.getKey(), property.getValue());
                }
            }
        }
        // Set after the caller's map, so this value replaces any FEATURE entry in that map.
        p.setUserProperty("FEATURE", featureName);
        if (script != null) {
            try {
                // File.createTempFile needs a prefix of at least three characters, so a shorter
                // feature name throws IllegalArgumentException, which is not caught here. The file
                // is removed when the JVM exits, and the script is written as UTF-8.
                File scriptFile = File.createTempFile(featureName, ".py");
                scriptFile.deleteOnExit();
                Files.write(scriptFile.toPath(), script.getBytes(StandardCharsets.UTF_8));
                p.setUserProperty("WLST_SCRIPT", scriptFile.getAbsolutePath());
            } catch (IOException e) {
                throw new OIMUpgradeException("Cannot write the script of " + featureName, e);
            }
        }
        try {
            // Parsing comes only after every user property is set, so the build file sees all of
            // them while it is read.
            ProjectHelper.configureProject(p, file);
        } catch (BuildException e) {
            throw new OIMUpgradeException("Cannot read the build file " + file, e);
        }
        project = p;
    }

    /**
     * Acts on the project the most recent constructor made, which may belong to another instance.
     */
    public void setProperty(String name, String value) {
        project.setUserProperty(name, value);
    }

    /**
     * An Ant failure is wrapped in an OIMUpgradeException that names the target.
     */
    public static void runTarget(String target) throws OIMUpgradeException {
        try {
            project.executeTarget(target);
        } catch (BuildException e) {
            throw new OIMUpgradeException("The target " + target + " failed", e);
        }
    }
}
