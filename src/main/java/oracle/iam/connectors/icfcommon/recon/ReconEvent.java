/*
 * Turns one connector object into reconciliation data by walking a reconciliation lookup of field
 * mappings. The constructor seeds the single-field map with the IT resource mapping. It then calls
 * parseEvent, which fills a single field for each mapping that is not a child form and passes the
 * full mapping set to processChildForms, which builds the child-form rows. Every value passes
 * through toOIMValue for conversion and then buildCompoundValue for lookup fields. The getters
 * return the internal maps themselves, so changes made through them change this event.
 */
package oracle.iam.connectors.icfcommon.recon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.connectors.icfcommon.FieldMapping;
import oracle.iam.connectors.icfcommon.ITResource;
import oracle.iam.connectors.icfcommon.Lookup;
import oracle.iam.connectors.icfcommon.ReconciledLookup;
import oracle.iam.connectors.icfcommon.prov.Template;
import oracle.iam.connectors.icfcommon.util.OIMTypeUtil;

import org.identityconnectors.common.StringUtil;
import org.identityconnectors.common.logging.Log;
import org.identityconnectors.framework.common.objects.Attribute;
import org.identityconnectors.framework.common.objects.AttributeBuilder;
import org.identityconnectors.framework.common.objects.AttributeUtil;
import org.identityconnectors.framework.common.objects.ConnectorObject;
import org.identityconnectors.framework.common.objects.EmbeddedObject;
import org.identityconnectors.framework.common.objects.OperationalAttributes;

/**
 * The Recon Event Parser. Parses ConnectorObject against Reconciliation Field mapping
 * to build set of Single Fields and Multi Fields Recon DataSet
 *
 */
public final class ReconEvent {

    private final static Log LOG = Log.getLog(ReconEvent.class);

    /**
     * Maps field label to converted value; it starts with the IT resource mapping entries, and a
     * recon mapping with the same label overwrites them.
     */
    private Map<String, String> singleFields = new HashMap<String, String>();
    /**
     * Maps child form name to its rows, where each row maps field labels to values; mappings that
     * share a child form append to one shared list.
     */
    private Map<String, List<Map<String, Object>>> multiFields = new HashMap<String, List<Map<String, Object>>>();

    private final ITResource itResource;
    /**
     * Formats DATE-flagged values using the pattern passed to the constructor.
     */
    private final SimpleDateFormat dateFormatter;

    /**
     * Construct the Recon Event object by parsing the Connector Object against
     * the Reconciliation Field Mapping
     *
     * @param cobject the Connector Object
     * @param reconMapping the Reconciliation Field Mapping
     * @param itResource the IT Resource configuration
     * @param defaultDateFormat the default date format for interpreting OIM date format
     */
    public ReconEvent(ConnectorObject cobject, Lookup reconMapping, ITResource itResource, String defaultDateFormat) {
        this.itResource = itResource;
        // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException here, before
        // any attribute is read.
        this.dateFormatter = new SimpleDateFormat(defaultDateFormat);

        // Seeding before parsing lets mapped attributes replace IT resource entries that have the
        // same label.
        singleFields.putAll(itResource.getMapping());
        parseEvent(cobject, reconMapping);
    }

    private void parseEvent(ConnectorObject cobject, Lookup reconMapping) {
        Map<String, String> mappings = reconMapping.toMap();

        // Collects every mapping so child forms are built only after all single fields are done;
        // iterating a HashSet does not follow the lookup's order.
        Set<FieldMapping> fieldMappings = new HashSet<FieldMapping>();
        for (Map.Entry<String, String> mapping : mappings.entrySet()) {
            FieldMapping fieldMapping = new FieldMapping(mapping.getKey(), mapping.getValue());
            fieldMappings.add(fieldMapping);

            if (!fieldMapping.isChildForm()) {

                // Process Single Form Fields
                Attribute attribute;
                // A template mapping computes a value from all of the object's attributes and
                // wraps it in a new attribute under the mapping's attribute name, so both branches
                // reach putSingleField in the same form.
                if (fieldMapping.isTemplate()) {
                    Object value = evaluateTemplate(cobject.getAttributes(), fieldMapping);
                    attribute = AttributeBuilder.build(fieldMapping.getAttributeName(), value);
                } else {
                    attribute = AttributeUtil.find(fieldMapping.getAttributeName(), cobject.getAttributes());
                }

                putSingleField(fieldMapping, attribute);
            }
        }

        processChildForms(fieldMappings, cobject);
    }

