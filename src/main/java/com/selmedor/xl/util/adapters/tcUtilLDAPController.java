/*
 * Wraps JNDI directory access to one LDAP server whose host, root context and bind credentials are
 * fixed at construction. Every operation works through the shared ctx field. The read helpers and
 * rename call connect, which binds to the given context below the root, do their work and then
 * call disconnect. createObject, deleteObject and the modifyAttributes methods use ctx as it
 * stands, so a caller must call connect before them and disconnect after. The remaining methods
 * build and split DN strings, turn attribute sets into hashtables and back, and look up country
 * values from a text file.
 */
package com.selmedor.xl.util.adapters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.Provider;
import java.security.Security;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class tcUtilLDAPController {
  /**
   * Replaced by each connect call and closed by disconnect. Every method that uses it reads
   * whichever context was opened last.
   */
  private DirContext ctx;
  /**
   * When true, each bind adds the "ssl" security protocol and first runs invalidateSSLSession
   * against port 636 of servername.
   */
  private boolean useSecure = false;

  /**
   * Never read by the shown code; binds pass only the principal and credentials.
   */
  private String authenticationMech = "simple";
  private String contextfactory = "com.sun.jndi.ldap.LdapCtxFactory";
  private String servername = "dc01.example";
  private String dirserver = "ldap://dc01.example/";

  private String rootcontext = "DC=corp,DC=example";
  private String principal = "CN=Administrator,CN=Users,DC=corp,DC=example";
  private String principal_password = "";

   /**
    * Bit masks that can be passed as bitToSet to setBitMaskedAttribute or getBitMaskedAttribute.
    */
   public static int UAC_SCRIPT = 1;
   public static int UAC_ORGANIZATIONDISABLE = 2;
   public static int UAC_HOMEDIR_REQD = 8;
   public static int UAC_LOCKEDOUT = 16;
   public static int UAC_PWD_NOTREQD  = 32;
   public static int UAC_PWD_CANTCHANGE = 64;
   public static int UAC_PWD_ENCRYPTED = 128;
   public static int UAC_PWD_NOEXPIRE = 65536;
   public static int UAC_SMARTCARD = 0x40000;
   /**
    * Shared by all instances and set lazily by invalidateSSLSession to the platform default
    * factory.
    */
   static SSLSocketFactory sslsf =null;


  public tcUtilLDAPController(String servername, String rootcontext, String principal, String principal_password) {
    this.servername = servername;
    this.dirserver = "ldap://" + servername + "/";
    this.rootcontext = rootcontext;
    this.principal = principal;
    this.principal_password = principal_password;
  }

  /**
   * Constructor with optional secure LDAP support.
   * @param servername - directory server host name
   * @param rootcontext - root context of the directory
   * @param principal - administrator dn
   * @param principal_password - password auth credential
   * @param useSecure - a flag to determine whether to connect over SSL on port 636
   */
  public tcUtilLDAPController(String servername, String rootcontext, String principal, String principal_password, boolean useSecure) throws Exception {
    this.servername = servername;
    this.dirserver = "ldap://" + servername + "/";
    this.rootcontext = rootcontext;
    this.principal = principal;
    this.principal_password = principal_password;
    this.useSecure=useSecure;

    // Secure mode points dirserver at port 636 and registers the JSSE provider by reflection when
    // no provider of that name is installed yet. Reflection or instantiation errors reach the
    // caller through the constructor's throws clause.
    if (this.useSecure){
        this.dirserver = "ldap://" + servername + ":636/";
        if ( Security.getProvider("com.sun.net.ssl.internal.ssl.Provider") == null ) {
             Security.addProvider((Provider)(Class.forName("com.sun.net.ssl.internal.ssl.Provider")).newInstance());
        }
    }
  }

  public tcUtilLDAPController(String servername, String rootcontext, String principal, String principal_password, Boolean useSecure) throws Exception {
    // Unboxes the flag, so a null Boolean throws NullPointerException.
    this(servername,rootcontext,principal,principal_password,useSecure.booleanValue());
  }


  /**
   * Builds both names as the RDN followed by the container, for example "CN=alpha" moving from
   * "OU=A" to "OU=B" renames "CN=alpha,OU=A" to "CN=alpha,OU=B". A blank container leaves the bare
   * RDN. Because rename is called with an empty context, both names are taken relative to
   * rootcontext.
   */
  public boolean moveObject(String fromContainer, String toContainer, String OldrdnName) throws Exception {
    String oldName = OldrdnName;
    String newName = OldrdnName;

    if (fromContainer !=null && !fromContainer.trim().equals("")){
        oldName = OldrdnName + "," + fromContainer;
    }

    if (toContainer !=null && !toContainer.trim().equals("")){
        newName = OldrdnName + "," + toContainer;
    }


    return rename("", oldName, newName);
  }


  /**
   * Binds to the context below the root and resolves both names relative to it. A NamingException
   * is reported on stderr and returned as false.
   */
  public boolean rename(String context, String OldName, String newName) throws Exception {
    connect(context);
    try {
      ctx.rename(OldName, newName);
    }
    catch(NamingException e) {
      System.err.println("Problem renaming object: " + e);
      return false;
    }
    disconnect();
    return true;
  }


  /**
   * Returns the names of every entry under context (relative to the root) that matches filter. The
   * search base is "" because connect has already put that path into the provider URL.
   */
  public Vector search(String context, String filter) throws Exception {
    Vector result = new Vector();
    connect(context);
    // Create the search controls
    SearchControls searchCtls = new SearchControls();

    //Specify the search scope
    searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

    //specify the LDAP search filter
    String searchFilter = filter;

    //Specify the Base for the search
    String searchBase = "";


      try {

      // Search for objects using the filter
      NamingEnumeration answer = ctx.search(searchBase, searchFilter, searchCtls);

      //Loop through the search results
      while (answer.hasMoreElements()) {
        SearchResult sr = (SearchResult)answer.nextElement();

              // Only changes the result's relative flag; the name added below is the one the
              // server returned.
              sr.setRelative(false);
              result.addElement(sr.getName());

      }

      } catch (Exception e) {
        System.out.println("Error during search : "+ e);
        disconnect();
        throw e;
      }

    disconnect();

    return result;
  }

/**
 * Searches the subtree below the given context.
 * @param context search base
 * @param filter LDAP search filter
 * @return a vector of SearchResult objects
 * @throws Exception
 */
  public Vector searchResult(String context, String filter) throws Exception {
    // Binds to the root itself, so context here is the search base relative to rootcontext, not
    // part of the provider URL as it is in search.
    Vector result = new Vector();
    connect("");
    // Create the search controls
    SearchControls searchCtls = new SearchControls();

    //Specify the search scope
    searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

    //specify the LDAP search filter
    String searchFilter = filter;

    //Specify the Base for the search
    String searchBase = context;

      NamingEnumeration enumeration;
      try {

      // Search for objects using the filter
         enumeration = ctx.search(searchBase, searchFilter, searchCtls);

      //Loop through the search results
      while (enumeration.hasMoreElements()) {
               result.addElement((SearchResult)enumeration.nextElement());

      }

      } catch (Exception e) {
        System.out.println("Error during search : "+ e);
        disconnect();
        throw e;
      }

    disconnect();

    return result;
  }

  /**
   * Same as the two-argument searchResult, but limits each result to returnAttrs. A null array
   * leaves the controls' default, which returns all attributes.
   */
  public Vector searchResult(String context,
                             String filter,
                             String[] returnAttrs) throws Exception {
    Vector result = new Vector();
    connect("");
    // Create the search controls
    SearchControls searchCtls = new SearchControls();

    //Specify the search scope
    searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

  if (returnAttrs != null){
    searchCtls.setReturningAttributes(returnAttrs);
  }

    //specify the LDAP search filter
    String searchFilter = filter;

    //Specify the Base for the search
    String searchBase = context;

      NamingEnumeration enumeration;
      try {

      // Search for objects using the filter
         enumeration = ctx.search(searchBase, searchFilter, searchCtls);

      //Loop through the search results
      while (enumeration.hasMoreElements()) {
               result.addElement((SearchResult)enumeration.nextElement());

      }

      } catch (Exception e) {
        System.out.println("Error during search : "+ e);
        disconnect();
        throw e;
      }

    disconnect();

    return result;
  }

  /**
   * Reads one attribute of the server's root DSE. It binds with dirserver and no path into its own
   * local context, leaving ctx untouched. It then runs an OBJECT_SCOPE search on base "" for that
   * single entry. It returns the first value of name_param, or "" when the search fails or the
   * attribute is absent: a missing attribute makes b null, the NullPointerException is caught
   * below and nameDSE keeps its initial value.
   */
  public String getRootDSEProperty(String name_param) throws Exception {
      DirContext dse=null;
      String nameDSE ="";
      Hashtable env = new Hashtable();
      env.put(Context.INITIAL_CONTEXT_FACTORY, contextfactory);
      env.put(Context.PROVIDER_URL, dirserver);
      env.put(Context.SECURITY_PRINCIPAL, this.principal);
      env.put(Context.SECURITY_CREDENTIALS, this.principal_password);

      if(useSecure) env.put(Context.SECURITY_PROTOCOL, "ssl");

      if(useSecure){
        try{
           invalidateSSLSession();
         } catch(Exception e){
           System.err.println("Error Invalidating Session");
           e.printStackTrace();
        }
      }

      try {
        dse = new InitialDirContext( env );
      } catch (NamingException e) {
        System.err.println("tcUtilLDAPController.getRootDSEProperty():Problem getting InitialDirContext: " + e);
        e.printStackTrace();
        throw new Exception("Problem getting InitialDirContext: " + e);
      }

    SearchControls searchCtls = new SearchControls();

    searchCtls.setSearchScope(SearchControls.OBJECT_SCOPE);

    String searchFilter = "(objectclass=*)";

    String searchBase = "";


      try {


      NamingEnumeration answer = dse.search(searchBase, searchFilter, searchCtls);


      while (answer.hasMoreElements()) {
        SearchResult sr = (SearchResult)answer.nextElement();
        Attributes a =  sr.getAttributes();
        Attribute b = a.get(name_param);
        // Only the first value of the attribute is read. If several entries were returned, the
        // last one wins.
        nameDSE = (String) b.get();
      }

      } catch (Exception e) {
        System.out.println("Error during rootDSE search : "+ e);
        e.printStackTrace();
      }

      // Closes the local context on every path, including after a failed search, since the catch
      // above does not rethrow.
      try {
     dse.close();
    }
    catch (NamingException e) {
      System.err.println("Problem while disconnecting: " + e);
        e.printStackTrace();
    }


    return nameDSE;
  }


  public void listEnvironment(String context, String filter) throws Exception {
    Vector result = new Vector();
    connect(context);
    try {
    Enumeration envr = ctx.getEnvironment().keys();
    while (envr.hasMoreElements()) {
      String v = (String) envr.nextElement();
    }
    }
      catch(Exception e) {
        System.out.println("Error during search : "+  e);
      }
  }


  //Returns a hashtable of attributes for a given dn
  public Hashtable getAttributes(String context, String dn) throws Exception {
      connect(context);
      Hashtable userAttributes = new Hashtable();
    try {
      Attributes matchAttrs = ctx.getAttributes(dn);
      NamingEnumeration answer = matchAttrs.getAll();
      while (answer.hasMoreElements()) {
        Attribute atr = (Attribute)answer.nextElement();

        String atrId = atr.getID();
        Vector values = new Vector();
        NamingEnumeration eachValue = atr.getAll();
        while (eachValue.hasMoreElements()) {
          values.addElement(eachValue.nextElement());
        }
        userAttributes.put(atrId, values);
      }
    }
    catch(NamingException e) {
      System.err.println("Problem listing attr object: " + e);
      e.printStackTrace();
    }
      disconnect();
    return userAttributes;
  }



  /**
   * Returns all values of one attribute. For "member" the dn argument is spliced into a filter as
   * "(&(objectClass=group)(" + dn + "))", so it must be a filter assertion such as "cn=name", not
   * a full DN. The member values are read in pages of 100 through the "member;Range=" option. For
   * any other attribute, dn is read directly and null comes back when the attribute is absent.
   */
  public Vector getAttributeValues(String context, String dn, String attribute) throws Exception {
          connect(context);
      Vector result = new Vector();

      //the "member" attribute is read in ranges, since large groups cannot return all values at once
      if (attribute.equals("member")){
        NamingEnumeration enumeration;

      String searchFilter = "(&(objectClass=group)(" + dn + "))";

        // Create the search controls
      SearchControls searchCtls = new SearchControls();

        //Specify the search scope
      searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);

        //Specify the Base for the search
      String searchBase = "";

      // Pages start at 0-99; each entry processed adds 100 to both ends, giving 100-199, then
      // 200-299 and so on.
      int lower = 0;
      int min = 100;
      int max = 99;
      boolean done = false;

      String range;
      while (done==false){
         range = lower + "-" + max;

        searchCtls.setReturningAttributes(new String[]{"member;Range=" + range});

        enumeration = ctx.search(searchBase,searchFilter,searchCtls);

      // Stops paging when the search returns no entry at all.
      if (enumeration != null && (enumeration == null || enumeration.hasMoreElements())){

        //Loop through the search results
          while (enumeration.hasMoreElements()) {
              SearchResult sr = (SearchResult)enumeration.nextElement();
              Attributes attrs = sr.getAttributes();

              if (attrs != null) {
                try {
                   NamingEnumeration ae = attrs.getAll();

                     // An entry with no attributes means the requested range is past the end of
                     // the list.
                     if (!ae.hasMoreElements()){
                       done=true;
                     }

                     while(ae.hasMoreElements()) {
                       Attribute attr = (Attribute)ae.nextElement();


                     // A returned ID ending in "*" (for example "member;range=200-*") marks the
                     // last page, so the loop finishes after adding these values.
                     if (attr.getID().endsWith("*")){
                       done=true;
                     }

                     int cnt = attr.size();
                     for (int i=0; i<cnt; i++)  {
                     result.addElement((String)attr.get(i));
                     }
                     }

                   }catch (NamingException e) {
                        System.err.println("Problem printing attributes: " + e);
                        e.printStackTrace();
                   }
                  lower = lower + min;
                  max = max + min;
              }
         }
       } else {
         break;
       }

      }
       // Only the member branch disconnects here; the other branch disconnects at its own end.
       disconnect();
      }
      else {


      try {
          Attributes matchAttrs = ctx.getAttributes(dn);
          Attribute attr = matchAttrs.get(attribute);
          if (attr == null){
            return null;
          }

          int cnt = attr.size();
          for (int i=0; i<cnt; i++)
          result.addElement(attr.get(i));
        }
      catch(NamingException e) {
        System.err.println("Problem retrieving attribute values: " + e);
          e.printStackTrace();
      }
    disconnect();
    }

    return result;
  }


  /**
   * Searches for entries matching both filterattr and the object class. It asks only for "entrydn"
   * and attr, then returns the string value of attr from the last matching entry. It returns ""
   * when nothing matches or no result carries attr.
   */
  public String getAttributeValueBasedOnSearch(String base, String filterattr, String obj_class, String attr) throws Exception {
      String[] returnAttrs = new String[2];
      returnAttrs[0]="entrydn";
      returnAttrs[1]=attr;

    String returnString="";
    Vector v_attr_val = searchResult(base,"(&(" + filterattr + ")(objectclass=" + obj_class + "))",returnAttrs);
    if (v_attr_val == null){
        return "no nsuiniqueid";
      }

    int cnt = v_attr_val.size();
    for (int i=0; i<cnt; i++){
      SearchResult res = (SearchResult)v_attr_val.elementAt(i);
      String dn = res.getName();
      Attributes attrs = res.getAttributes();
      NamingEnumeration ae = attrs.getIDs();
      while(ae.hasMoreElements()) {
        String key= (String)ae.nextElement();
        if (key.equals(attr)){
          Attribute attr_obj = attrs.get(key);
          returnString = (String) attr_obj.get();
        }
      }

    }
    return returnString;
  }


 /**
  * Replaces every "+" in au with rep. For "a+b+c" and "%20", the first pass cuts at index 1,
  * appends rep and the tail "b+c" to give "a%20b+c"; the second pass gives "a%20b%20c". The loop
  * stops once the tail holds no "+".
  */
 public String removePlus(String au,String rep){

   String tokenString;

   String sPlus = "+";

   int indexfirst = au.indexOf(sPlus);
   StringBuffer buf = new StringBuffer(au);

   while(indexfirst > -1 ){
     int index = au.indexOf(sPlus);
     int index2 = index + sPlus.length();
     tokenString = au.substring(index2);
     buf = buf.delete(index,au.length());
     buf = buf.replace(index,index2,rep);
     au = buf.append(tokenString).toString();
     indexfirst = tokenString.indexOf(sPlus);
   }


   return au;
 }


  /**
   * Opens ctx on the full path context + "," + rootcontext, URL-encoded after dirserver. It must
   * be called before createObject, deleteObject or any modifyAttributes method, and paired with
   * disconnect.
   */
  public void connect(String context) throws Exception {

    String getContext = getPath(context);
    Hashtable env = new Hashtable();


    // URLEncoder turns "," into %2C, "=" into %3D and spaces into "+", while a literal "+" becomes
    // %2B. So every "+" left here stands for a space, and removePlus rewrites each one as "%20"
    // for the URL path.
    String en = URLEncoder.encode(getContext);

    if(en.indexOf("+")>-1){
    en = removePlus(en,"%20");
    }

    env.put(Context.INITIAL_CONTEXT_FACTORY, contextfactory);
    env.put(Context.PROVIDER_URL, dirserver + en);
    env.put(Context.SECURITY_PRINCIPAL, this.principal);
    env.put(Context.SECURITY_CREDENTIALS, this.principal_password);
    if(useSecure) env.put(Context.SECURITY_PROTOCOL, "ssl");

    // Secure binds first discard the cached SSL session with the server. A failure there is only
    // printed and the bind still goes ahead.
    if(useSecure){
        try{
            invalidateSSLSession();
        } catch(Exception e){
          System.err.println("Error Invalidating Session");
          e.printStackTrace();
        }
    }


    try {

      ctx = new InitialDirContext( env );
    } catch (NamingException e) {
      System.err.println("tcUtilLDAPController.Connect():Problem getting InitialDirContext: " + e);
        e.printStackTrace();
      // The NamingException is wrapped in a plain Exception, so callers cannot catch
      // NamingException from connect.
      throw new Exception("Problem getting InitialDirContext: " + e);
    }
  }

  /**
   * Requires that connect has set ctx at least once; a close failure is printed, not thrown.
   */
  public void disconnect() {

    try {
      ctx.close();
    }
    catch (NamingException e) {
      System.err.println("Problem while disconnecting: " + e);
        e.printStackTrace();
    }
  }

  /**
   * Prefixes rootcontext with the context and a comma unless the context is null or blank. For
   * example "OU=Sales" over "DC=a,DC=b" gives "OU=Sales,DC=a,DC=b".
   */
  public String getPath(String context) {
    StringBuffer path = new StringBuffer();
    if (context != null && !context.trim().equals(""))
    {
      path.append(context);
      path.append(",");
    }
    path.append(this.rootcontext);

    return path.toString();
  }

  /**
   * Joins String[]{type, value} pairs into a DN, for example {OU,Sales},{DC,a} into
   * "OU=Sales,DC=a". An empty vector gives "".
   */
  public String getPathFromVector(Vector rdns)
  {
    StringBuffer path = new StringBuffer();

    for(int i=0;i<rdns.size();i++){
      if (i > 0) {
        path.append(",");
      }
      String[] okv = (String[])rdns.elementAt(i);
      path.append(okv[0]);
      path.append("=");
      path.append(okv[1]);

    }

      return path.toString();

  }

  /**
   * Uses the current ctx, so dn is relative to the path of the last connect call. It returns false
   * and prints the error on a NamingException.
   */
  public boolean createObject(String dn, Attributes objectAttrs) {
    try {
      ctx.createSubcontext(dn, objectAttrs);
    }
    catch(NamingException e) {
         System.err.println("Problem creating object: " + e);

         e.printStackTrace();
      return false;
    }
    return true;
  }



  /**
   * Replaces the listed attributes' values on dn under the current ctx, returning false on a
   * NamingException.
   */
  public boolean modifyAttributesReplace(String dn, Attributes matchAttrs) {
    try {
      ctx.modifyAttributes(dn, DirContext.REPLACE_ATTRIBUTE, matchAttrs);
    }
    catch (NamingException e) {
      System.err.println("Problem modifying object: " + e);
      return false;
    }
    return true;
      }


  /**
   * Adds values to dn under the current ctx. It returns false on a NamingException, for example
   * when a value already exists.
   */
  public boolean modifyAttributesAdd(String dn, Attributes matchAttrs) {
    try {
      ctx.modifyAttributes(dn, DirContext.ADD_ATTRIBUTE, matchAttrs);
    }
    catch(NamingException e) {
      System.err.println("Problem modifying object: " + e);
      return false;
    }
    return true;
  }


  /**
   * Removes the listed attributes or values from dn under the current ctx, returning false on a
   * NamingException.
   */
  public boolean modifyAttributesDelete(String dn, Attributes matchAttrs) {
    try {
      ctx.modifyAttributes(dn, DirContext.REMOVE_ATTRIBUTE, matchAttrs);
    }
    catch(NamingException e) {
      System.err.println("Problem modifying object: " + e);
      return false;
    }

    return true;
  }

  //Sets (bitwise "|") or clears (bitwise "& ~") the given bitmask for the given attribute
  public boolean setBitMaskedAttribute(String context, String dnAttribute, String attr, int bitToSet, boolean modOp) throws Exception {
      Vector userAttributes;
      String newAttributeValue;
      int current_val;

      userAttributes = getAttributeValues(context, dnAttribute,  attr);
      current_val = Integer.parseInt((String)userAttributes.elementAt(0));

      // getAttributeValues has already closed its own context, so a new bind is needed for
      // modifyAttributesReplace, which only uses ctx.
      connect(context);
      boolean modified;
      if (modOp){
        newAttributeValue = Integer.toString(current_val | bitToSet);

        Attributes UAC = new BasicAttributes(true);
        UAC.put(new BasicAttribute(attr,newAttributeValue));
        modified = modifyAttributesReplace(dnAttribute, UAC);
      }else{
        newAttributeValue = Integer.toString(current_val & ~bitToSet);

        Attributes UAC = new BasicAttributes(true);
        UAC.put(new BasicAttribute(attr,newAttributeValue));
        modified = modifyAttributesReplace(dnAttribute, UAC);
      }
      disconnect();
      return modified;
  }


  //Uses the bitwise "&" operator to get the given bitmask for the given attribute
  public boolean getBitMaskedAttribute(String context, String dnAttribute, String attr, int bitToSet) throws Exception {
      Vector userAttributes;

      int current_val;

      userAttributes = getAttributeValues(context, dnAttribute,  attr);

      current_val = (Integer.parseInt((String)userAttributes.elementAt(0)) & bitToSet);
      if (current_val == 0){
        return false;
      }else if (current_val == bitToSet){
        return true;
      }else
      return false;
  }


  /**
   * Deletes dn relative to the current ctx; a NamingException returns false.
   */
  public boolean deleteObject(String dn) {
    try {
      ctx.destroySubcontext(dn);
    }
      catch(NamingException e) {
        System.err.println("Problem deleting object: " + e);
        return false;
    }
    return true;
  }


  /**
   * Turns type/value pairs into type to one-element Vector entries. Pairs with a blank value are
   * skipped, and a repeated type keeps only its last value.
   */
  public Hashtable getHashtableFromVector(Vector rdns){
    Hashtable result = new Hashtable();

    for(int i=0;i<rdns.size();i++){
      String[] okv = (String[])rdns.elementAt(i);
      if (!(okv[1].trim().equals(""))) {
        Vector v = new Vector();
        v.addElement(okv[1]);
        result.put(okv[0], v);
      }
    }

    return result;
  }

  //Returns a hashtable of attribute values for the given attributes
  public Hashtable getHashtableFromAttributes(Attributes matchAttrs) throws Exception {
      Hashtable userAttributes = new Hashtable();

    try {
      NamingEnumeration answer = matchAttrs.getAll();
      while (answer.hasMoreElements()) {
        Attribute atr = (Attribute)answer.nextElement();

        String atrId = atr.getID();
        Vector values = new Vector();
        NamingEnumeration eachValue = atr.getAll();
        while (eachValue.hasMoreElements()) {
          values.addElement(eachValue.nextElement());
        }
        userAttributes.put(atrId, values);
      }
    }
    catch(NamingException e) {
      System.err.println("Problem listing attr object: " + e);
      e.printStackTrace();
    }

    return userAttributes;
  }

  /**
   * Builds case-insensitive attributes from the table. A Vector value contributes only its first
   * element, and every value must be a String or the cast throws.
   */
  public Attributes getAttributesObject(Hashtable rdns){

    Attributes OrganizationAttributes = new BasicAttributes(true);
    Enumeration keys = rdns.keys();
    while(keys.hasMoreElements()){
        String nod = (String)keys.nextElement();
        Object val = rdns.get(nod);
        if (val instanceof Vector) val = ((Vector)val).firstElement();
        String vod = (String)val;

      OrganizationAttributes.put(new BasicAttribute(nod,vod));

    }


    return OrganizationAttributes;
  }


  /**
   * Blank values are dropped by getHashtableFromVector before the attributes are built.
   */
  public Attributes getAttributesObject(Vector rdns){

    Hashtable ht = getHashtableFromVector(rdns);

    return getAttributesObject(ht);
  }

  public Attribute getAttributeObject(String key, String value){
      Attribute attrObj = new BasicAttribute(key, value);

    return attrObj;
  }

  /**
   * Returns the value of the first RDN, for example "alpha" from "CN=alpha,OU=Sales".
   */
  public String getCanonicalName(String a_CName){
    Vector v = getHierarchyVector(a_CName,null);
    String[] rdn_parts = (String[])v.elementAt(0);

    String cName = rdn_parts[1];

    return cName;

  }

   //Obtain the Relative Distinguished Name  from the full DN
  public String getRelativeDistinguishedName(String dn, String baseDN){
    String responseValue = "";

      if (dn.trim().length()==0){
        return responseValue;
      }

    int index = dn.indexOf("," + baseDN);
    if (index < 0){
      responseValue = dn;
      return responseValue;
    }

   responseValue =  dn.substring(0,index);
    return responseValue;
  }


  //returns an vector containing a string array of RDNs for the give DN,
  //including the parents systemContainer values if provided
  public Vector getHierarchyVector(String dn, Vector systemContainer){
    Vector currentVal = new Vector();

    StringTokenizer tokens = new StringTokenizer(dn,",");

    while(tokens.hasMoreTokens()){
      String temp = tokens.nextToken();

      StringTokenizer valPair = new StringTokenizer(temp,"=");
      String type = valPair.nextToken();
      String val = valPair.nextToken();


      //pack the rdn data as a type/value pair
      String[] rdnInfo = {type,val};

      currentVal.addElement(rdnInfo);
    }

    //Add parents if they should be added...
    if (systemContainer!=null){
          currentVal.addAll(systemContainer);
    }


    return currentVal;
  }

  /**
   * Same vector with the leading RDN removed, which describes the parent of dn followed by any
   * systemContainer pairs.
   */
  public Vector getParentHierarchyVector(String dn, Vector systemContainer){
    Vector parentVal = null;

    parentVal = getHierarchyVector(dn,systemContainer);

    if (parentVal.size()>0)
        parentVal.removeElementAt(0);

    return parentVal;
  }

  /**
   * Joins baseDN and objectDN, parses the result, drops the first RDN and rebuilds the string. For
   * example, "CN=alpha" with "OU=Sales,DC=a" gives "OU=Sales,DC=a".
   */
  public String getParentHierarchyDN(String baseDN, String objectDN){

    if (objectDN !=null && !objectDN.trim().equals("")){
        baseDN = baseDN + "," + objectDN;
    }

    Vector parentVal = null;

    parentVal = getHierarchyVector(baseDN,new Vector());

    if (!parentVal.isEmpty()){
        parentVal.removeElementAt(0);
    }

    return this.getPathFromVector(parentVal);
  }


  /**
   * Both maps are keyed by the second field of each line of the country file and are built
   * together on first lookup.
   */
  private Hashtable countryCodes;

  private Hashtable countryNums;

  /**
   * Reads lines of the form code|name|number from a path relative to the working directory. Both
   * maps are created before the file is opened, so a missing or unreadable file leaves them empty
   * (not null) and later lookups return null without trying again. A line with fewer than three
   * fields throws NoSuchElementException.
   */
  private void buildCountryHash(){
      countryCodes   = new Hashtable();
      countryNums    = new Hashtable();

      File file = new File("com/selmedor/xl/util/ADcountryCodes.txt");
      FileReader fin;

      try{
        fin = new FileReader (file);
      }catch (FileNotFoundException fne){
        System.err.println("Error Building CountryHash:" + fne);
        return;
      }

      BufferedReader reader = new BufferedReader (fin);

      String data = null;
      try{
        while((data = reader.readLine()) != null) {
              StringTokenizer st = new StringTokenizer(data, "|");

              String CC    = st.nextToken();
              String PName = st.nextToken();
              String Num   = st.nextToken();

              countryCodes.put(PName,CC);
              countryNums.put(PName,Num);
        }
      }catch(IOException ie){
        System.err.println("Error Reading Line, Building CountryHash:" + ie);
        return;
      }

  }

  /**
   * The name is uppercased before lookup, so it only matches names stored in uppercase in the
   * file.
   */
  public String getCountryCode(String pName){
      pName = pName.toUpperCase();
      if(countryCodes == null){
        buildCountryHash();
      }
      return (String)countryCodes.get(pName);
  }

  public String getCountryNum(String pName){
      pName = pName.toUpperCase();
      if(countryNums == null){
        buildCountryHash();
      }
      return (String)countryNums.get(pName);
  }



    void list()
    {
        try {
            NamingEnumeration enumResp = ctx.list("");
            NameClassPair ncpTemp;

      while ( enumResp.hasMoreElements() ) {
        ncpTemp = (NameClassPair) enumResp.nextElement();
            }
        }
        catch ( NamingException nameEx ) {
            System.err.println( "Problem deleting object: " + nameEx );
        }
    }

   /**
    * Opens an SSL socket to servername on port 636 and invalidates its session so that the next
    * secure bind cannot resume it and must perform a full handshake. All errors are printed and
    * swallowed here.
    */
   private void invalidateSSLSession(){
    //Opens a secure socket to the server and invalidates its SSL session
        try{

          if(sslsf== null){
            sslsf = (SSLSocketFactory) SSLSocketFactory.getDefault();
          }
          SSLSocket testsocket = (SSLSocket)sslsf.createSocket(servername,636);
          SSLSession session = testsocket.getSession();
          session.invalidate();
          testsocket.close();
        } catch (Exception e) {
          e.printStackTrace();
        }

    }

    /**
     * Replaces every "+" in au with rep by the same steps as removePlus, but as a static method
     * needing no instance.
     */
    public static  String removeSpace1(String au,String rep){

          String tokenString;

      String sSpace = "+";

      int indexfirst = au.indexOf(sSpace);

      StringBuffer buf = new StringBuffer(au);

      while(indexfirst > -1 ){

        int index = au.indexOf(sSpace);
        int index2 = index + sSpace.length();

        tokenString = au.substring(index2);

        buf = buf.delete(index,au.length());
        buf = buf.replace(index,index2,rep);
        au = buf.append(tokenString).toString();

        indexfirst = tokenString.indexOf(sSpace);
      }


      return au;
    }


    public static void main(String args[]) {
      tcUtilLDAPController au = new tcUtilLDAPController("dc01.example","DC=corp,DC=example","CN=Administrator,CN=Users,DC=corp,DC=example","");
    }

}
