/*
 * Describes one API event mapping parsed from a DOM element. The constructor reads the name, class
 * name, method name and return type. It resolves the comma-separated parameter class names through
 * Class.forName and reads a self-populated flag. Each child element is then passed to
 * handleElement, which turns every parameter tag into a ParameterMap appended in order. Any
 * attribute that is absent or empty leaves its field null.
 */
package com.selmedor.xl.ddm.repositories.api.datatypes.schema;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * Specific mapping information for specific event.
 */
public class Event {
    
    private String name;
    private String className;
    private String method;
    private Class[] parameters;
    private Object[] values;
    private String returnType;
    private List<ParameterMap> parameterMap = new ArrayList<ParameterMap>();
    private boolean selfPopulated = true;

    public Event(Element element) throws ClassNotFoundException {
        String name = element.getAttribute("name");
        if ((name != null) && (name.length() > 0)) {
            this.name = name;
        }
        String className = element.getAttribute("class-name");
        if ((className != null) && (className.length() > 0)) {
            this.className = className;
        }
        String method = element.getAttribute("method-name");
        if ((method != null) && (method.length() > 0)) {
            this.method = method;
        }
        String parameter = element.getAttribute("parameters");
        if ((parameter != null) && (parameter.length() > 0)) {
            StringTokenizer st = new StringTokenizer(parameter,",");
            Class[] c = new Class[0];
            // The array is sized from the token count before parsing;
            // java.lang.String,java.lang.Long gives two slots filled in order. Tokens are not
            // trimmed, so a space after a comma becomes part of the class name. An unknown name
            // throws ClassNotFoundException out of the constructor.
            this.parameters = new Class[st.countTokens()];
            int i=0;
            while (st.hasMoreTokens()) {
                parameters[i++] = Class.forName(st.nextToken());
            }
        }
        String returnType = element.getAttribute("return-type");
        if ((returnType != null) && (returnType.length() > 0)) {
            this.returnType = returnType;
        }
        String isNonObject = element.getAttribute("self-populated");
        // Only the exact string false turns the flag off; a missing attribute or any other value
        // keeps the default true.
        if ("false".equals(isNonObject)) {
            selfPopulated = false;
        }
    }

    public String getClassName() {
        return className;
    }


    public String getMethod() {
        return method;
    }

    public Class[] getParameters() {
        return parameters;
    }
    
    public Object[] getValues() {
        return values;
    }


    public String getReturnType() {
        return returnType;
    }

    public String getName() {
        return name;
    }


    public List<ParameterMap> getParameterMap() {
        return parameterMap;
    }
    
    public void handleElement(Element element) {
        // Elements with any other tag name are ignored.
        if ("parameter".equals(element.getTagName())) {
            ParameterMap parameterMapObject = new ParameterMap();
            String type = element.getAttribute("type");
            if ((type != null) && (type.length() > 0)) {
                parameterMapObject.setType(type);
            }
            String attribName = element.getAttribute("attribute-name");
            if ((attribName != null) && (attribName.length() > 0)) {
                parameterMapObject.setAttributeName(attribName);
            }
            String isOldValue = element.getAttribute("old-value-type");
            // Only the exact value true sets the flag; any other value leaves the ParameterMap
            // default.
            if ("true".equals(isOldValue)) {
                parameterMapObject.setOldValueType(true);
            }

            // Entries are added in document order, and getParameterMap returns this same list.
            parameterMap.add(parameterMapObject);
        }
    }
    
    public boolean isSelfPopulated() {
        return selfPopulated;
    }
}
