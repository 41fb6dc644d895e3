/*
 * Entity object for the tester entity, whose attributes are reached by index through an enum.
 * AttributesEnum gives each of the nine attributes an index equal to firstIndex plus its ordinal,
 * and the static index constants, the typed getters and setters and the two accessor hooks all
 * rely on those indexes. getAttrInvokeAccessor and setAttrInvokeAccessor send an index within
 * range to the matching enum constant. That constant's get or put calls the typed accessor, which
 * reads or writes through getAttributeInternal or setAttributeInternal. getDataProvider hands out
 * a TesterDataProvider, and toAdapterBean converts rows to TesterAdapterBean.
 */
package oracle.iam.ui.common.model.tester.entity;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import oracle.iam.ui.common.model.tester.TesterAdapterBean;
import oracle.iam.ui.common.model.tester.TesterDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

public class TesterEOImpl extends OIMProgrammaticEO {

	/**
	 * Filled on the first call to getDefinitionObject and reused afterwards.
	 */
	private static EntityDefImpl mDefinitionObject;

	/**
	 * The order of the constants fixes each attribute's index, so reordering, adding or removing
	 * constants shifts the indexes that every getter, setter and accessor hook uses.
	 */
	public enum AttributesEnum {
		stringAttr() {
			public Object get(TesterEOImpl object) {
				return object.getstringAttr();
			}

			public void put(TesterEOImpl object, Object value) {
				object.setstringAttr((String)value);
			}
		}

		,
		dateAttr() {
			public Object get(TesterEOImpl object) {
				return object.getdateAttr();
			}

			public void put(TesterEOImpl object, Object value) {
				object.setdateAttr((Date)value);
			}
		}

		,
		bigDecimalAttr() {
			public Object get(TesterEOImpl object) {
				return object.getbigDecimalAttr();
			}

			public void put(TesterEOImpl object, Object value) {
				object.setbigDecimalAttr((BigDecimal)value);
			}
		}

		,
		floatAttr() {
			public Object get(TesterEOImpl object) {
				return object.getfloatAttr();
			}

			public void put(TesterEOImpl object, Object value) {
				object.setfloatAttr((Float)value);
			}
		}

		,
		booleanAttr() {
			public Object get(TesterEOImpl object) {
				return object.getbooleanAttr();
			}

			public void put(TesterEOImpl object, Object value) {
				object.setbooleanAttr((Boolean)value);
			}
		}

		,
		longAttr() {
			public Object get(TesterEOImpl object) {
				return object.getlongAttr();
			}

			public void put(TesterEOImpl object, Object value) {
				object.setlongAttr((Long)value);
			}
		}

		,
		timestampAttr() {
			public Object get(TesterEOImpl object) {
				return object.gettimestampAttr();
			}

			public void put(TesterEOImpl object, Object value) {
				object.settimestampAttr((Timestamp)value);
			}
		}

		,
		idAttr() {
			public Object get(TesterEOImpl object) {
				return object.getidAttr();
			}

			public void put(TesterEOImpl object, Object value) {
				object.setidAttr((String)value);
			}
		}

		,
		timeAttr() {
			public Object get(TesterEOImpl object) {
				return object.gettimeAttr();
			}

			public void put(TesterEOImpl object, Object value) {
				object.settimeAttr((Time)value);
			}
		}

		;

		/**
		 * Caches values() so repeated lookups in the accessor hooks reuse one array instead of
		 * getting a new copy each time.
		 */
		private static AttributesEnum[] vals = null;
		/**
		 * With firstIndex at 0, each attribute's index equals its ordinal.
		 */
		private static int firstIndex = 0;


		public abstract Object get(TesterEOImpl object);
		public abstract void put(TesterEOImpl object, Object value);

		public int index() {
			return AttributesEnum.firstIndex() + ordinal();
		}

		public static int firstIndex() {
			return firstIndex;
		}

		/**
		 * Gives one past the last valid index: 0 + 9 = 9, so indexes 0 through 8 belong to this
		 * enum.
		 */
		public static int count() {
			return (AttributesEnum.firstIndex() + AttributesEnum.staticValues().length);
		}

		public static AttributesEnum[] staticValues() {
			// The check is not synchronized; concurrent first callers may each assign an array,
			// and all those arrays hold the same constants.
			if (vals == null) {
				vals = AttributesEnum.values();
			}
			return vals;
		}

	}


