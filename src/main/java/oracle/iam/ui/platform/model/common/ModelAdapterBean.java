package oracle.iam.ui.platform.model.common;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.OIMEOVOUtils;
import oracle.iam.ui.platform.utils.log.LogLocation;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * ModelAdapterBean is the base class of pojos that are populated from a row.
 * invokeGetter and invokeSetter provide reflection based access to the getter
 * or setter methods of the pojo.
 * 
 * Via the constructor, ModelAdapterBean accepts oracle.jbo.Row, which is
 * processed by processRow.
 * 
 * To set attributes on the Row, use toRow(row, create) method.
 */
@SuppressWarnings("rawtypes")
public abstract class ModelAdapterBean implements Serializable {
	
	


	private static final long serialVersionUID = 1L;
	private static ADFLogger logger = LoggerUtils.createLogger();
	private static final LogLocation ll = new LogLocation();
	
	/** super class of this class */
	private static final Class<?> SUPERCLASS = ModelAdapterBean.class.getSuperclass();
	/** cache for list returned by getModelAccessorAttrs() */
	private java.util.List<AccessorEntry> modelAccessorAttrs = null;
	
	private Map<String, Serializable> identifier = new HashMap<String, Serializable>();
	private java.util.List<String> uiModifiedAtrributes = new ArrayList<String>();

	/** no arg constructor requires for all beans */
	protected ModelAdapterBean() {
	}

	/**
	 * @param row
	 *            the oracle.jbo.Row to which this object
	 *            corresponds.
	 */
	protected ModelAdapterBean(Row row) {
		// processRow runs here, before the subclass's field initializers and constructor body.
		// Values it stores in subclass fields that have initializers are overwritten once this
		// constructor returns.
		this.processRow(row, false);
	}
	
	protected ModelAdapterBean(Row row, boolean deferChildren) {
		this.processRow(row, deferChildren);
	}	

	/**
	 * the process of initializing this ModelBean from the row retrieved from VO
	 * @param row
	 */
	protected abstract void processRow(Row row, boolean deferChildren);

	/**
	 * Copies the property values of this instance into the row.
	 * 
	 * @param row
	 */
	public void toRow(Row row, boolean create) {
		this.toRow(row, create, false);
	}
	
	/**
	 * Populate the ViewRow with attribute values of the pojo
	 * @param vo
	 * @param viewRow
	 */
	public abstract void toViewRowImpl(ViewObjectImpl vo, ViewRowImpl viewRow);
	/**
	 * returns a map of pojo attributes to values that can be passed in as a URL parameters.
	 * Used by Finders to specify the search criteria
	 * @param attrs the attributes that will be held in the map
	 * @return the populated map
	 */
	public abstract Map toParamsMap(String... attrs);
	
	/**
	 * returns the list of pojo attributes. This method must be implemented
	 * by pojo subclasses to be able to use auto-generated {@link #toString()}
	 * @return
	 */
	protected abstract java.util.List<AttributeDef> getModelAttrs();

	public abstract void toRow(Row row, boolean create, boolean includeChildren);
	
	/**
	 * Scans through the fields of this class and its superclasses that are
	 * annotated with ModelAccessorAttr and returns them as AccessorEntry
	 * objects. The entry name is the annotation name, or the field name if
	 * the annotation name is empty.
	 * 
	 * @return a list of AccessorEntry
	 */
	@SuppressWarnings("unchecked")
	protected java.util.List<AccessorEntry> getModelAccessorAttrs() {
		// Built on the first call and kept for the life of the instance. Callers get the cached
		// list itself, so anything they add to it shows up in later results.
		if (modelAccessorAttrs == null) {
			modelAccessorAttrs = new ArrayList<AccessorEntry>();

			// Walks from the runtime class up to and including ModelAdapterBean, stopping before
			// its superclass, so annotated fields at every level are found. Subclass fields come
			// first. Order within one class follows getDeclaredFields, which the platform does not
			// fix.
			for (Class<?> clazz = getClass(); clazz != SUPERCLASS; clazz = clazz.getSuperclass()) {
				Field[] fields = clazz.getDeclaredFields();
				// check for fields that are annotated
				for (Field f : fields) {
					ModelAccessorAttr a = f.getAnnotation(ModelAccessorAttr.class);
					if (a != null) {
						Object aName = a.name();
						String fName = aName.equals("") ? f.getName() : aName.toString();
						modelAccessorAttrs.add(new AccessorEntry(fName, a.type()));
					}
				}
			}
		}
		return modelAccessorAttrs;
	}
	
