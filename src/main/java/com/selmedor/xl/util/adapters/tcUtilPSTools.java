/*
 * Builds psexec command lines that run a given tool executable on a remote Windows machine under
 * stored domain credentials, and turns the tool's console output into a status string. The four
 * fields set by the constructor go into every command through buildCommand. Each public operation
 * differs only in the arguments it appends after the tool path, and the tool named by iPSToolsExec
 * decides what actually happens. execute runs the command and scans standard output for success or
 * logon-failure lines, while the static exec runs any command line and returns its exit code.
 */
package com.selmedor.xl.util.adapters;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This class is a utility class that offers functionality to run Microsoft's PS
 * tools from a JAVA program. It can create new folder shares, new folders and
 * assign permissions to folders using pstools.
 * 
 */
public class tcUtilPSTools {
    //Computer / Domain
    private String adminName    = "";
    /**
     * The password becomes its own element of every command array, right after -p.
     */
    private String adminPassword= "";
    private String domain       = "";
    private String computerName = "";

    //Local Variable
    private String strCommand="";

    /**
     * Default Constructor
     */
    public tcUtilPSTools()
    {
    }

    /**
     * @param iAdminName
     * @param iAdminPassword
     * @param iDomain
     * @param iComputerName
     */
    public tcUtilPSTools(String iAdminName,String iAdminPassword,String iDomain,String iComputerName)
    {
      //Set Member Variables
      adminName     = iAdminName;
      adminPassword = iAdminPassword;
      domain        = iDomain;
      computerName  = iComputerName;
    }
/**********************************************************************************************************
Name: createDirectory
Descripton: The function creates a directory/folder on the remote server.
Interface Details:
@param iPSToolPath String containing path to the PS Tools
@param iPSToolsExec String containing executable name of the PSTool to be called
@param iFolderToCreate String containing The Folder To Be Created
Inputs:
Outputs:
@return String returns 0 if operation successful or 1 if fails
***********************************************************************************************************/
    public String createDirectory(String iPSToolPath,String iPSToolsExec,String iFolderToCreate)
    {

    //Arguments to build final command
      String[] command = buildCommand(iPSToolPath, iPSToolsExec, new String[] {iFolderToCreate});

    // Every operation returns execute's result unchanged. That is "0" on a success line, "2" on
    // logon failure, "1" otherwise, or an error text when the process cannot be started.
    return execute(command);

    }
/**********************************************************************************************************
Name: deleteDirectory
Descripton: The function deletes a directory/folder on the remote server.
Interface Details:
@param iPSToolPath String containing path to the PS Tools
@param iPSToolsExec String containing executable name of the PSTool to be called
@param iFolderToDelete String containing The Folder To Be Deleted
Inputs:
Outputs:
@return String returns 0 if operation successful or 1 if fails
***********************************************************************************************************/
    public String deleteDirectory(String iPSToolPath,String iPSToolsExec,String iFolderToDelete)
    {

    //Arguments to build final command
      String[] command = buildCommand(iPSToolPath, iPSToolsExec, new String[] {iFolderToDelete});

    // The folder is the only argument after the tool path, exactly as in createDirectory; only the
    // chosen executable differs.
    return execute(command);

    }
/**********************************************************************************************************
Name: renameDirectory
Descripton: The function renames a directory/folder on the remote server.
Interface Details:
@param iPSToolPath String containing path to the PS Tools
@param iPSToolsExec String containing executable name of the PSTool to be called
@param iFolderName String containing The Folder Name To Be Renamed
@param iNewName String containing The New Folder Name
Inputs:
Outputs:
@return String returns 0 if operation successful or 1 if fails
***********************************************************************************************************/
    public String renameDirectory(String iPSToolPath,String iPSToolsExec,String iFolderName,String iNewName)
    {

    //Arguments to build final command
      String[] command = buildCommand(iPSToolPath, iPSToolsExec, new String[] {iFolderName, iNewName});

    // Old name and new name are passed as two separate arguments in that order, so names
    // containing spaces stay whole.
    return execute(command);

    }
/**********************************************************************************************************
Name: createShare
Descripton: The function creates a shared directory/folder on the remote server.
Interface Details:
@param iPSToolPath String containing path to the PS Tools
@param iPSToolsExec String containing executable name of the PSTool to be called
@param iFolderName String containing The Folder Name To Be Shared
@param iShareName String containing The Name With which The Folder Is To Be Shared
@param iHide boolean to indicate hidden or visible shared
Inputs:
Outputs:
@return String returns 0 if operation successful or 1 if fails
***********************************************************************************************************/
    public String createShare(String iPSToolPath,String iPSToolsExec,String iFolderName,String iShareName,boolean iHide)
    {

    //Arguments to build final command
      String[] command;
      if (iHide )
      {
         // A trailing $ on the share name makes Windows hide the share from browse lists, so
         // "docs" becomes "docs$".
         command = buildCommand(iPSToolPath, iPSToolsExec, new String[] {iFolderName, iShareName+"$"});
      }
      else
      {
         command = buildCommand(iPSToolPath, iPSToolsExec, new String[] {iFolderName, iShareName});
      }
    return execute(command);

    }
/**********************************************************************************************************
Name: deleteShare
Descripton: The function deletes a shared directory/folder on the remote server.
Interface Details:
@param iPSToolPath String containing path to the PS Tools
@param iPSToolsExec String containing executable name of the PSTool to be called
@param iFolderName String containing The Folder Name Whose Shared Name is To Be deleted
Inputs:
Outputs:
@return String returns 0 if operation successful or 1 if fails
***********************************************************************************************************/
    public String deleteShare(String iPSToolPath,String iPSToolsExec,String iFolderName)
    {

    //Arguments to build final command
      String[] command = buildCommand(iPSToolPath, iPSToolsExec, new String[] {iFolderName});

    return execute(command);

    }
/**********************************************************************************************************
Name: addUserToFolder
Descripton: The function adds a particular action for a user for a folder on the remote server.
Interface Details:
@param iPSToolPath String containing path to the PS Tools
@param iPSToolsExec String containing executable name of the PSTool to be called
@param iFolderName String containing The Folder Name
@param iAction String containing The Action To Set Like s-share,d-delete,a-add,e-create subfolder, none
@param iUserName String containing The Name of the user to which the action is to be assigned
Inputs:
Outputs:
@return String returns 0 if operation successful or 1 if fails
***********************************************************************************************************/
    public String addUserToFolder(String iPSToolPath,String iPSToolsExec,String iFolderName,String iAction,String iUserName)
    {

    //Arguments to build final command
      String[] command = buildCommand(iPSToolPath, iPSToolsExec, new String[] {iFolderName, iAction+""+iUserName});

    // Action and user name are joined with nothing between them into one argument, so action "a"
    // and user "user1" give "auser1".
    return execute(command);

    }
/**********************************************************************************************************
Name: removeUserFromFolder
Descripton: The function removes a user from a folder on the remote server.
Interface Details:
@param iPSToolPath String containing path to the PS Tools
@param iPSToolsExec String containing executable name of the PSTool to be called
@param iFolderName String containing The Folder Name
@param iUserName String containing The Name of the user to be removed
Inputs:
Outputs:
@return String returns 0 if operation successful or 1 if fails
***********************************************************************************************************/
    public String removeUserFromFolder(String iPSToolPath,String iPSToolsExec,String iFolderName,String iUserName)
    {

    //Arguments to build final command
      String[] command = buildCommand(iPSToolPath, iPSToolsExec, new String[] {iFolderName, iUserName});

    return execute(command);

    }

