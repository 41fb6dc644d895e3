/*
 * Generates a new secret key into an in-memory keystore, then connects to a database over JDBC and
 * rewrites selected text columns with encrypted values in one transaction. main reads every
 * setting from system properties, opens a log file under the logs directory, registers the
 * provider and builds the key before calling encryptDB. encryptDB saves the keystore file only
 * when the database is not already flagged as encrypted. It then walks the columns named in esd
 * and in sdc rows with sdc_encrypted='1', handing each to encryptTableColumn, which uses
 * updateValues to replace each distinct value. Last it writes the verification value and the
 * XL_ENCRYPTED flag and commits, or rolls back if any column failed. The connection and log writer
 * are static and set up in main, so they must exist before any instance method runs.
 */
package com.selmedor.xl.installer;

import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.security.Key;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import javax.crypto.KeyGenerator;

public class EncryptDBContent
{

   private String isDriver;
   private String isURL;
   private String isUsrName;
   private String isPass;
   private String isPath;
   /**
    * Gates the extra log lines in encryptDB, updateValues and setDBEncrypted; nothing shown
    * assigns it, so it keeps Java's default of false.
    */
   private boolean cfMesDIsplay;
   /**
    * Shared by every method; createDBConnection sets it, and encryptDB turns off auto-commit on it
    * and closes it at the end.
    */
   private static Connection moCon;
   private Key ioKey;
   private static File dbLogFile;


   /**
    * Shared log for all methods; most writes are followed by flush so the file stays current.
    */
   private static FileWriter dbLogFileWriter;
  
   private static String lineSep; 

   /**
    * These static fields are read once when the class loads, so each must be passed as a -D
    * option; any that is not given is null.
    */
   public static String provider     = System.getProperty("provider");      
   public static String keyStoreType = System.getProperty("keyStoreType");  
   public static String algorithm    = System.getProperty("algorithm");     
   public static String keyAlias     = System.getProperty("keyAlias");      
   /**
    * Protects both the key entry and the keystore file written by encryptDB.
    */
   public static String password     = System.getProperty("password");      
   /**
    * Stands in for the admin account's stored value in encryptTableColumn before it is encrypted.
    */
   public static String userPassword     = System.getProperty("userPassword");     
   
   public static String dbURL      = System.getProperty("dbURL");      
   public static String dbUser     = System.getProperty("dbUser");      
   public static String dbPassword = System.getProperty("dbPassword"); 
   public static String dbDriver   = System.getProperty("dbDriver"); 
   public static String keyStoreFileName   = System.getProperty("keyStoreFileName");  
   
   public static Provider p;
   public static KeyStore ks;
   
