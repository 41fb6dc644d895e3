/*
 * Holds the XML binding for one class as attribute and element mappings, each tying XML names to a
 * property name, and indexes them by name so a reader can look up the mapping for any tag or
 * attribute it meets. Element mappings come in three kinds, told apart by getType codes 1, 2 and
 * 3: plain elements, array wrappers with an item element name, and choice arrays whose children
 * map names to classes. Namespaces are pushed down with applyNamespaceURI and resolved against the
 * enclosing one with calculateNamespaceURI.
 */
package oracle.iam.rm.imframework.util.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Mapping information for binding objects to XML.
 * 
 */
public class XMLMappingInfo {
    private ElementMapping[] elementMappings;

    private AttributeMapping[] attributeMappings;

    private Map elementMappingsByName = new HashMap();

    private Map attributeMappingsByName = new HashMap();

    /**
     * Both arrays must be non-null and are kept as given, so the getters return the same arrays.
     * Every element name across all element mappings, and every attribute name, may occur once; a
     * second use throws IllegalArgumentException.
     */
    public XMLMappingInfo(final AttributeMapping[] attributeMappings, final ElementMapping[] elementMappings) {
        this.elementMappings = elementMappings;
        this.attributeMappings = attributeMappings;

        for (int i = 0; i < elementMappings.length; i++) {
            final ElementMapping elementMapping = elementMappings[i];
            // A single-name mapping contributes its one name; a pair-based mapping contributes
            // each pair's name, so pairs (a, A) and (b, B) register both a and b.
            final Iterator iter = elementMapping.getElementNames().iterator();
            while (iter.hasNext()) {
                final String name = (String) iter.next();
                final Object overflow = this.elementMappingsByName.put(name, elementMapping);
                if (overflow != null) {
                    throw new IllegalArgumentException("Element " + name + " is used in more than one element mapping.");
                }
            }
        }

        for (int i = 0; i < attributeMappings.length; i++) {
            final AttributeMapping attributeMapping = attributeMappings[i];
            final Object overflow = this.attributeMappingsByName.put(attributeMapping.getAttributeName(),
                    attributeMapping);
            if (overflow != null) {
                throw new IllegalArgumentException("Attribute " + attributeMapping.getAttributeName()
                        + " is used in more than one attribute mapping.");
            }
        }
    }

    public XMLMappingInfo(final ElementMapping[] elementMappings) {
        this(new AttributeMapping[0], elementMappings);
    }

    public AttributeMapping[] getAttributeMappings() {
        return this.attributeMappings;
    }

    public ElementMapping[] getElementMappings() {
        return this.elementMappings;
    }

    public ElementMapping getElementMapping(final String elementName) {
        return (ElementMapping) this.elementMappingsByName.get(elementName);
    }

    public AttributeMapping getAttributeMapping(final String attributeName) {
        return (AttributeMapping) this.attributeMappingsByName.get(attributeName);
    }

    public static abstract class Mapping {
        private String propertyName;

        protected Mapping(final String propertyName) {
            this.propertyName = propertyName;
        }

        public String getPropertyName() {
            return propertyName;
        }
    }

    public static class AttributeMapping extends Mapping {
        private String attributeName;

        public AttributeMapping(final String attributeName, final String propertyName) {
            super(propertyName);
            this.attributeName = attributeName;
        }

        public AttributeMapping(final String name) {
            this(name, name);
        }

        public String getAttributeName() {
            return this.attributeName;
        }

    }

    public static class ElementMapping extends Mapping {
        /**
         * Type code returned by getType; the subclasses hide it with 2 and 3.
         */
        static final int TYPE = 1;

        /**
         * Stays null until applyNamespaceURI gives it a value; while null the mapping inherits the
         * enclosing namespace.
         */
        private String namespaceURI;

        /**
         * Non-null only for mappings built from a bare element name; it then fixes the element
         * name for any class and leaves the class to the caller's best guess.
         */
        final String singleElementName;

        private Map nameToClass = new HashMap();

        private Map classToName = new HashMap();

        public ElementMapping(final Pair[] elementPairs, final String propertyName) {
            super(propertyName);
            singleElementName = null;
            couple(elementPairs);
        }

        public ElementMapping(final String elementName, final Class clazz, final String propertyName) {
            super(propertyName);
            singleElementName = null;
            couple(new Pair[] { new Pair(elementName, clazz) });
        }

        /**
         * Registers the name against Void.TYPE as a placeholder class, so getElementNames still
         * reports it while lookups go through singleElementName.
         */
        public ElementMapping(final String elementName, final String propertyName) {
            super(propertyName);
            singleElementName = elementName;
            couple(new Pair[] { new Pair(elementName, Void.TYPE) });
        }

