package com.selmedor.xl.audit.auditdataprocessors;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditData;
import com.selmedor.xl.audit.exceptions.AuditDataProcessingFailedException;
import com.selmedor.xl.audit.genericauditor.utils.Mapping;
import com.selmedor.xl.audit.userprofileaudit.UserProfileUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GroupRDGenerator extends AuditDataProcessor {

    /**
     * Every call on this logger, errors included, is guarded by isDebugEnabled, so with debug off
     * the thrown AuditDataProcessingFailedException is what carries a failure.
     */
    private static Logger dumpLogger = Logger.getLogger("Xellerate.Auditor.Diagnostics");
    /**
     * Element and attribute names read from the change document. Change elements carry where and
     * action attributes and contain Attribute elements, each with a name attribute and OldValue
     * and NewValue children that may carry a key attribute.
     */
    private static final String CHANGE_TAG = "Change";
    private static final String CHANGE_ATTRIBUTE_TAG = "Attribute";
    private static final String CHANGE_ATTRIBUTE_QUALIFIER_LABEL = "name";
    private static final String CHANGE_ATTRIBUTE_QUALIFIER_KEY = "key";
    private static final String CHANGE_ATTRIBUTE_OLD_VALUE_TAG = "OldValue";
    private static final String CHANGE_ATTRIBUTE_NEW_VALUE_TAG = "NewValue";
    private static final String CHANGE_LOCATION_LABEL = "where";
    private static final String CHANGE_ACTION_LABEL = "action";
    /**
     * Values written to the STATUS and MEMBERSHIP_TYPE columns. Only the Indirect type is written
     * here, and Direct is only compared against in checkSubGroupMembership. The SQL in
     * readGroupMembershipData and applySubGroupChanges spells 'Active' literally, so it must match
     * ACTIVE.
     */
    private static final String REVOKED = "Revoked";
    private static final String ACTIVE = "Active";
    private static final String DIRECT_MEMBERSHIP_TYPE = "Direct";
    private static final String INDIRECT_MEMBERSHIP_TYPE = "Indirect";
    /**
     * Where-path prefixes that categorizeChangeElements looks for anywhere in the where attribute.
     * getGroupKey also uses the length of GROUP_RELATION_PREFIX to find the group key that follows
     * it.
     */
    private static final String GROUPINFO_PREFIX = "/GroupSnapshot/GroupInfo";
    private static final String GROUP_ADMIN_PREFIX = "/GroupSnapshot/GroupAdmin/Group";
    private static final String SUBGROUPS_PREFIX = "/GroupSnapshot/Subgroups/Group";
    private static final String GROUP_RELATION_PREFIX = "/GroupSnapshot/GroupRelation/Group";
    /**
     * Names of the attributes whose values give a per-change audit epoch when audit data is
     * regenerated. The first is read for user membership changes and the second for subgroup
     * changes.
     */
    private static final String GROUP_AUDIT_EPOCH_ATTR = "Groups-Users.Update Date";
    private static final String SUBGROUP_AUDIT_EPOCH_ATTR = "Groups-User Sub Groups.Update Date";
    /**
     * Set at the start of each processAuditData call. When true, every PreparedStatementUtil read
     * and write goes to data source 2, otherwise to 1. The upa_usr lookup in insertGroupMembership
     * and the hierarchy query in getGroupRelationMappings use tcDataSet.setQuery and do not
     * consult it.
     */
    private boolean inSecondaryDS = false;
    private List auditDeltas = new ArrayList();
    /**
     * Maps a group key to a group name, used for the UGP_NAME column of inserted rows. It is
     * filled from Parent Group Name attributes and from the stored hierarchy and is never cleared,
     * so names gathered for one auditee stay available for later auditees and later calls on the
     * same instance.
     */
    private Map parentGroupsInfo = new HashMap();
    /**
     * Accumulators filled by the recursive getIndirectSubGroups and getIndirectParentGroups, which
     * return the field itself. getAllSubGroups and getParentGroups copy its contents and then
     * clear it, so each lookup starts empty.
     */
    private List indirectSubGroups = new ArrayList();
    private List indirectParentGroups = new ArrayList();


    public GroupRDGenerator() {
    }

    /**
     * Processes the group relation and sub group changes of each audit data object and applies the resulting
     * membership changes to the report table.  Can throw an exception if an error occurs.
     * @param database tcDataProvider object to be used to make a connection to a database.
     * @param auditDataList List of the audit data objects to be processed.
     * @param auditEpoch The point in time from which all auditable data can be accounted for in the report table(s).
     * @param regeneratingAuditData True when the audit data is being regenerated.
     */
    public void processAuditData(tcDataProvider database, List auditDataList, Timestamp auditEpoch, boolean regeneratingAuditData) throws AuditDataProcessingFailedException {
        // Read once per call, before any query, because every report table statement below chooses
        // its data source from this flag.
        inSecondaryDS = UserProfileUtil.storeUPAinSecondaryDS(database);

        Iterator iter = auditDataList.iterator();

        while (iter.hasNext()) {
            AuditData auditData = (AuditData) iter.next();
            String auditeeID = auditData.getAuditeeID();
            Document changes = auditData.getChanges();
            // Change elements arrive in document order. That order decides which user action and
            // which epoch win when a key repeats (see processGroupMembershipChanges).
            List sortedChangeElements = getSortedChangeElements(changes);

            List groupChangeElements = new ArrayList();
            List groupAdminChangeElements = new ArrayList();
            List subgroupChangeElements = new ArrayList();
            List groupRelationChangeElements = new ArrayList();

            categorizeChangeElements(sortedChangeElements, groupChangeElements,
                    groupAdminChangeElements, subgroupChangeElements, groupRelationChangeElements);

            // The auditee ID is the group key and is parsed as a long, so a non-numeric ID throws
            // NumberFormatException. Membership changes run first, so names they add to
            // parentGroupsInfo are available when subgroup changes insert rows.
            processGroupMembershipChanges(database, groupRelationChangeElements, Long.parseLong(auditeeID),
                    auditEpoch, regeneratingAuditData);
            processSubGroupChanges(database, subgroupChangeElements, Long.parseLong(auditeeID),
                    auditEpoch, regeneratingAuditData);

        }
    }

    /**
     * Puts the change items in the audit data object in a sorted list.
     *
     * @param changes the audit items in the audit data object.
     * @return An sorted list of the change items that will be applied.
     */
    private List getSortedChangeElements(Document changes) {
        List sortedChangeElements = new ArrayList();
        // getElementsByTagName finds Change elements at any depth below the root, in document
        // order. They are copied into a plain list so callers can walk it with an Iterator.
        NodeList changeElements = changes.getDocumentElement().getElementsByTagName(CHANGE_TAG);
        for (int i = 0; i < changeElements.getLength(); i++) {
            sortedChangeElements.add((Element) changeElements.item(i));
        }

        return sortedChangeElements;
    }

    private void categorizeChangeElements(List sortedChangeElements, List groupChangeElements,
                                          List groupAdminChangeElements, List subgroupChangeElements,
                                          List groupRelationChangeElements) {

        Iterator iter = sortedChangeElements.iterator();

        while (iter.hasNext()) {
            Element changeElement = (Element) iter.next();
            // getAttribute yields an empty string for a missing where attribute, which matches no
            // prefix, so such a change is dropped.
            String location = changeElement.getAttribute(CHANGE_LOCATION_LABEL);

            // The tests run in this order and the first match wins, so a where path containing
            // more than one prefix lands in the earliest list.
            if (location.indexOf(GROUPINFO_PREFIX) >= 0) {
                groupChangeElements.add(changeElement);
            } else if (location.indexOf(GROUP_ADMIN_PREFIX) >= 0) {
                groupAdminChangeElements.add(changeElement);
            } else if (location.indexOf(SUBGROUPS_PREFIX) >= 0) {
                subgroupChangeElements.add(changeElement);
            } else if (location.indexOf(GROUP_RELATION_PREFIX) >= 0) {
                groupRelationChangeElements.add(changeElement);
            }
        }
    }

    /**
     * Goes thought a changed attribute element and returns the name, the old and new values and the old and new keys
     * of the attribute. If any of these does not exist in the attribute, it will return an empty field which will
     * be a zero length string.
     *
     * @param changedAttribute The XML element in an audit data object that describes changed attribute
     * @return An array of Strings with five items: the name, the old value, the new value, the old key and the new key
     */
    private String[] getChangeAttributeValues(Element changedAttribute) {
        String[] changeAttributeValues = new String[5];
        // set the field to the default of an empty string
        for (int i = 0; i < changeAttributeValues.length; i++) {
            changeAttributeValues[i] = "";
        }

        // get the attribute name
        changeAttributeValues[0] = changedAttribute.getAttribute(CHANGE_ATTRIBUTE_QUALIFIER_LABEL);

        // get the old value
        Element attrOldValueElement = getChildByName(changedAttribute, CHANGE_ATTRIBUTE_OLD_VALUE_TAG);
        // A missing OldValue child leaves slots 1 and 3 empty. A present child without a key
        // attribute still gives its text in slot 1 and leaves slot 3 empty. NewValue below fills
        // slots 2 and 4 the same way.
        if (attrOldValueElement != null) {
            changeAttributeValues[1] = getTextValue(attrOldValueElement);
            changeAttributeValues[1] = ((changeAttributeValues[1] != null) ? changeAttributeValues[1] : "");
            if (attrOldValueElement.hasAttribute(CHANGE_ATTRIBUTE_QUALIFIER_KEY)) {
                changeAttributeValues[3] = attrOldValueElement.getAttribute(CHANGE_ATTRIBUTE_QUALIFIER_KEY);
                changeAttributeValues[3] = ((changeAttributeValues[3] != null) ? changeAttributeValues[3] : "");
            }
        }

        // get the new value
        Element attrNewValueElement = getChildByName(changedAttribute, CHANGE_ATTRIBUTE_NEW_VALUE_TAG);
        if (attrNewValueElement != null) {
            changeAttributeValues[2] = getTextValue(attrNewValueElement);
            changeAttributeValues[2] = ((changeAttributeValues[2] != null) ? changeAttributeValues[2] : "");
            if (attrNewValueElement.hasAttribute(CHANGE_ATTRIBUTE_QUALIFIER_KEY)) {
                changeAttributeValues[4] = attrNewValueElement.getAttribute(CHANGE_ATTRIBUTE_QUALIFIER_KEY);
                changeAttributeValues[4] = ((changeAttributeValues[4] != null) ? changeAttributeValues[4] : "");
            }
        }

        return changeAttributeValues;
    }

    /**
     * Returns the body of a XML element as a String
     *
     * @param parentNode XML element you want the body of
     * @return The body of the XML element as text (String)
     */
    private String getTextValue(Element parentNode) {
        // Only the value of the first direct text child is returned. Text split by other nodes, or
        // held only in CDATA sections or nested elements, is not joined, and an element with no
        // text child gives an empty string.
        NodeList childNodes = parentNode.getChildNodes();

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.TEXT_NODE) {
                return childNode.getNodeValue();
            }
        }

        return "";
    }

    /**
     * retrieve a named child of an XML element. Returns null if none is found.
     *
     * @param parentNode XML element you want an element from.
     * @param childName  Name of the child XML element.
     * @return XML element that is a child of the parent, with the name passed in.
     */
    private Element getChildByName(Node parentNode, String childName) {

        NodeList childNodes = parentNode.getChildNodes();

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            // Only direct children are searched, not deeper descendants, and the first element
            // with a matching name is returned.
            if (childNode.getNodeType() == Node.ELEMENT_NODE && childNode.getNodeName().equals(childName)) {
                return (Element) childNode;
            }
        }

        return null;
    }

    //get groupKey from where attribute
    private long getGroupKey(Element changeElement) {
        long groupKey = 0;
        String location = changeElement.getAttribute(CHANGE_LOCATION_LABEL);
        // The key is taken to start seven characters after the end of GROUP_RELATION_PREFIX. For a
        // where value made of the prefix followed by [@key='42'], the start skips the seven
        // characters [@key=' and lands on the 4.
        int keyStartPosition = (location.indexOf(GROUP_RELATION_PREFIX) +
                GROUP_RELATION_PREFIX.length()) + 7;
        // keyEndPosition is one less than the offset of the next single quote, and the +1 below
        // restores it, so the substring stops right before the quote; in the example above it
        // reads 42. With no quote after the start, the offset is -1 and substring throws; text
        // that is not a number makes parseLong throw.
        int keyEndPosition = (location.substring(keyStartPosition).indexOf("'")) - 1;
        groupKey = Long.parseLong(location.substring(keyStartPosition, keyStartPosition +
                keyEndPosition + 1));
        return groupKey;
    }

    /**
     * Applies the changes specified in the audit data object to the database.
     *
     * @param database                   tcDataProvider object to be used to make a connection to a database.
     * @param groupRelationChangeElements XML elements that describe the changes to group relation
     * @throws AuditDataProcessingFailedException Thrown if any error occurs during applying the data to the database.
     */
    private void processGroupMembershipChanges(tcDataProvider database, List groupRelationChangeElements, long ugpKey, Timestamp auditEpoch, boolean regeneratingAuditData) throws AuditDataProcessingFailedException {
        // Without group relation changes the report table is left untouched.
        if (groupRelationChangeElements == null || groupRelationChangeElements.size() == 0) {
            return;
        }
        // groupRelation maps the key from each change's where path to the subgroup keys named in
        // it. usrKeys keeps user keys in first-seen order without repeats, usrChangeActions keeps
        // the action of the change that first named each user, and usgAuditEpochs keeps a
        // regeneration epoch per user key.
        Map groupRelation = new HashMap();
        Map usgAuditEpochs = new HashMap();
        List usrKeys = new ArrayList();
        Map usrChangeActions = new HashMap();
        String changeAction = null;
        Iterator iter = groupRelationChangeElements.iterator();
        while (iter.hasNext()) {
            Element changeElement = (Element) iter.next();
            changeAction = changeElement.getAttribute(CHANGE_ACTION_LABEL);
            NodeList changedAttrElements = changeElement.getElementsByTagName(CHANGE_ATTRIBUTE_TAG);
            // Every group relation change must carry a parseable key in its where path, or
            // getGroupKey throws.
            long groupKey = getGroupKey(changeElement);
            List subGroupList = new ArrayList();
            // Changes for the same group share one list, keyed by the key's string form, so their
            // subgroup keys are merged.
            if (!groupRelation.containsKey(String.valueOf(groupKey))) {
                groupRelation.put(String.valueOf(groupKey), subGroupList);
            } else {
                subGroupList = (ArrayList) groupRelation.get(String.valueOf(groupKey));
            }
            // Reset for each change element. When one change holds several epoch attributes, the
            // last one read is kept.
            Timestamp ae = null;
            for (int i = 0; i < changedAttrElements.getLength(); i++) {
                Element changedAttribute = (Element) changedAttrElements.item(i);
                String[] chgAttrValues = getChangeAttributeValues(changedAttribute);
                String attrName = chgAttrValues[0];
                String attrNewValue = chgAttrValues[2];
                String attrNewKey = chgAttrValues[4];
                String attrOldValue = chgAttrValues[1];

                // The first branch takes the new value when it is set and not yet collected.
                // Otherwise the second branch takes the old value under the same test, so a change
                // carrying only an old value still yields a user key. A key already in usrKeys is
                // never added again, so the first change naming a user fixes its action.
                if (attrName.equals("Users.Key") && !isNullOrEmpty(attrNewValue) &&
                        !usrKeys.contains(attrNewValue)) {
                    usrKeys.add(attrNewValue);
                    usrChangeActions.put(attrNewValue, changeAction);
                } else if (attrName.equals("Users.Key") && !isNullOrEmpty(attrOldValue) &&
                        !usrKeys.contains(attrOldValue)) {
                    usrKeys.add(attrOldValue);
                    usrChangeActions.put(attrOldValue, changeAction);
                }
                // Subgroup keys use the same two-step choice and are added to this group's list
                // once each.
                if (attrName.equals("SUB_GROUP_KEY") && !isNullOrEmpty(attrNewValue)
                        && !subGroupList.contains(attrNewValue)) {
                    subGroupList.add(attrNewValue);
                } else if (attrName.equals("SUB_GROUP_KEY") && !isNullOrEmpty(attrOldValue)
                        && !subGroupList.contains(attrOldValue)) {
                    subGroupList.add(attrOldValue);
                }

                // The parent group name is stored under the new key when one is given, otherwise
                // under the group key from the where path; an existing entry is overwritten. A
                // name with an empty new value is ignored.
                if (attrName.equals("Groups-User Sub Groups.Parent Group Name") && !isNullOrEmpty(attrNewKey)
                        && !isNullOrEmpty(attrNewValue)) {
                    parentGroupsInfo.put(attrNewKey, attrNewValue);
                } else if (attrName.equals("Groups-User Sub Groups.Parent Group Name") && !isNullOrEmpty(attrNewValue)) {
                    parentGroupsInfo.put(String.valueOf(groupKey), attrNewValue);
                }

                if (regeneratingAuditData) {

                    // Timestamp.valueOf needs the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
                    // IllegalArgumentException otherwise, which is not caught here.
                    if (attrName.equals(GROUP_AUDIT_EPOCH_ATTR) && !isNullOrEmpty(attrNewValue)) {
                        ae = Timestamp.valueOf(attrNewValue);
                    } else if (attrName.equals(GROUP_AUDIT_EPOCH_ATTR) && !isNullOrEmpty(attrOldValue)) {
                        ae = Timestamp.valueOf(attrOldValue);
                    }
                }

            }
            if (regeneratingAuditData && ae != null) {
                // The epoch is filed under the last key in usrKeys, which is this change's user
                // only if this change added a new one. usrKeys must not be empty at this point, or
                // get(-1) throws IndexOutOfBoundsException.
                usgAuditEpochs.put((String)usrKeys.get(usrKeys.size() - 1), ae);
            }
        }
        // Both lookups work on copies of groupRelation, since getParentGroups removes each direct
        // parent entry and getIndirectSubGroups removes visited entries from the map they are given.
        List parentGroups = getParentGroups(new HashMap(groupRelation), String.valueOf(ugpKey));
        // Computed on its own copy, so entries removed by getParentGroups are still seen.
        List allSubGroups = getAllSubGroups(new HashMap(groupRelation), String.valueOf(ugpKey));
        for (int i = 0; i < usrKeys.size(); i++) {
            // Each user key is handled with the action of the change element in which it was first
            // seen. The action is an empty string when the attribute is absent, which matches
            // neither branch.
            changeAction = (String)usrChangeActions.get((String)usrKeys.get(i));
            // An added user joins every ancestor of the auditee group as an Active, Indirect
            // member. The membership in the auditee group itself is not written here.
            if (changeAction.equalsIgnoreCase("INSERT")) {
                if (regeneratingAuditData) {
                    // During regeneration the epoch is the later of two values: the one stored for
                    // this user and the start of the user's current open Active row in the auditee
                    // group. For example, stored 10:00 and current start 10:05 give 10:05. With no
                    // stored epoch, the incoming auditEpoch is kept even if a current start
                    // exists.
                    Timestamp ae = (Timestamp)usgAuditEpochs.get((String)usrKeys.get(i));
                    Timestamp currentAE = getCurrentGroupAuditEpochStartFromDS(database
                            , Long.parseLong((String)usrKeys.get(i)), ugpKey);
                    if (ae != null && currentAE != null && currentAE.after(ae)) {
                        ae = currentAE;
                    }
                    // The parameter itself is reassigned, so a later user key with no stored epoch
                    // of its own takes the value chosen here.
                    auditEpoch = ((ae != null) ? ae : auditEpoch);
                }
                List parentGroupAdded = new ArrayList();
                // parentGroups can list a key more than once (see getParentGroups), so
                // parentGroupAdded limits each ancestor to one insert per user.
                for (int k = 0; k < parentGroups.size(); k++) {
                    if (!parentGroupAdded.contains((String)parentGroups.get(k))) {
                        insertGroupMembership(database, Long.parseLong((String)usrKeys.get(i)),
                                Long.parseLong((String)parentGroups.get(k)),
                                ACTIVE, (String)parentGroupsInfo.get((String)parentGroups.get(k)), auditEpoch,
                                INDIRECT_MEMBERSHIP_TYPE);
                        parentGroupAdded.add((String)parentGroups.get(k));
                    }
                }
                parentGroupAdded.clear();

            } else if (changeAction.equalsIgnoreCase("DELETE")) {
                // A removed user who still has an open Active row, of any type, in some subgroup
                // of the auditee group stays a member through it.
                boolean membershipExists = checkSubGroupMembership(database, (String)usrKeys.get(i), allSubGroups,
                        false);

                if (membershipExists) {
                    // The open row is closed at auditEpoch first. Otherwise insertGroupMembership
                    // would find it and skip, and no new Indirect row would start.
                    updateGroupMembershipAuditEpoch(database, Long.parseLong((String)usrKeys.get(i)), ugpKey,
                            auditEpoch);
                    insertGroupMembership(database, Long.parseLong((String)usrKeys.get(i)), ugpKey,
                            ACTIVE, (String)parentGroupsInfo.get(String.valueOf(ugpKey)), auditEpoch,
                            INDIRECT_MEMBERSHIP_TYPE);
                } else {
                    List parentGroupAdded = new ArrayList();
                    boolean checkMembership = false;
                    // Otherwise each ancestor is checked on its own: the user keeps it only
                    // through a Direct open row in that ancestor or in any of its subgroups.
                    for (int k = 0; k < parentGroups.size(); k++) {
                        if (!parentGroupAdded.contains((String)parentGroups.get(k))) {
                            // A fresh copy is needed because getAllSubGroups removes entries from
                            // the map it walks. The returned list is new, so adding the ancestor
                            // itself leaves groupRelation unchanged.
                            List subGroupsInfo = getAllSubGroups(new HashMap(groupRelation), (String)parentGroups.get(k));
                            subGroupsInfo.add((String)parentGroups.get(k));
                            checkMembership = checkSubGroupMembership(database, (String)usrKeys.get(i),
                                    subGroupsInfo, true);
                            if (!checkMembership) {
                                // No direct path remains, so the ancestor row is closed and a
                                // Revoked row opened in its place, in that order for the same
                                // reason as above.
                                updateGroupMembershipAuditEpoch(database, Long.parseLong((String)usrKeys.get(i)),
                                        Long.parseLong((String)parentGroups.get(k)),
                                        auditEpoch);
                                insertGroupMembership(database, Long.parseLong((String)usrKeys.get(i)),
                                        Long.parseLong((String)parentGroups.get(k)),
                                        REVOKED, (String)parentGroupsInfo.get((String)parentGroups.get(k)), auditEpoch,
                                        INDIRECT_MEMBERSHIP_TYPE);
                                // Only revoked ancestors are recorded, so an ancestor that appears
                                // twice in parentGroups is revoked at most once.
                                parentGroupAdded.add((String)parentGroups.get(k));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns the direct parents of ugpKey, meaning the groups whose subgroup list contains it,
     * followed by their ancestors from getIndirectParentGroups. The map passed in is changed: each
     * direct parent is removed before its ancestors are searched, so a direct parent handled
     * earlier is not listed again as an ancestor of a later one.
     */
    private List getParentGroups(Map groupRelation, String ugpKey) {

        List parentGroups = new ArrayList();
        List indirect = new ArrayList();
        Iterator iter = groupRelation.entrySet().iterator();

        while (iter.hasNext()) {

            Map.Entry entry = (Map.Entry) iter.next();
            List subGroups = (List) entry.getValue();
            if (subGroups.contains(ugpKey)) {
                parentGroups.add((String)entry.getKey());
            }
        }
        Iterator subIter = parentGroups.iterator();
        while (subIter.hasNext()) {
            String key = (String)subIter.next();
            groupRelation.remove(key);
            // The shared field is returned and keeps growing across direct parents, so addAll
            // copies earlier ancestors again and the result can repeat keys. Example: with direct
            // parents P1 then P2, where P1 has ancestor Q and P2 has none, indirect ends up
            // holding Q twice.
            indirect.addAll(getIndirectParentGroups(groupRelation, key));
        }

        parentGroups.addAll(indirect);
        // Cleared only after its contents were copied into indirect, so the next lookup starts
        // empty.
        indirectParentGroups.clear();
        return parentGroups;
    }

    /**
     * Depth-first walk upward: each group whose subgroup list contains ugpKey is added and then
     * searched for its own parents. Entries are not removed during the walk, so it relies on the
     * relation having no cycle among the groups it reaches.
     */
    private List getIndirectParentGroups(Map groupRelation, String ugpKey) {
        Iterator iter = groupRelation.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            List subGroups = (List) entry.getValue();
            if (subGroups.contains(ugpKey)) {
                indirectParentGroups.add((String)entry.getKey());
                getIndirectParentGroups(groupRelation, (String)entry.getKey());
            }
        }
        return indirectParentGroups;
    }

    /**
     * Returns the direct subgroups of ugpKey followed by deeper descendants, or an empty list when
     * ugpKey has no entry. getIndirectSubGroups changes the map, so callers pass a copy. Example:
     * with A:[B], B:[C], C:[D], D:[E], the result for A is B, C, D, E.
     */
    private List getAllSubGroups(Map groupRelation, String ugpKey) {
        List allSubGroups = new ArrayList();
        if (groupRelation.containsKey(ugpKey)) {
            List directSubGroups = (List) groupRelation.get(ugpKey);
            allSubGroups.addAll(directSubGroups);
            allSubGroups.addAll(getIndirectSubGroups(directSubGroups, groupRelation));
            // Cleared after addAll has copied it. The returned list is a new ArrayList that
            // callers may extend.
            indirectSubGroups.clear();
        }
        return allSubGroups;
    }

    /**
     * For each listed group that still has an entry, adds its children, removes its entry, adds
     * the grandchildren found through the children, and recurses on those grandchildren. A call
     * recurses only after removing at least one entry, so the depth is bounded by the map's size.
     * A key can still appear twice when two branches reach it.
     */
    private List getIndirectSubGroups(List directSubGroups, Map groupRelation) {

        for (int i = 0; i < directSubGroups.size(); i++) {
            if (groupRelation.containsKey((String)directSubGroups.get(i))) {
                List subGroups = (List) groupRelation.get(directSubGroups.get(i));
                indirectSubGroups.addAll(subGroups);
                groupRelation.remove((String)directSubGroups.get(i));
                for (int k = 0; k < subGroups.size(); k++) {
                    if (groupRelation.containsKey((String)subGroups.get(k))) {
                        indirectSubGroups.addAll((List) groupRelation.get(subGroups.get(k)));
                        getIndirectSubGroups((List) groupRelation.get(subGroups.get(k)), groupRelation);
                    }
                }
            }
        }
        return indirectSubGroups;
    }

    /**
     * Tests if the string is null or contains zero characters
     *
     * @param s String to be tested
     * @return true if the string is null or contains zero characters, false otherwise
     */
    private boolean isNullOrEmpty(String s) {

        // Whitespace-only strings count as empty because the value is trimmed first.
        if (s == null || s.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks to see if the report table already has current data for the given user and group.
     *
     * @param database tcDataProvider object to be used to make a connection to a database.
     * @param userKey  User to check if a group membership recored already exists for.
     * @param groupKey Group to check if a group membership recored already exists for.
     * @return The group membership data for the given user and group.
     * @throws AuditDataProcessingFailedException Thrown if some error occurs reading the data.
     */
    private tcDataSet readGroupMembershipData(tcDataProvider database,
                                              long userKey, long groupKey) throws AuditDataProcessingFailedException {

        tcDataSet grpMembershipDS = null;

        // Selects the user's open rows for the group (no end date) whose status is Active, joined
        // through upa_usr to match the outer user key. Revoked rows and closed rows are never
        // returned.
        String query = "select * from " + UPA_GRP_MEMBERSHIP.TABLE_NAME + ", upa_usr " +
                " where upa_grp_membership.UPA_USR_KEY = upa_usr.upa_usr_key and " +
                "upa_usr.usr_key  = ? and " +
                "upa_grp_membership." + UPA_GRP_MEMBERSHIP.UGP_KEY +
                " = ? and " + "upa_grp_membership" +
                "." + UPA_GRP_MEMBERSHIP.UPA_GRP_EFF_TO_DATE + " is null and STATUS ='Active'";

        try {
            PreparedStatementUtil preparedStmt = new PreparedStatementUtil();
            preparedStmt.setStatement(database, query);
            preparedStmt.setLong(1, userKey);
            preparedStmt.setLong(2, groupKey);
            // The first argument picks data source 2 or 1 following inSecondaryDS, as in every
            // PreparedStatementUtil call in this class.
            if (inSecondaryDS) {
                preparedStmt.execute(2, 0, 1);
            } else {
                preparedStmt.execute(1, 0, 1);
            }

            grpMembershipDS = preparedStmt.getDataSet();

            // catch all exceptions becasue dumpLogger code ONLY is not to impact on any other functionality
            try {
                if (dumpLogger.isDebugEnabled()) {
                    StringBuffer dumpBuf = new StringBuffer();
                    dumpBuf.append("" +
                            "\nuserKey : " + userKey +
                            ", groupKey : " + groupKey +
                            ", numberOfRecord : " + grpMembershipDS.getRowCount());
                    for (int i = 0; i < grpMembershipDS.getRowCount(); i++) {
                        grpMembershipDS.goToRow(i);
                        dumpBuf.append("" +
                                "\nData in row : " + i +
                                "\n    " + UPA_GRP_MEMBERSHIP.UPA_GRP_MEMBERSHIP_KEY + " : " + grpMembershipDS.getString(UPA_GRP_MEMBERSHIP.UPA_GRP_MEMBERSHIP_KEY) +
                                "\n    " + UPA_GRP_MEMBERSHIP.UPA_USR_KEY + " : " + grpMembershipDS.getString(UPA_GRP_MEMBERSHIP.UPA_USR_KEY) +
                                "\n    " + UPA_GRP_MEMBERSHIP.UGP_KEY + " : " + grpMembershipDS.getString(UPA_GRP_MEMBERSHIP.UGP_KEY) +
                                "\n    " + UPA_GRP_MEMBERSHIP.UPA_GRP_EFF_FROM_DATE + " : " + grpMembershipDS.getString(UPA_GRP_MEMBERSHIP.UPA_GRP_EFF_FROM_DATE) +
                                "\n    " + UPA_GRP_MEMBERSHIP.UPA_GRP_EFF_TO_DATE + " : " + grpMembershipDS.getString(UPA_GRP_MEMBERSHIP.UPA_GRP_EFF_TO_DATE) +
                                "\n    " + UPA_GRP_MEMBERSHIP.UGP_NAME + " : " + grpMembershipDS.getLong(UPA_GRP_MEMBERSHIP.UGP_NAME) +
                                "\n    " + UPA_GRP_MEMBERSHIP.STATUS + " : " + grpMembershipDS.getLong(UPA_GRP_MEMBERSHIP.STATUS) +
                                "\n    " + UPA_GRP_MEMBERSHIP.MEMBERSHIP_TYPE + " : " + grpMembershipDS.getLong(UPA_GRP_MEMBERSHIP.MEMBERSHIP_TYPE) +
                                "\n    " + UPA_GRP_MEMBERSHIP.CREATE_DATE + " : " + grpMembershipDS.getLong(UPA_GRP_MEMBERSHIP.CREATE_DATE) +
                                "\n    " + UPA_GRP_MEMBERSHIP.UPDATE_DATE + " : " + grpMembershipDS.getLong(UPA_GRP_MEMBERSHIP.UPDATE_DATE));
                    }
                    dumpLogger.info("GroupRDGenerator/readGroupMembershipData: Dump of " + UPA_GRP_MEMBERSHIP.TABLE_NAME + "." + dumpBuf);
                }
            } catch (Exception any) {
                // ignore
            }

            return grpMembershipDS;
        } catch (Exception e) {
            String errMsg = "Unable to read user group membership from report table (" + UPA_GRP_MEMBERSHIP.TABLE_NAME +
                    ") for user (" + UPA_GRP_MEMBERSHIP.UPA_USR_KEY + ") " +
                    userKey + " and group key (" + UPA_GRP_MEMBERSHIP.UGP_KEY + ")" + groupKey;
            if (dumpLogger.isDebugEnabled()) {
                dumpLogger.error("GroupRDGenerator/readGroupMembershipData: " + errMsg, e);
            }
            throw new AuditDataProcessingFailedException(errMsg, e);
        }
    }

    /**
     * Sets the audit epoch end date field for a group membership that is being removed.
     *
     * @param database      tcDataProvider object to be used to make a connection to a database.
     * @param userKey       User to update the group membership data for.
     * @param groupKey      Group key to identify group to be removed.
     * @param auditEpoch    audit epoch to be set as the end date in UPA_GRP_MEMBERSHIP
     * @throws AuditDataProcessingFailedException Thrown if some error occurs reading the data.
     */
    private void updateGroupMembershipAuditEpoch(tcDataProvider database, long userKey, long groupKey, Timestamp auditEpoch) throws AuditDataProcessingFailedException {

        long upaUsrKey = 0;
        try {
            tcDataSet memberDS = readGroupMembershipData(database, userKey, groupKey);
            // With no open Active row there is nothing to close, so the method returns without
            // updating.
            if (memberDS.getRowCount() <= 0) {
                if (dumpLogger.isDebugEnabled()) {
                    dumpLogger.info("GroupRDGenerator/updateGroupMembershipAuditEpoch : No UPA_USR_KEY found with userKey - " + userKey + ", groupKey - " + groupKey);
                }
                return;
            }
            memberDS.goToRow(0);
            // Only the first row is read, to get the report user key that the update below matches
            // on.
            upaUsrKey = Long.parseLong(memberDS.getString("upa_usr_key"));
        } catch (Exception e) {
            String errMsg = "GroupRDGenerator::updateMembershipType.  " +
                    "Error while reading the Group Membership data";
            if (dumpLogger.isDebugEnabled()) {
                dumpLogger.error("GroupRDGenerator/updateGroupMembershipAuditEpoch : " + errMsg, e);
            }
            throw new AuditDataProcessingFailedException(errMsg, e);
        }

        // Sets the end date and update date of every open row for this report user and group.
        // Unlike the read above, it does not filter on STATUS, so an open Revoked row is closed
        // too.
        String updateSQL = "update " + UPA_GRP_MEMBERSHIP.TABLE_NAME +
                " set " + UPA_GRP_MEMBERSHIP.UPA_GRP_EFF_TO_DATE + " = ? " +
                ", " + UPA_GRP_MEMBERSHIP.UPDATE_DATE + " = ?" +
                " where " + UPA_GRP_MEMBERSHIP.UPA_USR_KEY + " = ? and " +
                UPA_GRP_MEMBERSHIP.UGP_KEY + " = ? and " +
                UPA_GRP_MEMBERSHIP.UPA_GRP_EFF_TO_DATE + " is null" ;

        PreparedStatementUtil updateStmt = new PreparedStatementUtil();
        updateStmt.setStatement(database, updateSQL);
        // auditEpoch becomes the end date; UPDATE_DATE is the current clock time.
        updateStmt.setTimeStamp(1, auditEpoch);
        updateStmt.setTimeStamp(2, new Timestamp(System.currentTimeMillis()));
        updateStmt.setLong(3, upaUsrKey);
        updateStmt.setLong(4, groupKey);

        try {
            if (inSecondaryDS) {
                updateStmt.executeUpdate(2);
            } else {
                updateStmt.executeUpdate(1);
            }
        } catch (Exception e) {
            String errMsg = "Failed to update group membership_status record for auditee (" + UPA_GRP_MEMBERSHIP.UPA_USR_KEY + ") "
                    + userKey + ", " + "group (UPG_KEY)"
                    + groupKey + " in table " + UPA_GRP_MEMBERSHIP.TABLE_NAME;
            if (dumpLogger.isDebugEnabled()) {
                dumpLogger.error("GroupRDGenerator/updateGroupMembershipAuditEpoch : " + errMsg, e);
            }
            throw new AuditDataProcessingFailedException(errMsg, e);
        }
    }

    private void insertGroupMembership(tcDataProvider database, long userKey, long groupKey, String membershipStatus, String groupName, Timestamp auditEpoch, String membershipType)
            throws AuditDataProcessingFailedException {
        long upaUsrKey = 0;
        int counter = 0;
        try {
            // Waits for the user's open upa_usr row, which supplies UPA_USR_KEY. It makes up to
            // four queries with three 500 ms sleeps between them, about 1.5 seconds, then throws.
            while (upaUsrKey == 0) {
                tcDataSet upaUsrData = new tcDataSet();
                // userKey is a long, so the concatenated text is always a number.
                String msQuery = "select upa_usr_key from upa_usr where upa_usr." +
                        "upa_usr_eff_to_date" +
                        " is null and upa_usr." +
                        "usr_key" + " = " + userKey;
                upaUsrData.setQuery(database, msQuery);
                upaUsrData.executeQuery();
                if (upaUsrData.getRowCount() > 0) {
                    upaUsrData.goToRow(0);
                    upaUsrKey = Long.parseLong(upaUsrData.getString("upa_usr_key"));
                } else {
                    if (counter < 3) {
                        // sleep for 1/2 a second so may be the UPA Rec will catch up
                        Thread.sleep(500);
                        counter++;
                    } else {
                        if (dumpLogger.isDebugEnabled()) {
                            dumpLogger.error("GroupRDGenerator/insertGroupMembership : " + "UPA Message not processed, " +
                                    "Couldn't find the user entry in UPA_USR");
                        }
                        throw new AuditDataProcessingFailedException("UPA Message not processed, " +
                                "Couldn't find the user entry in UPA_USR");
                    }
                }
            }

            // An existing open Active row for this user and group makes the insert a no-op. This
            // is why callers close that row first when they want a new Active or Revoked row.
            tcDataSet memberDS = readGroupMembershipData(database, userKey, groupKey);
            if (memberDS.getRowCount() == 0) {
                String columnNames = UPA_GRP_MEMBERSHIP.UPA_GRP_MEMBERSHIP_KEY + ", " +
                        UPA_GRP_MEMBERSHIP.UPA_USR_KEY + ", " +
                        UPA_GRP_MEMBERSHIP.UGP_KEY + ", " +
                        UPA_GRP_MEMBERSHIP.UGP_NAME + ", " +
                        UPA_GRP_MEMBERSHIP.UPA_GRP_EFF_FROM_DATE + ", " +
                        UPA_GRP_MEMBERSHIP.UPA_GRP_EFF_TO_DATE + ", " +
                        UPA_GRP_MEMBERSHIP.STATUS + ", " +
                        UPA_GRP_MEMBERSHIP.MEMBERSHIP_TYPE + ", " +
                        UPA_GRP_MEMBERSHIP.CREATE_DATE + ", " +
                        UPA_GRP_MEMBERSHIP.UPDATE_DATE;
                String insertSQL = "insert into " + UPA_GRP_MEMBERSHIP.TABLE_NAME +
                        " (" + columnNames + ") values (?,?,?,?,?,?,?,?,?,?)";

                PreparedStatementUtil insertStmt = new PreparedStatementUtil();
                insertStmt.setStatement(database, insertSQL);
                // The membership key is generated through setPrimaryKey from the column name. The
                // new row opens at auditEpoch with no end date.
                insertStmt.setPrimaryKey(1, UPA_GRP_MEMBERSHIP.UPA_GRP_MEMBERSHIP_KEY);
                insertStmt.setLong(2, upaUsrKey);
                insertStmt.setLong(3, groupKey);
                insertStmt.setString(4, groupName);
                insertStmt.setTimeStamp(5, auditEpoch);
                insertStmt.setTimeStamp(6, null);
                insertStmt.setString(7, membershipStatus);
                insertStmt.setString(8, membershipType);
                // CREATE_DATE and UPDATE_DATE take two separate clock readings, so they can differ
                // by a few milliseconds.
                insertStmt.setTimeStamp(9, new Timestamp(System.currentTimeMillis()));
                insertStmt.setTimeStamp(10, new Timestamp(System.currentTimeMillis()));

                try {
                    if (inSecondaryDS) {
                        insertStmt.executeUpdate(2);
                    } else {
                        insertStmt.executeUpdate(1);
                    }
                } catch (Exception e) {
                    String errMsg = "Failed to insert group membership record in table " + UPA_GRP_MEMBERSHIP.TABLE_NAME +
                            " for auditee (" + UPA_GRP_MEMBERSHIP.UPA_USR_KEY + ") " + userKey + " " +
                            "group (" + UPA_GRP_MEMBERSHIP.UGP_KEY + ") " + groupKey;
                    if (dumpLogger.isDebugEnabled()) {
                        dumpLogger.error("GroupRDGenerator/insertGroupMembership : " + errMsg + ", groupName ; " + groupName + ", auditEpoch : " + auditEpoch + ", membershipStatus ; " + membershipStatus + ", membershipType : " + membershipType);
                    }
                    throw new AuditDataProcessingFailedException(errMsg, e);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            String errMsg = "GroupRDGenerator::insertGroupMembership.  " +
                    "Error while reading upa_usr_key from UPA_USR";
            if (dumpLogger.isDebugEnabled()) {
                dumpLogger.error("GroupRDGenerator/insertGroupMembership : " + errMsg, e);
            }
            throw new AuditDataProcessingFailedException(errMsg, e);
        }

    }

    private void processSubGroupChanges(tcDataProvider database, List subgroupChangeElements, long ugpKey
            , Timestamp auditEpoch, boolean regeneratingAuditData) throws AuditDataProcessingFailedException {
        // Without subgroup changes the hierarchy is not even read.
        if (subgroupChangeElements == null || subgroupChangeElements.size() == 0) {
            return;
        }
        // directSubGroups maps each changed subgroup key to its name; groupAuditEpochs maps a
        // subgroup key to its regeneration epoch.
        Map directSubGroups = new HashMap();
        Map groupAuditEpochs = new HashMap();
        String subGroupKey = null;
        String changeAction = null;
        Iterator iter = subgroupChangeElements.iterator();
        while (iter.hasNext()) {
            Element changeElement = (Element) iter.next();
            NodeList changedAttrElements = changeElement.getElementsByTagName(CHANGE_ATTRIBUTE_TAG);
            // Overwritten for every change element, so only the last element's action reaches
            // applySubGroupChanges, which applies it to all collected subgroups.
            changeAction = changeElement.getAttribute(CHANGE_ACTION_LABEL);
            Timestamp ae = null;
            for (int i = 0; i < changedAttrElements.getLength(); i++) {
                Element changedAttribute = (Element) changedAttrElements.item(i);
                String[] chgAttrValues = getChangeAttributeValues(changedAttribute);
                String attrName = chgAttrValues[0];
                String attrOldValue = chgAttrValues[1];
                String attrNewValue = chgAttrValues[2];
                String attrOldKey = chgAttrValues[3];
                String attrNewKey = chgAttrValues[4];
                // The new side is used when it has a value or a key, otherwise the old side. The
                // chosen key becomes both the map key and the subgroup under which later epochs
                // are filed.
                if (attrName.equals("Groups.Group Name") && (!isNullOrEmpty(attrNewValue) || !isNullOrEmpty(attrNewKey))) {
                    subGroupKey = attrNewKey;
                    directSubGroups.put(attrNewKey, attrNewValue);
                } else if (attrName.equals("Groups.Group Name") && (!isNullOrEmpty(attrOldValue) || !isNullOrEmpty(attrOldKey))) {
                    subGroupKey = attrOldKey;
                    directSubGroups.put(attrOldKey, attrOldValue);
                }
                if (regeneratingAuditData) {

                    // Parsed with Timestamp.valueOf as in processGroupMembershipChanges. The last
                    // epoch attribute in a change wins.
                    if (attrName.equals(SUBGROUP_AUDIT_EPOCH_ATTR) && !isNullOrEmpty(attrNewValue)) {
                        ae = Timestamp.valueOf(attrNewValue);
                    } else if (attrName.equals(SUBGROUP_AUDIT_EPOCH_ATTR) && !isNullOrEmpty(attrOldValue)) {
                        ae = Timestamp.valueOf(attrOldValue);
                    }
                }
            }
            if (regeneratingAuditData && ae != null) {
                // Filed under subGroupKey, which keeps its value from an earlier change when this
                // one named no subgroup.
                groupAuditEpochs.put(subGroupKey, ae);
            }

        }
        HashMap groupRelationData = new HashMap();
        // The parent relations used to find ancestors here come from the stored hierarchy read by
        // getGroupRelationMappings, not from the change document.
        HashMap map = getGroupRelationMappings(database);
        Mapping mapping = null;
        // Each group of the hierarchy that has subgroups, with its name, gives its subgroup keys,
        // so the ancestors of ugpKey are found in groupRelationData.
        Iterator mappingIter = map.entrySet().iterator();
        while (mappingIter.hasNext()) {
            Map.Entry entry = (Map.Entry) mappingIter.next();
            mapping = (Mapping) entry.getKey();
            List subGroupsMapping = (List) entry.getValue();
            List subGroupKeys = new ArrayList();
            for (int k = 0; k < subGroupsMapping.size(); k++) {
                subGroupKeys.add((String)subGroupsMapping.get(k));
            }
            // groupRelationData is keyed by mapping.getName(), and each subgroup list is copied
            // into a new ArrayList.
            groupRelationData.put(mapping.getName(), subGroupKeys);
            // A name already in parentGroupsInfo, such as one from a Parent Group Name attribute,
            // is kept; the hierarchy only fills gaps.
            if (!parentGroupsInfo.containsKey(mapping.getName())) {
                parentGroupsInfo.put(mapping.getName(), mapping.getValue());
            }
        }
        applySubGroupChanges(database, changeAction, ugpKey, groupRelationData,
                directSubGroups, auditEpoch, groupAuditEpochs, regeneratingAuditData);
    }

    private void applySubGroupChanges(tcDataProvider database, String changeAction, long ugpKey, HashMap groupRelationData, Map directSubGroups, Timestamp auditEpoch, Map groupAuditEpochs, boolean regeneratingAuditData) throws AuditDataProcessingFailedException {
        // A shallow copy taken before getParentGroups removes the direct parents from
        // groupRelationData. The DELETE branch needs the full relation to find each group's
        // subgroups.
        HashMap origGroupRelationData = new HashMap();
        origGroupRelationData.putAll(groupRelationData);
        tcDataSet subGroupChangesDS = null;
        // Selects the user keys (upa_usr.usr_key) of every open Active membership, of any type, in
        // the group bound to the single parameter.
        String subGroupSql = "select upa_usr.usr_key from " + UPA_GRP_MEMBERSHIP.TABLE_NAME + ", upa_usr where  upa_grp_membership.UPA_USR_KEY = upa_usr.upa_usr_key and upa_grp_membership." + UPA_GRP_MEMBERSHIP.UGP_KEY + " = ? and upa_grp_membership." + UPA_GRP_MEMBERSHIP.UPA_GRP_EFF_TO_DATE + " is null and upa_grp_membership." + UPA_GRP_MEMBERSHIP.STATUS + " = 'Active'";
        try {
            // Ancestors of the auditee group, with the group itself appended. Every user of a
            // changed subgroup is applied to each of them.
            List parentInfo = getParentGroups(groupRelationData, String.valueOf(ugpKey));
            parentInfo.add(String.valueOf(ugpKey));
            if (changeAction.equalsIgnoreCase("INSERT")) {
                Iterator iter = directSubGroups.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    PreparedStatementUtil preparedStmt = new PreparedStatementUtil();
                    preparedStmt.setStatement(database, subGroupSql);
                    // Subgroup keys must be numeric. A non-numeric or empty key fails here and is
                    // wrapped by the catch below.
                    preparedStmt.setLong(1, Long.parseLong((String)entry.getKey()));
                    if (inSecondaryDS) {
                        preparedStmt.execute(2);
                    } else {
                        preparedStmt.execute(1);
                    }
                    subGroupChangesDS = preparedStmt.getDataSet();
                    // Each current member of an added subgroup becomes an Active, Indirect member
                    // of the auditee group and of all its ancestors. insertGroupMembership skips
                    // pairs that already have an open Active row.
                    for (int i = 0; i < subGroupChangesDS.getRowCount(); i++) {
                        subGroupChangesDS.goToRow(i);
                        for (int k = 0; k < parentInfo.size(); k++) {
                            if (regeneratingAuditData) {
                                // The epoch is chosen as in processGroupMembershipChanges. Here
                                // the stored epoch is looked up by the target group's key in
                                // groupAuditEpochs and compared with the user's current start in
                                // that group. auditEpoch is reassigned, so the choice carries into
                                // later iterations.
                                Timestamp ae = (Timestamp)groupAuditEpochs.get((String)parentInfo.get(k));
                                Timestamp currentAE = getCurrentGroupAuditEpochStartFromDS(database
                                        , Long.parseLong(subGroupChangesDS.getString("usr_key")),
                                        Long.parseLong((String)parentInfo.get(k)));
                                if (ae != null && currentAE != null && currentAE.after(ae)) {
                                    ae = currentAE;
                                }
                                auditEpoch = ((ae != null) ? ae : auditEpoch);
                            }
                            List parentGroupAdded = new ArrayList();
                            if (!parentGroupAdded.contains((String)parentInfo.get(k))) {
                                insertGroupMembership(database, Long.parseLong(subGroupChangesDS.getString("usr_key")), Long.parseLong((String)parentInfo.get(k)), ACTIVE, (String)parentGroupsInfo.get((String)parentInfo.get(k)), auditEpoch, INDIRECT_MEMBERSHIP_TYPE);
                                parentGroupAdded.add((String)parentInfo.get(k));
                            }
                        }
                    }
                }
            } else if (changeAction.equalsIgnoreCase("DELETE")) {
                // Each current member of a removed subgroup is checked against every target group
                // in turn.
                Iterator iter = directSubGroups.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    PreparedStatementUtil preparedStmt = new PreparedStatementUtil();
                    preparedStmt.setStatement(database, subGroupSql);
                    preparedStmt.setLong(1, Long.parseLong((String)entry.getKey()));
                    if (inSecondaryDS) {
                        preparedStmt.execute(2);
                    } else {
                        preparedStmt.execute(1);
                    }

                    subGroupChangesDS = preparedStmt.getDataSet();

                    for (int i = 0; i < subGroupChangesDS.getRowCount(); i++) {
                        subGroupChangesDS.goToRow(i);

                        for (int k = 0; k < parentInfo.size(); k++) {
                            // Searched on a fresh copy of the relation data as it was before
                            // getParentGroups removed the direct parents and earlier searches
                            // removed the entries they visited.
                            List subGroupsInfo = getAllSubGroups(new HashMap(origGroupRelationData), (String)parentInfo.get(k));
                            // The target group itself is included, so a Direct row in it also
                            // keeps the user.
                            subGroupsInfo.add((String)parentInfo.get(k));
                            // checkDirect is true, so only a Direct open row keeps the membership;
                            // an Indirect one does not.
                            boolean membershipExists = checkSubGroupMembership(database, subGroupChangesDS.getString("usr_key"), subGroupsInfo, true);

                            if (!membershipExists) {
                                // The row is closed first and a Revoked row opened after it,
                                // because the insert is skipped while an open Active row remains.
                                updateGroupMembershipAuditEpoch(database, Long.parseLong(subGroupChangesDS.getString("usr_key")), Long.parseLong((String)parentInfo.get(k)), auditEpoch);
                                insertGroupMembership(database, Long.parseLong(subGroupChangesDS.getString("usr_key")), Long.parseLong((String)parentInfo.get(k)), REVOKED, (String)parentGroupsInfo.get((String)parentInfo.get(k)), auditEpoch, INDIRECT_MEMBERSHIP_TYPE);

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            String errMsg = "Unable to read user group membership from report table (" + UPA_GRP_MEMBERSHIP.TABLE_NAME +
                    ") for group key (" + UPA_GRP_MEMBERSHIP.UGP_KEY + ") " +
                    ugpKey;
            if (dumpLogger.isDebugEnabled()) {
                dumpLogger.error("GroupRDGenerator/applySubGroupChanges : " + errMsg, e);
            }
            throw new AuditDataProcessingFailedException(errMsg, e);
        }
    }

    /**
     * Returns true as soon as one listed group has an open Active row for the user; when
     * checkDirect is set, that row must also be Direct. An empty list gives false.
     */
    private boolean checkSubGroupMembership(tcDataProvider database, String usrKey, List allSubGroups, boolean checkDirect) throws AuditDataProcessingFailedException {
        for (int k = 0; k < allSubGroups.size(); k++) {
            try {
                tcDataSet groupDS = readGroupMembershipData(database, Long.parseLong(usrKey), Long.parseLong((String)allSubGroups.get(k)));

                if (groupDS.getRowCount() <= 0) {
                    continue;
                } else {
                    if (!checkDirect) {
                        return true;
                    }
                    // Only the first matching row's type is compared; later rows for the same
                    // group are not examined.
                    groupDS.goToRow(0);
                    if (groupDS.getString(UPA_GRP_MEMBERSHIP.MEMBERSHIP_TYPE).equals(DIRECT_MEMBERSHIP_TYPE)) {
                        return true;
                    }
                }
            } catch (tcDataSetException e) {
                String errMsg = "Unable to read user group membership from report table (" + UPA_GRP_MEMBERSHIP.TABLE_NAME +
                        ") for user (USR_KEY) " + usrKey + " and resource key (" + UPA_GRP_MEMBERSHIP.UGP_KEY + ")" + allSubGroups.get(k);
                if (dumpLogger.isDebugEnabled()) {
                    dumpLogger.error("GroupRDGenerator/checkSubGroupMembership : " + errMsg + ", allSubGroups : " + allSubGroups, e);
                }
                throw new AuditDataProcessingFailedException(errMsg, e);
            }
        }
        return false;
    }

    /**
     * Reads the group hierarchy (GPG): each group that has subgroups, as a Mapping of its key and
     * name, mapped to the keys of its direct subgroups.
     */
    private HashMap getGroupRelationMappings(tcDataProvider database) throws AuditDataProcessingFailedException {
        // map is the result. subGroupsByGroup, keyed by the plain key string, finds a group's list
        // again on later rows, so each group gets one Mapping and one list however many rows it
        // has. Example: rows (10, Ops, 11) and (10, Ops, 12) give a single Mapping for 10 and Ops
        // holding [11, 12].
        HashMap map = new HashMap();
        HashMap subGroupsByGroup = new HashMap();
        try {
            tcDataSet relationDS = new tcDataSet();
            relationDS.setQuery(database, "select gpg.ugp_key, ugp.ugp_name, gpg.gpg_ugp_key from gpg, ugp where gpg.ugp_key = ugp.ugp_key");
            relationDS.executeQuery();
            for (int i = 0; i < relationDS.getRowCount(); i++) {
                relationDS.goToRow(i);
                String groupKey = relationDS.getString("ugp_key");
                List subGroups = (List) subGroupsByGroup.get(groupKey);
                if (subGroups == null) {
                    subGroups = new ArrayList();
                    subGroupsByGroup.put(groupKey, subGroups);
                    // The Mapping is built from the first row of each group, so its name comes
                    // from that row.
                    map.put(new Mapping(groupKey, relationDS.getString("ugp_name")), subGroups);
                }
                subGroups.add(relationDS.getString("gpg_ugp_key"));
            }
            return map;
        } catch (tcDataSetException e) {
            String errMsg = "Unable to read the group hierarchy (GPG)";
            if (dumpLogger.isDebugEnabled()) {
                dumpLogger.error("GroupRDGenerator/getGroupRelationMappings : " + errMsg, e);
            }
            throw new AuditDataProcessingFailedException(errMsg, e);
        }
    }

    /**
     * Replaces the auditDeltas reference with the caller's list; nothing is copied.
     */
    public void setAuditDeltaList(List auditDeltas) {
        this.auditDeltas = auditDeltas;
    }

    /**
     * Reads the start date of the current group membership of the given user and group from the report table.
     *
     * @param database tcDataProvider object to be used to make a connection to a database.
     * @param userKey  User whose group membership is read.
     * @param groupKey Group whose membership is read.
     * @return The effective from date of the current group membership.
     * @throws AuditDataProcessingFailedException Thrown if some error occurs reading the data.
     */
    private Timestamp getCurrentGroupAuditEpochStartFromDS(tcDataProvider database, long userKey, long groupKey)
            throws AuditDataProcessingFailedException {
        Timestamp currentGroupAEstart = null;
        try {
            // Returns the EFF_FROM date of the user's open Active row in the group. Callers
            // compare it with a stored epoch during regeneration.
            tcDataSet groupDS = readGroupMembershipData(database, userKey, groupKey);
            currentGroupAEstart = groupDS.getTimestamp(UPA_GRP_MEMBERSHIP.UPA_GRP_EFF_FROM_DATE);
            return currentGroupAEstart;
        } catch (tcDataSetException e) {
            String errMsg = "Unable to read user group membership from report table (" + UPA_GRP_MEMBERSHIP.TABLE_NAME +
                    ") for user (USR_KEY) " + userKey + " and resource key (" + UPA_GRP_MEMBERSHIP.UGP_KEY + ")" + groupKey;
            if (dumpLogger.isDebugEnabled()) {
                dumpLogger.error("GroupRDGenerator/getCurrentGroupAuditEpochStartFromDS : " + errMsg, e);
            }
            throw new AuditDataProcessingFailedException(errMsg, e);
        }
    }

    /**
     * Base class that provides static names, field definition, and methods for the
     * UPA_GRP_MEMBERSHIP table.
     */
    private static class UPA_GRP_MEMBERSHIP {

        // Data Definitions

        static final HashMap attributeMappings = new HashMap();
        static final HashMap embeddedForeignRelationships = new HashMap();
        static final HashMap columnDefinitions = new HashMap();
        static final String[] columnUniqueness = new String[4];

        /**
         * Table and column names used to build every SQL statement in the outer class.
         */
        static final String TABLE_NAME = "UPA_GRP_MEMBERSHIP";
        static final String UPA_GRP_MEMBERSHIP_KEY = "UPA_GRP_MEMBERSHIP_KEY";
        static final String UPA_USR_KEY = "UPA_USR_KEY";
        static final String UGP_KEY = "UGP_KEY";
        static final String UGP_NAME = "UGP_NAME";
        static final String STATUS = "STATUS";
        static final String MEMBERSHIP_TYPE = "MEMBERSHIP_TYPE";
        static final String UPA_GRP_EFF_FROM_DATE = "UPA_GRP_EFF_FROM_DATE";
        static final String UPA_GRP_EFF_TO_DATE = "UPA_GRP_EFF_TO_DATE";
        static final String CREATE_DATE = "CREATE_DATE";
        static final String UPDATE_DATE = "UPDATE_DATE";

        // Declare the attribute mappings

        static {
            // Static maps filled once when the class is initialized. attributeMappings ties audit
            // attribute names to columns, columnDefinitions gives each column a ColumnTypes code,
            // and columnUniqueness below names four columns.
            attributeMappings.put("Groups.Key", UGP_KEY);
            attributeMappings.put("Groups.Group Name", UGP_NAME);
            attributeMappings.put("Groups-Users.Membership Status", STATUS);
            attributeMappings.put("Groups-Users.Membership Type", MEMBERSHIP_TYPE);

            // Declare the column definitions

            columnDefinitions.put(UPA_GRP_MEMBERSHIP_KEY,
                    new ColumnDefinition(UPA_GRP_MEMBERSHIP_KEY, ColumnTypes.NUMBER));
            columnDefinitions.put(UPA_USR_KEY,
                    new ColumnDefinition(UPA_USR_KEY, ColumnTypes.NUMBER));
            columnDefinitions.put(UGP_KEY,
                    new ColumnDefinition(UGP_KEY, ColumnTypes.NUMBER));
            columnDefinitions.put(UGP_NAME,
                    new ColumnDefinition(UGP_NAME, ColumnTypes.STRING));
            columnDefinitions.put(STATUS,
                    new ColumnDefinition(STATUS, ColumnTypes.STRING));
            columnDefinitions.put(MEMBERSHIP_TYPE,
                    new ColumnDefinition(MEMBERSHIP_TYPE, ColumnTypes.STRING));
            columnDefinitions.put(UPA_GRP_EFF_FROM_DATE,
                    new ColumnDefinition(UPA_GRP_EFF_FROM_DATE, ColumnTypes.TIMESTAMP));
            columnDefinitions.put(UPA_GRP_EFF_TO_DATE,
                    new ColumnDefinition(UPA_GRP_EFF_TO_DATE, ColumnTypes.TIMESTAMP));
            columnDefinitions.put(CREATE_DATE,
                    new ColumnDefinition(CREATE_DATE, ColumnTypes.TIMESTAMP));
            columnDefinitions.put(UPDATE_DATE,
                    new ColumnDefinition(UPDATE_DATE, ColumnTypes.TIMESTAMP));

            // This data structure is used for the term "a change in A is a change in B"

            embeddedForeignRelationships.put("Groups.Group Name", "Groups.Key");

            // Declare the constraints to ensure uniqueness of records

            columnUniqueness[0] = UGP_KEY;
            columnUniqueness[1] = UGP_NAME;
            columnUniqueness[2] = STATUS;
            columnUniqueness[3] = MEMBERSHIP_TYPE;
        }

        /**
         * The getters return the static maps themselves, so a caller that changes one changes it
         * for every user of the class.
         */
        static HashMap getColumnDefinitions() {
            return columnDefinitions;
        }

        static HashMap getAttribtueMappings() {
            return attributeMappings;
        }

        static HashMap getEmbeddedForeignRelationships() {
            return embeddedForeignRelationships;
        }

    }

    /**
     * Integer codes stored in ColumnDefinition.columnType.
     */
    private static class ColumnTypes {
        static final int NUMBER = 0;
        static final int TIMESTAMP = 1;
        static final int STRING = 2;
    }

    /**
     * Holds a column name and its ColumnTypes code; only the constructor sets them.
     */
    private static class ColumnDefinition {

        // Data defintions

        String columnName = null;
        int columnType = 0;

        // Constructors

        ColumnDefinition(String columnName, int columnType) {
            this.columnName = columnName;
            this.columnType = columnType;
        }

        // Getters

        String getColumnName() {
            return columnName;
        }

        int getColumnType() {
            return columnType;
        }
    }

}
