package oracle.iam.ui.common.model.pendingattestation;

import java.sql.Date;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/**
 * This class represents PendingAttestationAdapterBean whose instances encapsulate the data that
 * is needed to be displayed on the presentation layer.
 */
public class PendingAttestationAdapterBean extends StaticModelAdapterBean {

    /**
     * Changing this value makes previously serialized instances incompatible on deserialization.
     */
    private static final long serialVersionUID = 3L;

    @ModelAttr
    private String taskName;

    @ModelAttr
    private String processCode;

    @ModelAttr
    private Date startDate;

    @ModelAttr
    private String type;

    /**
     * Stored as a String, not a number; the data provider fills it with the decimal text of a task
     * count.
     */
    @ModelAttr
    private String noOfRecords;
    /**
     * Holds the attestation request key as text; PendingAttestationEOImpl.createPrimaryKey builds
     * the row key from this value.
     */
    @ModelAttr
    private String entityKey;

    @ModelAttr
    private String taskKey;

    /**
     * Constructors delegate to StaticModelAdapterBean, which populates the annotated fields from
     * the row.
     */
    public PendingAttestationAdapterBean(Row attributeList, boolean collectionContext) {
        super(attributeList, collectionContext);
    }

    public PendingAttestationAdapterBean(Row attributeList) {
        super(attributeList);
    }

    /**
     * No-argument form used by the data provider, which sets each field through the setters.
     */
    public PendingAttestationAdapterBean() {
        super();
    }

    /**
     * @param taskName
     */
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * @return Name
     */
    public String getTaskName() {
        return taskName;
    }

    /**
     * @param processCode
     */
    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    /**
     * @return The Process Code
     */
    public String getProcessCode() {
        return processCode;
    }

    /**
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return Type of the object
     */
    public String getType() {
        return type;
    }

    /**
     * @param noOfRecords
     */
    public void setNoOfRecords(String noOfRecords) {
        this.noOfRecords = noOfRecords;
    }

    /**
     * @return Return No Of records
     */
    public String getNoOfRecords() {
        return noOfRecords;
    }

    /**
     * @param entityKey
     */
    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    /**
     * @return EntityKey
     */
    public String getEntityKey() {
        return entityKey;
    }

    /**
     * @param taskKey
     */
    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    /**
     * @return taskKey
     */
    public String getTaskKey() {
        return taskKey;
    }

    /**
     * @param startDate
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * @return start date.
     */
    public Date getStartDate() {
        return startDate;
    }
}
