/*
 * Session bean that exposes tcADP through the EJB container and has no state or logic of its own.
 * The constructor gives the base class the name tcADP, ejbCreate defers to the base, and each
 * public method forwards one call with its arguments unchanged. The forwarded calls form three
 * groups: inspecting classes, methods and constructors; browsing a service registry and its
 * services; and listing classes and files on paths. No order of calls is enforced here, so any
 * order rule comes from tcADP or the base class.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.tcADP;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Session bean that exposes the tcADP table data object. Every method casts the held object to
 * tcADP and delegates to it, so return values, nulls and errors all come from tcADP. Calling any
 * method before the base class holds a tcADP object fails on the cast or on null.
 */
public class tcADPBean extends tcTableDataObjectBase
  implements SessionBean
{
  public tcADPBean()
  {
    // The string goes to tcTableDataObjectBase. Each cast below assumes that the object the base
    // later returns from getTableDataobj is a tcADP; a different type fails with
    // ClassCastException on the first call.
    super("tcADP");
  }

  public int getClassModifierType()
  {
    // The held object is fetched again on every call and never kept in a field, so each call acts
    // on whatever object the base class holds at that moment.
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getClassModifierType();
  }

  /**
   * Every argument is forwarded as is; this bean adds no validation.
   */
  public boolean introspectAPI(String folderName, String pkgName, String className, boolean clearDT)
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.introspectAPI(folderName, pkgName, className, clearDT);
  }

  /**
   * indexNo is forwarded unchecked, so any range rule is enforced by tcADP.
   */
  public int getMethodModifierType(int indexNo)
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getMethodModifierType(indexNo);
  }

  public String getErrorMessage()
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    // This bean stores nothing, so the message can only reflect what the held tcADP recorded
    // during earlier forwarded calls.
    return pdOp.getErrorMessage();
  }

  public String[] getConstructors()
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getConstructors();
  }

  public String[] getConstructorParameters(String constructorName)
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getConstructorParameters(constructorName);
  }

  public String[] getMethods()
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getMethods();
  }

  public String[] getMethodParameters(String methodName)
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getMethodParameters(methodName);
  }

  public String[] getMethodNames()
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getMethodNames();
  }

  public String[] getConstructorNames()
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getConstructorNames();
  }

  public String getMethodReturnType(String methodName)
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getMethodReturnType(methodName);
  }

  public boolean deleteAdapter()
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.deleteAdapter();
  }

  /**
   * Credentials are handed to tcADP unchanged and are not kept in this bean.
   */
  public void connectToUddiRegistry(String registryName, String registryLogin, String pwd, String authToken)
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    // Nothing is returned here. Any state tcADP keeps from connecting can only be seen through
    // later forwarded calls on the same held object.
    pdOp.connectToUddiRegistry(registryName, registryLogin, pwd, authToken);
  }

  public String[] findAllServiceProviders()
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.findAllServiceProviders();
  }

  public String[] getPubServByPrvd(String serProvierKey)
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getPubServByPrvd(serProvierKey);
  }

  public String[] getServiceMethods(String serviceKey)
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getServiceMethods(serviceKey);
  }

  public String getMethRetType(String serviceName, String methodName)
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getMethRetType(serviceName, methodName);
  }

  public String[] getMethodInputTypes(String serviceName, String methodName)
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getMethodInputTypes(serviceName, methodName);
  }

  public String getServiceDescription(String serviceName)
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getServiceDescription(serviceName);
  }

  public String retrieveWsdlUrl()
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.retrieveWsdlUrl();
  }

  public String[] getClasses(String packageName, String path)
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getClasses(packageName, path);
  }

  public String[] getUtilClassesInPath()
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getUtilClassesInPath();
  }

  public String[] getXLApiClassesInPath()
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getXLApiClassesInPath();
  }

  public String[] getJarFiles()
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getJarFiles();
  }

  public String[] getClassFilesInDir(String directoryName)
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    return pdOp.getClassFilesInDir(directoryName);
  }

  public String getStatus()
  {
    tcADP pdOp = (tcADP)getTableDataobj();
    // Like getErrorMessage, this reads state from the held object, so its value depends on which
    // forwarded calls ran before it.
    return pdOp.getStatus();
  }

  public void ejbCreate()
    throws CreateException
  {
    // Defers wholly to the base class, and this bean adds no create-time work of its own.
    super.ejbCreate();
  }
}