    /**
     * Builds the psexec command as separate arguments for the given tool and its arguments
     */
    private String[] buildCommand(String iPSToolPath,String iPSToolsExec,String[] iArgs)
    {
      // The separator is the local JVM's file.separator. It is used for the machine prefix, the
      // domain-and-user value and the tool path, so on Windows computer "srv" gives \\srv and
      // domain "DOM" with user "adm" gives DOM\adm.
      String sep = System.getProperty("file.separator");
      // Nine fixed slots, indices 0 to 8, come before the caller's arguments, which fill index 9
      // onward in the given order.
      String[] command = new String[9 + iArgs.length];
      command[0] = "psexec";
      command[1] = sep+sep+this.computerName;
      command[2] = "-u";
      command[3] = this.domain+sep+this.adminName;
      command[4] = "-p";
      command[5] = this.adminPassword;
      command[6] = "-c";
      command[7] = "-f";
      // For example, tool path C:\tools and executable mkdir.exe give C:\tools\mkdir.exe as the
      // program argument handed to psexec.
      command[8] = iPSToolPath+sep+iPSToolsExec;
      for (int i=0; i<iArgs.length; i++)
      {
        command[9+i] = iArgs[i];
      }
      return command;
    }
/**********************************************************************************************************
Name: execute
Descripton: The function which actually runs the PS tools program
Interface Details:
@param iExecString which is the command to be executed
Inputs:Void
Outputs:
@return String returns 0 if operation successful, 1 if fails or 2 on logon failure
***********************************************************************************************************/
    private String execute(String iExecString)
    {
      // Splits on runs of whitespace after trimming, so unlike the array form, a value containing
      // a space becomes several arguments.
      return execute(iExecString.trim().split("\\s+"));
    }

