package oracle.iam.rm.imframework.installer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Command-Line Installer. The command-line installer
 * unpacks the OIM - ORM Integration package into the
 * directories named in the configuration file.
 */
public class CLInstaller
{
    /* file names */
    private static final String ZIP_DEFAULT = "ORMIntegration_OIM.jar";
    /**
     * Used when no -c option is given, resolved against the working directory.
     */
    private static final String CONFIG_DEFAULT = "defaults.txt";

    /* execution return values */
    public static final String SUCCESS = "SUCCESS";
    /**
     * The message texts double as result codes; callers check success by reference against
     * SUCCESS.
     */
    public static final String ENOEXIST = "does not exist or is not readable.";
    public static final String EIO = "I/O error";

    /* installer objects */
    private ConfigurationReader configurationReader = null;

    /**
     * Names the configuration keys that each give a destination directory.
     */
    private static Set dirSet = null;
    /**
     * Maps each directory key to the path fragment that marks the zip entries belonging to it;
     * keep its keys in step with dirSet.
     */
    private static Map prefixMap = null;
    private byte[] byteArray;
    private boolean overwriteAppServerConfig = false;
    private boolean unpackFailed = false;

  static {
    dirSet = new HashSet();
    dirSet.add("OIMJAVATASKDIR");
    dirSet.add("OIMSCHEDULETASKDIR");
    dirSet.add("OIMEVENTHANDLERSDIR");
    dirSet.add("CONFIGDIR");
    dirSet.add("PLUGINCONFIGDIR");
    dirSet.add("PLUGINDIR");
    dirSet.add("PLUGINSCHEMADIR");
    dirSet.add("SCHEMADIR");
    dirSet.add("APPSERVERDEPLOY");
    dirSet.add("APPSERVERCONFIG");
    dirSet.add("ORMAPPSERVERCONFIG");
    dirSet.add("APPSERVERLIB");

    prefixMap = new HashMap();
    prefixMap.put("OIMJAVATASKDIR","oim/JavaTasks/");
    prefixMap.put("OIMSCHEDULETASKDIR","oim/ScheduleTask/");
    prefixMap.put("OIMEVENTHANDLERSDIR","oim/EventHandlers/");
    prefixMap.put("CONFIGDIR","oimIntegration/config/");
    prefixMap.put("PLUGINCONFIGDIR","oimIntegration/pluginConfigDir/");
    prefixMap.put("PLUGINDIR","oimIntegration/plugins/");
    prefixMap.put("PLUGINSCHEMADIR","oimIntegration/pluginSchema/");
    prefixMap.put("SCHEMADIR","oimIntegration/schema/");
    prefixMap.put("APPSERVERDEPLOY","serverDeploy/");
    prefixMap.put("APPSERVERCONFIG","serverConfig/");
    prefixMap.put("ORMAPPSERVERCONFIG","ormServerConfig/");
    prefixMap.put("APPSERVERLIB","serverLib/");
  }
  
    /**
     * Command-line installer. Accepts -j/-jarfile, -c/-configfile
     * and -o/-overwrite options.
     * @param args
     */
    public static void main(String[] args) {
        String zipFile = ZIP_DEFAULT;
        String configFile = CONFIG_DEFAULT;
        boolean overwriteAppServerConfig = false;

        // Parse command-line arguments
        for (int i = 0; i < args.length; i++) {
            // Arguments not starting with "-" are ignored; an empty argument throws here.
            if ( "-".equals(args[i].substring(0,1)) ) {
                if ( "-j".equalsIgnoreCase(args[i]) || "-jarfile".equalsIgnoreCase(args[i]) ) {
                    // A flag given last with no value keeps the default.
                    if (i + 1 < args.length) {
                        zipFile = args[++i];
                    }
                }
                else if ( "-c".equalsIgnoreCase(args[i]) || "-configfile".equalsIgnoreCase(args[i]) ) {
                    if (i + 1 < args.length) {
                        configFile = args[++i];
                    }
                }
                else if ( "-o".equalsIgnoreCase(args[i]) || "-overwrite".equalsIgnoreCase(args[i]) ) {
                	overwriteAppServerConfig = true;
                }
                else {
                    System.err.println("Unknown argument: " + args[i]);
                }
            }
        }
        CLInstaller installer = new CLInstaller(overwriteAppServerConfig);
        installer.install(configFile,zipFile);
        // Exits with 1 when unpacking an entry or the zip reported an error, else 0.
        System.exit(installer.unpackFailed ? 1 : 0);
    }