   public static void main(String args[])
      throws Exception
   {
   	   String fileSep = System.getProperty("file.separator");      	   
   	   lineSep = System.getProperty("line.separator");      	   
   
   	   // With "/" as the separator this gives "../", and logDir becomes "..//logs", which File
   	   // treats as "../logs".
   	   String baseDir = ".." + fileSep;
   	   
   	   File logDir = new File(baseDir + fileSep + "logs");
   	   try {
	       // mkdir creates only the last level, so the parent directory must already exist.
	       if (!logDir.isDirectory())
	           logDir.mkdir();
	       dbLogFile = new File(logDir + fileSep + "EncryptDB.err.out.log");
	       // Deleting and recreating the file makes every run start with an empty log.
	       if (dbLogFile.exists())
	           dbLogFile.delete();
	       dbLogFile.createNewFile();
	       dbLogFileWriter = new FileWriter(dbLogFile);
   	   } catch (Exception e) { }
   	   
       // The property must name a Provider subclass with a public no-argument constructor;
       // registering it lets the getInstance calls find it by name.
       p = (Provider) Class.forName(provider).newInstance();
       Security.addProvider(p);
    
       /********  create empty keystore  ********/
       
       ks = KeyStore.getInstance(keyStoreType, p.getName());
       // Loading with null initialises an empty keystore; setKeyEntry throws KeyStoreException on
       // a keystore that was never loaded.
       ks.load(null, null);
    
       

       /********  generate secret key  ********/
    
       Key k = null;
       
       k = KeyGenerator.getInstance(algorithm, p.getName())
                       .generateKey();
              
       /********  store secret key in keystore  ********/
       
       ks.setKeyEntry(keyAlias, k, password.toCharArray(), null);
       
       
       
       /*********  the keystore is saved to its file by encryptDB  ********/


      boolean mbProceed = createDBConnection();
      // Without a connection the run stops here, before encryptDB, so no keystore file is written.
      if(mbProceed == false){
      	 dbLogFileWriter.write("Unsuccessful:::Unable to create connection to database. "+lineSep);
      	 dbLogFileWriter.flush();
      	 throw new Exception("tcDBEncryptDecrypt failed to connect to database. "+lineSep);
      }
      EncryptDBContent moDBEncDecrypt;
      try{
      	 moDBEncDecrypt = new EncryptDBContent();
      }catch(Exception e){
      	 e.printStackTrace();
      	 dbLogFileWriter.write("Error : "+e.getMessage()+lineSep);
       	 e.printStackTrace(new PrintWriter(dbLogFileWriter));
       	 dbLogFileWriter.flush();
       	 dbLogFileWriter.close();
      	 return;
      }

      // encryptDB handles its own exceptions, so control always comes back here to close the log.
      moDBEncDecrypt.encryptDB();

      try{
      	dbLogFileWriter.flush();
      	dbLogFileWriter.close();
      }catch(Exception e){
      }
   }
   
   
   /**
	 * Encrypts the columns listed in esd and the encrypted sdc columns,
	 * then flags the database as encrypted if all went well.
	 */
	public void encryptDB(){
		try{
			// With auto-commit off, all column updates, the verification value and the flag are
			// committed or rolled back together.
			moCon.setAutoCommit(false);
			// check for encryption value in xsd
			
			boolean mbEncrypted = isDBEncrypted();
			// Returning here leaves the keystore file untouched and changes no rows.
			if(mbEncrypted){
				dbLogFileWriter.write("***DB is flagged as already being encrypted. Encryption will be skipped." + lineSep);
				dbLogFileWriter.flush();
				return;
			}
			// The new key replaces the stored one only now, so an encrypted database keeps its key.
			ks.store(new FileOutputStream(keyStoreFileName), password.toCharArray());
			boolean mbSuccess = true;
			Statement usrQ = moCon.createStatement();
			// The condition 1 < 2 always holds, so every esd row is read.
			ResultSet rs1 = usrQ.executeQuery("select esd_table_name, esd_column_name from esd where 1 < 2");
			while(rs1.next()){
				// Prefixing "" turns a null table name into the text "null" rather than a null
				// reference.
				String msTableName = "" + rs1.getString("esd_table_name");
				String msColumnName = (rs1.getString("esd_column_name"));
				if(msColumnName.endsWith("_key"))
				{ //it is a field key therefore no point in encrypting
					dbLogFileWriter.write(" *** Field " + msTableName + "." + msColumnName + " is being skipped because it appears to be a key."+lineSep);
					continue;
				}
				DatabaseMetaData moDBMeta = moCon.getMetaData();
				// Table and column names are uppercased to match how the metadata reports them;
				// the schema pattern is isUsrName.
				ResultSet rsMeta = moDBMeta.getColumns(null, isUsrName, rs1.getString("esd_table_name").toUpperCase(), msColumnName.toUpperCase());
				// A column missing from the metadata is logged and skipped.
				if(!rsMeta.next()){
					dbLogFileWriter.write(" *** Field " + msTableName + "." + msColumnName + " is being skipped because it was not found."+lineSep);
					continue;
				}
				else{
					// DATA_TYPE holds a java.sql.Types code, so only VARCHAR and CHAR columns go
					// on to be encrypted.
					short mnColumnType = rsMeta.getShort("DATA_TYPE");
					if(mnColumnType != Types.VARCHAR && mnColumnType != Types.CHAR){
						dbLogFileWriter.write(" *** Field " + msTableName + "." + msColumnName + " is being skipped because it is not a Varchar or Char column."+lineSep);
						continue;
					}
				}
				int mnResult = encryptTableColumn(msTableName, msColumnName);
				if(mnResult == -1){
					mbSuccess = false;
					if(cfMesDIsplay)
					dbLogFileWriter.write(" *** Field " + msTableName + "." + msColumnName + " has been already encrypted."+lineSep);
				}
				// Both -1 and -2 clear mbSuccess; the check above only adds the log message for
				// -1.
				if(mnResult < 0){
					mbSuccess = false;
				}
			}
			usrQ.close();
			rs1.close();
				
			usrQ = moCon.createStatement();
			// Unlike the esd loop, these columns are not checked against the metadata before
			// encrypting.
			rs1 = usrQ.executeQuery("select sdk_name, sdc_name from sdk sdk, sdc sdc where sdc.sdk_key=sdk.sdk_key and sdc.sdc_encrypted='1'");
			while(rs1.next()){
				String msTableName = "" + rs1.getString("sdk_name");
				String msColumnName = (rs1.getString("sdc_name"));
				if(msColumnName.endsWith("_key"))
				{ //it is a field key therefore no point in encrypting
					dbLogFileWriter.write(" *** Field " + msTableName + "." + msColumnName + " is being skipped because it appears to be a key."+lineSep);
					continue;
				}
				int mnResult = encryptTableColumn(msTableName, msColumnName);
				if(mnResult == -1){
					mbSuccess = false;
					if(cfMesDIsplay)
						dbLogFileWriter.write(" *** Field " + msTableName + "." + msColumnName + " has been already encrypted."+lineSep);
				}
				if(mnResult < 0){
					mbSuccess = false;
				}
			}
			usrQ.close();
			rs1.close();
			usrQ = moCon.createStatement();
			// The verification cipher text is written in the same transaction as the columns.
			String newXIMval = tcCryptoUtil.encrypt("XIM", "DBSecretKey");
			usrQ.executeUpdate("update xsd set xsd_value = '" + newXIMval + "' " + "where " + " xsd_code = 'DB_KEY_VERIFICATION_CIPHER_TEXT' ");
			usrQ.close();

			// XL_ENCRYPTED is updated before the commit so it lands in the same transaction as the
			// data.
			if(mbSuccess){
				setDBEncrypted(true);
				moCon.commit();
			}
			else{
				dbLogFileWriter.write("Changes not committed due to failures encountered."+lineSep);
				moCon.rollback();
			}
			// Reached after both the commit and the rollback, so the connection is closed either
			// way unless an exception jumps past it.
			closeDBConnection();
   
			dbLogFileWriter.flush();
		}catch(Exception e){
			try{
				dbLogFileWriter.write("***Exception in tcDBEncryptDecrypt.encryptDB" + e.toString() + lineSep);
				e.printStackTrace(new PrintWriter(dbLogFileWriter));
				dbLogFileWriter.flush();
			}catch(Exception e1){
				
			}
		}
	}
	
