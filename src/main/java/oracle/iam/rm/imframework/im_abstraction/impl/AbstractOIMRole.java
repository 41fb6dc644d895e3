package oracle.iam.rm.imframework.im_abstraction.impl;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcDuplicateGroupException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcLoginAttemptsExceededException;
import Thor.API.Exceptions.tcPasswordResetAttemptsExceededException;
import Thor.API.Exceptions.tcUserAccountDisabledException;
import Thor.API.Exceptions.tcUserAccountInvalidException;
import Thor.API.Exceptions.tcUserAlreadyLoggedInException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.crypto.tcSignatureMessage;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.rm.imframework.im_abstraction.IM_Factory;
import oracle.iam.rm.imframework.im_abstraction.ORM_RoleIntf;
import oracle.iam.rm.imframework.im_abstraction.RoleType;
import oracle.iam.rm.imframework.util.Chunker;
import oracle.iam.rm.imframework.util.IntegrationContext;
import oracle.iam.rm.imframework.util.IntegrationContextIntf;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractOIMRole implements ORM_RoleIntf {

    static final Log LOG = LogFactory.getLog(AbstractOIMRole.class);

    private IM_Factory factory = null;
    private Map attributes = null;
    protected Set privileges = null;
    protected String orm_roleName = null;
    protected RoleType orm_roleType = null;
    protected long oim_groupKey;
    protected long accessPolicyKey;
    protected tcGroupOperationsIntf groupUtil;
    protected static final String KEY_ON_OIM_FOR_ORM_ROLE = "UGP_UDF_ORMID";
    protected static final String USER_DEFINED_ORM_ROLETYPE = "UGP_UDF_ROLETYPE";


    protected static final String ROLENAME = "UGP_NAME";
    public static final String OIM_GROUP_KEY = "Groups.Key";
    static protected final String OIM_EMAIL = "Groups.E-mail";
    static protected final String OIM_GROUP_NOTE = "Groups.Note";
    protected static final String GROUP_AND_ROLE_NAME = "Groups.Group Name";
    public static final String ROLE_GROUP_KEY = "ROLE_GROUP_KEY";
    public static final String ROLE_GROUP_NAME = "ROLE_GROUP_NAME";
    public static final String ROLE_GROUP_NOTE = "ROLE_GROUP_NOTE";
    public static final String ROLE_GROUP_EMAIL = "ROLE_GROUP_EMAIL";



    private static final String DISCOVERY_CORE_SERVER = "Discovery.CoreServer";

    /**
     * Builds an OIM utility factory from the Discovery.CoreServer settings, signed for the
     * integration user. Every failure is logged and yields null, so callers must check for null.
     */
    public tcUtilityFactory getFactory() {
        tcUtilityFactory oimUtils = null;
        try {
            ConfigurationClient.ComplexSetting config =
                    ConfigurationClient.getComplexSettingByPath(DISCOVERY_CORE_SERVER);
            LOG.debug("Retrieved the OIM configuration client settings :  " + config);
            IntegrationContextIntf integrationContext = new IntegrationContext();
            String oimLimitedUsername = integrationContext.getUsername();
            LOG.debug("Got the Oim LimitedUser :  " + oimLimitedUsername);
            tcSignatureMessage signature = tcCryptoUtil.sign(oimLimitedUsername, "PrivateKey");
            LOG.debug("Got the signature");
            Hashtable env = config.getAllSettings();
            oimUtils = new tcUtilityFactory(env, signature);

        } catch (tcAPIException e) {
            LOG.warn("OIM API Exception: " + e, e);
        } catch (tcLoginAttemptsExceededException e) {
            LOG.warn("OIM too many login attempts exception: " + e, e);
        } catch (tcPasswordResetAttemptsExceededException e) {
            LOG.warn("OIM too many password reset attempts exception: " + e, e);
        } catch (tcUserAccountDisabledException e) {
            LOG.warn("OIM bad account Exception: " + e, e);
        } catch (tcUserAccountInvalidException e) {
            LOG.warn("OIM invalid account Exception: " + e, e);
        } catch (tcUserAlreadyLoggedInException e) {
            LOG.warn("OIM already logged in Exception: " + e, e);
        } catch (Exception e) {
            LOG.warn("General error in OIM Factory initialization of utilities: " + e, e);
        }
        return oimUtils;
    }

    /**
     * Create a OIM tcGroupOperationsIntf from a tcUtilityFactory.
     * @param factory the tcUtilityFactory to obtain the utility from
     * @return a tcGroupOperationsIntf which has been created from the calling tcUtilityFactory, or null on failure
     */
    public tcGroupOperationsIntf getGrouputils(tcUtilityFactory factory) {
        try {
            tcGroupOperationsIntf groupUtils = (tcGroupOperationsIntf)
                    factory.getUtility("Thor.API.Operations.tcGroupOperationsIntf");
            return groupUtils;
        }
        catch (tcAPIException e) {
            LOG.warn("OIM API Exception: " + e, e);
        }
        return null;
    }

    /**
     * Factory method to get a concrete subclass of AbstractOIMRole e.g. OIM_Business_Role
     * @param <code>String</code> the ORM role name
     * @param <code>RoleType</code> e.g. RoleType.BUSINESS or IT or APPROVER
     * @param <code>tcGroupOperationsIntf</code> to use for OIM operations
     * @return <code>ORM_RoleIntf</code> a newly-created role (AbstractOIMRole.orm_roleName is set).
     * The role might not exist on OIM.
     */
    public static ORM_RoleIntf createRoleAbstraction(String roleName, RoleType roleType, tcGroupOperationsIntf groupUtil) {

        // Create the corresponding role abstraction.
        ORM_RoleIntf intf = null;
        // Role types are compared by identity. Any type other than the three handled here yields
        // null, and a null roleType throws NullPointerException in the warning.
        if (RoleType.BUSINESS == roleType) {

            intf = new OIM_Business_Role();

        }
        else if (RoleType.IT == roleType) {

            intf = new OIM_IT_Role();

        }
        else if (RoleType.APPROVER == roleType) {

            intf = new OIM_Approver_Role();

        }
        else {
            LOG.warn("Illegal role type found: " + roleType.toString() + ". No OIM group found or created");
            return null;
        }

        intf.setORMRoleName(roleName);
        // Set the group utilities - useful for future operations
        ((AbstractOIMRole) intf).setGroupUtil(groupUtil);
        return intf;
    }

    /**
     * Finds the OIM group for an ORM role key and deletes it, or creates it if it is missing.
     * @param <code>long </code> the key of the role found on ORM
     * @param <code>String</code> the ORM role name
     * @param <code>boolean</code> whether the role is to be deleted
     */
    public void resolveByORMRoleKey(long ormRoleKey, String roleName, boolean delete) {
        tcUtilityFactory fac = null;
        tcGroupOperationsIntf tcUtil = null;

        try {
            if ((fac = this.getFactory()) == null) {
                LOG.error("Cannot create tcUtilityFactory!", new Exception());
                return;
            }
            tcUtil = this.getGrouputils(fac);
            Hashtable searchCriteria = new Hashtable();
            // Looks the group up by the ORM role key stored in a user-defined column on the group,
            // not by the OIM group key.
            searchCriteria.put(KEY_ON_OIM_FOR_ORM_ROLE, Long.toString(ormRoleKey));
            tcResultSet groupsFoundOnOIM = tcUtil.findGroups(searchCriteria);
            //If found: check if delete
            if (groupsFoundOnOIM != null && groupsFoundOnOIM.getRowCount() > 0) {
                // Only the first matching row is used. When several groups carry the same ORM key,
                // the rest are ignored but still counted in the log.
                groupsFoundOnOIM.goToRow(0);
                this.setIMGroupKey(groupsFoundOnOIM.getLongValue(OIM_GROUP_KEY));
                LOG.debug("Found " + groupsFoundOnOIM.getRowCount() + " existing group(s) on OIM with ORM role key " +
                        ormRoleKey + " assigned the OIM group key " + this.getIMGroupKey());
                if (delete) {
                    LOG.debug("Deleting OIM group " + this.getIMGroupKey() + " with ORM role key " + ormRoleKey);
                    tcUtil.deleteGroup(this.getIMGroupKey());
                }
            }
            else {
                //If not found and no delete: check if role with the same name has been created already and create the new role
                if (!delete) {
                    Hashtable nameSearchCriteria = new Hashtable<String, String>();
                    nameSearchCriteria.put(ROLENAME, roleName);
                    groupsFoundOnOIM = tcUtil.findGroups(nameSearchCriteria);
                    if (groupsFoundOnOIM != null && groupsFoundOnOIM.getRowCount() == 0) {
                        //If not then go create a group for that role
                        long new_oim_role_key = this.createNewOIMGroup_and_return_key(searchCriteria, roleName);
                        // createNewOIMGroup_and_return_key returns 0 when creation failed, for
                        // instance on a duplicate name. Only a positive key is loaded into this
                        // role.
                        if (new_oim_role_key > 0) {
                            LOG.info("No group found with ORM role key " + ormRoleKey + ";\n" +
                                    "creating a new role with OIM group key " + new_oim_role_key);
                            this.roleSearchByOIMKey(new_oim_role_key);
                        }
                        else {
                            LOG.warn("Could not create an OIM group for ORM role key " + ormRoleKey + "; " +
                                    "a group with name " + roleName + " already exists.");
                        }
                    }
                }
                else {
                    LOG.warn("Attempting to delete a non-existing role: " + this.orm_roleName
                            + " with ORM key " + ormRoleKey);
                }
            }
        }
        catch (tcAPIException e) {
            LOG.warn("OIM API Exception: " + e, e);
            return;
        }
        catch (tcGroupNotFoundException e) {
            LOG.info("Couldn't find group corresponding to " + this.orm_roleName + " with ORM key " + ormRoleKey);
        }
        catch (tcColumnNotFoundException e) {
            LOG.warn("Couldn't find column on OIM " + this.orm_roleName + " with ORM key " + ormRoleKey + ": " + OIM_GROUP_KEY);
        }
        finally {
            // The factory and the utility are closed only after the utility was obtained. The
            // early return at the null-factory check skips this cleanup.
            if (tcUtil != null) {
                tcUtil.close();
                fac.close();
            }
        }

    }


    /**
     * Method to set the target for the role. Given a set of user keys, make sure all those target users
     * in the role exist in OIM.  Target members not found on OIM (eg. if they are disabled) are not added; if a  member
     * is no longer a target, he is removed from the OIM role.
     * @param userKeys
     */
    public void updatePersonsInRole(long[] userKeys) {

        tcUtilityFactory fac = null;
        tcGroupOperationsIntf tcUtil = null;
        // The same bound is used as the page size when reading members and as the chunk size when
        // adding or removing them.
        final int MAX_MEMBERS_TO_ADD_OR_REMOVE_FROM_GROUP_AT_A_TIME = 512;
        String orderByColumns = OIM_GROUP_KEY + ", " + "Users.Key";
        boolean ascendingOrder = false;
        int pageSize = MAX_MEMBERS_TO_ADD_OR_REMOVE_FROM_GROUP_AT_A_TIME;

        try {
            // Create a OIM utility factory
            if ((fac = this.getFactory()) == null) {
                LOG.error("Cannot get a tcUtilityFactory", new Exception());
                return;
            }
            tcUtil = this.getGrouputils(fac);
            Set setOfOIMUsers = new HashSet();
            tcResultSet usersInOIMGroup = null;

            int startRow = 1;
            boolean moreRows = true;
            // Pages through the current OIM members 512 at a time. A page shorter than the page
            // size ends the loop, so a group with exactly 1024 members takes three calls, the last
            // returning zero rows. startRow starts at 1 and advances by the page size: 1, 513,
            // 1025 and so on.
            while (moreRows) {
                // Members are ordered by group key, then user key, descending. A fixed order keeps
                // the pages from overlapping while paging.
                usersInOIMGroup = tcUtil.getAllMemberUsers
                        (oim_groupKey, startRow, MAX_MEMBERS_TO_ADD_OR_REMOVE_FROM_GROUP_AT_A_TIME,
                               orderByColumns, ascendingOrder);
                int usersInBatch = usersInOIMGroup.getRowCount();
                LOG.debug("Found " + usersInBatch + " users in group " + this.oim_groupKey + " using startRow = " + startRow
                           + " and page size " + MAX_MEMBERS_TO_ADD_OR_REMOVE_FROM_GROUP_AT_A_TIME);
                // Collect the current OIM group members
                for (int i = 0; i < usersInOIMGroup.getRowCount(); i++) {
                    usersInOIMGroup.goToRow(i);
                    setOfOIMUsers.add(new Long(usersInOIMGroup.getLongValue("Users.Key")));
                }
                if (usersInBatch < MAX_MEMBERS_TO_ADD_OR_REMOVE_FROM_GROUP_AT_A_TIME)
                    moreRows = false;
                else
                    startRow += MAX_MEMBERS_TO_ADD_OR_REMOVE_FROM_GROUP_AT_A_TIME;
                usersInOIMGroup = null;
            }
            int totalPresyncMembersAtOIM = setOfOIMUsers.size();

            int totalMembersAtORM = userKeys.length;
            Set setOfORMUsers = new HashSet();
            for (int i = 0; i < totalMembersAtORM; i++)
                setOfORMUsers.add(new Long(userKeys[i]));

            // Start updating OIM users - add group members
            Set orm_not_in_oim = new HashSet();
            orm_not_in_oim.addAll(setOfORMUsers);
            // Set difference on boxed Long keys: users wanted on ORM but not yet in the OIM group.
            // Duplicate keys in userKeys collapse here, so each user is added at most once.
            orm_not_in_oim.removeAll(setOfOIMUsers);
            Long[] allOrmMembersToAdd = (Long[]) orm_not_in_oim.toArray(new Long[0]);
            int totalMembersToAdd = allOrmMembersToAdd.length;
            LOG.debug("The total count of members to add for OIM Group " + this.oim_groupKey + " is " + totalMembersToAdd);

            if (totalMembersToAdd > 0) {
                long[] allOrmMembersToAddAs_long = convertTo_long(allOrmMembersToAdd);

                // Splits the additions into arrays of at most 512 keys. For example, 1100 keys
                // give three chunks of 512, 512 and 76, and each chunk is one addMemberUsers call.
                List chunkedMembers = Chunker.chunk(allOrmMembersToAddAs_long, MAX_MEMBERS_TO_ADD_OR_REMOVE_FROM_GROUP_AT_A_TIME);
                // Add each chunk of chunkedMembers to the group until all chunks have been processed
                Iterator iter = chunkedMembers.iterator();

                int numberOfChunks = chunkedMembers.size();
                LOG.debug("About to add " + totalMembersToAdd + " member users to OIM group " + this.oim_groupKey
                        + " in " + numberOfChunks + " chunks of max size " + MAX_MEMBERS_TO_ADD_OR_REMOVE_FROM_GROUP_AT_A_TIME);

                int currentChunk = 0;
                while (iter.hasNext()) {
                    long[] nextChunk = (long[]) iter.next();
                    currentChunk++;
                    try {
                        // put the members in the group
                        tcUtil.addMemberUsers(this.oim_groupKey, nextChunk);
                        LOG.debug("Added chunk #" + currentChunk + " of " + nextChunk.length +
                                " member users to OIM group " + this.oim_groupKey);
                    }
                    catch (tcAPIException e) {
                        // Fall back to adding the users of the chunk one by one
                        LOG.warn("Correcting an attempt to add an invalid user to an OIM group " + this.oim_groupKey +
                                 ", possibly because of a race condition. OIM error: ", e);
                        // tcGroupNotFoundException from the per-user retry is not caught here. It
                        // leaves the loop and reaches the outer handler, so any remaining chunks
                        // are not processed.
                        this.explicitlyCheckUsersInChunkAndAddToGroup(tcUtil, nextChunk);
                    }
                    catch (tcUserNotFoundException e) {
                        LOG.warn("Correcting an attempt to add an invalid user to an OIM group " + this.oim_groupKey +
                                 ", possibly because of a race condition. OIM error: ", e);
                        this.explicitlyCheckUsersInChunkAndAddToGroup(tcUtil, nextChunk);
                    }
                } // end loop that adds chunks
            }
            // Start updating OIM users - remove group members
            Set oim_not_in_orm = new HashSet();
            oim_not_in_orm.addAll(setOfOIMUsers);
            // The opposite difference: users in the OIM group that ORM no longer lists. When
            // userKeys is empty, every current OIM member ends up here and is removed.
            oim_not_in_orm.removeAll(setOfORMUsers);
            Long[] allOimMembersToRemove = (Long[]) oim_not_in_orm.toArray(new Long[0]);
            int totalMembersToRemove = allOimMembersToRemove.length;
            LOG.debug("The total count of member users to remove for OIM group " + this.oim_groupKey + " is " + totalMembersToRemove);

            if (totalMembersToRemove > 0) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("The member users to remove for OIM group " + this.oim_groupKey + " are " + oim_not_in_orm);
                }
                long[] allOrmMembersToRemoveAs_long = convertTo_long(allOimMembersToRemove);

                List chunkedMembers = Chunker.chunk(allOrmMembersToRemoveAs_long, MAX_MEMBERS_TO_ADD_OR_REMOVE_FROM_GROUP_AT_A_TIME);
                // Remove each chunk of chunkedMembers from the group until all chunks have been processed
                Iterator iter = chunkedMembers.iterator();

                int numberOfChunks = chunkedMembers.size();
                LOG.debug("About to remove " + totalMembersToRemove + " member users from OIM group " + this.oim_groupKey
                        + " in " + numberOfChunks + " chunks of max size " + MAX_MEMBERS_TO_ADD_OR_REMOVE_FROM_GROUP_AT_A_TIME);
                int currentChunk = 0;
                while (iter.hasNext()) {
                    long[] nextChunk = (long[]) iter.next();
                    currentChunk++;
                    try {
                        // take these users out of the group
                        tcUtil.removeMemberUsers(this.oim_groupKey, nextChunk);
                        LOG.debug("Removed chunk #" + currentChunk + " of " + nextChunk.length
                                + " member users from OIM group " + this.oim_groupKey);
                    }
                    catch (tcAPIException e) {
                        // Fall back to removing the users of the chunk one by one
                        LOG.warn("Correcting an attempt to remove an invalid user to an OIM group " + this.oim_groupKey +
                                 ", possibly because of a race condition. OIM error: " + e);
                        this.explicitlyCheckUsersInChunkAndRemoveFromGroup(tcUtil, nextChunk);
                    }
                    catch (tcUserNotFoundException e) {
                        LOG.warn("Correcting an attempt to remove an invalid user to an OIM group " + this.oim_groupKey +
                                 ", possibly because of a race condition. OIM error: " + e);
                        this.explicitlyCheckUsersInChunkAndRemoveFromGroup(tcUtil, nextChunk);
                    }
                } // end loop that removes chunks
            }

            // For back-checking purposes: the total count of members in the OIM group after sync should be
            // totalMembersAtORM = totalPresyncMembersAtOIM + totalMembersToAdd - totalMembersToRemove
            if (LOG.isDebugEnabled()) {
                LOG.debug("RoleMembershipUpdate sync summary for OIM Group " + this.oim_groupKey + " : "
                        + totalMembersAtORM + "(total member count at ORM) = " + totalPresyncMembersAtOIM + "(total presync count at OIM) + "
                        + totalMembersToAdd + "(total count of users added into OIM group) - " + totalMembersToRemove
                        + "(total count of users removed from OIM group)");
            }

        }
        catch (tcAPIException e) {
            LOG.warn("OIM API exception: " + e.getLocalizedMessage(), e);
        }
        catch (tcGroupNotFoundException e) {
            LOG.warn("Error finding group " + this.oim_groupKey + " [additional message: "
                                         + e.getLocalizedMessage() + "]", e);
        }
        catch (tcColumnNotFoundException e) {
            LOG.warn("Error finding column for group " + this.oim_groupKey + " " + e.getLocalizedMessage(), e);
        }
        finally {
            if (tcUtil != null) {
                tcUtil.close();
                fac.close();
            }
        }

    }

    private void explicitlyCheckUsersInChunkAndAddToGroup(tcGroupOperationsIntf tcUtil, long[] nextChunk) throws tcGroupNotFoundException {
        // Each user is attempted independently. Per-user failures are logged and swallowed, and
        // only a missing group propagates to the caller.
        for (int i = 0; i < nextChunk.length; i++) {
            try {
                tcUtil.addMemberUser(this.oim_groupKey, nextChunk[i]);
            }
            catch (tcUserNotFoundException e) {
                LOG.warn("Failed attempt in role update to add user with OIM ID " + nextChunk[i] + " to group " + this.oim_groupKey +
                         ".\nThis can occur because the user has changed status on OIM while ORM has not yet been updated." + e);
            }
            catch (tcAPIException e) {
                LOG.warn("Failed attempt in role update to add user with OIM ID " + nextChunk[i] + " to group " + this.oim_groupKey +
                         ".\nThis can occur because the user has changed status on OIM while ORM has not yet been updated." + e);
            }
        }
    }

    private void explicitlyCheckUsersInChunkAndRemoveFromGroup(tcGroupOperationsIntf tcUtil, long[] nextChunk) throws tcGroupNotFoundException {
        // Mirrors the add fallback: each removal is attempted on its own, and failures for single
        // users do not stop the loop.
        for (int i = 0; i < nextChunk.length; i++) {
            try {
                tcUtil.removeMemberUser(this.oim_groupKey, nextChunk[i]);
            }
            catch (tcUserNotFoundException e) {
                LOG.warn("Failed attempt in role update to remove user with OIM ID " + nextChunk[i] + " from group " + this.oim_groupKey +
                         ".\nThis can occur because the user has changed status on OIM while ORM has not yet been updated: " + e);
            }
            catch (tcAPIException e) {
                LOG.warn("Failed attempt in role update to remove user with OIM ID " + nextChunk[i] + " from group " + this.oim_groupKey +
                         ".\nThis can occur because the user has changed status on OIM while ORM has not yet been updated." + e);
            }
        }
    }

    /**
     * Unboxes the Long keys for the OIM calls that take long[]. A null element would throw
     * NullPointerException, but the sets built by the caller only ever contain non-null keys.
     */
    private long[] convertTo_long(Long[] longArray) {
        int size = longArray.length;
        long[] result = new long[size];
        for (int i = 0; i < size; i++) {
            result[i] = longArray[i];
        }
        return result;
    }

    /**
     * Looks up the OIM group with the given name; deletes it if requested, otherwise
     * instantiates the role abstraction from it, creating the group if it does not exist.
     * @param <code>String</code> the ORM role name
     * @param <code>boolean</code> whether the role is to be deleted
     */
    protected void roleSearchByName(String ormRoleName, boolean delete) {

        tcUtilityFactory fac = null;
        tcGroupOperationsIntf tcUtil = null;

        try {
            Hashtable nameSearchCriteria = new Hashtable<String, String>();
            nameSearchCriteria.put(GROUP_AND_ROLE_NAME, ormRoleName);
            //Get OIM Factory and initialize the group utilities.
            if ((fac = this.getFactory()) == null) {
                LOG.error("Cannot get a tcUtilityFactory", new Exception());
                return;
            }
            tcUtil = this.getGrouputils(fac);
            tcResultSet groupsOIM = tcUtil.findGroups(nameSearchCriteria);
            if (groupsOIM != null && groupsOIM.getRowCount() > 0) {
                // The logged and deleted key is taken from the first matching row of this search.
                groupsOIM.goToRow(0);
                this.setIMGroupKey(groupsOIM.getLongValue(OIM_GROUP_KEY));
                LOG.debug("Found an existing group " + this.getIMGroupKey() + " using ormRoleName " + ormRoleName);
                if (delete) {
                    LOG.debug("Deleting group " + this.getIMGroupKey() + " with ormRoleName " + ormRoleName);
                    tcUtil.deleteGroup(this.getIMGroupKey());
                }
                else {
                    this.instantiateRoleAbstraction(groupsOIM);
                }
            }
            else if (!delete) {
                LOG.info("No group found with name " + ormRoleName + "...creating...");
                long new_oim_role_key = this.createNewOIMGroup_and_return_key(nameSearchCriteria, ormRoleName);
                // If creation returned 0, this search by key finds nothing and the role stays
                // unloaded.
                this.roleSearchByOIMKey(new_oim_role_key);
            }
            else {
                LOG.warn("Attempting to delete a non-existing role: " + ormRoleName);
            }
        }
        catch (tcAPIException e) {
            LOG.warn("OIM API Exception: " + e, e);
            return;
        }
        catch (tcColumnNotFoundException e) {
            LOG.warn("Couldn't find column in User attributes: " + e, e);
            return;
        }
        catch (tcGroupNotFoundException e) {
            LOG.info("Couldn't find group corresponding to " + ormRoleName);
        }
        finally {
            if (tcUtil != null) {
                tcUtil.close();
                fac.close();
            }
        }

    }

    /**
     * Another way to fetch the oim abstraction for an ORM role; by using the OIM group key
     * @param ormRoleKey the role key corresponding to the OIM Group Key
     */
    protected void roleSearchByOIMKey(long ormRoleKey) {
        tcUtilityFactory fac = null;
        tcGroupOperationsIntf tcUtil = null;

        try {
            Hashtable searchCriteria = new Hashtable<String, String>();
            searchCriteria.put(OIM_GROUP_KEY, Long.toString(ormRoleKey));
            if ((fac = this.getFactory()) == null) {
                LOG.error("Cannot get a tcUtilityFactory", new Exception());
                return;
            }
            tcUtil = this.getGrouputils(fac);
            tcResultSet groupsOIM = tcUtil.findGroups(searchCriteria);
            if (groupsOIM != null && groupsOIM.getRowCount() > 0) {
                // Logs the first matching row. The subclass receives the whole result set to read
                // its attributes from.
                groupsOIM.goToRow(0);
                LOG.debug("Found a group in OIM with ORMRoleKey = " + ormRoleKey + " oim key: " + groupsOIM.getLongValue(OIM_GROUP_KEY));
                this.instantiateRoleAbstraction(groupsOIM);
            }
        }
        catch (tcAPIException e) {
            LOG.warn("OIM API Exception: " + e, e);
            return;
        }
        catch (tcColumnNotFoundException e) {
            LOG.warn("Couldn't find column in OIM: " + e, e);
            return;
        }
        catch (tcGroupNotFoundException e) {
            LOG.warn("Couldn't find a group thought to exist: " + ormRoleKey + " " + e, e);
            return;
        }
        finally {
            if (tcUtil != null) {
                tcUtil.close();
                fac.close();
            }
        }

    }

    /**
     * Subclasses fill their fields from the found group row, for example through
     * getGroupAttributes.
     */
    protected abstract void instantiateRoleAbstraction(tcResultSet groupsOIM) throws tcAPIException, tcColumnNotFoundException,
            tcGroupNotFoundException;

    /**
     * Create a new OIM group for the role abstraction. Subclasses may override this method to create a
     * different CoreServer object, e.g. an Access Policy
     * @param searchCriteria - not for searching but the attributes for the new OIM group
     * @param roleName - the unique group name in OIM
     * @return long a nonzero value if an OIM group was successfully created; 0 otherwise
     * @throws tcAPIException
     */
    protected long createNewOIMGroup_and_return_key(Hashtable searchCriteria, String roleName) throws tcAPIException {
        tcUtilityFactory fac = null;
        tcGroupOperationsIntf tcUtil = null;
        long oim_role_key = 0;
        try {
            // Adds the role type and the group name to the caller's table, so the caller's
            // Hashtable is changed in place. orm_roleType must be set beforehand, otherwise
            // toString() throws NullPointerException.
            searchCriteria.put(USER_DEFINED_ORM_ROLETYPE, orm_roleType.toString());
            searchCriteria.put(GROUP_AND_ROLE_NAME, roleName);
            fac = this.getFactory();
            tcUtil = this.getGrouputils(fac);
            // Returns the new group key. A duplicate name or an invalid attribute is logged, and 0
            // is returned instead of an exception.
            oim_role_key = tcUtil.createGroup(searchCriteria);
        }
        catch (tcDuplicateGroupException e) {
            LOG.warn("Failed to create a group representing the provided role from Oracle Role Manager. \n" +
                     "The group " + this.orm_roleName + " already exists in Identity Manager. Group names must be unique.");
        }
        catch (tcInvalidAttributeException e) {
            LOG.warn("Error creating a group: " + this.getIMGroupKey(), e);
        }
        finally {
            if (tcUtil != null) {
                tcUtil.close();
                fac.close();
            }
        }
        return oim_role_key;
    }

    /**
     * Obtain the attributes of the target OIM group associated with the role
     * @param <code>tcResultSet</code> result set containing table of Groups, Customer Information and UDF tables
     * @param returnedGroupKey the OIM group key
     */
    protected static Map getGroupAttributes(tcResultSet groupsOIM, long returnedGroupKey)
            throws tcAPIException, tcColumnNotFoundException {
        int rowCount = groupsOIM.getRowCount();
        // More than one row or no rows are only logged. Reading still goes on from row 0.
        if (rowCount > 1) {
            LOG.error("Found  " + rowCount + " multiple groups for " + returnedGroupKey);
        }
        else if (rowCount < 1) {
            LOG.error("No OIM Group found as ITRole component for group key " + returnedGroupKey);
        }
        Map attributes = new HashMap();
        // Only the first row is read, even when more rows were reported above. The group key is
        // taken from the argument rather than from the row.
        groupsOIM.goToRow(0);
        attributes.put(USER_DEFINED_ORM_ROLETYPE, groupsOIM.getStringValue(USER_DEFINED_ORM_ROLETYPE));
        attributes.put(ROLE_GROUP_KEY, new Long(returnedGroupKey));
        attributes.put(ROLE_GROUP_NAME, groupsOIM.getStringValue(GROUP_AND_ROLE_NAME));
        attributes.put(ROLE_GROUP_EMAIL, groupsOIM.getStringValue(OIM_EMAIL));
        attributes.put(ROLE_GROUP_NOTE, groupsOIM.getStringValue(OIM_GROUP_NOTE));
        return attributes;
    }

    /**
     * Does nothing in this class. Membership is changed through updatePersonsInRole.
     */
    public void removeAllPersonsFromRole() {
        return;
    }

    public Map getAttributes() {
        return attributes;
    }

    public void setAttributes(Map attributes) {
        this.attributes = attributes;
    }

    /**
     * The key of the OIM Group that represents a role
     * @return  oim_roleKey
     */
    public long getIMGroupKey() {
        return oim_groupKey;
    }

    /**
     * Set the key of the OIM Group that represents a role
     * @param  oim_roleKey
     */
    public void setIMGroupKey(long oim_roleKey) {
        this.oim_groupKey = oim_roleKey;
    }

    public long getAccessPolicyKey() {
        return accessPolicyKey;
    }

    public void setAccessPolicyKey(long accessPolicyKey) {
        this.accessPolicyKey = accessPolicyKey;
    }

    /**
     * Set the name of the ORM Role that the role represents
     * @param  roleName
     */
    public void setORMRoleName(String roleName) {
        this.orm_roleName = roleName;
    }

    /**
     * The name of the ORM Role that the role represents
     * @return  orm_roleName
     */
    public String getORMRoleName() {
        return this.orm_roleName;
    }

    /**
     * Always returns null in this class.
     */
    public Set getPersonsInRole() {
        return null;
    }

    public void addPersonToRole(long userKey) {
        return;
    }

    public void removePersonFromRole(long userKey) {
        return;
    }

    public void setFactory(IM_Factory factory) {
        this.factory = factory;
    }

    public Set getPrivileges() {
        return this.privileges;
    }

    public void setPrivileges(Set privileges) {
        this.privileges = privileges;
    }

    protected tcGroupOperationsIntf getGroupUtil() {
        return groupUtil;
    }

    protected void setGroupUtil(tcGroupOperationsIntf groupUtil) {
        this.groupUtil = groupUtil;
    }

}
