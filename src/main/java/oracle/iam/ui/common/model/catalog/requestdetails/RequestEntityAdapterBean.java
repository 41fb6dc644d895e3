/*
 * Describes one target entity of a catalog request: its entity key, type, subtype and description,
 * plus the beneficiary key when it came from a beneficiary.
 * RequestDetailsDataProvider.getRequestEntities creates these and fills them through the setters,
 * and RequestDetailsAdapterBean declares a list of them as its requestEntities accessor. Each
 * @ModelAttr field is a model attribute, and every accessor stores or returns the value without
 * checks.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class RequestEntityAdapterBean extends StaticModelAdapterBean{
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String requestId;
    /**
     * Set only for entities read from the request's first beneficiary; null for the request's own
     * target entities.
     */
    @ModelAttr
    private String beneficiaryId;
    @ModelAttr
    private String entityKey;
    @ModelAttr
    private String type;
    @ModelAttr
    private String subType;
    @ModelAttr
    private String description;
    /**
     * getRequestEntities never sets this, so it stays null on the beans that method builds.
     */
    @ModelAttr
    private String targetUserIds;

    public RequestEntityAdapterBean(Row row, boolean deferChildren){
        super(row, deferChildren);
    }

    public RequestEntityAdapterBean(Row row){
        super(row);
    }
    
    public RequestEntityAdapterBean(){
        super();
    }

    public void setRequestId(String requestId){
        this.requestId = requestId;
    }

    public String getRequestId(){
        return requestId;
    }

    public void setBeneficiaryId(String beneficiaryId){
        this.beneficiaryId = beneficiaryId;
    }

    public String getBeneficiaryId(){
        return beneficiaryId;
    }

    public void setEntityKey(String entityKey){
        this.entityKey = entityKey;
    }

    public String getEntityKey(){
        return entityKey;
    }

    public void setType(String type){
        this.type = type;
    }

    public String getType(){
        return type;
    }

    public void setSubType(String subType){
        this.subType = subType;
    }

    public String getSubType(){
        return subType;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public String getDescription(){
        return description;
    }

    public void setTargetUserIds(String targetUserIds){
        this.targetUserIds = targetUserIds;
    }

    public String getTargetUserIds(){
        return targetUserIds;
    }
}
