/*
 * Command-line tool that asks the server to generate GPA snapshots for roles, either for every
 * role key above a starting key or for keys read from an input file. main gathers credentials and
 * options from the arguments or the console, init logs in to build the audit client and the
 * configuration and role services, and then a fixed pool of worker objects is created. Each key
 * goes to an idle worker taken from the shared availableWorkers vector and runs on a new thread;
 * the worker puts itself back when done. The main path waits until the vector again holds
 * numberOfThread workers, then exits.
 */
package com.selmedor.xl.audit.groupaudit.upgrade;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcChallengeNotSetException;
import Thor.API.Exceptions.tcLoginAttemptsExceededException;
import Thor.API.Exceptions.tcPasswordExpiredException;
import Thor.API.Exceptions.tcPasswordResetAttemptsExceededException;
import Thor.API.Exceptions.tcUserAccountDisabledException;
import Thor.API.Exceptions.tcUserAccountInvalidException;
import Thor.API.Exceptions.tcUserAlreadyLoggedInException;
import Thor.API.Operations.tcAuditOperationsIntf;
import Thor.API.tcUtilityFactory;

import java.io.BufferedReader;
import java.io.Console;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.security.auth.login.LoginException;

import oracle.iam.conf.api.SystemConfigurationService;
import oracle.iam.conf.exception.NoSuchSystemPropertyExistException;
import oracle.iam.conf.exception.SystemConfigurationServiceException;
import oracle.iam.conf.vo.SystemProperty;
import oracle.iam.identity.exception.RoleSearchException;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.platform.OIMClient;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

public class GenerateGPASnapshot {
	
	/**
	 * Set only by getConnection; creatSnapshots closes it at the end and ignores any failure.
	 */
	private static Connection conn = null;
	
	/**
	 * Shared by every worker; init must set it before any worker runs.
	 */
	private static tcAuditOperationsIntf auditClient = null;
	
	/**
	 * Pool of idle workers. Vector methods are synchronized, so the main thread's remove(0) and
	 * each worker's add are atomic. When no work is running, its size equals numberOfThread.
	 */
	private static Vector availableWorkers = new Vector();
	
	/**
	 * May be changed by -numOfThreads or the console prompt, but only before main builds the pool;
	 * the final waits compare the pool size against this value.
	 */
	private static int numberOfThread = 8 ;
	
	private static SystemConfigurationService scs = null;
    private static RoleManager roleSvc = null;
    /**
     * Its value is compared with the level logged by the previous run to decide whether earlier
     * snapshots can be kept.
     */
    private static final String ROLE_AUDIT_LEVEL_PROP = "XL.RoleAuditLevel";
	
	public GenerateGPASnapshot(){
		super();
	}	
	
