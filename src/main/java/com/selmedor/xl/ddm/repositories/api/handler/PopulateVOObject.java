/*
 * Copies an imported instance's attribute values onto a value object through reflection.
 * populateVoObject walks the instance's attribute map, picks each attribute's property name and
 * value, and hands them to setProperty. setProperty looks for a public one-argument method named
 * "set" plus the name, ignoring case, and asks convert (with box for primitive parameters) for an
 * argument of that method's parameter type. A method whose conversion gives null is passed over
 * for the next one of the same name; when none fits, the attribute is left unset without error.
 */
package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiAttributesMetaDataIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Base of the API handlers: fills a value object from an imported instance. Each attribute's value
 * (the stored one when the map marks the attribute old-value, else the imported one) goes to the
 * value object's bean setter of the same name, converted from text where the setter takes a number,
 * boolean, character or enum (a number of another type by its text). Attributes with no such
 * setter, or whose value the setter cannot take, are left for the handler to apply itself.
 */
public class PopulateVOObject {

    /**
     * Only properties that the attributes name are touched; every other property keeps what the
     * object already holds.
     */
    protected void populateVoObject(Object vo, ApiSchemaInstanceIntf schemaInstance) throws Exception {
        Map<String, AttributeDataInstanceIntf> attributes = schemaInstance.getAttributeValueMap();
        for (Map.Entry<String, AttributeDataInstanceIntf> entry : attributes.entrySet()) {
            AttributeDataInstanceIntf attribute = entry.getValue();
            if (attribute == null) {
                continue;
            }
            String name = entry.getKey();
            // Without map metadata, the map key is the property name and the imported (new) value
            // is used.
            Object value = attribute.getNewValue();
            Object element = attribute.getAttributeElement();
            // Metadata overrides both: its name may differ from the map key, and an old-value
            // attribute takes the stored value, e.g. stored "A" and imported "B" sets "A".
            if (element instanceof ApiAttributesMetaDataIntf) {
                ApiAttributesMetaDataIntf metaData = (ApiAttributesMetaDataIntf) element;
                name = metaData.getName();
                value = metaData.isOldValueType() ? attribute.getValue() : attribute.getNewValue();
            }
            // A null value is skipped rather than passed on, so this path never sets a property to
            // null.
            if (name == null || name.length() == 0 || value == null) {
                continue;
            }
            setProperty(vo, name, value);
        }
    }

    private static void setProperty(Object vo, String name, Object value) throws Exception {
        // Matched ignoring case, so the name "email" reaches setEmail or setEMAIL alike.
        String setterName = "set" + name;
        Method[] methods = vo.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            if (method.getParameterTypes().length != 1 || !method.getName().equalsIgnoreCase(setterName)) {
                continue;
            }
            Object argument = convert(value, method.getParameterTypes()[0]);
            // This method cannot take the value; the loop tries the next method of the same name.
            if (argument == null) {
                continue;
            }
            try {
                method.invoke(vo, new Object[] { argument });
            } catch (InvocationTargetException e) {
                // The setter's own exception is rethrown as it is when it is an Exception; an
                // Error cause leaves the InvocationTargetException to be thrown instead.
                Throwable cause = e.getTargetException();
                throw cause instanceof Exception ? (Exception) cause : e;
            }
            // Stops after the first successful call, so at most one setter runs per attribute.
            return;
        }
    }

    /**
     * The value as the given parameter type, or null when it cannot be one.
     */
    private static Object convert(Object value, Class type) {
        // Primitive parameters are compared as their wrapper classes, so an Integer value goes
        // straight to an int setter.
        Class boxed = box(type);
        if (boxed.isInstance(value)) {
            return value;
        }
        // A number of another numeric type is parsed again from its text: Long 5 for an int setter
        // becomes "5" and then Integer 5, while Double 2.5 fails Integer.valueOf and gives null.
        if (value instanceof Number && Number.class.isAssignableFrom(boxed)) {
            value = value.toString();
        }
        // Anything else that is not text, including a number meant for a String setter, gives
        // null.
        if (!(value instanceof String)) {
            return null;
        }
        String text = ((String) value).trim();
        try {
            if (boxed == String.class) {
                // Returns the untrimmed original; only the parsed types use the trimmed text.
                return value;
            } else if (boxed == Integer.class) {
                return Integer.valueOf(text);
            } else if (boxed == Long.class) {
                return Long.valueOf(text);
            } else if (boxed == Short.class) {
                return Short.valueOf(text);
            } else if (boxed == Byte.class) {
                return Byte.valueOf(text);
            } else if (boxed == Double.class) {
                return Double.valueOf(text);
            } else if (boxed == Float.class) {
                return Float.valueOf(text);
            } else if (boxed == Boolean.class) {
                // Accepts true and false in any case, and 1 and 0; other text such as "yes" gives
                // null.
                if (text.equalsIgnoreCase("true") || text.equals("1")) {
                    return Boolean.TRUE;
                }
                if (text.equalsIgnoreCase("false") || text.equals("0")) {
                    return Boolean.FALSE;
                }
                return null;
            } else if (boxed == Character.class) {
                return text.length() == 1 ? Character.valueOf(text.charAt(0)) : null;
            } else if (boxed.isEnum()) {
                return Enum.valueOf(boxed, text);
            }
        } catch (IllegalArgumentException e) {
            // NumberFormatException and a failed Enum.valueOf are both IllegalArgumentExceptions,
            // so a bad number or an unknown constant gives null instead of failing the import.
            return null;
        }
        // Any other parameter type, such as a date, is never built from text.
        return null;
    }

    private static Class box(Class type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == Integer.TYPE) {
            return Integer.class;
        } else if (type == Long.TYPE) {
            return Long.class;
        } else if (type == Short.TYPE) {
            return Short.class;
        } else if (type == Byte.TYPE) {
            return Byte.class;
        } else if (type == Double.TYPE) {
            return Double.class;
        } else if (type == Float.TYPE) {
            return Float.class;
        } else if (type == Boolean.TYPE) {
            return Boolean.class;
        }
        // char is the only primitive parameter type left at this point.
        return Character.class;
    }
}
