/*
 * Holds provider class names, algorithm names and install-relative paths for the Remote Manager
 * setup. Each path starts with '/' and is appended directly to the install home. Script names
 * carry no extension because the caller adds .sh, .bat or .cmd at runtime, and KeySize is a string
 * so it fits the caller's String argument array.
 */
package oracle.iam.remote.config.util;

public class OIMConstants {
	//Xellerate's PKI Provider
	public static final String XLPKIProvider="sun.security.provider.Sun";
	
	public static final String PKIProviderForOIMAuthenticator="sun.security.rsa.SunRsaSign";
	
	//IBM's Cyrpto Provider
	public static final String IBMCryptoProvider="com.ibm.crypto.provider.IBMJCE";
	
	public static final String SSLContextAlgorithm="SunX509";
	
	//IBM's SSL context algorithm
	public static final String IBMSSLContextAlgorithm="IbmX509";
		
	public static final String ProviderClass="com.sun.crypto.provider.SunJCE";
	
	public static final String  XLConfigFile="/config/xlconfig.xml";
	
	public static final String XLRemoteManager="/remotemanager";
	
	public static final String AppServerType="weblogic";
	
	public static final String DelRMFiles="/bin/del_rm_files";	
	
	public static final String Keytool_svr="/config/keytool_svr"; 
	
	public static final String Algoritm="AES";
	
	public static final String ConfigKeyForRM="/config/configkey.key";
	
	public static final String KeySize="128";
}