	/**
	 * Invokes the setter method for the attribute onto this ModelAdapterBean 
	 */
	@SuppressWarnings("unchecked")
	protected void invokeSetter(AttributeDef attrDef, Object value) {
		String setterName = getSetterMethodName(attrDef.getName());
		Method setterMethod = null;
		try {
			// getMethod finds only public methods, inherited ones included, and the parameter type
			// must equal getJavaType exactly. A setter taking a supertype is not found.
			setterMethod = this.getClass().getMethod(setterName, new Class[] { attrDef.getJavaType() });
		} catch (NoSuchMethodException e) {
			logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(),e.getMessage(), e);
			throw new OIMRuntimeException(e.getMessage(), e);
		}
	
		// invoke the setter method
		try {
			logger.info("Invoking setter: " + setterName + " with class: "+ attrDef.getJavaType() + " and value: " + value);
			// null cannot be passed to long or boolean parameters
			String tempClassName = setterMethod.getParameterTypes()[0].toString();
			if (value != null || (!tempClassName.equals("long") && !tempClassName.equals("boolean")))
				setterMethod.invoke(this, new Object[] { value });
		} catch (IllegalAccessException e) {
			logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(),e.getMessage(), e);
			throw new OIMRuntimeException(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			// The setter's own exception is the cause of this InvocationTargetException and stays
			// reachable through the cause chain of the thrown OIMRuntimeException.
			logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(),e.getMessage(), e);
			throw new OIMRuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Invokes the setter method for the attribute onto this ModelAdapterBean,
	 * specifically for the case where the attribute value passed is a List.
	 */
	@SuppressWarnings("unchecked")
	protected void invokeSetter(String attrName, List value) {
		String setterName = getSetterMethodName(attrName);
		Method setterMethod = null;
		try {
			// Only a setter declared with java.util.List as its parameter matches; one taking
			// ArrayList or Collection is not found. A null value is passed on as is.
			setterMethod = this.getClass().getMethod(setterName, new Class[] { List.class });
		} catch (NoSuchMethodException e) {
			logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(),e.getMessage(), e);
			throw new OIMRuntimeException(e.getMessage(), e);
		}
	
