/*
 * Stand-in for the ADF design-time BC4JRuntimeDataControl (Oracle-made, not served): the data
 * control of an application module as the page designer sees it: the module's view usages (those of
 * its personalization, made at run time) are its accessors; a usage's rows have the attributes of its
 * view definition and its personalization, and its view link usages lead to the detail accessors.
 */
package oracle.adfdt.model.datacontrols;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import oracle.adfdt.model.objects.DataControl;

import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.StructureDefinition;

import oracle.jbo.server.AMViewUsage;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefApplicationModule;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

public class BC4JRuntimeDataControl implements DataControl {
    private final String name;
    private final String amFullName;
    private Definitions definition;

    /** The data control of that name over the module amPackage.&lt;name without DataControl&gt;. */
    public BC4JRuntimeDataControl(String name, String amPackage, String amConfigName) {
        this.name = name;
        this.amFullName = amPackage + "." + (name.endsWith("DataControl") ?
                                              name.substring(0, name.length() - "DataControl".length()) : name);
    }

    public String getId() {
        return name;
    }

    /** The definition of the data control: its structure lists the module's view usages. */
    public DataControlDefinition getDataControlDefinition() {
        if (definition == null) {
            PDefApplicationModule pam = PDefApplicationModule.findDefObject(amFullName);
            definition = new Definitions();
            if (pam != null) {
                for (AMViewUsage usage : pam.getAMViewUsages()) {
                    definition.add(new Accessor(usage.getName(), usage.getViewDefFullName(), pam));
                }
            }
        }
        final Definitions accessors = definition;
        return new DataControlDefinition() {
            public StructureDefinition getStructure() {
                return new Structure(name, new Definitions(), accessors);
            }
        };
    }

    public void releaseDataControlDefinition() {
        definition = null;
    }

    /** The definition of a data control. */
    public interface DataControlDefinition {
        StructureDefinition getStructure();
    }

    static class Definitions implements DefinitionContainer {
        private final List<NamedDefinition> list = new ArrayList<NamedDefinition>();

        void add(NamedDefinition def) {
            list.add(def);
        }

        public NamedDefinition find(String name) {
            for (NamedDefinition def : list) {
                if (def.getName().equals(name)) {
                    return def;
                }
            }
            return null;
        }

        public Iterator<NamedDefinition> iterator() {
            return list.iterator();
        }
    }

    static class Structure implements StructureDefinition {
        private final String name;
        private final Definitions attributes;
        private final Definitions accessors;

        Structure(String name, Definitions attributes, Definitions accessors) {
            this.name = name;
            this.attributes = attributes;
            this.accessors = accessors;
        }

        public String getName() {
            return name;
        }

        public DefinitionContainer getAttributeDefinitions() {
            return attributes;
        }

        public DefinitionContainer getAccessorDefinitions() {
            return accessors;
        }
    }

    static class Accessor implements AccessorDefinition {
        private final String name;
        private final String viewDefFullName;
        private final PDefApplicationModule module;

        Accessor(String name, String viewDefFullName, PDefApplicationModule module) {
            this.name = name;
            this.viewDefFullName = viewDefFullName;
            this.module = module;
        }

        public String getName() {
            return name;
        }

        public StructureDefinition getStructure() {
            Definitions attributes = new Definitions();
            ViewDefImpl viewDef = ViewDefImpl.findDefObject(viewDefFullName);
            Structure structure = new Structure(name, attributes, new Definitions());
            for (ViewAttributeDefImpl attr : viewDef.getAttributeDefImplList()) {
                attributes.add(new Attr(attr, viewDef, structure));
            }
            PDefViewObject pdvo = PDefViewObject.findDefObject(viewDefFullName);
            if (pdvo != null) {
                for (ViewAttributeDefImpl attr : pdvo.getAttributeDefs()) {
                    if (attributes.find(attr.getName()) == null) {
                        attributes.add(new Attr(attr, viewDef, structure));
                    }
                }
            }
            for (String[] link : module.getViewLinkUsages()) {
                if (link[2].equals(name)) {
                    for (AMViewUsage usage : module.getAMViewUsages()) {
                        if (usage.getName().equals(link[3])) {
                            structure.accessors.add(new Accessor(usage.getName(), usage.getViewDefFullName(), module));
                        }
                    }
                }
            }
            return structure;
        }
    }

    /** A view attribute with the properties and type of the entity attribute it shows. */
    static class Attr implements AttributeDefinition {
        private final String name;
        private final Hashtable properties = new Hashtable();
        private final boolean readOnly;
        private final Class javaType;
        private final Definition parent;

        Attr(ViewAttributeDefImpl attr, ViewDefImpl viewDef, Definition parent) {
            this.name = attr.getName();
            this.parent = parent;
            AttributeDefImpl entAttr = entityAttribute(viewDef.getEntityDef(), attr);
            if (entAttr != null) {
                properties.putAll(entAttr.getProperties());
            }
            properties.putAll(attr.getProperties());
            this.readOnly = !attr.isUpdateable() || (entAttr != null && !entAttr.isUpdateable());
            this.javaType = entAttr != null ? entAttr.getJavaType() : attr.getJavaType();
        }

        private static AttributeDefImpl entityAttribute(EntityDefImpl entityDef, ViewAttributeDefImpl attr) {
            if (entityDef == null) {
                return attr.getEntityAttributeDef();
            }
            Object entAttrName = attr.getProperty("EntityAttrName");
            String entName = entAttrName instanceof String ? (String)entAttrName : attr.getName();
            PDefEntityObject pdeo = (PDefEntityObject)entityDef.getPersDef();
            if (pdeo != null && pdeo.getAttributeIndexOf(entName) != -1) {
                return (AttributeDefImpl)pdeo.getAttributeDef(pdeo.getAttributeIndexOf(entName));
            }
            return entityDef.findAttributeDefImpl(entName);
        }

        public String getName() {
            return name;
        }

        public Definition getDefinitionParent() {
            return parent;
        }

        public Object getProperty(String name) {
            return properties.get(name);
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        public String getJavaTypeString() {
            return javaType.getName();
        }
    }
}
