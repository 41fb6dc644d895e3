package oracle.iam.rm.imframework.im_abstraction;

/**
 * Interface representing a user or resource attribute.  
 *
 */
public interface Attribute {
    /** Gets the value of this attribute.*/
    public String getValue();
    /** Sets the value of this attribute.*/
    public void setValue(String value);
}
