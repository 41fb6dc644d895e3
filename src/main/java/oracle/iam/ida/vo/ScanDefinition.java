/*
 * Holds one scan definition: its name and owner, the user keys to scan, the policy ids to apply
 * and its settings, bound to XML through JAXB. Field access means JAXB reads and writes the fields
 * directly, so logic in getters and setters does not shape the XML. The nested types are static so
 * JAXB can build them with their default constructors, and their XmlType names keep them apart
 * from other types in the same schema.
 */
package oracle.iam.ida.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An identity audit scan definition: the users it scans, the policies it applies and its
 * settings. It travels whole as XML.
 */
@XmlRootElement(name = "scanDefinition")
@XmlAccessorType(XmlAccessType.FIELD)
public class ScanDefinition implements Serializable {

    private String name;
    private String ownerId;
    /**
     * Null until set; unlike configuration, a new definition starts with no selection criteria.
     */
    private BaseSelectionCriteria baseSelectionCriteria;
    private PolicySelectionCriteria policySelectionCriteria;
    /**
     * Starts non-null and has no setter, so settings are changed through the object
     * getConfiguration() returns.
     */
    private Configuration configuration = new Configuration();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public BaseSelectionCriteria getBaseSelectionCriteria() {
        return baseSelectionCriteria;
    }

    public void setBaseSelectionCriteria(BaseSelectionCriteria baseSelectionCriteria) {
        this.baseSelectionCriteria = baseSelectionCriteria;
    }

    public PolicySelectionCriteria getPolicySelectionCriteria() {
        return policySelectionCriteria;
    }

    public void setPolicySelectionCriteria(PolicySelectionCriteria policySelectionCriteria) {
        this.policySelectionCriteria = policySelectionCriteria;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /** The keys of the users scanned. */
    @XmlType(name = "scanBaseSelectionCriteria")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class BaseSelectionCriteria implements Serializable {
        /**
         * Starts empty and has no setter, so keys are added to the list getIds() returns.
         */
        private List<Long> ids = new ArrayList<Long>();

        public List<Long> getIds() {
            return ids;
        }
    }

    /** The ids of the policies applied. */
    @XmlType(name = "scanPolicySelectionCriteria")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class PolicySelectionCriteria implements Serializable {
        /**
         * Unlike ids, this starts null, so a caller reading it must expect null until setPolicyIds
         * is called.
         */
        private Set<String> policyIds;

        public Set<String> getPolicyIds() {
            return policyIds;
        }

        public void setPolicyIds(Set<String> policyIds) {
            this.policyIds = policyIds;
        }
    }

    /** The scan's settings. */
    @XmlType(name = "scanConfiguration")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Configuration implements Serializable {
        private String alternateRemediatorUserLogin;

        public String getAlternateRemediatorUserLogin() {
            return alternateRemediatorUserLogin;
        }

        public void setAlternateRemediatorUserLogin(String alternateRemediatorUserLogin) {
            this.alternateRemediatorUserLogin = alternateRemediatorUserLogin;
        }
    }
}