	/**
	 * Recovers the last audit level and the highest logged group key from the previous log,
	 * appends the current level, then dispatches one worker per role whose key exceeds
	 * startGroupKey. Example: log lines "Group Key : 12" and "Group Key : 40" give maxUgpKey 40,
	 * and answering no searches only keys above 40.
	 */
	public static void creatSnapshots (){
		FileOutputStream fos = null;
		FileInputStream fis = null;
		BufferedReader br = null;
		String aLine = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String currentPTY = null;
		// Stays empty when no earlier audit level is found, which selects a full regeneration
		// below.
		String ptyInLogFile = "";
		int maxUgpKey = 0;
		int startGroupKey = 0;
		try{
			String directory = System.getProperty("user.dir");
			// Append mode keeps earlier lines and creates the file if it is absent, so the read
			// below sees the history of every earlier run.
			fos = new FileOutputStream(new File(directory, "updateScriptGPALog.txt"), true);
			File file = new File(directory, "updateScriptGPALog.txt");
			if(file.exists())
			{
				fis = new FileInputStream(file);
				br = new BufferedReader(new InputStreamReader(fis));
				while (null != ( aLine = br.readLine() )) {
					// Each match overwrites ptyInLogFile, so only the last logged level counts.
					// The substring assumes the marker starts the line, as lines written here do.
					if (aLine.indexOf("AuditLevel :") != -1) {
						ptyInLogFile = aLine.substring("AuditLevel : ".length());
						continue;
					}else if (aLine.indexOf("Group Key :") != -1) {
						String maxGroupKey = aLine.substring("Group Key : ".length());
						// The maximum is kept across all lines, whatever order the workers wrote
						// them in.
						if(Integer.parseInt(maxGroupKey) > maxUgpKey){
							maxUgpKey = Integer.parseInt(maxGroupKey);
						}
					}
				}
				br.close();
				fis.close();
			}
			
		}catch(FileNotFoundException e){
			System.out.println("File does not exist but cannot be created, or cannot be opened for any other reason." + e);
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		SystemProperty prop = null;
        try{
            // A missing property is reported through the cause of the exception and is treated as
            // the level "None".
            prop = scs.getSystemProperty(ROLE_AUDIT_LEVEL_PROP);
            currentPTY = prop.getPtyValue();
        }catch(SystemConfigurationServiceException e){
            if(e.getCause() instanceof NoSuchSystemPropertyExistException){
                System.out.println("Property " + ROLE_AUDIT_LEVEL_PROP + " is not defined. Defaulting to value 'None' for this property");
                currentPTY = "None";
            }else{
                System.out.println("Error while reading system property value");
                e.printStackTrace();
            }
        }
		
		try{
			try{
				// Written after the old level has been read, so the next run compares against this
				// run's level.
				fos.write(("AuditLevel : "+ currentPTY +"\n").getBytes());
			}catch (Exception e){
				e.printStackTrace();
			}	
		}finally{
		}
		
		try{
			try{
				if(ptyInLogFile.trim().equals("")){
					//No audit level recorded in the log file, so all group's snapshots will be generated here.
					System.out.println("Generating the GPA snapshots for all the groups.");
                }else if(currentPTY.equalsIgnoreCase(ptyInLogFile) || (ptyInLogFile.equalsIgnoreCase("Membership") && currentPTY.equalsIgnoreCase("Role Hierarchy"))){
					//The audit level is compatible with the last run; ask whether to regenerate all snapshots
					//or only continue after the highest group key already logged.
					BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );
					// Asks until the answer is exactly yes or no, ignoring case. "no" resumes
					// after the highest logged key; "yes" keeps startGroupKey at 0, so every role
					// key above zero is searched.
					System.out.println("Want to Create new snapshots for all the groups?  [yes/no] : ");
					try{
                        String userOption = in.readLine();
                        while(!userOption.equalsIgnoreCase("no") && !userOption.equalsIgnoreCase("yes")){
                            System.out.println("Want to Create new snapshots for all the groups?  [yes/no] : ");
                            userOption = in.readLine();
                        }
                        if(userOption.equalsIgnoreCase("no")){
                            startGroupKey = maxUgpKey;
                        }
                    }catch(IOException e1){
                        e1.printStackTrace();
                        // Exit code -10 marks a failure reading the answer from standard input.
                        System.exit(-10);
                    }
				}else{
					//The audit level changed since the last run, so the snapshots are regenerated for all groups.
					System.out.println("A new PTY was found in DB and new snapshot will be generated for all groups.");
				}
				long ugpKey = -1;
				// Matches keys strictly greater than startGroupKey. Only ROLE_KEY is requested
				// because only the entity id is used.
				SearchCriteria crit = new SearchCriteria(RoleManagerConstants.ROLE_KEY, startGroupKey, SearchCriteria.Operator.GREATER_THAN);
				Set<String> retAttrs = new HashSet<String>();
				retAttrs.add(RoleManagerConstants.ROLE_KEY);
				List<Role> roles = roleSvc.search(crit, retAttrs, null);
				Iterator<Role> roleIt = roles.iterator();
				while(roleIt.hasNext()){
					Role role = roleIt.next();
					// The entity id is parsed as the long group key passed to the worker.
					ugpKey = Long.parseLong(role.getEntityId());
					//if all threads are busy then wait till one of them becomes available
					while(availableWorkers.size() == 0){};
					// Only the main thread removes workers, so once the wait above sees a
					// non-empty pool, index 0 is still present.
					SnapshotGeneratorWorkerThread worker = (SnapshotGeneratorWorkerThread) availableWorkers.remove(0);
					//init the thread with activity parameters
					worker.setOutputStream(fos);
					worker.setUserKey(ugpKey);
					//start the worker
					Thread newThread = new Thread(worker);
					newThread.start();
				}
			}catch (AccessDeniedException ex) {
				System.out.print("ERROR: Access Denied, unable to use Role Manager.");
				ex.printStackTrace();
			}catch (RoleSearchException ex) {
				System.out.print("ERROR: No roles found or invalid Search Criteria");
				ex.printStackTrace();
			}
		}finally{
		}
		// Every worker re-adds itself in a finally block, so the pool returns to numberOfThread
		// after all dispatched runs end, including failed ones.
		while (availableWorkers.size() != numberOfThread) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		try {
			// Closed only after all workers finish, so no worker writes to a closed stream.
			fos.close();
		} catch (Exception e) {
		}
		
		try {
			conn.close();
		} catch (Exception e) {
		}
		System.out.println("Done...");

		System.exit(0);
	}
	
