/*
 * Sends user profile audit snapshot requests for either every user whose key is above a resume
 * point or a given set of user keys. main reads settings from arguments or the console, logs in
 * through init to set the shared audit, configuration and user services, fills the
 * availableWorkers pool with numberOfThread workers, then hands off to creatSnapshots or
 * createMissingSnapshots. Each dispatch takes an idle worker from the pool, gives it a key and the
 * shared log stream, and runs it on a new thread; the worker requests the snapshot, logs the key
 * and returns itself to the pool. Dispatchers wait for the pool to refill before closing the log
 * and exiting, and creatSnapshots reads its own log on the next run to resume after the highest
 * key it recorded.
 */
package com.selmedor.xl.audit.userprofileaudit.upgrade;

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
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.security.auth.login.LoginException;

import oracle.iam.conf.api.SystemConfigurationService;
import oracle.iam.conf.exception.SystemConfigurationServiceException;
import oracle.iam.conf.vo.SystemProperty;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.OIMClient;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

public class GenerateUPASnapshot {
	/**
	 * Set only by getConnection; creatSnapshots closes it at the end and swallows any exception
	 * from that close.
	 */
	private static Connection conn = null;
	/**
	 * Set by init and then shared by every worker thread and by createMissingSnapshots.
	 */
	private static tcAuditOperationsIntf auditClient = null;
	/**
	 * Holds the idle workers. It is a synchronized Vector, so workers can add themselves from
	 * their own threads while the dispatcher removes them. A size equal to numberOfThread means no
	 * request is in flight.
	 */
	private static Vector availableWorkers = new Vector();
	/**
	 * Overridden by -numOfThreads or the console prompt. It must be final before main fills the
	 * pool, because the dispatchers' completion waits compare the pool size against it.
	 */
	private static int numberOfThread = 8;
	private static SystemConfigurationService scs = null;
	private static UserManager usrSvc = null;