	/**
	 * Computed once at class initialization from the enum: STRINGATTR is 0, DATEATTR 1, and so on
	 * up to TIMEATTR at 8.
	 */
	public static final int STRINGATTR = AttributesEnum.stringAttr.index();
	public static final int DATEATTR = AttributesEnum.dateAttr.index();
	public static final int BIGDECIMALATTR = AttributesEnum.bigDecimalAttr.index();
	public static final int FLOATATTR = AttributesEnum.floatAttr.index();
	public static final int BOOLEANATTR = AttributesEnum.booleanAttr.index();
	public static final int LONGATTR = AttributesEnum.longAttr.index();
	public static final int TIMESTAMPATTR = AttributesEnum.timestampAttr.index();
	public static final int IDATTR = AttributesEnum.idAttr.index();
	public static final int TIMEATTR = AttributesEnum.timeAttr.index();




	/**
	 * Synchronized so that concurrent first callers share one lookup; if the lookup yields null,
	 * the next call tries again.
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.tester.entity.TesterEO");
		}
		return mDefinitionObject;
	}


	/**
	 * Each getter casts the stored value, so a value of another type in that slot throws
	 * ClassCastException.
	 */
	public  String getstringAttr() {
		return (String)getAttributeInternal(STRINGATTR);
	}

	public  void setstringAttr(String value) {
		setAttributeInternal(STRINGATTR,value);
	}

	public  Date getdateAttr() {
		return (Date)getAttributeInternal(DATEATTR);
	}

	public  void setdateAttr(Date value) {
		setAttributeInternal(DATEATTR,value);
	}

	public  BigDecimal getbigDecimalAttr() {
		return (BigDecimal)getAttributeInternal(BIGDECIMALATTR);
	}

	public  void setbigDecimalAttr(BigDecimal value) {
		setAttributeInternal(BIGDECIMALATTR,value);
	}

	public  Float getfloatAttr() {
		return (Float)getAttributeInternal(FLOATATTR);
	}

	public  void setfloatAttr(Float value) {
		setAttributeInternal(FLOATATTR,value);
	}

	public  Boolean getbooleanAttr() {
		return (Boolean)getAttributeInternal(BOOLEANATTR);
	}

	public  void setbooleanAttr(Boolean value) {
		setAttributeInternal(BOOLEANATTR,value);
	}

	public  Long getlongAttr() {
		return (Long)getAttributeInternal(LONGATTR);
	}

	public  void setlongAttr(Long value) {
		setAttributeInternal(LONGATTR,value);
	}

	public  Timestamp gettimestampAttr() {
		return (Timestamp)getAttributeInternal(TIMESTAMPATTR);
	}

	public  void settimestampAttr(Timestamp value) {
		setAttributeInternal(TIMESTAMPATTR,value);
	}

	public  String getidAttr() {
		return (String)getAttributeInternal(IDATTR);
	}

	public  void setidAttr(String value) {
		setAttributeInternal(IDATTR,value);
	}

	public  Time gettimeAttr() {
		return (Time)getAttributeInternal(TIMEATTR);
	}

	public  void settimeAttr(Time value) {
		setAttributeInternal(TIMEATTR,value);
	}




	/**
	 * For example, index 4 selects staticValues()[4], which is booleanAttr; its get calls
	 * getbooleanAttr and so getAttributeInternal(4). Indexes outside 0 to 8 fall through to the
	 * base class.
	 */
	protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
		if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
			return AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].get(this);
		}
		else {
			return super.getAttrInvokeAccessor(index, attrDef);
		}
	}

	/**
	 * Mirrors the read path: an index in range is written through the enum constant's put, which
	 * casts the value to the attribute's type before setting it.
	 */
	protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
		if ((index >= AttributesEnum.firstIndex()) && (index < AttributesEnum.count())) {
			AttributesEnum.staticValues()[index - AttributesEnum.firstIndex()].put(this, value);
			return;
		}
		else {
			super.setAttrInvokeAccessor(index, value, attrDef);
		}
	}


	public TesterAdapterBean toAdapterBean(Row r) {
		return new TesterAdapterBean(r);
	}

	/**
	 * A new TesterDataProvider is created on every call.
	 */
	public DataProvider<TesterAdapterBean> getDataProvider() {
		return new TesterDataProvider();
	}
}
