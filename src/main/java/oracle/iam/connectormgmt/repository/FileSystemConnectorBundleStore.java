/*
 * Copies connector bundle files onto the file system. The two-argument store copies one file into
 * a directory. The three-argument store extracts a JAR into a folder named after the JAR inside
 * the target directory, then copies every file from the connector's targetsystems-lib folder into
 * that folder's lib subdirectory. The ConnectorBundleStore methods do nothing or return null here.
 * I/O errors are printed and swallowed, and the first store also logs them, so callers cannot tell
 * whether a copy succeeded.
 */
package oracle.iam.connectormgmt.repository;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;

import oracle.iam.connectormgmt.internal.api.ConnectorBundleStore;
import oracle.iam.connectormgmt.logging.ConnectorMgmtLogger;
import oracle.iam.connectormgmt.vo.ConnectorBundle;

public class FileSystemConnectorBundleStore implements ConnectorBundleStore {

	
	/**
	 * Platform separator used to join directory and file names into paths.
	 */
	private String fileSeparator = System.getProperty("file.separator");
	private static String TARGETSYSTEMS_LIB = "targetsystems-lib";
	private static String LIB = "lib";

	/**
	 * Copies the file named by fileName into the directory filePath, keeping its last path element
	 * as the new name.
	 */
	public void store(String fileName, String filePath) {
		File fileToCopy = new File(fileName);
		String bundleJarName = fileToCopy.getName();

		FileInputStream input = null;
		FileOutputStream output = null;

		try {
			input = new FileInputStream(fileToCopy);
			// When opening either stream fails, the error is logged and nothing is copied.
			output = new FileOutputStream(filePath + fileSeparator + bundleJarName);
		} catch (FileNotFoundException e) {
			ConnectorMgmtLogger.LOGGER.log(Level.WARNING, "Unable to find the file");
			e.printStackTrace();
			if (input != null) { try { input.close(); } catch (IOException ioe) { /* ignore */ } }
			return;
		}

		// Copies in 1024-byte chunks until read returns -1 at end of file; the streams are closed
		// only when the loop finishes without an IOException.
		byte[] buf = new byte[1024];
		int len;
		try {
			while ((len = input.read(buf)) > 0) {
				output.write(buf, 0, len);
			}
			output.close();
			input.close();
		} catch (IOException e) {
			ConnectorMgmtLogger.LOGGER.log(Level.WARNING, "Unable to read the file");
			e.printStackTrace();
		}
	}
	
