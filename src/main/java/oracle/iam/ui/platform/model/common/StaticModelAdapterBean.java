/*
 * Copies data between a bean and ADF Business Components rows by reflection. The attributes are
 * the declared fields annotated with ModelAttr, found on the runtime class and its ancestors up to
 * ModelAdapterBean, and each is copied by field name to or from a Row or ViewRowImpl. processRow
 * reads a row into the bean and, unless children are deferred, builds one child bean for each row
 * of every accessor. toRow writes the fields back and replaces the accessor's child rows from the
 * bean's lists. The attribute list is computed once per instance and reused by every conversion
 * method.
 */
package oracle.iam.ui.platform.model.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.log.LogLocation;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

public class StaticModelAdapterBean extends ModelAdapterBean {

    /** logger */
    private static ADFLogger logger = LoggerUtils.createLogger();
    static private final LogLocation ll = new LogLocation();

    //////////////////////////////////////////////////////////////////////////
    // Constants
    //////////////////////////////////////////////////////////////////////////
    /** serial version unique identifier */
    private static final long serialVersionUID = 1L;
    /**
     * Stop marker for the field scan in getModelAttrs: the walk includes ModelAdapterBean itself
     * but not its superclass, so fields declared above ModelAdapterBean are never collected.
     */
    private static final Class SUPERCLASS = ModelAdapterBean.class.getSuperclass();

    //////////////////////////////////////////////////////////////////////////
    // Attributes
    //////////////////////////////////////////////////////////////////////////
    private List<AttributeDef> modelAttrs;


    //////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////////
    public StaticModelAdapterBean() {
        super();
    }

    public StaticModelAdapterBean(final Row row) {
        super(row);
    }