	/**
  * Returns true if the XL_ENCRYPTED flag in xsd is set to true,
  * false otherwise.
  *
  * @return boolean
  * @exception Exception if the flag is missing or cannot be read.
  */
   public boolean isDBEncrypted()
   	throws Exception
   {
   	 try{
	   	Statement usrQ = moCon.createStatement();
		   	boolean mbEncrypted = false;
			ResultSet rs1 = usrQ.executeQuery("select xsd_value from xsd where xsd_code='XL_ENCRYPTED'");
		
			// A missing XL_ENCRYPTED row is treated as an error, not as unencrypted.
			if(!rs1.next()){
				dbLogFileWriter.write("Encryption flag not defined in database"+lineSep);
				dbLogFileWriter.flush();
				throw new Exception("Encryption flag not defined in database");
			}
			
			String msValue = rs1.getString("xsd_value");
			dbLogFileWriter.write("msValue value : "+msValue+lineSep);
			    
			// Only "true" in any letter case counts; "FALSE", "yes" or "1" all give false, and a
			// null value throws inside the try.
			if(msValue.equalsIgnoreCase("True")){
				mbEncrypted = true;
			}
			usrQ.close();
			rs1.close();
				
			dbLogFileWriter.flush();
			return mbEncrypted;
         }catch(Exception e){
         	e.printStackTrace();
         	dbLogFileWriter.write("***Unable to verify if DB is encrypted or not. Messaeg = "+e.toString() +lineSep);
			e.printStackTrace(new PrintWriter(dbLogFileWriter));
			dbLogFileWriter.flush();
			throw new Exception("Unable to verify if DB is encrypted or not");
		 }
   }


