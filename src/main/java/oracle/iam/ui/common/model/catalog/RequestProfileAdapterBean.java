/*
 * Holds one request profile's key, name and description as model attributes;
 * RequestProfileDataProvider fills these with the no-argument constructor. Two further
 * constructors pass a Row, and optionally a deferChildren flag, to the superclass.
 */
package oracle.iam.ui.common.model.catalog;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class RequestProfileAdapterBean extends StaticModelAdapterBean{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * A boxed Long, so it can hold null as well as a key value copied from the profile.
	 */
	@ModelAttr
	private Long profileKey;

    @ModelAttr
    private String profileDescription;

    @ModelAttr
    private String profileName;

    public RequestProfileAdapterBean() {
        super();
    }

    public RequestProfileAdapterBean(final Row row) {
        super(row);
    }

    public RequestProfileAdapterBean(final Row row, final boolean deferChildren) {
        super(row, deferChildren);
    }

	public void setProfileKey(Long profileKey) {
		this.profileKey = profileKey;
	}

	public Long getProfileKey() {
		return profileKey;
	}

	public void setProfileDescription(String profileDescription) {
		this.profileDescription = profileDescription;
	}

	public String getProfileDescription() {
		return profileDescription;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileName() {
		return profileName;
	}

   
}
