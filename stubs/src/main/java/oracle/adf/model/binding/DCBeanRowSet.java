/*
 * Stand-in for the web framework's bean data control rows (Oracle-made, not served): the rows of an iterator binding
 * over a plain object (e.g. the workflow server's task): the object itself ({@code Binds="root"}) or the collection or
 * object at a property path under it ({@code Binds="systemAttributes.assignees"}); a row's attribute is the value of
 * its property path.
 */
package oracle.adf.model.binding;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;

class DCBeanRowSet implements RowSetIterator {
    private final List<Row> rows = new ArrayList<Row>();
    private int current = -1;

    DCBeanRowSet(Object root, String path) {
        Object value = "root".equals(path) ? root : property(root, path);
        if (value instanceof Collection) {
            for (Object o : (Collection<?>)value) {
                rows.add(new BeanRow(o));
            }
        } else if (value != null) {
            rows.add(new BeanRow(value));
        }
    }

    static Object property(Object bean, String path) {
        for (String name : path.split("\\.")) {
            if (bean == null) {
                return null;
            }
            try {
                PropertyDescriptor found = null;
                for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                    if (pd.getName().equals(name) && pd.getReadMethod() != null) {
                        found = pd;
                    }
                }
                if (found == null) {
                    throw new JboException("Attribute " + name + " not found in " + bean.getClass().getName());
                }
                bean = found.getReadMethod().invoke(bean);
            } catch (JboException e) {
                throw e;
            } catch (Exception e) {
                throw new JboException(e);
            }
        }
        return bean;
    }

    /** A row over one object: its attributes are its properties. */
    static class BeanRow implements Row {
        private final Object bean;

        BeanRow(Object bean) {
            this.bean = bean;
        }

        public Object getAttribute(String name) {
            return property(bean, name);
        }

        public Object getAttribute(int index) {
            throw new JboException("Attributes of a bean row are read by name");
        }

        public void setAttribute(String name, Object value) {
            throw new JboException("Attribute " + name + " is read-only");
        }

        public void setAttribute(int index, Object value) {
            throw new JboException("Attributes of a bean row are read-only");
        }

        public int getAttributeIndexOf(String name) {
            return -1;
        }

        /**
         * Always an empty array in this stub, unlike a real ADF Business Components row, whose
         * getAttributeNames lists its attribute names.
         */
        public String[] getAttributeNames() {
            return new String[0];
        }

        public boolean isAttributeUpdateable(int index) {
            return false;
        }

        /**
         * Always null in this stub, where a real ADF row returns its Key.
         */
        public Key getKey() {
            return null;
        }

        public void remove() {
            throw new JboException("A bean row can't be removed");
        }

        /**
         * Does nothing in this stub, where a real ADF row refreshes itself as the refresh mode
         * asks.
         */
        public void refresh(int refreshMode) {
        }
    }

    public Row createRow() {
        throw new JboException("No rows can be created over a bean");
    }

    public void insertRow(Row row) {
        throw new JboException("No rows can be inserted over a bean");
    }

    public boolean hasNext() {
        return current + 1 < rows.size();
    }

    public Row next() {
        return hasNext() ? rows.get(++current) : null;
    }

    public Row first() {
        current = rows.isEmpty() ? -1 : 0;
        return getCurrentRow();
    }

    public void reset() {
        current = -1;
    }

    public Row getCurrentRow() {
        return current >= 0 && current < rows.size() ? rows.get(current) : null;
    }

    public void setCurrentRow(Row row) {
        current = rows.indexOf(row);
    }

    public int getCurrentRowIndex() {
        return current;
    }

    public boolean setCurrentRowAtRangeIndex(int index) {
        current = index;
        return index >= 0 && index < rows.size();
    }

    public void removeCurrentRow() {
        throw new JboException("A bean row can't be removed");
    }

    /**
     * Always an empty array in this stub, unlike ADF's findByKey, which returns the rows that
     * match the key.
     */
    public Row[] findByKey(Key key, int maxNumOfRows) {
        return new Row[0];
    }

    public Row[] getAllRowsInRange() {
        return rows.toArray(new Row[rows.size()]);
    }
}
