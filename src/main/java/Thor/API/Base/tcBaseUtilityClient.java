/*
 * Base for API clients that reach a server-side EJB session object and cache it per instance. The
 * object is found by reflection on a utility class whose name is built from the concrete subclass
 * name. The Hashtable constructor marks the client remote and keeps an environment table for
 * getRemoteInterface, while the data-provider constructor marks it local. getLocalInterface and
 * getRemoteInterface each build their object on the first call and return the cached one
 * afterwards, until close releases it. The language, country and variant setters feed getLocale,
 * and getMap and getMapping convert between tcMapping arrays and maps through tcBaseUtility.
 */
package Thor.API.Base;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.util.LocalConfiguration;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.RemoveException;

public abstract class tcBaseUtilityClient
  implements tcUtilityOperationsIntf, Serializable
{
  /**
   * Cached local session object; null until getLocalInterface succeeds, and null again after
   * close.
   */
  private EJBLocalObject ioServerLocalObject;
  /**
   * Cached remote session object; null until getRemoteInterface succeeds, and null again after
   * close.
   */
  private EJBObject ioServerRemoteObject;
  private String isLanguage;
  private String isCountry;
  private String isVariant;
  /**
   * True only for clients built with the environment table; subclasses read it through isRemote.
   */
  private boolean remote;
  /**
   * Passed to getHome on every remote lookup attempt; it stays null for clients built from a data
   * provider.
   */
  private Hashtable environment;
  private static Logger logger = Logger.getLogger("Xellerate.APIs");

  /**
   * Local-mode constructor; a null or empty utility class name is rejected with
   * IllegalArgumentException.
   */
  protected tcBaseUtilityClient(tcDataProvider iodp_xi, String is_utilityClass) throws IllegalArgumentException
  {
    this.remote = false;
    this.environment = null;

    if ((is_utilityClass == null) || (is_utilityClass.equals(""))) {
      throw new IllegalArgumentException("Utility Class must have a name");
    }
  }

  /**
   * Remote-mode constructor; it keeps a reference to the caller's table and rejects a null or
   * empty utility class name.
   */
  protected tcBaseUtilityClient(Hashtable ioApplicationEnvironment_xi, String is_utilityClass) throws IllegalArgumentException
  {
    this.remote = true;
    this.environment = null;
    this.environment = ioApplicationEnvironment_xi;

    if ((is_utilityClass == null) || (is_utilityClass.equals("")))
      throw new IllegalArgumentException("Utility Class must have a name");
  }

  public String getName()
    throws tcAPIException
  {
    // Returns the runtime subclass name, which is the same string the lookups below cut the
    // utility name from.
    return getClass().getName();
  }

  public void setLanguage(String is_language)
  {
    this.isLanguage = is_language;
  }

  public void setCountry(String is_country)
  {
    this.isCountry = is_country;
  }

  /**
   * An empty string is stored as null, so getLocale treats it like an unset variant.
   */
  public void setVariant(String is_variant)
  {
    if ((is_variant == null) || (is_variant.equals("")))
      this.isVariant = null;
    else
      this.isVariant = is_variant;
  }

  /**
   * A locale is built only when both language and country are set, otherwise the JVM default is
   * returned; for example, en plus US with an empty variant gives en_US with no variant.
   */
  protected Locale getLocale()
  {
    if ((this.isLanguage != null) && (this.isCountry != null))
    {
      if (this.isVariant != null) {
        return new Locale(this.isLanguage, this.isCountry, this.isVariant);
      }
      return new Locale(this.isLanguage, this.isCountry);
    }

    return Locale.getDefault();
  }

  protected EJBLocalObject getLocalInterface()
    throws tcAPIException
  {
    if (this.ioServerLocalObject == null) {
      try {
        String nm = getClass().getName();

        // Takes the text from index 20 up to the first Client; for example, a 20-character prefix
        // followed by tcFooClient gives tcFoo, so tcFooUtil is loaded. If Client is absent or
        // starts before index 20, substring throws and the catch reports it as tcAPIException.
        String utilName = nm.substring(20, nm.indexOf("Client"));
        String utilClassName = "com.selmedor.xl.ejb.interfaces." + utilName + "Util";

        // Only the exact value websphere takes the no-argument getLocalHome path, and a missing
        // setting reads as default.
        String appServer = ConfigurationClient.getConfigurationClient().getString("appServerName", "default");
        Class c;
        if (appServer.equals("websphere"))
        {
          c = Class.forName(utilClassName);
          EJBLocalHome localInterface = (EJBLocalHome)c.getMethod("getLocalHome", null).invoke(c, new Object[0]);
          this.ioServerLocalObject = ((EJBLocalObject)localInterface.getClass().getMethod("create", null).invoke(localInterface, new Object[0]));
        }
        else
        {
          // Other servers pass the local core server configuration to getLocalHome(Hashtable),
          // after the provider URL and initial factory entries are removed from it.
          Hashtable localCoreServerConfiguration = LocalConfiguration.getLocalCoreServerConfiguration();
          localCoreServerConfiguration.remove("java.naming.provider.url");
          localCoreServerConfiguration.remove("java.naming.factory.initial");

          c = Class.forName(utilClassName);
          EJBLocalHome localInterface = (EJBLocalHome)c.getMethod("getLocalHome", new Class[] { Hashtable.class }).invoke(c, new Object[] { localCoreServerConfiguration });

          this.ioServerLocalObject = ((EJBLocalObject)localInterface.getClass().getMethod("create", null).invoke(localInterface, new Object[0]));
        }
      }
      catch (Exception ex)
      {
        // Any lookup, reflection or create failure is logged and rethrown carrying only its
        // message; the field stays null, so the next call tries again.
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBaseUtilityClient/getLocalInterface", ex.getMessage()), ex);
        throw new tcAPIException(ex.getMessage());
      }
    }
    return this.ioServerLocalObject;
  }

  protected EJBObject getRemoteInterface()
    throws tcAPIException
  {
    if (this.ioServerRemoteObject == null) {
      try {
        String nm = getClass().getName();

        String utilName = nm.substring(20, nm.indexOf("Client"));
        Class c = Class.forName("com.selmedor.xl.ejb.interfaces." + utilName + "Util");
        // Uses the stored environment table, which is null for a client built in local mode.
        EJBHome remoteInterface = (EJBHome)c.getMethod("getHome", new Class[] { Hashtable.class }).invoke(c, new Object[] { this.environment });
        this.ioServerRemoteObject = ((EJBObject)remoteInterface.getClass().getMethod("create", null).invoke(remoteInterface, new Object[0]));
      }
      catch (Exception e)
      {
        String appServer = ConfigurationClient.getConfigurationClient().getString("appServerName", "default");
        // Because the test post-decrements from 10, the loop allows at most 10 retries, logging
        // counters 9 down to 0, for at most 11 attempts in all.
        int counter = 10;
        boolean bConnected = false;

        // On Oracle the lookup is retried a number of times before giving up
        if (appServer.equals("oracle")) {
          while ((counter-- > 0) && (!bConnected)) {
            try {
              String nm = getClass().getName();

              String utilName = nm.substring(20, nm.indexOf("Client"));
              Class c = Class.forName("com.selmedor.xl.ejb.interfaces." + utilName + "Util");
              EJBHome remoteInterface = (EJBHome)c.getMethod("getHome", new Class[] { Hashtable.class }).invoke(c, new Object[] { this.environment });
              this.ioServerRemoteObject = ((EJBObject)remoteInterface.getClass().getMethod("create", null).invoke(remoteInterface, new Object[0]));
              // Ends the loop, and the object cached just above is then returned.
              bConnected = true;
            }
            catch (Exception retryException)
            {
              logger.debug("tcBaseUtilityClient retry counter " + counter);
            }
          }
        }

        // On other servers, or if every retry fails, the first error is reported, not the last one.
        if (!bConnected) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBaseUtilityClient/getRemoteInterface", e.getMessage()), e);

          throw new tcAPIException(e.getMessage());
        }
      }
    }
    return this.ioServerRemoteObject;
  }

  protected static Map getMap(tcMapping[] iamMapping_x)
  {
    // Delegates the conversion to tcBaseUtility.
    return tcBaseUtility.getMap(iamMapping_x);
  }

  protected static tcMapping[] getMapping(Map iomMap_x)
  {
    return tcBaseUtility.getMapping(iomMap_x);
  }

  /**
   * Finalization closes with forceClose true, so the references are dropped without calling remove
   * on the server objects.
   */
  protected void finalize()
    throws Throwable
  {
    close(true);
    super.finalize();
  }

  public void close()
  {
    close(false);
  }

  /**
   * With forceClose false, remove is called on each cached object, the local one first, before its
   * reference is cleared; exceptions from remove are caught here and are not passed to the caller.
   */
  public void close(boolean forceClose)
  {
    try {
      if (this.ioServerLocalObject != null)
      {
        if (!forceClose) {
          this.ioServerLocalObject.remove();
        }

        this.ioServerLocalObject = null;
      }

      if (this.ioServerRemoteObject != null)
      {
        if (!forceClose) {
          this.ioServerRemoteObject.remove();
        }

        this.ioServerRemoteObject = null;
      }
    }
    catch (RemoveException ex)
    {
    }
    catch (RemoteException|SecurityException ex)
    {
    }
    catch (Exception ex)
    {
    }
  }

  protected boolean isRemote()
  {
    return this.remote;
  }
}