	/**
	 * Loops through the distinct values of the column and
	 * encrypts each of them.
	 *
	 * @return 0 on success, -1 if the column is already encrypted,
	 * -2 on error.
	 */
	
	private int encryptTableColumn(String psTableName, String psColumnName){
		try{
		
			Statement usrQ = moCon.createStatement();
			// Reading distinct values means each value is encrypted once; updateValues then
			// rewrites every row holding it.
			ResultSet rs1 = usrQ.executeQuery("select distinct " + psColumnName + " from " + psTableName + " where 1 < 2");
			while(rs1.next()){
				String msColumnValue = rs1.getString(psColumnName);
				if(msColumnValue != null){// ignore if the field does not have anything
					try{
						// If decrypt succeeds the method returns -1 at once, leaving values
						// already updated in this column to be undone by encryptDB's rollback.
						tcCryptoUtil.decrypt(msColumnValue, "DBSecretKey");
						// decryption succeeded, so the value is already encrypted.
						return -1;
					}catch(Exception e){
						String msColumnValueEnc = null;
						boolean user_adm = false;
						try{
							// For the admin row the configured userPassword is encrypted in place
							// of the stored value, and the stored value is put back afterwards so
							// updateValues still matches the original rows in its WHERE clause.
							if(psColumnName.equalsIgnoreCase("usr_password") && msColumnValue.equalsIgnoreCase("xelsysadm")){
								msColumnValue = userPassword;
								user_adm = true;
							}
							msColumnValueEnc = tcCryptoUtil.encrypt(msColumnValue, "DBSecretKey");
							if (user_adm) {
								msColumnValue = "xelsysadm";
								dbLogFileWriter.write("Old value set");
							}
						}catch(tcCryptoException tce){
							System.out.println(tce.getExceptionCode());
							try{
								dbLogFileWriter.write(tce.getExceptionCode()+lineSep);
								tce.printStackTrace(new PrintWriter(dbLogFileWriter));
								dbLogFileWriter.flush();
								
							}catch(Exception e1){
								
							}
							// The JVM exits with status 1 at once, so the open transaction is
							// neither committed nor rolled back by this code.
							System.exit(1);
						}
						// updateValues rethrows failures as RuntimeException, which the outer
						// catch turns into -2.
						updateValues(psTableName, psColumnName, msColumnValue, msColumnValueEnc);
					}
				}
			}
			usrQ.close();
			rs1.close();
			dbLogFileWriter.flush();
			return 0;
			
		}catch(Exception e){
			try{
				dbLogFileWriter.write("*** Exception in tcDBEncryptDecrypt.encryptTableColumn " + e.toString() + lineSep);
				e.printStackTrace(new PrintWriter(dbLogFileWriter));
				dbLogFileWriter.flush();
			}catch(Exception e1){
				
			}
		}
		// Reached only through the outer catch, so -2 always means an exception was logged.
		return -2;
	}
	
	
	/**
   * Replaces every occurrence of the old value in the column
   * with the new value.
   *
   * @param psTableName table name
   * @param psColumnName column name
   * @param psColumnOldValue value to replace
   * @param psColumnNewValue replacement value
   */
   private void updateValues(String psTableName, String psColumnName, String psColumnOldValue, String psColumnNewValue)
   {
   	try{
	   	// Table and column names are concatenated into the SQL, while the two values are bound as
	   	// parameters.
	   	String updateStr = "update "+psTableName+" set "+ psColumnName +"=? where "+psColumnName+"=?";
		PreparedStatement updateS = moCon.prepareStatement(updateStr);
		if(cfMesDIsplay){
			dbLogFileWriter.write(updateStr);
			dbLogFileWriter.flush();
		}
		
		updateS.setString(1, psColumnNewValue);
		updateS.setString(2, psColumnOldValue);
		// The update changes every row whose value equals the old one; the number of rows changed
		// is not checked.
		updateS.executeUpdate();

		updateS.close();
		
  	 }catch(Exception e){
		try{
			dbLogFileWriter.write("****Exception in tcDBEncryptDecrypt.updateValues "+e.toString() +lineSep);
			e.printStackTrace(new PrintWriter(dbLogFileWriter));
			dbLogFileWriter.flush();
		}catch(Exception e1){
			
		}
		// Rethrowing makes the caller's outer catch return -2 for this column.
		throw new RuntimeException(e);
   	 }

   }
   
   
   /**
	 * Sets the XL_ENCRYPTED flag in the xsd table:
	 * TRUE if pbEncrypted is true, FALSE otherwise.
	 *
	 * @param pbEncrypted the flag value.
	 */
	private void setDBEncrypted(boolean pbEncrypted){
		try{
			String msValue = "FALSE";
			if (pbEncrypted){
				msValue = "TRUE";
			}
			// isDBEncrypted already required this row, so the update has a row to change.
			String updateStr = "update xsd set xsd_value='"+msValue+"' where xsd_code='XL_ENCRYPTED'";
			Statement updateS = moCon.createStatement();
			if(cfMesDIsplay)
			dbLogFileWriter.write(updateStr);
			
			updateS.executeUpdate(updateStr);
			
			updateS.close();
	 	 }catch(Exception e){
			try{
				dbLogFileWriter.write("****Exception in tcDBEncryptDecrypt.setDBEncrypted "+e.toString() + lineSep);
				e.printStackTrace(new PrintWriter(dbLogFileWriter));
				dbLogFileWriter.flush();
			}catch(Exception e1){
				
			}
		}
		 
	 }
	 
	 
	 
	 
	 private static boolean createDBConnection(){
		try{
			
				// Loading the driver class lets older JDBC drivers register themselves with
				// DriverManager.
				Class.forName(dbDriver);
				moCon = DriverManager.getConnection(dbURL, dbUser,dbPassword);
			
			dbLogFileWriter.write("dbURL = "+dbURL+"    dbUser = "+dbUser+lineSep);
			dbLogFileWriter.flush();
			return true;
		}catch(Exception e){
			try{
				dbLogFileWriter.write("***Exception in tcDBEncryptDecrypt.createDBConnection. Msg : "+e.getMessage()+lineSep);
				e.printStackTrace(new PrintWriter(dbLogFileWriter));
				dbLogFileWriter.flush();
			}catch(Exception e1){
				
			}
		}
		// Reached only after an exception, so false always comes with a logged cause.
		return false;
	}
	
	public static void closeDBConnection(){
		try{
			// Any failure while closing is logged and not rethrown, so callers always carry on.
			moCon.close();
		}catch(Exception e){
			try{
				dbLogFileWriter.write("***Exception in tcDBEncryptDecrypt.closeDBConnection " + e.toString() + lineSep);
				e.printStackTrace(new PrintWriter(dbLogFileWriter));
				dbLogFileWriter.flush();
			}catch(Exception e1){
			}
		}
	}
}