    /**
     * Builds child-form rows in one of two ways. An embedded-object mapping gives one row per
     * embedded object, with a column for every mapping of the same embedded class. Any other
     * child-form mapping gives one single-column row per attribute value. Rows from several plain
     * mappings of one child form are appended after each other and are never merged into shared
     * rows.
     */
    private void processChildForms(Set<FieldMapping> fieldMappings, ConnectorObject cobject) {

        // Process Multi Form Fields
        Set<FieldMapping> alreadyProcessed = new HashSet<FieldMapping>();
        for (FieldMapping fieldMapping : fieldMappings) {
            // Embedded-object mappings whose class was already turned into rows are skipped here,
            // so the same objects are not turned into rows a second time.
            if (!alreadyProcessed.contains(fieldMapping) && fieldMapping.isChildForm()) {
                // Reuses the rows already stored for this child form, so earlier mappings' rows
                // are kept.
                List<Map<String, Object>> rows = multiFields.get(fieldMapping.getChildForm()) != null
                        ? multiFields.get(fieldMapping.getChildForm()) : new ArrayList<Map<String, Object>>();

                if (fieldMapping.isEmbeddedObject()) {
                    Attribute attribute = cobject.getAttributeByName(fieldMapping.getAttributeName());
                    if (attribute != null && attribute.getValue() != null) {
                        for (Object attValue : attribute.getValue()) {
                            Map<String, Object> column = new HashMap<String, Object>();
                            if (attValue instanceof EmbeddedObject) {
                                EmbeddedObject embeddedObject = (EmbeddedObject) attValue;
                                // Scans every mapping, not only the current one, and marks each
                                // mapping of the same embedded class as processed so the outer
                                // loop skips it. A column whose attribute is missing or null on
                                // the object is left out of that row.
                                for (FieldMapping mapping : fieldMappings) {
                                    if (mapping.isEmbeddedObject()
                                            && fieldMapping.getEmbeddedObjectClassName().equals(mapping.getEmbeddedObjectClassName())) {
                                        alreadyProcessed.add(mapping);
                                        Attribute embedAtt = embeddedObject.getAttributeByName(mapping.getEmbeddedAttributeName());
                                        if (embedAtt != null && embedAtt.getValue() != null) {
                                            String value = toOIMValue(mapping, AttributeUtil.getSingleValue(embedAtt));
                                            value = buildCompoundValue(mapping, value);
                                            column.put(mapping.getFieldLabel(), value);
                                        }
                                    }
                                }
                                rows.add(column);
                            } else {
                                // A non-embedded value aborts building the whole event;
                                // SearchReconTask's handler logs it and skips the object.
                                throw new IllegalArgumentException("Invalid mapping, the attribute [" + fieldMapping.getAttributeName() + " ] is not EmbeddedObject");
                            }
                        }
                    }
                } else {
                    Attribute attribute;
                    if (fieldMapping.isTemplate()) {
                        Object value = evaluateTemplate(cobject.getAttributes(), fieldMapping);
                        attribute = AttributeBuilder.build(fieldMapping.getAttributeName(), value);
                    } else {
                        attribute = cobject.getAttributeByName(fieldMapping.getAttributeName());
                    }
                    // A multi-valued attribute such as ["a","b"] gives two rows, {label=a} and
                    // {label=b}.
                    if (attribute != null && attribute.getValue() != null) {
                        for (Object attValue : attribute.getValue()) {
                            Map<String, Object> column = new HashMap<String, Object>();
                            String value = toOIMValue(fieldMapping, attValue);
                            value = buildCompoundValue(fieldMapping, value);
                            column.put(fieldMapping.getFieldLabel(), value);
                            rows.add(column);
                        }
                    }
                }

                // The list is stored even when it is empty, so a child form whose attribute is
                // absent still appears, with no rows.
                multiFields.put(fieldMapping.getChildForm(), rows);
            }
        }
    }