	/**
	 * Resumes or restarts snapshot generation for all users, using updateScriptLog.txt in the
	 * working directory as its resume log. Ends the JVM with exit code 0 once every worker has
	 * finished.
	 */
	public static void creatSnapshots() {
		java.io.FileOutputStream fos = null;
		FileInputStream fis = null;

		BufferedReader br = null;
		String aLine = null;

		PreparedStatement pstmt = null;
		ResultSet rset = null;

		String currentPTY = null;
		String ptyInLogFile = "";

		int maxUsrKey = 0;

		int startUserKey = 0;
		try {
			String directory = System.getProperty("user.dir");
			
			// Opened in append mode so entries from earlier runs stay readable for the resume scan
			// below; the same file is then read through a second stream.
			fos = new java.io.FileOutputStream(new java.io.File(directory,
					"updateScriptLog.txt"), true);
			File file = new File(directory, "updateScriptLog.txt");
			if (file.exists()) {
				fis = new FileInputStream(file);
				br = new BufferedReader(new InputStreamReader(fis));
				// Scans the whole resume log. The last "AuditLevel :" line wins, while for "User
				// Key :" lines the largest key logged since the level last changed wins, whatever
				// order they appear in. Both prefixes
				// are cut off by the length of the prefix plus its trailing space, so "User Key :
				// 1042" gives 1042.
				while (null != (aLine = br.readLine())) {
					if (aLine.indexOf("AuditLevel :") != -1) {
						String levelInLine = aLine.substring("AuditLevel : ".length());
						if (!levelInLine.equals(ptyInLogFile)) {
							maxUsrKey = 0;
						}
						ptyInLogFile = levelInLine;
						continue;
					}

					if (aLine.indexOf("User Key :") != -1) {
						String maxUserKey = aLine
								.substring("User Key : ".length());
						if (Integer.parseInt(maxUserKey) > maxUsrKey) {
							maxUsrKey = Integer.parseInt(maxUserKey);
							continue;
						}
					}
				}
				br.close();
				fis.close();
			}

		} catch (FileNotFoundException e) {
			System.out
					.println("File does not exist but cannot be created, or cannot be opened for any other reason."
							+ e);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		SystemProperty prop = null;
		try {
			prop = scs.getSystemProperty("XL.UserProfileAuditDataCollection");
		} catch (SystemConfigurationServiceException e) {
			e.printStackTrace();
		}
		// The audit level stored in this system property decides whether logged keys from an
		// earlier run still count as done.
		currentPTY = prop.getPtyValue();

		try {
			try {
				// Written before any worker starts, so that on a later run the scan meets this
				// level line ahead of the keys logged under it.
				fos.write(("AuditLevel : " + currentPTY + "\n"
						).getBytes("UTF-8"));

			} catch (Exception e) {
				e.printStackTrace();
			}

			// No level in the log (no file, or no AuditLevel line) or a changed level means
			// starting from key 0. Only when the level matches is the user asked. For example, if
			// the log holds level X with keys up to 1042, the current level is X and the answer is
			// "no", the search starts above 1042.
			if (ptyInLogFile.trim().equals("")) {
				System.out.println("Generating the snapshots for all the users.");
			} else if (!currentPTY.equals(ptyInLogFile)){
				System.out.println("A new PTY was found in DB and new snapshot will be generated for all users.");
			} else {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				System.out.println("Want to Create new snapshots for all the users?  [yes/no] : ");
				try {
					String userOption;
					// Repeats the prompt until the answer is yes or no, ignoring case; "yes"
					// leaves startUserKey at 0.
					for (userOption = in.readLine(); !userOption.equalsIgnoreCase("no")
							&& !userOption.equalsIgnoreCase("yes");) {
						System.out.println("Want to Create new snapshots for all the users?  [yes/no] : ");
						userOption = in.readLine();
					}
					if (userOption.equalsIgnoreCase("no")) {
						startUserKey = maxUsrKey;
					}
				} catch (IOException e) {
					e.printStackTrace();
					System.exit(-10);
				}
			}

			
			long usrKey = -1;

			// Selects users whose usr_key is strictly greater than startUserKey, so a resume skips
			// the highest logged key itself.
			SearchCriteria crit = new SearchCriteria(
					"usr_key", startUserKey,
					SearchCriteria.Operator.GREATER_THAN);
			// Only the key is requested because getId is the only user value the loop reads.
			Set<String> retAttrs = new HashSet<String>();
			retAttrs.add("usr_key");
			List<User> usrs = null;

			usrs = usrSvc.search(crit, retAttrs, null);
			
			for (Iterator<User> usrIt = usrs.iterator(); usrIt.hasNext();) {
				User usr = usrIt.next();
				usrKey = Long.parseLong(usr.getId());
				
				// wait until a worker becomes free
				while (availableWorkers.size() == 0) {
				}
				// Spins until some worker has put itself back, then takes the first one. This caps
				// concurrent requests at the pool size, even though each dispatch starts a fresh
				// Thread.
				SnapshotGeneratorWorkerThread worker = (SnapshotGeneratorWorkerThread) availableWorkers
						.remove(0);
				// Every worker shares this one stream, and each writes one whole line per key.
				worker.setOutputStream(fos);
				worker.setUserKey(usrKey);
				
				Thread newThread = new Thread(worker);
				newThread.start();
			}
		} catch (AccessDeniedException e) {
			System.out.print("ERROR: Unauthorized to access the User Manager Service.");
		} catch (UserSearchException e) {
			System.out.print("ERROR: could not get users through User Manager Service");
			e.printStackTrace();
		}
		// Polls every 100 ms until all workers are back, which is the only signal that every
		// started request has returned. Closing the stream after this means no worker writes to a
		// closed stream.
		while (availableWorkers.size() != numberOfThread) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}

		try {
			fos.close();
		} catch (Exception e) {
		}

		try {
			conn.close();
		} catch (Exception e) {
		}

		System.out.println("Done...");
		System
				.exit(0);
	}

