package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers for compiling Java and IDL sources, generating javadoc and jarring the output;
 * every output goes into the JVM temp directory held in csTmpDir.
 */
public class tcJavaUtil {

    private static Logger logger = Logger.getLogger("Xellerate.Server");

    private static String csTmpDir;

    private static final int MODERN_COMPILER_SUCCESS = 0;

    //Prevent object instantiation
    private tcJavaUtil () {
    }

    static {
        // Read once when the class loads, so a later change to java.io.tmpdir has no effect here.
        csTmpDir = System.getProperty("java.io.tmpdir");
    }


    /**
     *
     * Compile java files specified with fileNames into the temp directory
     *
     * @param fileNames String[] - list of java files
     * @param deleteAfter boolean - if true, the source files are deleted afterwards
     * @return boolean
     */
    public static boolean compile(String[] fileNames, boolean deleteAfter) {

        boolean result = false;

        // Kept outside the try so the finally block can delete the sources even after a failure;
        // slots left null when validation returns early are skipped there.
        File[] file = new File[fileNames.length];

        int compilationStatus = -1;

        try {
            for (int i = 0; i < fileNames.length; i++) {
                file[i] = new File(fileNames[i]);
                // A missing or empty source ends the run with false before the compiler is loaded;
                // with deleteAfter set, files already checked are still deleted.
                if (!file[i].exists()) {
                    return false; //maybe exception is more appropriate
                }
                if (file[i].length() == 0) {
                    return false; //maybe exception is more appropriate
                }
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

            //handle java compiler
            Class compilerClass = ClassLoader.getSystemClassLoader().loadClass(
                      "com.sun.tools.javac.Main"
            );
            // The javac entry point is loaded by reflection, so a runtime without it lands in the
            // catch and the method returns false.
            Object compilerObj = compilerClass.newInstance();
            Method compiler = compilerClass.getMethod(
                      "compile", new String[0].getClass()
            );

            // The temp directory is appended to the classpath so sources can refer to classes
            // compiled into it by earlier runs.
            String cp = System.getProperty("java.class.path", ".")
                      + System.getProperty("path.separator")
                      + csTmpDir;
            // Four leading options, then the sources; for example, two files give an array of 6
            // with the names at index 4 and 5.
            String[] args = new String[fileNames.length + 4];
            args[0] = "-classpath";
            args[1] = cp;
            args[2] = "-d";
            args[3] = csTmpDir;

            // put file names into string array
            for (int i = 0; i < fileNames.length; i++) {
                args[i+4] = fileNames[i];
            }

            compilationStatus = ((Integer)compiler.invoke(compilerObj,
                    new Object[] {args}
            )).intValue();

            // javac reports success only as 0; any other status leaves result false.
            if (compilationStatus != MODERN_COMPILER_SUCCESS) {
                return false;
            }
            else {
                result = true;
            }

        } catch (Exception e) {
            logger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcJavaUtil/compile",
                        e.getMessage()
                    ),
                    e
            );
        } finally {
        	// This runs on every exit path, including early returns and exceptions, so the sources
        	// are gone whether or not compilation succeeded.
        	if (deleteAfter == true) {
	        	for (int i = 0; i < file.length; i++) {
	                if (file[i] != null) {
	                	file[i].delete();
	            	}
	        	}
        	}
        }
        return result;
    }

    /**
     *
     * Compile idl file specified with fileName
     *
     * @param idlCompCompilerPath directory of the idl compiler or the compiler executable itself
     * @param idlCompPackages include directories for the idl compiler, separated by ';'
     * @param fileName String - full path to idl file to be compiled
     * @param deleteAfter boolean - if true, the idl file is deleted afterwards
     * @return boolean
     */
     public static boolean idlCompile(String idlCompCompilerPath, String idlCompPackages, String fileName,
             boolean deleteAfter) {

         boolean result = true;

         File file = new File(fileName);

         String idlCompiler = "idlj";


         try {
             if (!file.exists()) {
                 return false; //maybe exception is more appropriate
             }
             if (file.length() == 0) {
                 return false; //maybe exception is more appropriate
             }

             StringBuffer command = new StringBuffer(150);
             String compilerPath = idlCompCompilerPath;
             // An empty path falls back to "idlj" on the executable path; a directory gets the
             // tool name appended; an existing file is used as given.
             if(!compilerPath.equals("")){
             	File compilerFile = new File(compilerPath);
             	if(compilerFile.isDirectory()){
             		compilerPath=compilerPath + (File.separatorChar+idlCompiler);
             	}else if(compilerFile.isFile()){
             		//Path already contains idl compiler. Don't append it.
             	}else{
             		logger.info("Unrecognized CompilerPath value: " + compilerPath + ". Trying executable path");
             		compilerPath = idlCompiler; 
             	}
             	
             }else{
             	compilerPath = idlCompiler;
             }
             // Include directories are split on ';' and each becomes its own -I option; a single
             // value becomes one -I.
             String packages = idlCompPackages;
             //Check to see if multiple packages were supplied (separated by ';')
             if(packages.indexOf(";") != -1){
             	StringTokenizer st = new StringTokenizer(packages,";");
             	while(st.hasMoreTokens()){
             		command.append("-I ").append(st.nextToken()).append(" ");
             	}
             }else{
             	command.append("-I ").append(packages).append(" ");
             }
             // Only the IDL file name is quoted; include paths and the temp directory are not.
             command.append("-jO ").append(csTmpDir).append(" \"").append(fileName).append("\"");

         // The exit status is ignored, so result stays true unless an exception is thrown or a
         // precondition fails.
         executeRuntime(compilerPath + " " + command.toString());

         } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcJavaUtil/idlCompile", e.getMessage()), e);
            return false;
        } finally {
        	if (deleteAfter == true) {
	        	  if (file != null) {
	                  file.delete();
	            }
        	}
        }
        return result;
    }

    /**
     * Runs the command on the local system, waits for it to finish and
     * pumps its output and error streams.
     *
     * @param command command to execute
     * @return boolean - true if the command exited with 0
     */
    public static boolean executeRuntime(String command) {

        Process process = null;
        boolean result = false;
        Runtime runtime = null;

        try {
        	logger.info("SDK Executing:'"+command+"'");
    		runtime = Runtime.getRuntime();
	    	// The command is a single string, so Runtime.exec splits it on whitespace and does not
	    	// treat quote characters specially.
	    	process = runtime.exec(command);

	    	// Both streams are drained on their own threads so the child cannot block on a full
	    	// output pipe before waitFor returns.
	    	StreamPumper inPump = new StreamPumper(process.getInputStream());
			StreamPumper errPump = new StreamPumper(process.getErrorStream());
			inPump.start();
			errPump.start();
			
			// The pumps are joined only after a zero exit; otherwise false is returned without
			// waiting for them.
			int err = process.waitFor();
			if (err == 0) {
				inPump.join();
				errPump.join();
				int val = process.exitValue();
				if (val == 0) {
		    		result = true;
	    		}
	    		else {
	    			result = false;
	    		}
			}
			else {
				result = false;
			}
        }
        catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcJavaUtil/executeRuntime", e.getMessage()), e);
            result = false;
        }
    	return (result);
    }

    /**
     *
     * Create javadoc for the given files in the temp directory
     *
     * @param javaDocCompilerPath directory of the javadoc tool or the tool itself
     * @param fileNames String[] - full paths to the java files
     * @return boolean
     */
    public boolean javadoc(String javaDocCompilerPath, String[] fileNames) {


         String javaDoc = "javadoc";


         try {

         	//Check file name and dir
         	 for (int i = 0; i < fileNames.length; i++) {
                 File file = new File(fileNames[i]);
                 if (!file.exists()) {
                     return false; //maybe exception is more appropriate
                 }
                 if (file.length() == 0) {
                     return false; //maybe exception is more appropriate
                 }
             }


             String compilerPath = javaDocCompilerPath;
             // Same resolution rules as idlCompile, using "javadoc" as the tool name.
             if(!compilerPath.equals("")){
             	File compilerFile = new File(compilerPath);
             	if(compilerFile.isDirectory()){
             		compilerPath=compilerPath + (File.separatorChar+javaDoc);
             	}else if(compilerFile.isFile()){
             		//Path already contains javadoc compiler. Don't append it.
             	}else{
             		logger.info("Unrecognized CompilerPath value: " + compilerPath + ". Trying executable path");
             		compilerPath = javaDoc;
             	}
             }else{
             	compilerPath = javaDoc;
             }

            StringBuffer buff = new StringBuffer(50 * fileNames.length);
             for (int i = 0; i < fileNames.length; i++) {
            	 buff.append("\"");
            	 buff.append(fileNames[i]);
            	 buff.append("\" ");
             }

             // Only public members are documented, and the HTML goes to the temp directory.
             String command = "-public -d " + csTmpDir + " " + buff.toString();

             boolean result = executeRuntime(compilerPath + " " + command);

             return result;

         } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcJavaUtil/javadoc", e.getMessage()), e);
            return false;
        }
    }

  /**
   * Jars every file under dirName that matches filter; returns true without creating a jar when
   * nothing matches.
   */
  public static boolean jar(FilenameFilter filter, String dirName, String jarFileName) throws Exception {

    JarOutputStream jarStream = null;
    String manifestVersion = "Manifest-Version: 1.0\n";

    File jarFile = new File(jarFileName);
		File fileDir = new File(dirName);

		if(!fileDir.exists()){
			throw new Exception("Directory does not exist");
		}
		if(!fileDir.isDirectory()){
			throw new Exception("'"+fileDir+"' is not a valid directory");
		}

		Vector files = getFiles(filter, fileDir);

		if(files.size() > 0){
	    try {
				if (jarFile.exists()) {
				  jarFile.delete();
				}

				// getParentFile is null for a bare file name, so jarFileName must include a
				// directory.
				jarFile.getParentFile().mkdirs();
				jarFile.createNewFile();
		     	 jarStream = new JarOutputStream(new FileOutputStream(jarFile));
			   jarStream.setMethod(ZipOutputStream.DEFLATED);

				//Create MANIFEST file for jar
			   String metaInfDirName = "META-INF";
			   String manifestFileName = "MANIFEST.MF";
			   File metaInfDir = new File(csTmpDir + File.separatorChar + metaInfDirName);
			   metaInfDir.mkdir();
			   File manifestFile = new File(csTmpDir + File.separatorChar + metaInfDirName + File.separatorChar + manifestFileName);
			   manifestFile.delete();
			   manifestFile.createNewFile();
			   FileWriter out = new FileWriter(manifestFile);
			   // The manifest is built in the temp directory and added as the last entry.
			   out.write(manifestVersion+"Created-By: XL ");
			   out.close();
			   files.add(manifestFile);


				for (int i = 0; i < files.size(); i++) {
					// Entry names are taken by cutting csTmpDir off the front of each path, so
					// dirName is expected to lie under the temp directory; backslashes become '/'
					// as jar entries require.
					String entryPath = files.get(i).toString().substring(csTmpDir.length()).replace('\\','/');
					addFileToJar(jarStream, new FileInputStream((File)files.get(i)),entryPath);
					//Delete all java and class files from temp directory
	    			File curFile = (File)files.get(i);
	    			// Each file is deleted from disk once it is added, and its directory is
	    			// removed when it becomes empty; only the immediate parent is checked.
	    			curFile.delete();

	    			//Remove directory if it's empty
	    			if(curFile.getParentFile().list().length == 0){
	    				curFile.getParentFile().delete();
	    			}
				}
				jarStream.close();
				manifestFile.delete();
				metaInfDir.delete();

			}catch (Exception e) {
	        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcJavaUtil/jar", e.getMessage()), e);
	        return false;
			}
		}
		return true;
	}


  public static Vector getFiles(FilenameFilter filter, File fileDir) {
  	// listFiles returns null for an unreadable directory, which would throw here; directories are
  	// always descended into, and the filter applies only to files.
  	File [] fileList = fileDir.listFiles();
  	Vector fileVector = new Vector();

  	//Loop through file list and extract matching files
  	for(int j=0; j<fileList.length; j++){
  		if (fileList[j].isDirectory()) {
	    	//Recursively process subdirectories
  			fileVector.addAll(getFiles(filter, fileList[j]));
		} else if (filter.accept(fileList[j],fileList[j].getName())) {
			fileVector.add(fileList[j]);
		}
  	}
  	return fileVector;
  }


  public static void addFileToJar(JarOutputStream jarStream, FileInputStream fis, String filePath) throws Exception {
    try  {
      jarStream.putNextEntry(new ZipEntry(filePath));
      byte[] data = new byte[2048];
      int byteCount = 0;
      do {
          // The first write has a count of 0 and writes nothing; after that each pass writes the
          // bytes read on the previous pass.
          jarStream.write(data, 0, byteCount);
          byteCount = fis.read(data, 0, data.length);
      } while(byteCount != -1) ;
      // A read failure is logged and swallowed, leaving the stream open and the entry partly
      // written.
      fis.close();
    } catch (IOException ex) {
	    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcJavaUtil/addFileToJar", ex.getMessage()), ex);
    }
  }


  public static void moveFile(File src, File dest) throws IOException {
    int data;
    // Bytes are written through a FileWriter one at a time, so each byte is handled as a char in
    // the platform encoding rather than copied exactly.
    FileWriter fw = new FileWriter(dest);
    FileInputStream in = new FileInputStream(src);
    while ((data = in.read()) != -1) {
      fw.write(data);
    }
    in.close();
    fw.close();
    src.delete();
  }


}
