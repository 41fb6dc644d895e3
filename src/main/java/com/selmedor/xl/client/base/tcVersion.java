/*
 * Holds fixed client version strings; running main builds an instance, which prints the client
 * version and build to standard output.
 */
package com.selmedor.xl.client.base;

public final class tcVersion 
{


	static public String version = "12.2.1.3.0.0.0";
	static public String versionClient = "12.2.1.3.0.0.0";
        static public String build = "0.0";

	private tcVersion()
	{	
            System.out.println("version Client : " + versionClient);
            System.out.println("version build : " + build);
	}
	
	public static void main(String[] args)
	{
	    new tcVersion();	
	}

}