        /**
         * Keeps name-to-class and class-to-name one-to-one: a repeated name, or a class given for
         * a second name, throws IllegalArgumentException; pairs (a, A) and (b, A) fail at the
         * second pair because A already maps to a.
         */
        private void couple(final Pair[] pairs) {
            for (int i = 0; i < pairs.length; i++) {
                final Pair pair = pairs[i];
                final Class classOverflow = (Class) nameToClass.put(pair.getElementName(), pair.getClazz());
                if (classOverflow != null) {
                    throw new IllegalArgumentException("Class " + classOverflow.getName()
                            + " is bound to more than one element.");
                }
                final String nameOverflow = (String) classToName.put(pair.getClazz(), pair.getElementName());
                if (nameOverflow != null) {
                    throw new IllegalArgumentException("Element name " + nameOverflow + " is bound to more than one class.");
                }
            }
        }

        /**
         * Binds the element to a property of the same name, with no fixed class.
         */
        public ElementMapping(final String name) {
            this(name, name);
        }

        public Set getElementNames() {
            return this.nameToClass.keySet();
        }

        /**
         * A mapping with no namespace of its own returns the one passed in.
         */
        String calculateNamespaceURI(final String currentNamespaceURI) {
            if (namespaceURI == null) {
                return currentNamespaceURI;
            }
            return namespaceURI;
        }

        /**
         * Only fills an empty namespace, so the first non-null value applied wins and later calls
         * cannot override it.
         */
        public void applyNamespaceURI(final String namespaceURI) {
            if (this.namespaceURI == null) {
                this.namespaceURI = namespaceURI;
            }
        }

        int getType() {
            return TYPE;
        }

        /**
         * For a single-name mapping the class is ignored; otherwise a class not among the pairs
         * gives null.
         */
        String getElementName(final Class clazz) {
            if (singleElementName != null) {
                return singleElementName;
            }
            return (String) classToName.get(clazz);
        }

        /**
         * Returns bestGuess unchanged for a single-name mapping, since it records only a
         * placeholder class; otherwise an unknown name gives null.
         */
        Class getElementClass(final String elementName, final Class bestGuess) {
            if (singleElementName != null) {
                return bestGuess;
            }
            return (Class) nameToClass.get(elementName);
        }

    }

    /**
     * The parent element name goes through the single-name constructor, so it is the name
     * XMLMappingInfo indexes; the item name is only stored here.
     */
    public static class ArrayElementMapping extends ElementMapping {
        static final int TYPE = 2;

        private String itemElementName;

        public ArrayElementMapping(final String parentElementName, final String itemElementName, final String propertyName) {
            super(parentElementName, propertyName);
            this.itemElementName = itemElementName;
        }

        public String getItemElementName() {
            return itemElementName;
        }

        int getType() {
            return TYPE;
        }

    }

    /**
     * The wrapper element is single-name, while the child maps resolve each child's tag to a class
     * and back with the same one-to-one checks as couple, throwing IllegalArgumentException on a
     * repeat.
     */
    public static class ChoiceArrayElementMapping extends ElementMapping {
        static final int TYPE = 3;

        private Map childNameToClass = new HashMap();

        private Map childClassToName = new HashMap();

        public ChoiceArrayElementMapping(final String elementName, final String propertyName, final Pair[] pairs) {
            super(elementName, propertyName);
            for (int i = 0; i < pairs.length; i++) {
                final Pair pair = pairs[i];
                final Class classOverflow = (Class) childNameToClass.put(pair.getElementName(), pair.getClazz());
                if (classOverflow != null) {
                    throw new IllegalArgumentException("Class " + classOverflow.getName()
                            + " is bound to more than one element.");
                }
                final String nameOverflow = (String) childClassToName.put(pair.getClazz(), pair.getElementName());
                if (nameOverflow != null) {
                    throw new IllegalArgumentException("Element name " + nameOverflow + " is bound to more than one class.");
                }
            }
        }

        String getChildElementName(final Class clazz) {
            return (String) childClassToName.get(clazz);
        }

        Class getChildElementClass(final String elementName) {
            return (Class) childNameToClass.get(elementName);
        }

        int getType() {
            return TYPE;
        }

    }

    public static class Pair {
        private String elementName;

        private Class clazz;

        public Pair(final String elementName, final Class clazz) {
            super();
            this.elementName = elementName;
            this.clazz = clazz;
        }

        public String getElementName() {
            return elementName;
        }

        public Class getClazz() {
            return clazz;
        }

    }
}
