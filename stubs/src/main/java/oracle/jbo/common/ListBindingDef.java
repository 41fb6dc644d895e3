/*
 * Stand-in for the business-components framework's ListBindingDef (Oracle-made, not served): a list
 * of values of a view attribute: the accessor it lists and the attributes it copies and shows.
 */
package oracle.jbo.common;

public class ListBindingDef {
    private String name;
    private String[] attrNames;
    private String[] derivedAttrNames;
    private String[] listAttrNames;
    private String[] listDisplayAttrNames;
    private String listVOName;
    private boolean staticList;
    private boolean rowLevelBinds;
    private int nullValueFlag;

    public ListBindingDef(Object defManager, Object defScope) {
    }

    /** The flag of where a null entry goes: "start" 1, "end" 2, none 0. */
    public static int convertListNullValueFlag(String where) {
        if ("start".equalsIgnoreCase(where)) {
            return 1;
        }
        return "end".equalsIgnoreCase(where) ? 2 : 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getAttrNames() {
        return attrNames;
    }

    public void setAttrNames(String[] attrNames) {
        this.attrNames = attrNames;
    }

    public void setDerivedAttrNames(String[] derivedAttrNames) {
        this.derivedAttrNames = derivedAttrNames;
    }

    public String[] getListAttrNames() {
        return listAttrNames;
    }

    public void setListAttrNames(String[] listAttrNames) {
        this.listAttrNames = listAttrNames;
    }

    public void setListDisplayAttrNames(String[] listDisplayAttrNames) {
        this.listDisplayAttrNames = listDisplayAttrNames;
    }

    public String getListVOName() {
        return listVOName;
    }

    public void setListVOName(String listVOName) {
        this.listVOName = listVOName;
    }

    public void setStaticList(boolean staticList) {
        this.staticList = staticList;
    }

    public void setRowLevelBinds(boolean rowLevelBinds) {
        this.rowLevelBinds = rowLevelBinds;
    }

    public void setNullValueFlag(int nullValueFlag) {
        this.nullValueFlag = nullValueFlag;
    }
}