    /**
     * Creates an instance of the installer and to
     * install the package.
     *
     */
    public CLInstaller(boolean overwrite) {
    	setOverwriteAppServerConfig(overwrite);
    	// Copy buffer for every entry, reused across calls, so one installer must not unpack two
    	// streams at once.
    	byteArray = new byte[8092];
    }

    /**
     * First, it will open and read the
     * configuration file in order to find the
     * properties for the installation. Then,
     * open the zip file and unzip it to the
     * destination directories.
     *
     * @param configFile the configuration file
     * @param zipFile the source zip file
     */
    public void install(String configFile, String zipFile) {

        // Open and read configuration file
        configurationReader = new ConfigurationReader();
        String result = configurationReader.openFile(configFile);
        // Compares by reference; this works only because the readers return the SUCCESS constant
        // itself.
        if (result != SUCCESS) {
            System.err.println("OIM/ORM installer error: " + result);
            return;
        }
        // The read result is ignored, so a partly read config still continues to the unzip step.
        result = configurationReader.read();

        // Open and unzip source file to destination directories
        ZipReader zipReader = new ZipReader();
        // The zip reader calls back into handleFileStream for each entry.
        zipReader.setInstaller(this);
        result = zipReader.openFile(zipFile);
        if (result != SUCCESS) {
            System.err.println("OIM/ORM installer error: " + result);
            return;
        }
        result = zipReader.read();
        if (result != SUCCESS) {
            System.err.println("OIM/ORM installer error: " + result);
            unpackFailed = true;
        }
    }

    /**
     * Called once per zip entry. Each entry is matched against every directory key; it returns the
     * first error message or SUCCESS.
     */
    public String handleFileStream(String entryName, InputStream in) {
        // Read configuration file items
        Map configvalues = configurationReader.getConfigMap();
        // The return value is discarded.
        configurationReader.getNameMap();

        // Handle each destination directory
        Iterator iter = dirSet.iterator();
        String dirName;
        while ( iter.hasNext() ) {
            dirName = (String)iter.next();
            // Null when the config lacks this key; such keys are skipped.
            String dest = (String)configvalues.get(dirName);
            if (dest == null) {
                continue;
            }
            // Directory entries create every configured destination directory, not a directory
            // named after the entry.
            if ( entryName.endsWith("/") ) {
                // This is a directory entry
                File file = new File(dest);
                file.mkdirs();
            }
            else if ( entryName.indexOf((String)prefixMap.get(dirName)) != -1 &&
            		  (this.isOverwriteAppServerConfig() || !"APPSERVERCONFIG".equals(dirName))) {
            	System.out.println("Zip entry "+entryName+" unpacked into "+dest);
                // This is a file entry to be copied to a directory
                File file = new File(dest+File.separator+entryName.substring(entryName.lastIndexOf('/')));
                try {
                    // Create a new file in the system
                	if ( !file.exists() ) {
                		if ( file.createNewFile() ) {
                			System.out.println("File created: "+file.getCanonicalPath());
                		}
                		else {
                			System.out.println("File "+file.getName()+" couldn't be created.");
                		}
                	}
                    
                    FileOutputStream fos;
                    fos = new FileOutputStream(file);
                    int n=0;

                    // Read from the zip entry and write to the output stream
                    while ( (n=in.read(byteArray)) > 0 ) {
                        fos.write(byteArray,0,n);
                    }
                    // Skipped when a write throws, leaving the stream open.
                    fos.close();
                }
                catch (FileNotFoundException e) {
                    unpackFailed = true;
                    return file.getName()+" "+ENOEXIST+" "+e.toString();
                }
                catch (IOException e) {
                    unpackFailed = true;
                    return file.getName()+" "+EIO+" "+e.toString();
                }
            }
        }
        return SUCCESS;
    }

    /**
     * @return whether the application configuration should be overwritten
     */
	public boolean isOverwriteAppServerConfig() {
		return overwriteAppServerConfig;
	}

	/**
	 * @param overwriteAppServerConfig
	 */
	public void setOverwriteAppServerConfig(boolean overwriteAppServerConfig) {
		this.overwriteAppServerConfig = overwriteAppServerConfig;
	}
}
