package oracle.iam.ui.platform.model.common;

import java.util.List;

import oracle.iam.ui.platform.model.filter.Criteria;
import oracle.iam.ui.platform.model.filter.Criterion;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.ViewRowImpl;

/**
 * Derived from ViewRowImpl class.
 * The isAttributeUpdateable method is overriden so that attributes are made
 * non-updateable based on the operation encoded in the requestId criterion:
 * view operations are read-only, and child rows are also read-only for
 * account and approval update operations.
 */
public class OIMResourceVORowImpl extends ViewRowImpl {

    /**
     * Criteria cache object
     */
    private Criteria crCache = null;

    private boolean isChildRow = false;

    /**
     * C-Tor.
     */
    public OIMResourceVORowImpl() {
        crCache = null;
    }


    /**
     * Custom implementation to support run-time updating of the row
     *
     * @param attrIndex the attribute index
     * @return the return value
     */
    @Override
    public boolean isAttributeUpdateable(int attrIndex) {
        // The criteria are read once per row and cached. Later changes to the query criteria are
        // not seen by this row.
        if (crCache == null) {
            OIMProgrammaticVO vo = (OIMProgrammaticVO)this.getViewObject();
            isChildRow = false;
            if(this.getViewObject() instanceof OIMChildResourceVO) {
              // Child rows take the criteria from the source of the first view link, which is the
              // parent VO.
              vo = (OIMProgrammaticVO) vo.getViewLinks()[0].getSource();
              isChildRow = true;
            }
            QueryCollection qc = vo.getQueryCollection();
            crCache = vo.getCriteria(qc, null, 0);
        }
        if (crCache != null) {
            String operation = getOperationName(this.crCache);
            if(operation != null) {
                // View operations make every attribute read-only. Child rows are also read-only
                // for account and approval updates.
                if(operation.equals("VIEW") || operation.equals("APPROVAL_VIEW") || operation.equals("ACCOUNT_VIEW")) {
                    return false;
                }
                if(isChildRow) {
                  if (operation.equals("ACCOUNT_UPDATE") || operation.equals("APPROVAL_UPDATE")) {
                      return false;
                  }
                }
            }
        }
        return super.isAttributeUpdateable(attrIndex);
    }

    /**
     * Helper method to get the operation name
     *
     * @param criteria the criteria
     * @return the view operation name
     */
    private String getOperationName(Criteria criteria)  {
        String retVal = null;
        // The operation is the second "::"-separated part of the first requestId criterion value.
        // For example, "123::VIEW" gives "VIEW".
        List<Criterion> crs = this.crCache.getCriterion("requestId");
        if (crs != null && crs.size() > 0) {
            Criterion cr = crs.get(0);
            String requestIdValue = (String)cr.getValue();
            if (requestIdValue != null && requestIdValue.contains("::")) {
                retVal = requestIdValue.split("::")[1];
            }
        }
        return retVal;
    }
}
