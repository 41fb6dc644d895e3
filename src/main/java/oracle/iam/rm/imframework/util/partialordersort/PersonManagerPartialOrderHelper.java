package oracle.iam.rm.imframework.util.partialordersort;

/*
 * Partial order helper for PersonManagerKeyPair: a person's id is its person key, its parent id is its manager key.
 */
public class PersonManagerPartialOrderHelper implements PartialOrderHelper {

    public PersonManagerPartialOrderHelper() {
    }

    /*
     * Person id is key
     */
    public Object getId(Object object) {
        // Throws Error rather than an exception, so ordinary catch (Exception) handlers will not
        // intercept it.
        if (!(object instanceof PersonManagerKeyPair))
            throw new Error("not a person");
        PersonManagerKeyPair p = (PersonManagerKeyPair)object;
        return p.getPersonKey();
    }

    /*
     * The parent id is the manager's key.
     */
    public Object getParentId(Object child) {
        // Same Error as getId for any other type.
        if (!(child instanceof PersonManagerKeyPair))
            throw new Error("not a PersonManagerKeyPair");
        PersonManagerKeyPair p = (PersonManagerKeyPair)child;
        return p.getManagerKey();
    }

}