	/**
	 * Logs in twice with the same credentials. tcUtilityFactory supplies the audit utility, and
	 * OIMClient supplies the configuration and user services. Each kind of login failure maps to
	 * its own exit code (-2 to -9, with -11 for the platform login), and any failure ends the JVM,
	 * so the statics are set whenever this returns.
	 */
	private static void init(Hashtable h, String username, String adminPassword) {
		tcUtilityFactory factory = null;
		try {
			factory = new tcUtilityFactory(h, username, adminPassword);
			try {

				auditClient = (tcAuditOperationsIntf) factory
						.getUtility("Thor.API.Operations.tcAuditOperationsIntf");

			} catch (tcAPIException ee) {
				System.err
						.println("Error occured with invoking audit APIS. Check your configuration.");
				System
						.exit(-2);
			}
		} catch (tcAPIException e1) {
			System.err.println("Error occured during login as " + username
					+ " .Check the admin username, password and server url entered.");
			System
					.exit(-2);
		} catch (tcChallengeNotSetException e1) {
			System.err
					.println("Error occured during login.Challenge questions are not set for user "
							+ username);
			System
					.exit(-3);
		} catch (tcLoginAttemptsExceededException e1) {
			System.err
					.println("Error occured during login. Exceeded the number of allowed login attempts for user "
							+ username);
			System
					.exit(-4);
		} catch (tcPasswordResetAttemptsExceededException e1) {
			System.err
					.println("Error occured during login. Exceeded the number of allowed password resets for user "
							+ username);
			System
					.exit(-5);
		} catch (tcPasswordExpiredException e1) {
			System.err
					.println("Error occured during login.Password for user "
							+ username + " has expired.");
			System
					.exit(-6);
		} catch (tcUserAccountDisabledException e1) {
			System.err.println("Error occured during login.User account "
					+ username + " is disabled.");
			System
					.exit(-7);
		} catch (tcUserAccountInvalidException e1) {
			System.err.println("Error occured during login.User account "
					+ username + " is invalid.");
			System
					.exit(-8);
		} catch (tcUserAlreadyLoggedInException e1) {
			System.err.println("Error occured during login as " + username
					+ " .User is already logged in.");
			System
					.exit(-9);
		}

		// Only the provider URL and context factory go into the environment; the credentials are
		// passed to login instead.
		Hashtable env = new Hashtable();

		env.put("java.naming.provider.url",
				(String) h.get("java.naming.provider.url"));
		env.put("java.naming.factory.initial", (String) h
				.get("java.naming.factory.initial"));

		OIMClient platform = new OIMClient(env);
		try {
  		platform.login((String) h.get("java.naming.username"),
  				((String) h.get("java.naming.password")).toCharArray());
		}catch (LoginException e) {
			System.out.println("ERROR: Unable to log into Client Platform.");
			e.printStackTrace();
			System.exit(-11);
		}
		
		// Both services are used only by creatSnapshots.
		scs = (SystemConfigurationService) platform.getService(SystemConfigurationService.class);
		usrSvc = (UserManager) platform.getService(UserManager.class);	
	}

	/**
	 * Requests a snapshot for one user key, logs it and returns itself to the
	 * pool of available workers.
	 */
	private static class SnapshotGeneratorWorkerThread implements Runnable {
		private long usrKey;
		private OutputStream out;

		public void setUserKey(long usrKey) {
			this.usrKey = usrKey;
		}

		public void setOutputStream(OutputStream out) {
			this.out = out;
		}

		/**
		 * The key is logged only after generateSnapshot returns without throwing, so a failed
		 * request leaves no "User Key" line for that key.
		 */
		public void run() {
			try {
				auditClient.generateSnapshot(usrKey);
				out.write(("User Key : " + usrKey + "\n").getBytes("UTF-8"));
				System.out.println("Sent request to generate snapshot for User Key : "+ usrKey + "\n");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on failure alike. Without it, a failing worker would never
				// rejoin the pool, and the dispatcher's wait for a full pool would never end.
				init();
			}
		}

