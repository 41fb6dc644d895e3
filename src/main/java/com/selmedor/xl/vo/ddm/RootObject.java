package com.selmedor.xl.vo.ddm;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This Class reflects common properties for all Root Level Objects, such as
 * <ul>
 *  <li> IT Resources </li>
 *  <li> Resource Objects </li>
 *  <li> MetaData Elements ................ etc.........
 * </ul>
 *
 *
 */
public class RootObject implements Serializable {
    /**
     * Base for all root-level objects; identity rests on name and physicalType only.
     */
    private String logicalType;
    private String physicalType;
    private String name;
    /**
     * Child and parent sets start empty, not null, so toString can always iterate childs.
     */
    private Collection childs = new HashSet();
    private Collection parents = new HashSet();
    private boolean exportable;
    private boolean importable;
    private String filename;
    /**
     * Unlike childs and parents, this starts null until set.
     */
    private Collection importMessages=null;
    private boolean newObject=false;
    private boolean sharedObject;


    public RootObject(String physicalType, String name) {
        this.setPhysicalType(physicalType);
        this.setName(name);
    }

    public RootObject() {
    }

    public String getLogicalType() {
        return logicalType;
    }

    public void setLogicalType(String logical) {
        logicalType = logical;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhysicalType() {
        return physicalType;
    }

    public void setPhysicalType(String physicalType) {
        this.physicalType = physicalType;
    }

    /**
     * A null name or physicalType on this side is not compared, so this side matches any value of
     * that field; the check is therefore not symmetric.
     */
    public boolean equals(Object o) {
        if (!(o instanceof RootObject)) {
            return false;
        }
        RootObject su2b = (RootObject) o;
        if (name!=null&&!name.equals(su2b.name)) {
            return false;
        }
        if (physicalType!=null&&!physicalType.equals(su2b.physicalType)) {
            return false;
        }


        return true;
    }

    /**
     * @return the childs
     */
    public Collection getChilds() {
        return childs;
    }

    /**
     * @param childs the childs to set
     */
    public void setChilds(Collection childs) {
        this.childs = childs;
    }

    /**
     * @return the parents
     */
    public Collection getParents() {
        return parents;
    }

    /**
     * @param parents the parents to set
     */
    public void setParents(Collection parents) {
        this.parents = parents;
    }

    /**
     * @return the exportable
     */
    public boolean isExportable() {
        return exportable;
    }

    /**
     * @param exportable the exportable to set
     */
    public void setExportable(boolean exportable) {
        this.exportable = exportable;
    }

    /**
     * @return the importable
     */
    public boolean isImportable() {
        return importable;
    }

    /**
     * @param importable the importable to set
     */
    public void setImportable(boolean importable) {
        this.importable = importable;
    }
    public int hashCode(){
        // String concatenation turns nulls into "null", so a null type with name "x" hashes as
        // "nullx"; "ab"+"c" and "a"+"bc" collide.
        return (physicalType+name).hashCode();
    }
    /**
     * Each recursion level adds two spaces to the prefix; a cycle in childs would recurse without
     * end.
     */
    public String toString(String prefix){
        StringBuffer sb=new StringBuffer(prefix+name);
        sb.append(" [");
        // logicalType is shown when set, otherwise physicalType.
        if (logicalType!=null){
            sb.append(logicalType);
        } else {
            sb.append(physicalType);
        }
        sb.append("]");
        if (importable){
            sb.append(" (importable)");
        }

        if (exportable){
            sb.append(" (exportable)");
        }
        if (sharedObject){
            sb.append(" (shared)");
        }
        if (filename!=null){
            sb.append(" (file="+filename+")");
        }

        // children are listed below, indented one level deeper
        Iterator rootObjs = childs.iterator();
        while (rootObjs.hasNext()){
          sb.append("\n");
          RootObject rootObj = (RootObject)rootObjs.next();
          sb.append(rootObj.toString(prefix + "  "));
        }
        return sb.toString();
    }

    public String toString() {
        return toString("");
    }

    /**
     * @return the filename
     */
    public String getFilename() {
        return filename;
    }

    /**
     * @param filename the filename to set
     */
    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * @return the importMessages
     */
    public Collection getImportMessages() {
        return importMessages;
    }

    /**
     * @param importMessages the importMessages to set
     */
    public void setImportMessages(Collection importMessages) {
        this.importMessages = importMessages;
    }
  /**
   * @param sharedObject the sharedObject to set
   */
  public void setSharedObject(boolean sharedObject) {
  this.sharedObject = sharedObject;
  }
  /**
   * @return sharedObject to get
   */
  public boolean isSharedObject() {
      return sharedObject;
  }

    /**
     * @return the newObject
     */
    public boolean isNewObject() {
        return newObject;
    }

    /**
     * @param newObject the newObject to set
     */
    public void setNewObject(boolean newObject) {
        this.newObject = newObject;
    }

  }
