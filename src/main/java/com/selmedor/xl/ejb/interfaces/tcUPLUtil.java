package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static helpers for reaching the tcUPL home and for building 32-character hex ids. The static
 * caches have no synchronization, so concurrent first calls can each do the lookup.
 */
public class tcUPLUtil { 
  //   The cached home of the remote bean
  private static tcUPLHome cachedRemoteHome = null;

  // The hex-formatted IP address of the local host
  private static String hexServerIP = null;

  // For generating random values for GUID creation
  private static final SecureRandom seeder = new SecureRandom( );

  /**
   * Returns the looked-up object. It is narrowed only when homeClass extends Remote, since
   * narrowing applies to remote references.
   */
  private static Object lookupHome(Hashtable ht, String jndiHomeName, Class homeClass) 
              throws NamingException {
    // Obtain the initial JNDI context using the passed in 
    // initialization properties.  If the parameter ht is null,
    // the initial context will be constructed with the default
    // settings.
    InitialContext ic = new InitialContext(ht);

    // The finally block closes the context even when the lookup or the narrowing throws.
    try {
      // Look up the home interface using the homeName
      Object objref = ic.lookup(jndiHomeName);
 
      // Only narrow objref to homeClassName if it's
      // a subclass of Remote
      if (java.rmi.Remote.class.isAssignableFrom(homeClass)) {
        // Narrow the reference to the remote home interface
        return (PortableRemoteObject.narrow(objref, homeClass));
      } else {
        return objref;
      }
    } finally {
      // close the InitialContext
      ic.close();
    }
  }




   // getHome()
   //   Obtains the remote home interface of the tcUPL bean using the
   //   default initial context.
   // Return Values
   //   Returns the cached remote home interface.
  public static tcUPLHome getHome( )
              throws NamingException {
    // Remote home interfaces are cached, so the lookup is done only once.
    if (cachedRemoteHome == null) {
      // Call lookuphome() to do the JNDI lookup.  The home interface
      // is of type tcUPLHome and it's JNDI name
      // is ejb/tcUPL
      Object objHome = lookupHome(null, "ejb/tcUPL", tcUPLHome.class);
      // Save the home for later use
      cachedRemoteHome = (tcUPLHome) objHome;
    }
    
    // Only the default-context lookup is cached; a failed lookup leaves the cache null, so the
    // next call tries again.
    return cachedRemoteHome;
  }



   // getHome(Hashtable)
   //   Obtains the remote home interface of the tcUPL bean.
   // Parameters
   //   env - The environment variables that will be passed to the
   //          InitialContext() constructor.
   // Return Values
   //   Returns the remote home interface.  The returned reference
   //   is not cached.  The caller is responsible for caching the
   //   reference for later use.
  public static tcUPLHome getHome(Hashtable env )
              throws NamingException {
    // Obtain the home interface using the Hashtable
    // that was passed in
    return (tcUPLHome) 
            lookupHome(env, "ejb/tcUPL", tcUPLHome.class);
  }

  public static final String generateGUID(Object obj) {
    StringBuffer guidBuffer = new StringBuffer(16);
        
    // If we haven't retrieved the hex IP address of the current host,
    // do so now
    if (hexServerIP == null) {
      InetAddress inetAddress = null;
            
      try {
        // The address is packed into an int, so only its first four bytes are used.
        inetAddress = InetAddress.getLocalHost();
      } catch (UnknownHostException e) {
        System.err.println("tcUPLUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();
        return null;
      }
            
      // The hex address will be used over and over again, so
      // we cache it to avoid extra lookups
      hexServerIP = hexFormat(toInt(inetAddress.getAddress()), 8);
    }
        
    // Get the identity hash code of the object and get a hex
    // formatted value
    String hashcode = hexFormat(System.identityHashCode(obj), 8);
        
    // Append the hex representation of the IP address and the
    // identity hash code
    guidBuffer.append(hexServerIP);
    guidBuffer.append(hashcode);
        
    // Get the current time in milliseconds and format it as a hex value
    int currentTime = (int)System.currentTimeMillis();
    // Masking with all ones on an int changes nothing; the cast above already keeps only the low
    // 32 bits of the millisecond clock.
    currentTime &= 0xFFFFFFFF;
    int secureRandom = seeder.nextInt( );
        
    // A secure random value is appended, formatted as an
    // 8 character hex value 
    StringBuffer finalGuidBuffer = new StringBuffer(32);
        
    // Order of fields: time, then IP, then hash code, then random.
    finalGuidBuffer.append(hexFormat(currentTime, 8));
    finalGuidBuffer.append(guidBuffer.toString());
    finalGuidBuffer.append(hexFormat(secureRandom, 8));
        
    return finalGuidBuffer.toString();
  }
    
  /**
   * Packs the first four bytes big-endian. Example: {10,0,0,1} gives 0x0A000001. Throws if the
   * array is shorter than 4.
   */
  private static int toInt(byte[] ipAddress) {
    int address = 0;
        
    int byteIndex = 0;
        
    for (int shiftBy = 24; shiftBy >=0; shiftBy -= 8) {
      int addressByte = ipAddress[byteIndex];
      // Masking undoes sign extension, so byte -1 adds 0xFF rather than 0xFFFFFFFF.
      addressByte &= 0x000000FF;
      addressByte <<= shiftBy;
      address += addressByte;
      byteIndex++;
    }
        
    return address;
  }
    
  /**
   * Left-pads with zeros to the given width. Example: 0x1F at width 8 gives 0000001f. A negative
   * int already has 8 digits and gets no padding.
   */
  private static String hexFormat(int n, int width) {
    String s = Integer.toHexString(n);
        
    return padHex(s, width) + s;        
  }
    
  private static String padHex(String s, int width) {
    StringBuffer sb = new StringBuffer();
    if (s.length() < width) {
      for (int i = 0; i <  width - s.length(); i++) {
        sb.append('0');
      }
    }
        
    return sb.toString();        
  }

}
