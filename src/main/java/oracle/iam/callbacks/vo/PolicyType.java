package oracle.iam.callbacks.vo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * To help you identify which policy needs to be invoked to perform
 * orchestration of servers, the Policy element has child elements.
 * 
 * <p>
 * Java class for PolicyType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="PolicyType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="policyName" type="{http://www.w3.org/2001/XMLSchema}anyURI"/>
 *         &lt;element name="entityType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="operation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="description" type="{http://www.oracle.com/schema/oim/callback_config}LocaleSpecificString" minOccurs="0"/>
 *         &lt;element name="constraintAttribute" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="constraintAttributeValue" type="{http://www.w3.org/2001/XMLSchema}anyURI" minOccurs="0"/>
 *         &lt;element name="invokeOnChange" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="callbackOnly" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="targetIDAttribute" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="roleIDAttribute" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="tenantGUID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="{http://www.oracle.com/schema/oim/callback_config}provisioningSteps" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicyType", propOrder = {
        "policyName",
        "entityType",
        "operation",
        "description",
        "constraintAttribute",
        "constraintAttributeValue",
        "invokeOnChange",
        "callbackOnly",
        "targetIDAttribute",
        "roleIDAttribute",
        "tenantGUID",
        "provisioningSteps"
})
public class PolicyType {

    // policyName, entityType and operation are required by the schema, but nothing here enforces
    // them. A null value only causes a problem at marshal or validation time.
    @XmlElement(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String policyName;
    @XmlElement(required = true)
    protected String entityType;
    @XmlElement(required = true)
    protected String operation;
    // All fields from here on are optional elements (minOccurs 0). Null means the element is
    // absent.
    protected LocaleSpecificString description;
    protected String constraintAttribute;
    @XmlSchemaType(name = "anyURI")
    protected String constraintAttributeValue;
    // This list stays null until getInvokeOnChange is first called. It has no setter, so its
    // content is changed through the returned live list.
    protected List<String> invokeOnChange;
    // defaultValue applies only when unmarshalling an empty element. An absent element leaves the
    // field null rather than false.
    @XmlElement(defaultValue = "false")
    protected Boolean callbackOnly;
    protected String targetIDAttribute;
    protected String roleIDAttribute;
    protected String tenantGUID;
    // The field order must stay in line with propOrder in @XmlType, which fixes the sequence of
    // child elements in the XML.
    protected StepsType provisioningSteps;

    /**
     * Gets the value of the policyName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPolicyName() {
        return policyName;
    }

    /**
     * Sets the value of the policyName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPolicyName(String value) {
        this.policyName = value;
    }

    /**
     * Gets the value of the entityType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEntityType() {
        return entityType;
    }

    /**
     * Sets the value of the entityType property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setEntityType(String value) {
        this.entityType = value;
    }

    /**
     * Gets the value of the operation property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOperation() {
        return operation;
    }

    /**
     * Sets the value of the operation property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setOperation(String value) {
        this.operation = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link LocaleSpecificString }
     * 
     */
    public LocaleSpecificString getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *            allowed object is {@link LocaleSpecificString }
     * 
     */
    public void setDescription(LocaleSpecificString value) {
        this.description = value;
    }

    /**
     * Gets the value of the constraintAttribute property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConstraintAttribute() {
        return constraintAttribute;
    }

    /**
     * Sets the value of the constraintAttribute property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setConstraintAttribute(String value) {
        this.constraintAttribute = value;
    }

    /**
     * Gets the value of the constraintAttributeValue property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConstraintAttributeValue() {
        return constraintAttributeValue;
    }

    /**
     * Sets the value of the constraintAttributeValue property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setConstraintAttributeValue(String value) {
        this.constraintAttributeValue = value;
    }

    /**
     * Gets the value of the invokeOnChange property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the invokeOnChange property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getInvokeOnChange().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getInvokeOnChange() {
        // Created lazily, so the getter never returns null. Calling it on a freshly built object
        // creates an empty list.
        if (invokeOnChange == null) {
            invokeOnChange = new ArrayList<String>();
        }
        return this.invokeOnChange;
    }

    /**
     * Gets the value of the callbackOnly property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isCallbackOnly() {
        // This returns a Boolean, not a boolean, so it can be null. Unboxing it directly can throw
        // NullPointerException.
        return callbackOnly;
    }

    /**
     * Sets the value of the callbackOnly property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setCallbackOnly(Boolean value) {
        // Passing null removes the element from the output.
        this.callbackOnly = value;
    }

    /**
     * Gets the value of the targetIDAttribute property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTargetIDAttribute() {
        return targetIDAttribute;
    }

    /**
     * Sets the value of the targetIDAttribute property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTargetIDAttribute(String value) {
        this.targetIDAttribute = value;
    }

    /**
     * Gets the value of the roleIDAttribute property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRoleIDAttribute() {
        return roleIDAttribute;
    }

    /**
     * Sets the value of the roleIDAttribute property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRoleIDAttribute(String value) {
        this.roleIDAttribute = value;
    }

    /**
     * Gets the value of the tenantGUID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTenantGUID() {
        return tenantGUID;
    }

    /**
     * Sets the value of the tenantGUID property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTenantGUID(String value) {
        this.tenantGUID = value;
    }

    /**
     * Gets the value of the provisioningSteps property.
     * 
     * @return possible object is {@link StepsType }
     * 
     */
    public StepsType getProvisioningSteps() {
        return provisioningSteps;
    }

    /**
     * Sets the value of the provisioningSteps property.
     * 
     * @param value
     *            allowed object is {@link StepsType }
     * 
     */
    public void setProvisioningSteps(StepsType value) {
        this.provisioningSteps = value;
    }

}
