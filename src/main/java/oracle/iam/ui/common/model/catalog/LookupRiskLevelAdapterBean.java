/*
 * Carries one risk-level lookup entry, its code key and decoded text, as model attributes. Besides
 * the no-argument constructor used by LookupRiskLevelDataProvider, two constructors pass a Row,
 * and optionally a deferChildren flag, straight to the superclass.
 */
package oracle.iam.ui.common.model.catalog;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class LookupRiskLevelAdapterBean extends StaticModelAdapterBean{
	
	private static final long serialVersionUID = 1L;
	
	@ModelAttr
	private String riskLevelKey;

    @ModelAttr
    private String riskLevelValue;

    public LookupRiskLevelAdapterBean() {
        super();
    }

    public LookupRiskLevelAdapterBean(final Row row) {
        super(row);
    }

    public LookupRiskLevelAdapterBean(final Row row, final boolean deferChildren) {
        super(row, deferChildren);
    }
    
	public void setRiskLevelKey(String riskLevelKey) {
		this.riskLevelKey = riskLevelKey;
	}

	public String getRiskLevelKey() {
		return riskLevelKey;
	}

	public void setRiskLevelValue(String riskLevelValue) {
		this.riskLevelValue = riskLevelValue;
	}

	public String getRiskLevelValue() {
		return riskLevelValue;
	}

   
}
