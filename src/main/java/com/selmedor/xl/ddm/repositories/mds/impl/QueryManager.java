/*
 * Keeps metadata-store documents in one static map that every QueryManager shares. The map goes
 * from kind (xml tag) to document name (display value) to a three-element array of store path,
 * file and XML text. createInstance adds a document and refuses a duplicate name, updateInstance
 * replaces one and refuses an unknown name, and the lookups build a new MdsSchemaInstance for each
 * hit with toInstance. Every access locks the outer map, and lookups by pattern turn '*' wildcards
 * into a regular expression with toRegex.
 */
package com.selmedor.xl.ddm.repositories.mds.impl;

import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.schema.datatypes.NameKey;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.repositories.mds.datatypes.data.MdsSchemaInstance;
import com.selmedor.xl.ddm.repositories.mds.datatypes.schema.MdsSchemaMetaData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.mds.exception.MDSException;

/**
 * The metadata store documents of the deployment manager, by kind (the xml tag of the map entry)
 * and name: each keeps its store path, file name and XML text. The store lives in the server:
 * an import creates and updates the documents, an export and the dependency lookups read them.
 */
class QueryManager {

    /**
     * LinkedHashMap keeps kinds and names in insertion order, so lookups return documents in the
     * order they were created; an update keeps a name's position.
     */
    private static final Map<String, Map<String, String[]>> documents = new LinkedHashMap<String, Map<String, String[]>>();

    /**
     * The documents of the kind whose name matches the pattern ('*' matches any run of characters).
     */
    public List<SchemaInstance> lookupExportableInstance(SchemaInstanceFacade facade, MdsSchemaMetaData kind, String pattern)
            throws MDSException {
        List<SchemaInstance> ret = new ArrayList<SchemaInstance>();
        // The whole name must match, so the pattern "ab*" matches "abc" but not "xabc".
        String regex = toRegex(pattern);
        synchronized (documents) {
            Map<String, String[]> ofKind = documents.get(kind.getXmlTag());
            if (ofKind == null)
                return ret;
            for (Iterator<Map.Entry<String, String[]>> iter = ofKind.entrySet().iterator(); iter.hasNext();) {
                Map.Entry<String, String[]> entry = iter.next();
                if (entry.getKey().matches(regex))
                    ret.add(toInstance(facade, kind, entry.getKey(), entry.getValue()));
            }
        }
        return ret;
    }

    /**
     * The document of the element's kind named by the value; the key column is the name.
     */
    public List<SchemaInstance> retrieveChildren(SchemaInstanceFacade facade, SchemaElement element, String keyColumn,
            String value, String parentXmlTag) throws MDSException {
        List<SchemaInstance> ret = new ArrayList<SchemaInstance>();
        synchronized (documents) {
            Map<String, String[]> ofKind = documents.get(element.getXmlTag());
            // A null or unknown name gives an empty list; there is never more than one instance.
            if (ofKind != null && value != null && ofKind.containsKey(value))
                ret.add(toInstance(facade, (MdsSchemaMetaData) element, value, ofKind.get(value)));
        }
        return ret;
    }

    /**
     * The name and key of a stored document (both its name), or null when there is none.
     */
    public NameKey queryNameParent(SchemaElement element, String key) throws MDSException {
        synchronized (documents) {
            Map<String, String[]> ofKind = documents.get(element.getXmlTag());
            if (ofKind == null || !ofKind.containsKey(key))
                return null;
        }
        // Name and key are both the document name, because a document here has no separate key.
        NameKey nameKey = new NameKey();
        nameKey.setName(key);
        nameKey.setKey(key);
        return nameKey;
    }

    public void createInstance(MdsSchemaInstance instance) throws MDSException {
        String kind = instance.getSchemaElement().getXmlTag();
        synchronized (documents) {
            Map<String, String[]> ofKind = documents.get(kind);
            // The first document of a kind creates that kind's inner map.
            if (ofKind == null) {
                ofKind = new LinkedHashMap<String, String[]>();
                documents.put(kind, ofKind);
            }
            // Names are unique within a kind only; the same name under another kind is allowed.
            if (ofKind.containsKey(instance.getDisplayValue()))
                throw new MDSException(kind + " " + instance.getDisplayValue() + " exists already");
            // The array order of path, file and XML is the order toInstance reads back.
            ofKind.put(instance.getDisplayValue(), new String[] {instance.getMdsPath(), instance.getMdsFile(), instance.getXmlString()});
        }
    }

    public void updateInstance(MdsSchemaInstance instance) throws MDSException {
        String kind = instance.getSchemaElement().getXmlTag();
        synchronized (documents) {
            Map<String, String[]> ofKind = documents.get(kind);
            if (ofKind == null || !ofKind.containsKey(instance.getDisplayValue()))
                throw new MDSException(kind + " " + instance.getDisplayValue() + " does not exist");
            // Replaces the whole array, so all three stored values come from the instance as it is
            // now.
            ofKind.put(instance.getDisplayValue(), new String[] {instance.getMdsPath(), instance.getMdsFile(), instance.getXmlString()});
        }
    }

    /**
     * Whether a document of the kind matches the pattern.
     */
    public boolean lookupExportableRoot(MdsSchemaMetaData kind, String pattern) {
        String regex = toRegex(pattern);
        synchronized (documents) {
            Map<String, String[]> ofKind = documents.get(kind.getXmlTag());
            if (ofKind != null) {
                for (Iterator<String> iter = ofKind.keySet().iterator(); iter.hasNext();) {
                    if (iter.next().matches(regex))
                        return true;
                }
            }
        }
        return false;
    }

    private static String toRegex(String pattern) {
        StringBuilder regex = new StringBuilder();
        // The -1 limit keeps empty pieces, so a leading, trailing or doubled '*' still yields its
        // ".*"; e.g. "a*b" becomes \Qa\E.*\Qb\E.
        String[] parts = pattern.split("\\*", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0)
                regex.append(".*");
            // Quoting makes every other character literal, so a '.' or '?' in a pattern matches
            // only itself.
            regex.append(java.util.regex.Pattern.quote(parts[i]));
        }
        return regex.toString();
    }

    private static MdsSchemaInstance toInstance(SchemaInstanceFacade facade, MdsSchemaMetaData kind, String name, String[] document) {
        // A new instance is built on every call, so a caller that changes it does not touch the
        // stored document.
        MdsSchemaInstance instance = new MdsSchemaInstance(facade, kind);
        instance.setDisplayValue(name);
        instance.setMdsPath(document[0]);
        instance.setMdsFile(document[1]);
        instance.setXmlString(document[2]);
        return instance;
    }
}
