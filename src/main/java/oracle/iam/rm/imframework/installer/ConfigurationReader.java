/*
 * Loads a comma-separated defaults file into two maps keyed by each line's first field: one holds
 * the third field as the value, the other the second field. openFile must be called before read to
 * set the file. Both return "SUCCESS" or an error message instead of throwing, and the map getters
 * return null until read has run. main loads defaults.txt from the working directory and prints
 * every name and value.
 */
package oracle.iam.rm.imframework.installer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ConfigurationReader {

	public static final String CONFIG_FILE_DEFAULT = "defaults.txt";
	// This is the defaults file containing name, comment. and value.
	private String fileName = CONFIG_FILE_DEFAULT;
	private Map configMap = null;
	private Map nameMap = null;
	// The file holding all the configuration parameters
	private File configFile = null;

	public static void main(String[] args) {
		String configurationFile = CONFIG_FILE_DEFAULT;
		ConfigurationReader configurationReader = new ConfigurationReader();
		String result = configurationReader.openFile(configurationFile);
		if (!result.equals("SUCCESS")) {
			System.err.println("OIM/ORM installer error: " + result);
			System.exit(-1);
		}
		result = configurationReader.read();
		Map namevalues = configurationReader.getConfigMap();
		Set keySet = namevalues.keySet();
		Iterator iter = keySet.iterator();

		while (iter.hasNext()) {
			String key = (String) iter.next();
			System.out
					.println("Name = " + key + " Value = " + namevalues.get(key));
		}

		System.exit(0);
	}

	/**
	 * Stores the name even when the check fails, so a later read reports errors against it.
	 */
	public String openFile(String fileName) {
		this.fileName = fileName;

		configFile = new File(fileName);
		if (configFile.exists() && configFile.canRead()) {
			return "SUCCESS";
		} else {
			return fileName + " " + "does not exist or is not readable.";
		}
	}

	/**
	 * Starts both maps afresh on each call. Each line splits at every comma; "port,Listen
	 * port,8080" maps port to 8080 in configMap and to "Listen port" in nameMap. Fields past the
	 * third are ignored, and a repeated name keeps the last line's values.
	 */
	public String read() {
		this.configMap = new HashMap();
		this.nameMap = new HashMap();

		try (BufferedReader reader = new BufferedReader(new FileReader(
					configFile))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(",");
				// Lines with fewer than three fields, blank lines included, are reported on
				// System.err and skipped without failing the read.
				if (parts.length < 3) {
					System.err
							.println("There appears to be a badly formed configuration entry [there should be 3 comma-delimited sections]:\n"
									+ line);
					continue;
				}
				configMap.put(parts[0], parts[2]);
				nameMap.put(parts[0], parts[1]);
			}
			return "SUCCESS";
		} catch (FileNotFoundException e) {
			return fileName + " " + "does not exist or is not readable." + " "
					+ e.toString();
		} catch (IOException e) {
			return fileName + " " + "I/O error" + " " + e.toString();
		}
	}

	public Map getConfigMap() {
		return this.configMap;
	}

	public Map getNameMap() {
		return this.nameMap;
	}

}
