package oracle.iam.rm.imframework.util.partialordersort;

/*
 * Identifies how an object fits into an otherwise unordered set. The "xxx" argument is the identifier of the person
 * (personKey). The "yyy" argument is the identifier of the parent (managerKey).
 */
public class PersonManagerKeyPair {
    /**
     * Used as the node id in the sort, so it should be unique within the input.
     */
    private String personKey;

    /**
     * Null means no manager; a key absent from the input also makes this person a root.
     */
    private String managerKey;

    public PersonManagerKeyPair(String xxx, String yyy) {
        this.personKey = xxx;
        this.managerKey = yyy;
    }

    public String getPersonKey() {
        return this.personKey;
    }

    public void setPersonKey(String key) {
        this.personKey = key;
    }

    public String getManagerKey() {
        return this.managerKey;
    }

    public void setManagerKey(String key) {
        this.managerKey = key;
    }

    /**
     * Also the text shown in cycle messages when pairs are printed.
     */
    public String toString() {
        return "personKey=" + this.personKey + ",managerKey=" + this.managerKey;
    }
}