	/**
	 * Builds two clients from the same map: the utility factory for audit operations, and an
	 * OIMClient login for the configuration and role services. Each factory failure type exits
	 * with its own code from -2 to -9; a platform login failure exits with -11.
	 */
	private static void init(Hashtable<String, String> map,String username,String password){

			//create utility factory to obtain the audit operations client

			tcUtilityFactory factory = null;

			try {
				factory = new tcUtilityFactory(map,username,password);
				GenerateGPASnapshot.auditClient = (tcAuditOperationsIntf) factory.getUtility("Thor.API.Operations.tcAuditOperationsIntf");
			} catch (tcAPIException e1) {

				e1.printStackTrace();
				System.exit(-2);
			} catch (tcChallengeNotSetException e1) {

				e1.printStackTrace();
				System.exit(-3);
			} catch (tcLoginAttemptsExceededException e1) {

				e1.printStackTrace();
				System.exit(-4);
			} catch (tcPasswordResetAttemptsExceededException e1) {

				e1.printStackTrace();
				System.exit(-5);
			} catch (tcPasswordExpiredException e1) {

				e1.printStackTrace();
				System.exit(-6);
			} catch (tcUserAccountDisabledException e1) {

				e1.printStackTrace();
				System.exit(-7);
			} catch (tcUserAccountInvalidException e1) {

				e1.printStackTrace();
				System.exit(-8);
			} catch (tcUserAlreadyLoggedInException e1) {

				e1.printStackTrace();
				System.exit(-9);
			}
			
			Hashtable env = new Hashtable();
            // Only the provider URL and the factory class go into the environment; the credentials
            // are passed to login instead.
            env.put("java.naming.provider.url", map.get("java.naming.provider.url"));
            env.put("java.naming.factory.initial", map.get("java.naming.factory.initial"));
            OIMClient platform = new OIMClient(env);
            try{
            	platform.login((String)map.get("java.naming.username"),((String)map.get("java.naming.password")).toCharArray());
            }catch (LoginException e){
            	System.out.println("ERROR: Unable to log into Client Platform.");
            	e.printStackTrace();
            	System.exit(-11);
            }
            // creatSnapshots reads from both services, so this login must succeed before it runs.
            scs = (SystemConfigurationService)platform.getService(SystemConfigurationService.class);
            roleSvc = (RoleManager)platform.getService(RoleManager.class);

	}
	
			
	/**
	 * Holds one group key at a time. The dispatcher takes it from availableWorkers, sets the
	 * stream and key, and runs it on a fresh thread; it returns itself to the pool when run ends.
	 */
	private static class SnapshotGeneratorWorkerThread implements Runnable {
		private long ugpKey;
		
		private OutputStream out ;
		
		public SnapshotGeneratorWorkerThread() {
		}

		public void setUserKey(long ugpKey) {
			this.ugpKey = ugpKey;		
		}
		
		public void setOutputStream(OutputStream out) {
			this.out = out;		
		}

		/**
		 * The log line is written only after generateGPASnapshot returns normally, so a key whose
		 * request throws is not logged.
		 */
		public void run() {
			// Perform activity
			try {
				GenerateGPASnapshot.auditClient.generateGPASnapshot(ugpKey);
				out.write(("Group Key : " + ugpKey +"\n").getBytes());
				System.out.println("Sent request to generate snapshot for Group Key : "+ugpKey +"\n");
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				// Runs in finally, so the worker rejoins the pool even after an exception; the
				// final waits depend on this.
				init();
			}
		}
		
		private void init() {
			// Clears the key before the worker becomes available again.
			this.ugpKey = 0;
			//add self to availableWorkers
			availableWorkers.add(this);
		}
	}
	
		
	/**
	 * For non-SSL settings, loads the driver by class name and opens conn; when isSSL is true,
	 * nothing happens and conn is unchanged. SQL failures exit with -1 and other failures with -2.
	 */
	private static void getConnection(String dbURL,String dbUsername, String dbPassword, String dbDriver, boolean isSSL, String WalletLoc){
				
		if(!isSSL){
			try {
	        	Class.forName(dbDriver).newInstance();
	            conn = DriverManager.getConnection(dbURL, dbUsername, dbPassword);
				DatabaseMetaData meta = conn.getMetaData();
				System.out.println("JDBC driver version is " + meta.getDriverVersion());
			}
			catch (SQLException e) {
				e.printStackTrace();
				System.exit(-1);
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(-2);
			} 
		}
	}
	
