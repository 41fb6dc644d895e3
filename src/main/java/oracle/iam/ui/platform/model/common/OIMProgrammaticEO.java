/*
 * Routes an ADF entity's create, update and delete operations to a data provider instead of
 * database DML. Locking and the row insert, update, delete and select hooks do nothing. doDML
 * turns the entity into an adapter bean through the subclass's toAdapterBean, takes the subclass's
 * data provider and calls create, update or delete, timing each call as a DMS phase event. After a
 * create, identifier values are copied back into the entity; before an update, the bean receives
 * the backend names of the changed attributes.
 */
package oracle.iam.ui.platform.model.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.dms.instrument.PhaseEvent;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.DmsUtils;
import oracle.jbo.Row;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.TransactionEvent;

/**
 * Generic Entity Implementation.
 *
 */
public abstract class OIMProgrammaticEO extends EntityImpl {

    private static ADFLogger sLog =
        ADFLogger.createADFLogger(OIMProgrammaticEO.class);


    public OIMProgrammaticEO() {
        super();
    }

    /**
     * No-op; programmatic entities are not locked.
     */
    @Override
    public void lock(){
    }

    /**
     * Dummy method below.
     *
     */
    protected void insertRow(){
    }

    /**
     * Dummy method below.
     *
     */
    protected void updateRow(){
    }

    /**
     * Dummy method below.
     *
     */
    protected void deleteRow(){
    }

    /**
     * Dummy method below.
     *
     */
    protected void doSelect(boolean lock){
    }

    /**
     * Post changes.
     * @param e TransactionEvent
     */
    @Override
    public void postChanges(TransactionEvent e) {
        super.postChanges(e);
    }

    @Override
    protected void doDML(int operation, TransactionEvent e) {

        try {
            ModelAdapterBean adapterBean = toAdapterBean(this);
            DataProvider dataProvider = getDataProvider();

            // A missing bean or provider makes the whole DML step a silent no-op, so the
            // transaction still posts without any backend call.
            if (dataProvider == null || adapterBean == null) {
                return;
            }

            switch (operation) {
            case DML_INSERT:


                PhaseEvent insertPhaseEvent =
                    DmsUtils.createDmsPhaseEvent(this.getEntityDef().getName(), "OIMProgrammaticEO_Insert");
                long insertEventHandlerToken = insertPhaseEvent.start();
                dataProvider.create(adapterBean);

                // Retrieve updated attribute set from adapter bean identifier and refresh bean
                Map<String, Serializable> identifier = adapterBean.getIdentifier();
                if (identifier != null && identifier.keySet().size() > 0){
                    Set<String> attrNames = identifier.keySet();
                    for(String attrName : attrNames){
                        setAttribute(adapterBean.oimToBCName(attrName),identifier.get(attrName));
                    }
                }
                DmsUtils.stopDmsPhaseEvent(insertPhaseEvent, insertEventHandlerToken);

                break;
            case DML_UPDATE:
                PhaseEvent updatePhaseEvent =
                    DmsUtils.createDmsPhaseEvent(this.getEntityDef().getName(), "OIMProgrammaticEO_Update");
                long updateEventHandlerToken = updatePhaseEvent.start();
                // The list must be set before update so the provider receives only the attributes
                // this row actually changed.
                adapterBean.setUiModifiedAtrributes(getUserModifiedAttributeList());
                dataProvider.update(adapterBean);
                DmsUtils.stopDmsPhaseEvent(updatePhaseEvent, updateEventHandlerToken);

                break;
            case DML_DELETE:

                PhaseEvent deletePhaseEvent =
                    DmsUtils.createDmsPhaseEvent(this.getEntityDef().getName(), "OIMProgrammaticEO_Delete");
                long deleteEventHandlerToken = deletePhaseEvent.start();
                dataProvider.delete(adapterBean);
                DmsUtils.stopDmsPhaseEvent(deletePhaseEvent, deleteEventHandlerToken);

                break;
            }

        } catch (Throwable exception) {
            // Catching Throwable wraps checked exceptions and errors alike into one runtime
            // exception, since doDML cannot declare checked ones.
            throw new OIMRuntimeException(exception);

        }
    }

    /**
     * Builds the backend names of changed attributes by scanning every attribute name. An
     * attribute with a definition uses its OIM_ATTRIBUTE property when set, else its own name. One
     * without a definition is treated as a UDF and loses its trailing "__c", so a changed
     * "Dept__c" yields "Dept". Any exception in that branch is logged, and the attribute is
     * skipped.
     */
    protected List<String> getUserModifiedAttributeList() {

        String[] allAttrNames = getAttributeNames();
        List<String> uiModifiedAttributes = new ArrayList<String>();

        for (int i = 0; i < allAttrNames.length; i++) {
            int attrIndex = getAttributeIndexOf(allAttrNames[i]);
            AttributeDefImpl attrDef =
                (AttributeDefImpl)getEntityDef().getAttributeDefImpl(attrIndex);
            if (attrDef == null) {
                // No attribute definition: treat it as a UDF and
                // strip the __c suffix to get the OIM attribute name.
                try {
                    if (isAttributeChanged(attrIndex)) {
                        String attrName = allAttrNames[i];
                        String udfOimAttrName = attrName.substring(0, attrName.length()-"__c".length());
                        uiModifiedAttributes.add(udfOimAttrName);
                    }
                } catch (Exception ex) {
                    // log and continue instead of failing
                    sLog.warning("OIMProgrammaticEO.getUserModifiedAttributeList: Ignoring null AttributeDef for " + allAttrNames[i] +  " at index=" + attrIndex, ex);
                }

            } else {
                // use the OIM_ATTRIBUTE property if present, otherwise the attribute name
                String attrName = (attrDef.getProperty("OIM_ATTRIBUTE") == null) ? attrDef.getName() : (String)attrDef.getProperty("OIM_ATTRIBUTE");
                if (isAttributeChanged(attrIndex)) {
                    uiModifiedAttributes.add(attrName);
                }
            }
        }

        return uiModifiedAttributes;
    }


    /**
     * Subclasses convert this entity, passed as a Row, into the bean handed to the provider;
     * returning null skips the DML.
     */
    public abstract ModelAdapterBean toAdapterBean(Row row);

    /**
     * Returning null also skips the DML.
     */
    public abstract DataProvider<? extends ModelAdapterBean> getDataProvider();
}