    public StaticModelAdapterBean(final Row row, final boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * Copies each model attribute from the row by the field's name, then, unless deferChildren is
     * true, fills each accessor list. An accessor whose type has no public constructor taking a
     * Row is skipped entirely, so its setter is not called and the field keeps its prior value.
     */
    protected void processRow(Row row, boolean deferChildren) {
        List<AttributeDef> attrs = getModelAttrs();
        for (AttributeDef attr : attrs) {
            Object value = row.getAttribute(attr.getName());
            invokeSetter(attr, value);
        }
        if (!deferChildren) {
            List<AccessorEntry> accessorEntries = getModelAccessorAttrs();
            for (AccessorEntry accessorEntry : accessorEntries) {
                // A fresh list is made for each accessor and passed to the setter even when the
                // iterator yields no rows, so the field gets an empty list rather than null.
                List<ModelAdapterBean> values = new ArrayList<ModelAdapterBean>();
                Constructor c = null;
                try {
                    c = accessorEntry.type.getConstructor(Row.class);
                } catch (NoSuchMethodException e) {
                    continue;
                }
                // The accessor attribute must hold a RowIterator, or the cast fails. reset is
                // called before walking it so that navigation done earlier does not hide rows at
                // the start.
                Object o = row.getAttribute(accessorEntry.name);
                RowIterator ri = (RowIterator) o;
                ri.reset();
                while (ri.hasNext()) {
                    Row r = ri.next();
                    if (r == null) {
                        continue;
                    }
                    try {
                        // Each child bean is built through its Row constructor. Any reflection
                        // failure, including an exception thrown by that constructor, is rethrown
                        // unchecked as OIMRuntimeException, and the remaining rows are abandoned.
                        ModelAdapterBean instance = (ModelAdapterBean) c.newInstance(r);
                        values.add(instance);
                    } catch (InstantiationException e) {
                        throw new OIMRuntimeException(e);
                    } catch (IllegalAccessException e) {
                        throw new OIMRuntimeException(e);
                    } catch (InvocationTargetException e) {
                        throw new OIMRuntimeException(e);
                    }
                }
                invokeSetter(accessorEntry.name, values);
            }
        }
    }
    
    /**
     * Writes each model attribute into the view row at the index the view object reports for that
     * name. vo must be an OIMProgrammaticVO, or the cast fails.
     */
    public void toViewRowImpl(ViewObjectImpl vo, ViewRowImpl vr) {
        List<AttributeDef> attrs = getModelAttrs();
        for (AttributeDef attr : attrs) {
            Object value = invokeGetter(attr.getName());
            int index = vo.getAttributeIndexOf(attr.getName());
            ((OIMProgrammaticVO)vo).populateAttribute(vr, index, value);
        }
    }


    /**
     * Returns only the requested names that are model attributes with a non-null value. For fields
     * status and name and the call toParamsMap("name", "other"), the map holds just name, and only
     * if its getter returns non-null. With no arguments the map is empty.
     */
    public Map toParamsMap(String... paramNames) {
        Map params = new HashMap();
        List<AttributeDef> attrs = getModelAttrs();
        for (AttributeDef attr : attrs) {
            for (String paramName : paramNames) {
                if (attr.getName().equals(paramName)) {
                    Object o = invokeGetter(attr.getName());
                    if (o != null)
                        params.put(paramName, o);
                }
            }
        }
        return params;
    }
    
    /**
     * Scans the class hierarchy on first use and caches the result, listing subclass fields before
     * superclass fields, each class in getDeclaredFields order, which the JVM does not guarantee.
     * Later calls return the same list instance.
     */
    protected List<AttributeDef> getModelAttrs() {
        if (modelAttrs == null) {
            modelAttrs = new ArrayList<AttributeDef>();
            for (Class c = this.getClass(); c != SUPERCLASS; c = c.getSuperclass()) {
                Field[] fields = c.getDeclaredFields();
                for (Field field : fields) {
                    if (field.getAnnotation(ModelAttr.class) != null) {
                        modelAttrs.add(new AttributeDef(field.getName(), field.getType()));
                    }
                }
            }
        }

        return modelAttrs;
    }

    /**
     * Calls toRow(row, create, false)
     * @param row update Row
     * @param create true if Row is new otherwise false
     */
    public void toRow(final Row row, final boolean create) {
        toRow(row, create, false);
    }

    /**
     * Sets bean attributes in a Row.
     * 
     * @param row   row to receive the attribute values
     * @param create true if Row is new otherwise false
     * @param deferChildren true to skip writing the child accessor rows
     */
    public void toRow(final Row row, final boolean create, boolean deferChildren) {
        // For an existing row (create false), attributes the row reports as not updateable are
        // skipped; a new row receives every model attribute.
        List<AttributeDef> attrs = getModelAttrs();
        for (AttributeDef attr : attrs) {
            if (!create && !row.isAttributeUpdateable(row.getAttributeIndexOf(attr.getName())))
                continue;
            
            Object o = invokeGetter(attr.getName());
            row.setAttribute(attr.getName(), o);
        }
        if (!deferChildren) {
            List<AccessorEntry> accessorEntries = getModelAccessorAttrs();
            for (AccessorEntry accessorEntry : accessorEntries) {
                // A null list leaves the row's child rows untouched. A non-null list, even an
                // empty one, replaces them: every existing detail row is removed first, then one
                // new row per bean is created, filled and inserted.
                List<ModelAdapterBean> l = (List<ModelAdapterBean>) invokeGetter(accessorEntry.name);
                if (l != null) {
                    Object o = row.getAttribute(accessorEntry.name);
                    RowIterator ri = (RowIterator) o;
                    ri.reset();
                    while (ri.hasNext()) {
                        // next makes the row current so that removeCurrentRow deletes it.
                        ri.next();
                        ri.removeCurrentRow();
                    }
                    for (ModelAdapterBean mab : l) {
                        Row detailRow = ri.createRow();
                        // Goes through the two-argument toRow with create true, so the updateable
                        // check is skipped; in this class that form passes deferChildren false, so
                        // nested accessors are written too.
                        mab.toRow(detailRow, true);
                        ri.insertRow(detailRow);
                    }
                }
            }
        }
    }

    /**
     * Looks up a value by model attribute name. An unknown name is logged as an error and yields
     * null, the same result as a known attribute whose value is null.
     */
    protected Object getAttributeValue(String attributeName) {
        List<AttributeDef> attrs = getModelAttrs();
        for (AttributeDef attr : attrs) {
            if (attr.getName().equals(attributeName))
                return invokeGetter(attr.getName());
        }
        logger.log(ADFLogger.ERROR, "Attribute " + attributeName + " not found");
        return null;
    }
}
