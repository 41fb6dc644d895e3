/*
 * A mutable bean marshalled by JAXB through its fields, not its accessors, so every field, the
 * nested selection criteria and configuration included, shapes the stored XML. The nested classes
 * are Serializable too, so a definition also serializes whole.
 */
package oracle.iam.certification.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A certification definition: its name, main reviewer, the entities it selects and its settings.
 * It travels whole as XML (JAXBProcessor).
 */
@XmlRootElement(name = "certificationDefinition")
@XmlAccessorType(XmlAccessType.FIELD)
public class CertificationDefinition implements Serializable {

    /**
     * The CERT_DEFN_KEY of the stored row; saveCertificationDefinition clears it while marshalling
     * and load sets it from the key column, so the XML never holds it.
     */
    private Long id;
    private String certificationName;
    private Long mainReviewerId;
    /**
     * Both nested objects are null until set, while the lists inside them start empty.
     */
    private SelectionCriteria basicSelectionCriteria;
    private Configuration configuration;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCertificationName() {
        return certificationName;
    }

    public void setCertificationName(String certificationName) {
        this.certificationName = certificationName;
    }

    public Long getMainReviewerId() {
        return mainReviewerId;
    }

    public void setMainReviewerId(Long mainReviewerId) {
        this.mainReviewerId = mainReviewerId;
    }

    public SelectionCriteria getBasicSelectionCriteria() {
        return basicSelectionCriteria;
    }

    public void setBasicSelectionCriteria(SelectionCriteria basicSelectionCriteria) {
        this.basicSelectionCriteria = basicSelectionCriteria;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /** The ids of the entities (users, roles ...) the certification covers. */
    @XmlType(name = "certificationSelectionCriteria")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class SelectionCriteria implements Serializable {
        /**
         * Created empty, with no setter; getIds returns this list itself, so callers add ids to it
         * in place and JAXB fills the field directly.
         */
        private List<Long> ids = new ArrayList<Long>();

        public List<Long> getIds() {
            return ids;
        }
    }

    /** The application instances, entitlements and roles the certification reviews. */
    @XmlType(name = "certificationConfiguration")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Configuration implements Serializable {
        /**
         * Like ids, each list starts empty, has no setter and is returned live by its getter.
         */
        private List<Long> selectedAppInstanceIds = new ArrayList<Long>();
        private List<Long> selectedEntitlementIds = new ArrayList<Long>();
        private List<Long> selectedRoleIds = new ArrayList<Long>();

        public List<Long> getSelectedAppInstanceIds() {
            return selectedAppInstanceIds;
        }

        public List<Long> getSelectedEntitlementIds() {
            return selectedEntitlementIds;
        }

        public List<Long> getSelectedRoleIds() {
            return selectedRoleIds;
        }
    }
}