		/**
		 * Clears the key before re-adding itself, so an idle worker in the pool holds key 0.
		 */
		private void init() {

			usrKey = 0;

			availableWorkers.add(this);

		}

	}

	/**
	 * Opens the JDBC connection only when isSSL is false, and prints the driver version as a
	 * check. An SQLException exits with -1 and any other failure with -2.
	 */
	private static void getConnection(String dbURL, String dbUsername,
			String dbPassword, String dbDriver, boolean isSSL, String WalletLoc) {

		if (!isSSL) {
			try {

				Class.forName(dbDriver).newInstance();
				conn = DriverManager.getConnection(dbURL, dbUsername,
						dbPassword);

				DatabaseMetaData meta = conn.getMetaData();

				System.out.println("JDBC driver version is "
						+ meta.getDriverVersion());

			} catch (SQLException e) {
				e.printStackTrace();
				System.exit(-1);
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(-2);
			}
		}
	}

	/**
	 * Requests snapshots for the keys listed in filename, or, when filename is null, for the keys
	 * the audit API reports as having no snapshot. It logs to updateScriptLogMissingUser.txt,
	 * truncating it each run, so creatSnapshots never reads these entries for its resume.
	 */
	public static void createMissingSnapshots(String filename) {
		java.io.FileOutputStream fos = null;
		try {
			String directory = System.getProperty("user.dir");
			fos = new java.io.FileOutputStream(new java.io.File(directory,
					"updateScriptLogMissingUser.txt"), false);
		} catch (FileNotFoundException e) {
			System.out
					.println("File does not exist but cannot be created, or cannot be opened for any other reason."
							+ e);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String[] keys = null;

			if (filename != null) {
				BufferedReader br = new BufferedReader(new FileReader(new File(
						filename)));
				ArrayList keyList = new ArrayList();
				String line = null;
				// Each line is split on commas and each token trimmed. Only tokens that parse as a
				// long greater than zero are kept, and anything else is silently dropped. For
				// example, "12, abc, -3,40" yields 12 and 40.
				while ((line = br.readLine()) != null) {
					line = line.trim();
					StringTokenizer tok = new StringTokenizer(line, ",");
					while (tok.hasMoreTokens()) {
						String aline = tok.nextToken();
						aline = aline.trim();
						try {
							long lkey = Long.parseLong(aline);
							if (lkey > 0) {
								keyList.add(aline);
							}
						} catch (Exception e) {
						}
					}
				}
				keys = (String[]) keyList.toArray(new String[0]);
			} else {
				// Returns key strings, which the loop below parses with Long.parseLong.
				keys = auditClient.getUsersWithNoSnapshots();
			}

			long usrKey = 0;

			for (int i = 0; i < keys.length; i++) {
				usrKey = Long.parseLong(keys[i]);

				// Same pool handoff as in creatSnapshots: wait for a free worker, take the first,
				// and run it on a new thread.
				while (availableWorkers.size() == 0) {
				}
				SnapshotGeneratorWorkerThread worker = (SnapshotGeneratorWorkerThread) availableWorkers
						.remove(0);
				worker.setOutputStream(fos);
				worker.setUserKey(usrKey);
				
				Thread newThread = new Thread(worker);
				newThread.start();
			}
			// Waits for every worker to return before the stream is closed, polling every 100 ms.
			while (availableWorkers.size() != numberOfThread) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (tcAPIException e) {
			e.printStackTrace();
			System
					.exit(-3);
		} catch (IOException e) {
			e.printStackTrace();
			System
					.exit(-4);
		}

		System.out.println("Done...");
		System
				.exit(0);
	}

	/**
	 * With no arguments, it prompts for everything on the console. With arguments, it reads them
	 * and asks only for the password. It then logs in, builds the worker pool and picks a mode.
	 */
	public static void main(String[] args) {
		try {
			String dbDriver = "oracle.jdbc.OracleDriver";
			String ctxFactory = "weblogic.jndi.WLInitialContextFactory";
			String username = "";
			String password = "";
			String serverURL = "";
			String filename = null;
			boolean missingUsers = false;
			boolean hasArgs = false;

			// A flag that takes a value advances i to read it. A missing value throws
			// ArrayIndexOutOfBoundsException, which lands in the catch and prints usage. Because
			// printUsage calls System.exit(-1), -help, an unknown flag or a bad value ends the
			// program there.
			for (int i = 0; i < args.length; i++) {
				String arg = args[i];
				try {
					if (arg.equalsIgnoreCase("-username")) {
						i++;
						username = args[i];
					} else if (arg.equalsIgnoreCase("-numOfThreads")) {
						try {
							i++;
							numberOfThread = Integer.parseInt(args[i]);
						} catch (NumberFormatException e) {
							System.out
									.println("ERROR: could not understand the number of threads desired.  Value entered: "
											+ args[i]
											+ ".  Using default value of "
											+ numberOfThread + ".");
						}
					} else if (arg.equalsIgnoreCase("-serverURL")) {
						i++;
						serverURL = args[i];
					} else if (arg.equalsIgnoreCase("-ctxFactory")) {
						i++;
						ctxFactory = args[i];
					} else if (arg.equalsIgnoreCase("-missingSnapshots")) {
						missingUsers = true;
					} else if (arg.equalsIgnoreCase("-inputFile")) {
						i++;
						filename = args[i];
					} else if (arg.equalsIgnoreCase("-help")
							|| arg.equalsIgnoreCase("-usage")) {
						printUsage();
					} else {
						System.out
								.println("ERROR: parameter not understood.  Parameter entered: "
										+ args[i]);
						printUsage();
					}

					// Set for any argument that gets this far, since every other path has already
					// exited through printUsage.
					hasArgs = true;
				} catch (Exception e) {
					System.out.println("ERROR: parameter or value not understood.\n");
					printUsage();
				}
			}

			// Interactive mode. Username, password and server URL are re-asked until non-empty,
			// while the thread count and context factory fall back to their defaults on empty
			// input.
			if (!hasArgs) {
				Console cons = System.console();
				if (cons == null) {
					System.err.println("No console found so exiting...");
					System.exit(1);
				}

				username = cons.readLine("[%s]",
						"Enter Xellerate admin username :");

				while (username == null || username.equals("")) {
					username = cons.readLine("[%s]",
							"Enter Xellerate admin username :");
				}

				char[] spasswd = cons.readPassword("[%s]",
						"Enter password for " + username + " :");

				while (spasswd.length < 1) {
					spasswd = cons.readPassword("[%s]", "Enter password for "
							+ username + " :");
				}

				password = new String(spasswd);

		
              String noOfThreads = cons.readLine("[%s]", "Threads to use [ "+numberOfThread+" ]");
		
				if(noOfThreads!=null&&noOfThreads.length()>0){
					try{
				numberOfThread = Integer.parseInt(noOfThreads);
					} catch (NumberFormatException e) {
						System.out
						.println("ERROR: could not understand the number of threads desired.  Value entered: "
								+ noOfThreads
								+ ".  Using default value of "
								+ numberOfThread
								+ ".");
					}
				}
				
				serverURL = cons.readLine("[%s]",
						"Enter serverURL :[t3://oimhostname:oimportno ]");

				while (serverURL == null || serverURL.equals("")) {
					serverURL = cons.readLine("[%s]",
							"Enter serverURL :[t3://oimhostname:oimportno ]");
				}
				ctxFactory = cons.readLine("[%s]", "Enter context Factory :[ "
						+ ctxFactory + " ]");

				if (ctxFactory == null || ctxFactory.equals("")) {
					ctxFactory = "weblogic.jndi.WLInitialContextFactory";
				}

			} else {
				// validateArgs exits unless -serverURL, -username, -numOfThreads and -ctxFactory
				// all appear. Even so, the password is always read from the console, never from
				// the arguments.
				validateArgs(args);
				Console cons = System.console();
				if (cons == null) {
					System.err.println("No console found so exiting...");
					System.exit(1);
				}
				char[] spasswd = cons.readPassword("[%s]",
						"Enter password for " + username + " : ");

				while (spasswd.length < 1) {
					spasswd = cons.readPassword("[%s]", "Enter password for "
							+ username + " : ");
				}

				password = new String(spasswd);

			}
			Hashtable<String, String> h;
			// Both values are already non-empty in the console paths, so this mainly guards a
			// blank -username given as an argument.
			if (!username.equals("") && !password.equals("")) {
				h = new Hashtable<String, String>();
				h.put("java.naming.provider.url", serverURL);
				h.put("java.naming.factory.initial", ctxFactory);
				h.put("java.naming.username", username);
				h.put("java.naming.password", password);
				init(h, username, password);
			} else {
				System.out.println("Xellerate admin username/password not provided");
				System.exit(-1);
			}

			// Filled only after login and after numberOfThread is settled, because the completion
			// waits expect exactly this many workers back in the pool.
			for (int i = 0; i < numberOfThread; i++) {
				SnapshotGeneratorWorkerThread worker = new SnapshotGeneratorWorkerThread();
				availableWorkers.add(worker);
			}

			// -inputFile takes precedence over -missingSnapshots, and the full creatSnapshots run
			// is used only when neither is given.
			if (filename != null) {
				createMissingSnapshots(filename);
			} else if (missingUsers) {
				createMissingSnapshots(null);
			} else {
				creatSnapshots();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a null or empty array, which makes validateArgs skip its check entirely.
	 */
	private static LinkedList getListFromStrArr(String[] strArr) {
		LinkedList list = null;
		if (strArr != null && strArr.length > 0) {
			list = new LinkedList();
			for (int i = 0; i < strArr.length; i++) {
				list.add(strArr[i]);
			}
		}
		return list;
	}

	private static void validateArgs(String[] args) {
		String[] allArgs = { "-serverURL", "-username", "-numOfThreads",
				"-ctxFactory" };
		LinkedList expected = getListFromStrArr(allArgs);
		LinkedList actualPassed = getListFromStrArr(args);
		if (expected != null && actualPassed != null) {
			if (actualPassed.containsAll(expected)) {
				return;
			}
			StringBuffer missingArgs = new StringBuffer("Missing Arguments:");
			for (int i = 0; i < expected.size(); i++) {
				String str = (String) expected.get(i);
				if (!actualPassed.contains(str)) {
					missingArgs.append(" " + str);
				}
			}
			System.out.println(missingArgs + "\n");
			printUsage();
		}
	}

	/**
	 * Always ends the JVM with exit code -1 after printing, so callers never continue past it.
	 */
	private static void printUsage() {
		System.out
				.println("Usage: \n"
						+ "1. To generate the snapshot for all the users:\n"
						+ "GenerateSnapshot.sh [-username <username>] [-numOfThreads 8] [-serverURL <t3://oimhostname:oimportno>] [-ctxFactory <weblogic.jndi.WLInitialContextFactory>] \n\n"
						+ "2. To generate the snapshot for the provided input file:\nGenerateSnapshot.sh [-username <username>] [-numOfThreads 8] [-serverURL <t3://oimhostname:oimportno>] [-ctxFactory <weblogic.jndi.WLInitialContextFactory>] [-inputFile fileWithUserKeys] \n\n"
						+ "3. To generate the snapshot for the missing users : \nGenerateSnapshot.sh [-username <username>] [-numOfThreads 8] [-serverURL <t3://oimhostname:oimportno>] [-ctxFactory <weblogic.jndi.WLInitialContextFactory>] [-missingSnapshots] \n\n"
						+ "4. Execute with out any command line parameters : \n\n");
		System.exit(-1);
	}

}
