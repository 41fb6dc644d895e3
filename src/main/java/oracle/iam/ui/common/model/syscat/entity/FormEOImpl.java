/*
 * Entity implementation for form records with five String attributes: id, name, type, subtype and
 * description. AttributesEnum ties each attribute index to its typed getter and setter, and the
 * public index constants are taken from that enum. The two accessor overrides send index-based
 * reads and writes through the enum, so they reach the same getters and setters. The class also
 * caches its entity definition, wraps rows in FormAdapterBean and gets its data provider from
 * DataProviderFactory.
 */
package oracle.iam.ui.common.model.syscat.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.syscat.view.FormAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

public class FormEOImpl extends OIMProgrammaticEO
{

	/**
	 * A constant's position is its attribute index, since index() adds ordinal() to firstIndex,
	 * which is zero here: id is 0, name 1, type 2, subtype 3 and description 4. Reordering the
	 * constants shifts every index the getters below pass to getAttributeInternal.
	 */
	public static enum AttributesEnum {
		id { public Object get(FormEOImpl object) { return object.getid();} ; public void put(FormEOImpl object, Object value) { object.setid((String)value);}},
		name { public Object get(FormEOImpl object) { return object.getname();} ; public void put(FormEOImpl object, Object value) { object.setname((String)value);}},
		type { public Object get(FormEOImpl object) { return object.gettype();} ; public void put(FormEOImpl object, Object value) { object.settype((String)value);}},
		subtype { public Object get(FormEOImpl object) { return object.getsubtype();} ; public void put(FormEOImpl object, Object value) { object.setsubtype((String)value);}},
		description { public Object get(FormEOImpl object) { return object.getdescription();} ; public void put(FormEOImpl object, Object value) { object.setdescription((String)value);}};
		/**
		 * Filled from values() on first use and reused afterwards, so staticValues() does not copy
		 * the array on every accessor call.
		 */
		private static AttributesEnum[] vals = null;
		private static int firstIndex = 0;
		public abstract Object get(FormEOImpl object);
		public abstract void put(FormEOImpl object, Object value);
		public int index() { return firstIndex() + ordinal(); }
		public static int firstIndex() { return firstIndex; }
		/**
		 * Yields 5 here, from firstIndex 0 plus five constants, and serves as the exclusive upper
		 * bound of the enum's index range.
		 */
		public static int count() { return firstIndex() + staticValues().length; }
		public static AttributesEnum[] staticValues() {
			if (vals == null) {
				vals = AttributesEnum.values();
			}
			return vals;
		}
	}


	/**
	 * Computed once when the class loads, so these constants always match the AttributesEnum
	 * positions.
	 */
	public static final int ID = AttributesEnum.id.index();
	public static final int NAME = AttributesEnum.name.index();
	public static final int TYPE = AttributesEnum.type.index();
	public static final int SUBTYPE = AttributesEnum.subtype.index();
	public static final int DESCRIPTION = AttributesEnum.description.index();

	private static EntityDefImpl mDefinitionObject;


	/**
	 * This is the default constructor.
	 */
	public FormEOImpl() {
	}

    public String getid() {
		return (String)getAttributeInternal(ID);
	}

	public void setid(String value) {
		setAttributeInternal(ID, value);
	}

	public String getname() {
		return (String)getAttributeInternal(NAME);
	}

	public void setname(String value) {
		setAttributeInternal(NAME, value);
	}

	public String gettype() {
		return (String)getAttributeInternal(TYPE);
	}

	public void settype(String value) {
		setAttributeInternal(TYPE, value);
	}

	public String getsubtype() {
		return (String)getAttributeInternal(SUBTYPE);
	}

	public void setsubtype(String value) {
		setAttributeInternal(SUBTYPE, value);
	}

	public String getdescription() {
		return (String)getAttributeInternal(DESCRIPTION);
	}

	public void setdescription(String value) {
		setAttributeInternal(DESCRIPTION, value);
	}

	/**
	 * Reads attributes known to AttributesEnum through their getters.
	 */
	@Override
	protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef)
	throws Exception {
		// Example: index 3 falls within [0, 5), so staticValues()[3] is subtype and getsubtype()
		// supplies the value. An index of 5 or more goes to the superclass.
		if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
			return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
		}
		return super.getAttrInvokeAccessor(index, attrDef);
	}

	/**
	 * Writes attributes known to AttributesEnum through their setters.
	 */
	@Override
	protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef)
	throws Exception {
		if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
			// The enum setter casts to String, so a value of any other type fails here with
			// ClassCastException. The return keeps the superclass from handling the same write.
			AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
			return;
		}
		super.setAttrInvokeAccessor(index, value, attrDef);
	}


	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.syscat.entity.FormEO");
		}
		return mDefinitionObject;
	}

    @Override
    public ModelAdapterBean toAdapterBean(Row r) {
        return new FormAdapterBean(r);
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return DataProviderFactory.newFormDataProvider();
    }
}
