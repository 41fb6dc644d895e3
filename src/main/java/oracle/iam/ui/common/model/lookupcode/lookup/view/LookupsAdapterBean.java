package oracle.iam.ui.common.model.lookupcode.lookup.view;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;

/**
 * Static bean holding a lookup type, a lookup code and its meaning. The 
 * attributes are declared by means of a <param> ModelAttr</param> field annotation 
 * and follow the JavaBeans property accessor methods pattern.
 * 
 * @see	oracle.iam.ui.platform.model.common.StaticModelAdapterBean
 * @see oracle.iam.ui.platform.model.common.ModelAttr
 */
public class LookupsAdapterBean extends StaticModelAdapterBean {

	/**
	 * Field names start with a capital letter to match the model attribute names; the accessors
	 * follow them, e.g. getLookupCode.
	 */
	@ModelAttr
	private String LookupCode;

	@ModelAttr
	private String LookupType;

	@ModelAttr
	private String Meaning;


	public LookupsAdapterBean() {
		// use default constructor
	}

	/**
	 * Order of arguments is type, code, meaning, while the fields are declared code, type,
	 * meaning.
	 */
	public LookupsAdapterBean(String lookupType, String lookupCode, String meaning){
	
		// initialize attributes
		setLookupType(lookupType);
		setLookupCode(lookupCode);
		setMeaning(meaning);
	
	}

	public void setLookupCode(String LookupCode) {
		this.LookupCode = LookupCode;
	}

	public String getLookupCode() {
		return LookupCode;
	}

	public void setLookupType(String LookupType) {
		this.LookupType = LookupType;
	}

	public String getLookupType() {
		return LookupType;
	}

	public void setMeaning(String Meaning) {
		this.Meaning = Meaning;
	}

	public String getMeaning() {
		return Meaning;
	}

}
