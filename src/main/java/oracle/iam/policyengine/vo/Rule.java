/*
 * Adds to the shared entity shape only an enum of foreign attributes, each tied to the attribute
 * name it uses.
 */
package oracle.iam.policyengine.vo;

/**
 * A rule of the policy engine: its condition ("condition") and the values it returns.
 */
public class Rule extends PolicyEngineEntity {

    /**
     * The attributes a rule takes from other entities; an update leaves them as stored.
     */
    public enum ForeignAttribute {
        TYPE_NAME("policyTypeName");

        public final String attributeName;

        ForeignAttribute(String attributeName) {
            this.attributeName = attributeName;
        }
    }
}