		// invoke the setter method
		try {
			setterMethod.invoke(this, new Object[] { value });
		} catch (IllegalAccessException e) {
			logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(),e.getMessage(), e);
			throw new OIMRuntimeException(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(),e.getMessage(), e);
			throw new OIMRuntimeException(e.getMessage(), e);
		}

	}

	/**
	 * Invokes the getter method for the attribute onto this ModelAdapterBean
	 * and returns the result
	 * 
	 * @param attrName
	 */
	@SuppressWarnings("unchecked")
	protected Object invokeGetter(String attrName) {
		String getterName = getGetterMethodName(attrName);
		Method getterMethod = null;
		try {
			// A getX method wins over isX when both exist. If neither is found, the error raised
			// reports the missing getX name.
			getterMethod = this.getClass().getMethod(getterName, new Class[] { });
		} catch (NoSuchMethodException e) {
			// try is[Name] method also
			String isName = getIsMethodName(attrName);
			try {
				getterMethod = this.getClass().getMethod(isName, new Class[] { });
			} catch (NoSuchMethodException f) {
				logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(),e.getMessage(), e);
				throw new OIMRuntimeException(e.getMessage(), e);
			}
		}
	
		// invoke the getter method and return its value
		try {
			Object retVal = getterMethod.invoke(this, new Object[] { });
			return retVal;
		} catch (IllegalAccessException e) {
			logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(),e.getMessage(), e);
			throw new OIMRuntimeException(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(),e.getMessage(), e);
			throw new OIMRuntimeException(e.getMessage(), e);
		}
	}
	
	protected abstract Object getAttributeValue(String attrName);

	/**
	 * Get setter method name based on attribute name
	 * 
	 * @param attrName
	 */
	protected static String getSetterMethodName(String attrName) {
		// attrName must have at least one character; an empty name throws
		// StringIndexOutOfBoundsException. Only the first character changes: "firstName" gives
		// "setFirstName", "URL" gives "setURL".
		char first = attrName.charAt(0);
		first = Character.toUpperCase(first);
		return "set" + first + attrName.substring(1);
	}

	/**
	 * Get getter method name based on attribute name
	 * 
	 * @param attrName
	 */
	protected static String getGetterMethodName(String attrName) {
		char first = attrName.charAt(0);
		first = Character.toUpperCase(first);
		return "get" + first + attrName.substring(1);
	}

	/**
	 * Get "is" method name based on attribute name
	 * 
	 * @param attrName
	 */
	protected static String getIsMethodName(String attrName) {
		char first = attrName.charAt(0);
		first = Character.toUpperCase(first);
		return "is" + first + attrName.substring(1);
	}
	
	/**
	 * Two nulls are equal, one null is not, and otherwise object1.equals decides.
	 */
	protected static boolean equal(Object object1, Object object2) {
		if(object1 == object2) {
			return true;
		} else if (object1 == null || object2 == null) {
			return false;
		}
		
		return object1.equals(object2);
	}

	/**
	 * Data Transfer object which contains the attribute name and its
	 * java.lang.Class type for a ModelAdapterBean.
	 */
	@SuppressWarnings("unchecked")
	protected static class AccessorEntry implements Serializable {
		

		private static final long serialVersionUID = 1L;
		/** name of the attribute */
		protected String name;

		/** java.lang.Class type that this attribute is represented by */
		protected Class type;

		/** Constructor that initializes the fields */
		protected AccessorEntry(String name, Class type) {
			this.name = name;
			this.type = type;
		}
	}
	
	/**
	 * Converts an OIM name to its BC4J name
	 * @param original
	 * @return BC4J name
	 */
	protected String oimToBCName(String original) {
		return OIMEOVOUtils.oimToBCName(original);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public String toString() {
		List<String> paramNames = new ArrayList<String>();
		// A null attribute list gives an empty parameter array, and a null map prints as "{}".
		// Every element must be an AttributeDef or the cast fails.
		List<?> modelAttrs = getModelAttrs();
		if(modelAttrs!=null)
	    for(Object modelAttr:modelAttrs) {
	        paramNames.add(((AttributeDef)modelAttr).getName());
	    }
	    Map<?, ?> paramsMap = toParamsMap(paramNames.toArray(new String[paramNames.size()]));
	    return paramsMap!=null?paramsMap.toString():Collections.EMPTY_MAP.toString();
	    
    }

	/**
	 * Keeps the given map itself, null included, so getIdentifier may return null afterwards.
	 */
	public void setIdentifier(Map<String, Serializable> identifier) {
        this.identifier = identifier;
    }

	public Map<String, Serializable> getIdentifier() {
        return identifier;
    }

	public void setUiModifiedAtrributes(java.util.List<String> uiModifiedAtrributes) {
        this.uiModifiedAtrributes = uiModifiedAtrributes;
    }

	public java.util.List<String> getUiModifiedAtrributes() {
        return uiModifiedAtrributes;
    }
}
