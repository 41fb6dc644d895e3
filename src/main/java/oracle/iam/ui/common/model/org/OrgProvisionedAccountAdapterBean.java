/*
 * Wraps one row of an organization's provisioned-account result set as a model bean and copies it
 * into an ADF view row. processResultSet reads every column of the result set's current row into
 * the bean's attribute map: the status column is localized and underscored, timestamp columns are
 * kept as Date, and all other columns are kept as strings. toViewRowImpl then pushes static
 * attributes through their getters, and dynamic attributes from the map, into a view row,
 * flattening map and multi-value forms into strings. The result set must already be on the wanted
 * row when processResultSet is called, which the data provider ensures with goToRow.
 */
package oracle.iam.ui.common.model.org;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.tcResultSet;

import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.entitymgr.vo.IMultiValueDeltaData;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AttributeDef;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.common.ResultSetModelAdapterBean;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

public class OrgProvisionedAccountAdapterBean extends ResultSetModelAdapterBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Bundle that getLocalizedValue searches to translate the object status column.
	 */
	private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";
	private static ADFLogger logger = LoggerUtils.createLogger();
	
	public OrgProvisionedAccountAdapterBean() {
		super();
	}

	public OrgProvisionedAccountAdapterBean(Row r) {
		super(r);
	}

	public OrgProvisionedAccountAdapterBean(Row r, boolean autoRoll) {
		super(r, autoRoll);
	}

    /**
     * Not filled by processResultSet; it stays null unless a caller sets it.
     */
    @ModelAttr
    private String orgKey;
    
    public void setOrgKey(String orgKey) {
        this.orgKey = orgKey;
    }

    public String getOrgKey() {
        return orgKey;
    }
    
    public void toViewRowImpl(ViewObjectImpl vo, ViewRowImpl vr) {
		
		// Static attributes are read through their getters by name, and the view attribute is
		// looked up under that same name without the oimToBCName renaming applied to dynamic keys
		// below.
		List<AttributeDef> attrs = getStaticAttrs();
		for (AttributeDef attr : attrs) {
			Object o = invokeGetter(attr.getName());
			int index = vo.getAttributeIndexOf(attr.getName());
			((OIMProgrammaticVO) vo).populateAttribute(vr, index, o);
		}
		for (String attrName : getAttributeKeys()) {
			// Dynamic keys are renamed to the view's attribute naming before the index lookup.
			String bcAttrName = oimToBCName(attrName);
			String attributeValueString = null;
			Object attributeValue = getAttributeMap().get(attrName);
			if (attributeValue != null) {
				// Multi-language and multi-row values held as a Map are reduced to their "base"
				// entry; non-Map values pass through unchanged.
				if (isMLSAttribute(attrName)) {
					if (attributeValue instanceof Map) {
						@SuppressWarnings("unchecked")
						Map<String, Object> mlsMap = (HashMap<String, Object>) attributeValue;
						attributeValue = mlsMap.get("base");
					}

				} else if (isMRAttribute(attrName)) {
					if (attributeValue instanceof Map) {
						@SuppressWarnings("unchecked")
						Map<String, Object> mr = (HashMap<String, Object>) attributeValue;
						attributeValue = mr.get("base");

					}
				} else if (isMVAAttribute(attrName)) {
					// Multi-value delta data is joined with commas, so the values a and b become
					// "a,b"; an empty collection leaves the joined string null, so the view
					// attribute gets null.
					if (attributeValue instanceof IMultiValueDeltaData<?>) {
						IMultiValueDeltaData<String> mvaData = (IMultiValueDeltaData<String>) attributeValue;
						for (String value : mvaData) {
							if (attributeValueString == null) {
								attributeValueString = value;
							} else {
								attributeValueString = attributeValueString
										+ "," + value;
							}
						}
						attributeValue = attributeValueString;
					} else {
						// Any other form of a multi-value attribute is only logged here; it is
						// turned into its toString by the conversion below.
						attributeValueString = attributeValue.toString();
						logger.info(attrName + " is in Set form: " + attributeValueString);
					}

				}
				// Date values stay Date so the view row receives a date; every other non-null
				// value is stored as its String form.
				if(attributeValue != null && !(attributeValue instanceof Date)) {
				    attributeValue = attributeValue.toString();
				    }
			}
			int index = vo.getAttributeIndexOf(bcAttrName);
			// Map entries that have no matching attribute in the view object give a negative index
			// and are skipped.
			if (index >= 0) {
				((OIMProgrammaticVO) vo).populateAttribute(vr, index, attributeValue);
			}
		}
	}
	
	/**
	 * Reads only the current row of the result set, so the caller must position it first.
	 */
	@Override
    public void processResultSet(tcResultSet resultSet) {

		logger.info("Processing Result Set : " + resultSet);
		String[] colArr = resultSet.getColumnNames();
		for (String col : colArr) {
			try {
				// The status value is translated for the caller's locale, trimmed, and its spaces
				// are turned into underscores, so a translation such as "In Progress" is stored as
				// "In_Progress".
				if(col.equals("Objects.Object Status.Status")) {
				    setAttribute(col, getLocalizedValue(COMMON_BUNDLE_NAME, resultSet.getStringValue(col)).trim().replaceAll(" ", "_"));
				    }
				else {
				// Timestamp columns are read as Date, which toViewRowImpl then passes through
				// without converting to text.
				if (resultSet.getColumnType(col) == Types.TIMESTAMP) {
			        logger.info("Setting Date Value for "+col);
			        setAttribute(col, resultSet.getDate(col));
			        
			    } else {
			        logger.info("Setting String Value for "+col);
			        setAttribute(col, resultSet.getStringValue(col));
			    }
				}
			} catch (tcColumnNotFoundException e) {
				// The checked API exceptions are wrapped in the unchecked OIMRuntimeException so
				// that search and the framework callers need not declare them.
				throw new OIMRuntimeException(e);
			} catch (tcAPIException e) {
				throw new OIMRuntimeException(e);
			}
		}
	}
	
    /**
     * Looks up the key in the bundle for the caller's resolved locale; a key the bundle does not
     * hold is returned as it is.
     */
    public String getLocalizedValue(String bundleName, String key)
    {
      // ResourceBundle.getBundle throws MissingResourceException when no bundle of that name can
      // be found.
      ResourceBundle bundle = ResourceBundle.getBundle(bundleName, ContextManager.getResolvedLocale());     
      if (bundle.containsKey(key))
      {
        return bundle.getString(key);
      }
      return key;
    }

}
