/*
 * Plain holder for one PE_RULE_RETURN_VALUE row, filled field by field by
 * RuleManagerImpl.getReturnValues and read by addReturnValues.
 */
package oracle.iam.policyengine.vo;

import java.io.Serializable;

/**
 * One value a rule returns when its condition holds: a fixed value or a Groovy expression for an
 * attribute.
 */
public class ReturnValue implements Serializable {

    /**
     * Null until the value is stored and read back, and addReturnValues ignores it and draws a new
     * key.
     */
    private String entityId;
    private String attributeName;
    private String attributeValue;
    /**
     * Stored alongside attributeValue, and addReturnValues writes both as given, even when both
     * are set.
     */
    private String groovyExpression;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    public String getGroovyExpression() {
        return groovyExpression;
    }

    public void setGroovyExpression(String groovyExpression) {
        this.groovyExpression = groovyExpression;
    }
}