    /**
     * A missing or null-valued attribute only logs a warning and leaves any seeded IT resource
     * value for that label in place.
     */
    private void putSingleField(FieldMapping fieldMapping, Attribute attribute) {
        if (attribute != null && attribute.getValue() != null) {
            String value = toOIMValue(fieldMapping, AttributeUtil.getSingleValue(attribute));
            value = buildCompoundValue(fieldMapping, value);
            singleFields.put(fieldMapping.getFieldLabel(), value);
        } else {
            LOG.warn("Attribute [{0}] not found in Connector Object", fieldMapping.getFieldLabel());
        }
    }

    /**
     * The parsed Single Fields Recon Data Set
     *
     * @return single fields recon data set
     */
    public Map<String, String> getSingleFields() {
        // Returns the live map rather than a copy.
        return singleFields;
    }

    /**
     * The parsed Multi Fields Recon Data Set
     *
     * @return multi fields (child form) recon data set
     */
    public Map<String, List<Map<String, Object>>> getMultiFields() {
        // Returns the live map, so the row lists can be edited by the caller.
        return multiFields;
    }

    /**
     * Only LOOKUP-flagged values that are not blank are combined with the IT resource key; null or
     * blank values pass through unchanged.
     */
    private String buildCompoundValue(FieldMapping fieldMapping, String value) {
        if (fieldMapping.getFieldFlags().contains(FieldMapping.FieldFlag.LOOKUP) && StringUtil.isNotBlank(value)) {
            return ReconciledLookup.buildCompoundValue(value, itResource.getKey());
        }
        return value;
    }

    private String toOIMValue(FieldMapping fieldMapping, Object value) {
        if (value == null) {
            return null;
        }

        // The enable attribute must hold a Boolean or the cast throws. TRUSTED mappings get Active
        // or Disabled, and all other mappings get Enabled or Disabled.
        if (OperationalAttributes.ENABLE_NAME.equals(fieldMapping.getAttributeName())) {
            Boolean enabled = (Boolean) value;
            if (fieldMapping.getFieldFlags().contains(FieldMapping.FieldFlag.TRUSTED)) {
                return enabled ? "Active" : "Disabled";
            } else {
                return enabled ? "Enabled" : "Disabled";
            }
        } else if (fieldMapping .getFieldFlags().contains(FieldMapping.FieldFlag.DATE)) {
            // DATE values must be Long milliseconds since the epoch; for example, 0L formats as
            // the epoch instant in the formatter's time zone.
            Date date = new Date((Long) value);
            return dateFormatter.format(date);
        } else {
            return OIMTypeUtil.toString(value);
        }
    }

    /**
     * Builds the template variables from every attribute: no values gives null, one value gives
     * that value, and several values give an Object array, so [x,y] becomes {x,y}.
     */
    private Object evaluateTemplate(Set<Attribute> attributes, FieldMapping mapping) {
        Map<String, Object> variables = new HashMap<String, Object>();
        for (Attribute attribute : attributes) {
            List<Object> values = attribute.getValue();
            Object value = null;
            if (values != null && values.size() > 0) {
                value = values.size() > 1 ? values.toArray() : values.get(0);
            }
            variables.put(attribute.getName(), value);
        }
        return Template.getInstance()
                .evaluate(variables, mapping.getAttributeValueTemplate());
    }

}