    /**
     * Each array element reaches the process as exactly one argument, with no further splitting.
     */
    private String execute(String[] iCommand)
    {

    //String to retrieve input form console of new process
      String strInput="";
      //String to retrieve error stream
      String strStreamError="";
      try
      {
        Runtime runTime = Runtime.getRuntime();

        //execute command with exec method
        final java.lang.Process process = runTime.exec(iCommand);

        // try to retrieve output of the executed process
        final java.io.BufferedReader ibrInput = new java.io.BufferedReader( new java.io.InputStreamReader(process.getInputStream()));
        // Standard output is read line by line, and the first recognized line decides the result.
        // The method returns at that point without waiting for the process to exit or reading its
        // error stream. If output ends with no recognized line, the result is "1".
        try
        {
          while((strInput=ibrInput.readLine())!=null)
          {
            // A line ending in " 0." or "already exists." counts as success, so creating a folder
            // or share that already exists also yields "0". The success test runs before the logon
            // test on each line.
            if ((strInput!=null) && (strInput.endsWith(" 0.") || strInput.endsWith("already exists.") ))
            {
              return "0";
            }
            if ( (strInput.startsWith("Logon failure:")))
            {
              return "2";
            }
        }
        }
        catch (java.io.IOException e)
        {
          System.out.println("exception: " + e);
          // A read failure after the process started gives "1", the same as no recognized line.
          return("1");
        }
      }
      catch (java.io.IOException e)
      {
        // report exception to user
        System.out.println("exception: " + e);
        System.err.println(e);
        // Failure to start the process returns this text rather than one of the numeric codes.
        return "Error in IO";
      }
      catch (Exception e)
      {
        // report exception to user
        e.printStackTrace();
        // Any other exception returns its message, which may be null.
        return e.getMessage();
      }
      //Process Executed
      return "1";
    }
/*******************************************************************************************************************
Name:exec
Description:Executes a command, waits for it to finish and returns its exit value
********************************************************************************************************************/
    public static String exec(String iCommand)
    {
        String strInput="";
        //String to retrieve error stream
        String strStreamError="";
        String strResult = "Result:";
        String strLine = "";

        // Runtime.exec with a single string splits the command on whitespace, so quoted arguments
        // containing spaces are not kept together.
        try
        {
        //execute new process and return its results
        Process process = Runtime.getRuntime().exec(iCommand);
        // try to retrieve output of the executed process
        InputStreamReader isrInput= new InputStreamReader(process.getInputStream());
        // Standard output is drained completely before the error stream is read, and both are read
        // before waitFor.
        BufferedReader ibrInput = new BufferedReader(isrInput);
        //Read the string unitl it is terminated
        while((strLine=ibrInput.readLine())!=null)
        {
           //Append to output String
           strResult +=strLine;
       }

       InputStreamReader isrErr= new InputStreamReader(process.getErrorStream());
       BufferedReader ibrErr = new BufferedReader(isrErr);
       //Check If Any Error Stream Came
       while((strLine=ibrErr.readLine())!=null)
       {
          // Error output is only printed and does not change the returned value.
          System.out.println("ErrorStream:" + strLine);
       }
       //Close The Error Stream
       isrErr.close();
        // waitFor blocks until the process ends. Its exit value is then returned as decimal text,
        // such as "0" for a normal finish.
        try
        {
          //Wait for Execution To Complete
          process.waitFor();
        }
        catch(InterruptedException oExp)
        {
          oExp.printStackTrace();
          // An interruption while waiting returns this text instead of an exit code.
          return "Process Interrupted";
        }

       //return exit value
       return Integer.toString(process.exitValue());
     }
     catch (IOException e)
     {
        // report exception to user
        System.out.println("exception: " + e);
        System.err.println(e);
        // Failure to start the process or read its streams returns this text instead of an exit
        // code.
        return "Error in IO";
     }
    }
}