	/**
	 * Works only when connectorDir contains the text ConnectorDefaultDirectory; otherwise it
	 * computes the paths and copies nothing.
	 */
	public void store(String fileName, String filePath, String connectorDir) {

		String source = null;
		String dest = null;
		// get canonical paths of source file and destination
		try {
			source = new File(fileName).getCanonicalPath();
			dest = (new File(filePath)).getCanonicalPath() + fileSeparator
					+ (new File(source)).getName();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// parse out ConnectorDefaultDirectory
		int indexOfConnectorDefaultLib = connectorDir.indexOf("ConnectorDefaultDirectory", 0);
		// The offset 25 is the length of ConnectorDefaultDirectory, so the prefix taken from
		// source ends just after that name, and 26 also skips the separator after it, leaving the
		// connector's own folder name from connectorDir.
		if (indexOfConnectorDefaultLib != -1) {
			// get ConnectorDefaultDirectory complete path
			String connectorDefaultDirPath = source.substring(0, indexOfConnectorDefaultLib + 25);
			// get connector dir specific to individual CI
			String connectorName = connectorDir.substring(indexOfConnectorDefaultLib + 26);

			// Third-party jars are looked up at <default dir>/targetsystems-lib/<connector name>
			// and land in <dest>/lib, where dest is filePath joined with the JAR's file name.
			String thirdPartyLocation = connectorDefaultDirPath + fileSeparator + TARGETSYSTEMS_LIB + fileSeparator + connectorName;
			String libPathInBundles = dest + fileSeparator + LIB;
			
			// The JAR is extracted first so its folder exists; copyJars then creates the lib
			// subfolder itself with mkdirs.
			explodeJar(source, dest);
			copyThirdPartyLib(thirdPartyLocation, libPathInBundles);
		}
	}
	
	/**
	 * File.listFiles returns null when the folder does not exist or is not a directory, and this
	 * method returns without copying in that case.
	 */
	private void copyThirdPartyLib(String thirdPartyLibLoc, String filePathToCopy){
		File[] thirdPartyJars = getAllJars(thirdPartyLibLoc);
		// no third party library directory for this connector
		if (thirdPartyJars == null) {
			return;
		}
		for(File file : thirdPartyJars){
			copyJars(file, filePathToCopy);
		}
	}
	
	/**
	 * Copies one file into filePathToCopy, creating that directory first with mkdirs so the output
	 * stream can be opened.
	 */
	private void copyJars(File fileToCopy, String filePathToCopy){
		FileInputStream input = null;
		FileOutputStream output = null;

		try {
			input = new FileInputStream(fileToCopy);
			File dir = new File(filePathToCopy);
			if (dir != null){
				dir.mkdirs();
			}
			output = new FileOutputStream(filePathToCopy + fileSeparator + fileToCopy.getName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if (input != null) { try { input.close(); } catch (IOException ioe) { /* ignore */ } }
			return;
		}

		byte[] buf = new byte[1024];
		int len;
		try {
			while ((len = input.read(buf)) > 0) {
				output.write(buf, 0, len);
			}
			output.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns every entry of the folder, subfolders included, not only files ending in .jar.
	 */
	private File[] getAllJars(String thirdPartyLibLoc){
		File directory = new File(thirdPartyLibLoc);
		File[] files = directory.listFiles();
		return files;
	}
	
	/**
	 * Extracts every entry of the JAR under dest; an IOException stops extraction partway, and the
	 * JarFile is closed in every case.
	 */
	private void explodeJar(String source, String dest) {
		JarFile jarfile = null;
		try {
			jarfile = new JarFile(source);
			Map entries = getEntries(jarfile);
			// The entries come from a HashMap, so the extraction order is arbitrary; copy creates
			// parent folders for each file, so no entry depends on its folder entry coming first.
			String names[] = (String[]) entries.keySet().toArray(new String[0]);
			for(int i = 0; i< names.length; ++i) {
				String name = names[i];
				JarEntry entry = (JarEntry)entries.get(name);
				copyJarFileEntry(dest, jarfile, entry);
			}
		} catch(IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if(jarfile != null) {
				try { jarfile.close(); } catch(IOException ioe) {	/* ignore */ }
			}
		}
	}

	/**
	 * Wraps the entry's stream for copy and closes it afterwards even when copy throws.
	 */
	private void copyJarFileEntry(String destDir, JarFile jarFile, JarEntry jarEntry)throws IOException{
		
		DataInputStream inputStream = new DataInputStream(new BufferedInputStream(jarFile.getInputStream(jarEntry)));
		try{
			copy(destDir, jarEntry.isDirectory(), jarEntry.getName(), inputStream);
		}finally{
			try { inputStream.close(); } catch(IOException ioe) {	/* ignore */ }
		}
	}

	/**
	 * Writes one entry under destDir, or creates it as a folder when destIsDir is true.
	 */
	protected void copy(String destDir, boolean destIsDir, String destFile, DataInputStream inputStream) throws IOException {
		File outputFile = new File(destDir, destFile);
		// Rejects entry names that resolve outside destDir, such as ../x, by throwing IOException
		// before any bytes are written.
		if (!isWithinDirectory(new File(destDir), outputFile)) {
			throw new IOException("Entry is outside of the target directory: " + destFile);
		}
		byte[] bytes = readAllBytes(inputStream);
		// The entry name's parent path, for example a/b for a/b/C.class, is recreated under
		// destDir before the file is written.
		File file = new File(destFile);
		String parent = file.getParent();
		if(parent != null && parent.length() > 0) {
			File dir = new File(destDir, parent);
			if (dir != null){
				dir.mkdirs();
			}
		}
		if(destIsDir) outputFile.mkdir();

		else{
			FileOutputStream outputStream = new FileOutputStream(outputFile);
			try {
				outputStream.write(bytes, 0, bytes.length);
			} finally {
				try { outputStream.close(); } catch(IOException ioe) {	/* ignore */ }
			}
		}
	}

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first. The
	 * separator is added to the base so that base /opt/b matches /opt/b/x but not /opt/bc.
	 */
	private static boolean isWithinDirectory(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(basePrefix);
	}

	/**
	 * Builds the result by growing the array once per read. For example, reads of 100 then 40
	 * bytes make arrays of 100 and then 140, and the loop ends when available() reports 0 or read
	 * returns -1.
	 */
	protected byte[] readAllBytes(DataInputStream is)throws IOException {
		byte[] bytes = new byte[0];
		{
			int len =is.available();
			while(len > 0){
				byte[] xbytes = new byte[len];
				int count = is.read(xbytes);
				if(count > 0) {
					byte[] nbytes = new byte[bytes.length + count];
					System.arraycopy(bytes, 0, nbytes, 0, bytes.length);
					System.arraycopy(xbytes, 0, nbytes, bytes.length, count);
					bytes = nbytes;
				}else if(count < 0) {
					return bytes;
				}
				len = is.available();
			}
		}
		return bytes;
	}
	@SuppressWarnings("unchecked")
	protected Map getEntries(JarFile jarFile) {
		Enumeration e = jarFile.entries();
		Map m = new HashMap();
		while(e.hasMoreElements()) {
			JarEntry jarEntry = (JarEntry)e.nextElement();
			m.put(jarEntry.getName(), jarEntry);
		}
		return m;
	}

	/**
	 * Does nothing in this store and throws nothing.
	 */
	public void addConnectorBundle(String bundlePath) throws Exception {
	}

	public void deleteConnectorBundle(String bundleName) {
		
		
	}

	@Override
	public ConnectorBundle getConnectorBundle(String bundleName) {
		// Always returns null, so a lookup through this store never finds a bundle.
		return null;
	}

	@Override
	public Set<ConnectorBundle> getConnectorBundles() {
		// Returns null rather than an empty set, so callers must check for null before iterating.
		return null;
	}

	public void updateConnectorBundle(String bundeName, String bundlePath) {
		
		
	}

	
}