	/**
	 * Generates snapshots only for the keys listed in filename. The keys finished in this run go
	 * to a separate log, which is truncated at the start.
	 */
	public static void createMissingSnapshots(String filename){
		
		
		
		FileOutputStream fos = null;
		
		try{
			String directory = System.getProperty("user.dir");
			fos = new FileOutputStream(new File(directory, "updateScriptGPALogMissingGroups.txt"), false);
		}catch(FileNotFoundException e){
			System.out.println("File does not exist but cannot be created, or cannot be opened for any other reason." + e);
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try {
			
			String[] keys = null;
		  
			if(filename != null){
			
				BufferedReader br = new BufferedReader(new FileReader(new File(filename)));
				ArrayList keyList = new ArrayList();
				String line = null;
				while((line = br.readLine()) != null){
					line = line.trim();
					// Each line is split on commas and each token is trimmed. Example: " 12, abc,
					// -3,40" keeps "12" and "40"; "abc" fails to parse and is skipped silently,
					// and -3 fails the lkey > 0 test.
					StringTokenizer tok = new StringTokenizer(line,",");
					while(tok.hasMoreTokens()){
											
						String aline = tok.nextToken();
						aline = aline.trim();
						try {
							
							long lkey = Long.parseLong(aline);
							if(lkey > 0){
								keyList.add(aline);
							}
						}
						catch (Exception e) {
							
						}
					}
				}
				// Keys stay as strings here and are parsed again in the dispatch loop.
				keys = (String[])keyList.toArray(new String[0]);
			}
			
			long groupKey = 0;	
			for(int i=0; i< keys.length ; i++){
					
				groupKey = Long.parseLong(keys[i]);
				//if all threads are busy then wait till one of them becomes available
				while(availableWorkers.size() == 0){};
				SnapshotGeneratorWorkerThread worker = (SnapshotGeneratorWorkerThread) availableWorkers.remove(0);
				//init the thread with activity parameters
				worker.setOutputStream(fos);
				worker.setUserKey(groupKey);
				//start the worker
				Thread newThread = new Thread(worker);
				newThread.start();
			} 
		}catch (IOException e) {
			e.printStackTrace();
			// A read failure on the input file exits with -4.
			System.exit(-4);
		}
		//wait until all workers are done before exiting
		while (availableWorkers.size() != numberOfThread) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		System.out.println("Done...");
		// The exit status is 0 even when individual snapshot requests failed, because workers only
		// print their errors.
		System.exit(0);
	}
		
	/**
	 * With any argument, options come from args and only the password is prompted. With no
	 * arguments, every value is prompted. Both modes need a console and exit with 1 without one.
	 */
	public static void main(String[] args) {
		
		try {
						
			//variables used for initialization.
			boolean hasArgs = false;
			String dbDriver = "oracle.jdbc.OracleDriver";
			String ctxFactory = "weblogic.jndi.WLInitialContextFactory";
			String username = "";
			String password = "";
			String serverURL = "";
			String filename = null;
			
			// Each option except -help and -usage consumes the following argument by advancing i.
			for (int i = 0; i < args.length; i++) {
				String arg = args[i];
				
				if(arg.equalsIgnoreCase("-username")){
					i++;
					username = args[i];
				}else if(arg.equalsIgnoreCase("-numOfThreads")){
					try{
						i++;
						numberOfThread = Integer.parseInt(args[i]);
					}catch(NumberFormatException e){
						System.out.println("ERROR: could not understand the number of threads desired.  Value entered: " + args[i-1] + ".  Using default value of " + numberOfThread + ".");
					}
				}else if(arg.equalsIgnoreCase("-serverURL")){
					i++;
					serverURL = args[i];
				}else if(arg.equalsIgnoreCase("-ctxFactory")){
					i++;
					ctxFactory = args[i];
				}else if(arg.equalsIgnoreCase("-inputFile")){
					i++;
					filename = args[i];
				}else if(arg.equalsIgnoreCase("-help")|| arg.equalsIgnoreCase("-usage")){
					// printUsage exits the process, so the loop does not continue after it.
					printUsage();
				}else{
					System.out.println("ERROR: parameter not understood.  Parameter entered: " + args[i]);
					printUsage();
				}
				hasArgs = true;
			}
			
			if(hasArgs == false){
				Console cons;
				if ((cons = System.console()) == null) {
					
					System.err.println("No console found so exiting...");
					System.exit(1);
				}
				char[] passwd;
				username = cons.readLine("[%s]", "Enter Xellerate admin username :");
				// Prompts again until the username is non-empty; readLine returns null at end of
				// input, which also prompts again.
				while (username == null || username.equals("")){
					username = cons.readLine("[%s]", "Enter Xellerate admin username :");
				}
				passwd = cons.readPassword("[%s]", "Enter password for " + username + " :");
				while (passwd.length < 1){
					passwd = cons.readPassword("[%s]", "Enter password for " + username + " :");
				}
				password = new String(passwd);
				// A blank answer keeps the current numberOfThread, which shows the default 8
				// unless it was changed.
				String noOfThreads = cons.readLine("[%s]", "Threads to use [ "+ numberOfThread+  " ]");
				if(noOfThreads != null && noOfThreads.length() > 0){
					try{
						numberOfThread = Integer.parseInt(noOfThreads);
					}catch(NumberFormatException e){
						System.out.println("ERROR: could not understand the number of threads desired.  Value entered: " + noOfThreads + ".  Using default value of " + numberOfThread + ".");
					}
				}
						
				serverURL = cons.readLine("[%s]", "Enter serverURL :[t3://oimhostname:oimportno ]");
				while (serverURL == null || serverURL.equals("")){
					serverURL = cons.readLine("[%s]", "Enter serverURL :[t3://oimhostname:oimportno ]");	
				}

				ctxFactory = cons.readLine("[%s]", "Enter context Factory :[ "+ctxFactory+" ]");
				// A blank answer falls back to the WebLogic context factory.
				if (ctxFactory == null || ctxFactory.equals("")){
					ctxFactory = "weblogic.jndi.WLInitialContextFactory";
				}
				
			}else{
				
				Console cons;
				
				if ((cons = System.console()) == null) {
					System.err.println("No console found so exiting...");
					System.exit(1);
				}
								
				char[] passwd;
				passwd = cons.readPassword("[%s]", "Enter password for " + username + " : ");
				while (passwd.length < 1){
					passwd = cons.readPassword("[%s]", "Enter password for " + username + " : ");
				}
				password = new String(passwd);
			}
			
			// Catches argument mode without -username, where username is still empty.
			if(username.equals("") || password.equals("")){
				System.out.println("Xellerate admin username/password not provided");
				System.exit(-1);
			}
			//place values in hashtable
			Hashtable<String,String> map = new Hashtable<String, String>();
			map.put("java.naming.provider.url", serverURL);
			map.put("java.naming.factory.initial", ctxFactory);
			map.put("java.naming.username", username);
			map.put("java.naming.password", password);
			GenerateGPASnapshot.init(map,username,password);
			
			// Built after numberOfThread is settled, so the pool size matches the value the final
			// waits compare against.
			for (int i = 0; i < numberOfThread; i++) {
				SnapshotGeneratorWorkerThread worker = new SnapshotGeneratorWorkerThread();
				GenerateGPASnapshot.availableWorkers.add(worker);
			}
		
			// -inputFile selects the file mode; without it, every role is considered.
			if(filename != null){
				createMissingSnapshots(filename);
			}else{
				creatSnapshots();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints both invocation forms, then ends the process with exit code -1.
	 */
	private static void printUsage() {
		System.out.println("Usage: \n" +
				"1. To generate the snapshot for all the groups :\n" +
				"GenerateGPASnapshot.sh [-username <username>] [-numOfThreads 8] [-serverURL <t3://oimhostname:oimportno>] [-ctxFactory <weblogic.jndi.WLInitialContextFactory>] \n\n" +
				"2. To generate the snapshot for the provided input file :\n" +
				"GenerateGPASnapshot.sh [-username <username>] [-numOfThreads 8] [-serverURL <t3://oimhostname:oimportno>] [-ctxFactory <weblogic.jndi.WLInitialContextFactory>] [-inputFile fileWithGroupKeys] \n\n" +
				"3. Execute with out any command line parameters : \n\n");
		System.exit(-1);
	}
	
}
