/*
 * Describes one operator-facing message in an import plan, checked against a static table loaded
 * once from "import-messages.properties" in this class's package. The static initializer turns
 * each property into a Message, taking the severity from an "ERROR:", "WARN:" or "INFO:" prefix
 * (INFO when there is none), and adds an "UNKNOWN" entry. The constructor replaces an ID missing
 * from the table with "UNKNOWN" and keeps the bad ID as the additional info, so getLevel,
 * getMessage and getMessageID can find the ID in the table. equals and hashCode compare the ID,
 * the additional info and the attached root object together.
 */
package com.selmedor.xl.vo.ddm;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * This class is used in the plan to represent a message for the operator about the plan
 *
 */
public class ImportPlanInfo implements Serializable {

  private static Logger logger = Logger
  .getLogger("XELLERATE.DDM");
  public final static int ERROR=2;
  public final static int WARNING=1;
  public final static int INFO=0;

  String messageID;
  String additionalInfo;
  RootObject rootObject;
  private static class Message{
    int level;
    String messageString;
    String messageID;
    public static final int WARN=1;
    public static final int ERROR=2;
    public static final int INFO=0;
    public Message(String messageID, int level, String messageString){
      this.messageID=messageID;
      this.level=level;
      this.messageString=messageString;
    }
    public String getMessageID(){
      return messageID;
    }
    public int getLevel(){
        return level;

    }
    public String getMessageString(){
      return messageString;
    }
  }
/**
 * Keyed by message ID, shared by every instance, and filled only by the static block below.
 */
static Hashtable messages=new Hashtable();
  static{
    InputStream in=null;
    try{
      Properties properties=new Properties();
      in=ImportPlanInfo.class.getResourceAsStream("import-messages.properties");
      properties.load(in);
      in.close();
      Iterator keys=properties.keySet().iterator();
      while(keys.hasNext()){
        String k=(String)keys.next();
        String methodName=(String)properties.getProperty(k);
        // For example "ERROR:Cannot import" becomes level ERROR with text "Cannot import";
        // substring(6) drops the six-character "ERROR:", and substring(5) drops the five-character
        // "WARN:" or "INFO:".
        if (methodName.startsWith("ERROR:")){
          Message m=new Message(k,Message.ERROR,methodName.substring(6));
          messages.put(k,m);
        } else if (methodName.startsWith("WARN:")){
          Message m=new Message(k,Message.WARN,methodName.substring(5));
          messages.put(k,m);
        } else if (methodName.startsWith("INFO:")){
          Message m=new Message(k,Message.INFO,methodName.substring(5));
          messages.put(k,m);
        } else {
          Message m=new Message(k,Message.INFO,methodName);
          messages.put(k,m);
        }
      }
      // Put after the file's entries, so it replaces any "UNKNOWN" key that the file defines.
      messages.put("UNKNOWN",new Message("UNKNOWN",Message.WARN,"Unknown messageID used"));
    } catch (IOException e){
      logger.debug(LoggerMessages.getMessage("ErrorMethodDebug","ImportPlanInfo",e.getMessage()),e);
      // On a read failure the table keeps the entries added before the failure, and UNKNOWN
      // carries the exception text.
      messages.put("UNKNOWN",new Message("UNKNOWN",Message.WARN,e.getMessage()));
    }
  }

  public ImportPlanInfo(String messageID, String additionalInfo) {
    // For example, new ImportPlanInfo("X", "detail") with X not in the table stores "UNKNOWN" and
    // "X", and "detail" is dropped.
    if (!messages.keySet().contains(messageID)){
      this.messageID = "UNKNOWN";
      this.additionalInfo = (String)messageID;
    } else {
      this.messageID = messageID;
      this.additionalInfo = additionalInfo;
    }
  }

  public String getAdditionalInfo() {
    return additionalInfo;
  }

  public void setAdditionalInfo(String additionalInfo) {
    this.additionalInfo = additionalInfo;
  }

  /**
   * These lookups depend on the constructor having stored an ID that is a key in the table.
   */
  public int getLevel(){
    return ((Message)messages.get(messageID)).getLevel();
  }
  public String getMessage(){
    return ((Message)messages.get(messageID)).getMessageString();
  }
  public String getMessageID(){
    return ((Message)messages.get(messageID)).getMessageID();
  }
   /**
   * @return the rootObject
   */
  public RootObject getRootObject() {
    return rootObject;
  }
  /**
   * @param rootObject the rootObject to set
   */
  public void setRootObject(RootObject rootObject) {
    this.rootObject = rootObject;
  }

  /**
   * Adds the hash codes of messageID, additionalInfo and rootObject, with null counting as 0.
   */
  public int hashCode(){
    return (messageID!=null?messageID.hashCode():0)+(additionalInfo!=null?additionalInfo.hashCode():0)+(rootObject!=null?rootObject.hashCode():0);
  }
  /**
   * True only for another ImportPlanInfo with the same ID where each of additionalInfo and
   * rootObject is either null on both sides or equal by equals; a null messageID here makes the
   * object unequal to everything, itself included.
   */
  public boolean equals(Object o){
    if (o==null){
      return false;
    }
    if (messageID==null){
      return false;
    }

    if (o instanceof ImportPlanInfo){
      ImportPlanInfo ipi=(ImportPlanInfo)o;
      if (messageID.equals(ipi.messageID)){
        // The first test rejects a non-null value that differs, and the nested one rejects a null
        // here against a non-null value there.
        if (additionalInfo==null||additionalInfo.equals(ipi.additionalInfo)){
          if (additionalInfo!=null||ipi.additionalInfo==null){
            if (rootObject==null||rootObject.equals(ipi.rootObject)){
              if (rootObject!=null||ipi.rootObject==null){
                return true;
              }
              return false;
            }
            return false;
          }
          return false;
        }
          return false;
      }
      return false;
    }
    return false;
  }
  /**
   * Gives "level:message:info", for example "2:Cannot import:detail" for an ERROR entry; a null
   * info prints as "null".
   */
  public String toString(){
    StringBuffer sb=new StringBuffer();
    sb.append(getLevel());
    sb.append(":");
    sb.append(getMessage());
    sb.append(":");
    sb.append(getAdditionalInfo());

    return sb.toString();
  }


}
