/*
 * Parses one attribute-map entry once, in the constructor, into the parts that the getters later
 * return. The code gives the child form and the field label; the decode gives the flags, the
 * template and the embedded-object path. Parsing strips the flags first, then splits off the
 * template, then splits on "~", so each step sees only what the previous step left. Equality and
 * hashing use the raw code and decode strings.
 */
package oracle.iam.connectors.icfcommon;

import java.util.EnumSet;
import java.util.Set;

import oracle.iam.connectors.icfcommon.exceptions.IntegrationException;

/**
 * One entry of an attribute map lookup: the code is the form field ("Field", or "Child Form~Field"
 * for a child form's field), the decode the connector attribute with optional flags in brackets,
 * e.g. "__ENABLE__[TRUSTED]". The decode "attribute=template" computes the attribute's value from a
 * template over the object's attributes; a child field's decode "attribute~ObjectClass~attribute"
 * reads an attribute of the embedded objects the attribute holds.
 */
public final class FieldMapping {

    public enum FieldFlag {
        LOOKUP, TRUSTED, DATE, IGNORE_CASE
    }

    private static final String SEPARATOR = "~";

    private final String code;

    private final String decode;

    private final String fieldLabel;

    private final String childForm;

    private final String attributeName;

    private final String template;

    private final String embeddedObjectClassName;

    private final String embeddedAttributeName;

    private final Set<FieldFlag> fieldFlags = EnumSet.noneOf(FieldFlag.class);

    public FieldMapping(String code, String decode) {
        this.code = code;
        this.decode = decode;
        // Splits at the first "~": "Roles~Role Name" gives child form "Roles" and label "Role
        // Name". A code without "~" is a plain field with no child form.
        int split = code.indexOf(SEPARATOR);
        childForm = split < 0 ? null : code.substring(0, split);
        fieldLabel = split < 0 ? code : code.substring(split + 1);
        String spec = decode.trim();
        // A "[" at index 0 is not taken as the start of flags, so "[TRUSTED]" stays the attribute
        // name. Any other decode ending in "]" is parsed as flags, and an unknown word there
        // throws IntegrationException. Each word is trimmed and upper-cased, so
        // "__ENABLE__[trusted, date]" gives TRUSTED and DATE.
        if (spec.endsWith("]") && spec.lastIndexOf('[') > 0) {
            int open = spec.lastIndexOf('[');
            for (String flag : spec.substring(open + 1, spec.length() - 1).split(",")) {
                try {
                    fieldFlags.add(FieldFlag.valueOf(flag.trim().toUpperCase()));
                } catch (IllegalArgumentException e) {
                    throw new IntegrationException("Unknown flag [" + flag + "] in the mapping [" + decode + "]");
                }
            }
            spec = spec.substring(0, open).trim();
        }
        int equals = spec.indexOf('=');
        // An "=" at index 0 gives no template. Otherwise the text after the first "=" is the
        // template and the text before it is the attribute.
        if (equals > 0) {
            template = spec.substring(equals + 1).trim();
            spec = spec.substring(0, equals).trim();
        } else {
            template = null;
        }
        // Only exactly three parts make an embedded object: "roles~Role~name" gives attribute
        // "roles", class "Role" and embedded attribute "name". With two parts, only the first is
        // kept, as the attribute.
        String[] parts = spec.split(SEPARATOR);
        attributeName = parts[0];
        embeddedObjectClassName = parts.length == 3 ? parts[1] : null;
        embeddedAttributeName = parts.length == 3 ? parts[2] : null;
    }

    public String getFieldLabel() {
        return fieldLabel;
    }

    public boolean isChildForm() {
        return childForm != null;
    }

    public String getChildForm() {
        return childForm;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public boolean isTemplate() {
        return template != null;
    }

    public String getAttributeValueTemplate() {
        return template;
    }

    public boolean isEmbeddedObject() {
        return embeddedObjectClassName != null;
    }

    public String getEmbeddedObjectClassName() {
        return embeddedObjectClassName;
    }

    public String getEmbeddedAttributeName() {
        return embeddedAttributeName;
    }

    public Set<FieldFlag> getFieldFlags() {
        return fieldFlags;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FieldMapping && code.equals(((FieldMapping) other).code)
            && decode.equals(((FieldMapping) other).decode);
    }

    @Override
    public int hashCode() {
        return code.hashCode() * 31 + decode.hashCode();
    }

    @Override
    public String toString() {
        return code + "=" + decode;
    }
}
