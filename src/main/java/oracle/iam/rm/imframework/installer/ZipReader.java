package oracle.iam.rm.imframework.installer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The class ZipReader is used by the class CLInstaller to read zipfiles
 * 
 */ 
public class ZipReader {

    /**
     * openFile must set file and setInstaller must be called before read is used.
     */
    private String fileName = null;
    private File    file    = null;
    private CLInstaller installer = null;

    /**
     * Default Constructor - creates an instance of ZipReader.
     */
    public ZipReader() {
    }
    
    /**
	 * Check the file (zip-file) to be read.
	 */
    public String openFile(String fileNameIn) {
    	
    	fileName = fileNameIn;
    	file = new File(fileNameIn);
    	// Returns "SUCCESS" or an error message. fileName is recorded even when the check fails.
    	if(file.exists() && file.canRead()) return "SUCCESS";
		return fileName + " " + "does not exist or is not readable.";	
	}
    
    /**
	 * Read the file (zip-file).
	 * Each entry is forwarded to handleFileStream.
	 */
    public String read() {
    	ZipFile jf;
    	try {
      		jf = new ZipFile(file);
      		Enumeration e = jf.entries();
      		while(e.hasMoreElements()) {
        		ZipEntry jze = (ZipEntry)e.nextElement();
        		String fn = jze.getName(); 
        		InputStream jis = jf.getInputStream(jze);
        		String result = installer.handleFileStream(fn,jis);
        		if(!result.equals("SUCCESS"))System.err.println(result);
        		// The stream is closed after the handler returns, so the handler has to consume it
        		// before returning.
        		jis.close();
      		}
      		return "SUCCESS";
        }
        catch (FileNotFoundException e) {
        	return fileName + " " +
            "does not exist or is not readable." + " " + e.toString(); 
        }		
        catch(IOException ioE) {
    		return fileName + " " +
                "I/O error" + " " + 
                ioE.toString(); 
        }
        
    }
    /**
	 * Connect the CLInstaller with my ZipReader.
	 */
    public void setInstaller(CLInstaller inst) {
    	installer = inst;	
    }
}
