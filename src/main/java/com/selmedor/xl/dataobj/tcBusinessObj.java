/*
 * Presents an ordered set of member data objects as one data object, forwarding column reads,
 * writes, data-set loading and lifecycle checks to the members. Members are registered through
 * addMemberObject, which also routes each member's errors back here. The member list is the only
 * state this class adds, and its order decides which member answers a read. Before operation and
 * permission queries reach the superclass, the SQL operation is recomputed from the members'
 * states, and the pre-insert, pre-update and pre-delete events push this object's permission code
 * down to every member. Required-column checks and audit notification walk only the tcTableDataObj
 * members, treating their columns as one flat sequence or one set of names.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.audit.engine.ChangeInformation;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataobj._tcBusinessObjIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Vector;

public abstract class tcBusinessObj extends tcDataObj
    implements _tcBusinessObjIntfOperations {

    /**
     * One static logger is shared by every instance. A getter that returns from inside its loop
     * skips its exit debug line, so an entry line without a matching exit line is normal whenever
     * a member held the column.
     */
    private final static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Member order is lookup order for every first-match getter. Being private, the list changes
     * only through addMemberObject, which only appends, so a member keeps its index for the life
     * of this object.
     */
    private Vector<tcDataObj> ioMemberObjects = new Vector<tcDataObj>();

    protected tcBusinessObj() {
    }

    /**
     * The source goes straight to tcDataObj. No members exist after construction, so until
     * addMemberObject runs, every getter returns its type default and every setter does nothing.
     */
    protected tcBusinessObj(tcOrbServerObject source) {
        super(source);
    }

    protected int getMemberObjectCount() {
        return ioMemberObjects.size();
    }

    protected tcDataObj getMemberObject(final int index) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index below 0 or at or
        // above getMemberObjectCount; every loop here stays inside that range.
        return ioMemberObjects.elementAt(index);
    }

    /**
     * The member sends its errors back to this object. Order of addition matters: getters return
     * the value from the first member that has the column.
     */
    protected void addMemberObject(final tcDataObj member) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/addMemberObject"));
        // Registration happens before the member joins the list. Nothing checks for duplicates, so
        // adding one member twice makes every loop visit it twice: setters write it twice, and the
        // column-count methods count its columns twice.
        member.addErrorReceiver(this);
        ioMemberObjects.addElement(member);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/addMemberObject"));
    }

    public String[] getTableNames() {
        // Only tcTableDataObj members add a name, in member order; other members are skipped. The
        // array is empty, not null, when there are none.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getTableNames"));
        // Rebuilt on each call from the current members, so a member added later appears in the
        // next result.
        final Vector<String> vec = new Vector<String>();
        for (int i = 0; i < getMemberObjectCount(); i++) {
            final tcDataObj member = getMemberObject(i);
            if (member instanceof tcTableDataObj) {
                vec.addElement(((tcTableDataObj) member).getTableName());
            }
        }
        // Sized from the collected names rather than from the member count, so non-table members
        // leave no null slots. With members [table T1, plain object, table T2], the result holds
        // T1's name and then T2's name.
        final String[] names = new String[vec.size()];
        for (int i = 0; i < vec.size(); i++) {
            names[i] = vec.elementAt(i);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getTableNames"));

        return names;
    }

    public boolean getBoolean(final String column) {
        // Lookup stops at the first member holding the column. When no member has it, this returns
        // false instead of throwing. The same first-match rule and type default (0, empty array,
        // empty string, or a date, time or timestamp at epoch 0) apply to every getter below.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getBoolean"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getBoolean(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getBoolean"));
        return false;
    }

    /**
     * Uses the same hasColumn test as getBoolean, so both calls for one column are answered by the
     * same member, whose getCurrentBoolean supplies the value. Every getCurrent method below pairs
     * with its plain getter in this way.
     */
    public boolean getCurrentBoolean(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getCurrentBoolean"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getCurrentBoolean(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getCurrentBoolean"));
        return false;
    }

    public void setBoolean(final String column, final boolean value) {
        // Unlike the getters, every member that has the column is written, so a column shared by
        // several members stays the same in all of them. A column no member has is silently
        // ignored. The same applies to every setter below.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/setBoolean"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                getMemberObject(i).setBoolean(column, value);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/setBoolean"));
    }

    public byte getByte(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getByte"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getByte(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getByte"));
        return 0;
    }

    public byte getCurrentByte(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getCurrentByte"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getCurrentByte(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getCurrentByte"));
        return 0;
    }

    public void setByte(final String column, final byte value) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/setByte"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                getMemberObject(i).setByte(column, value);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/setByte"));
    }

    public byte[] getByteArray(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getByteArray"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getByteArray(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getByteArray"));
        // A new zero-length array is returned on each miss. A caller can tell a missing column
        // from a present empty value only through hasColumn.
        return new byte[0];
    }

    public byte[] getCurrentByteArray(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getCurrentByteArray"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getCurrentByteArray(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getCurrentByteArray"));
        return new byte[0];
    }

    /**
     * Follows the setter rule above: the same array reference is handed to each matching member in
     * turn.
     */
    public void setByteArray(final String column, final byte[] bytes) {
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                getMemberObject(i).setByteArray(column, bytes);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/setByteArray"));
    }

    public Date getDate(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getDate"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getDate(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getDate"));
        // A new Date is created on each miss, so a caller that changes the returned object through
        // setTime does not alter the default that later calls return.
        return new Date(0L);
    }

    public Date getCurrentDate(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getCurrentDate"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getCurrentDate(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getCurrentDate"));
        return new Date(0L);
    }

    /**
     * The same Date reference goes to every matching member, and a null date is forwarded as given
     * rather than rejected here.
     */
    public void setDate(final String column, final Date date) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/ setDate"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                getMemberObject(i).setDate(column, date);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/ setDate"));
    }

    public double getDouble(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getDouble"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getDouble(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getDouble"));
        // A stored value can also be 0.0, so a zero result alone does not show that the column is
        // absent.
        return 0.0D;
    }

    public double getCurrentDouble(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getCurrentDouble"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getCurrentDouble(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getCurrentDouble"));
        return 0.0D;
    }

    public void setDouble(final String column, final double d) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/setDouble"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                getMemberObject(i).setDouble(column, d);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/setDouble"));
    }

    public float getFloat(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getFloat"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getFloat(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getFloat"));
        return 0.0F;
    }

    public float getCurrentFloat(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getCurrentFloat"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getCurrentFloat(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getCurrentFloat"));
        return 0.0F;
    }

    public void setFloat(final String column, final float f) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/setFloat"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                getMemberObject(i).setFloat(column, f);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/setFloat"));
    }

    public int getInt(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getInt"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getInt(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getInt"));
        return 0;
    }

    public int getCurrentInt(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/ getCurrentInt"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getCurrentInt(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/ getCurrentInt"));
        return 0;
    }

    /**
     * The loop index is j because the value parameter is named i, and renaming either one must
     * keep the two names distinct.
     */
    public void setInt(final String column, final int i) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/setInt"));
        for (int j = 0; j < getMemberObjectCount(); j++) {
            if (getMemberObject(j).hasColumn(column)) {
                getMemberObject(j).setInt(column, i);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/setInt"));
    }

    public long getLong(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getLong"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getLong(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getLong"));
        return 0L;
    }

    public long getCurrentLong(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getCurrentLong"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getCurrentLong(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getCurrentLong"));
        return 0L;
    }

    public void setLong(final String column, final long l) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/setLong"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                getMemberObject(i).setLong(column, l);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/setLong"));
    }

    public short getShort(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getShort"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getShort(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getShort"));
        return 0;
    }

    public short getCurrentShort(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getCurrentShort"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getCurrentShort(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getCurrentShort"));
        return 0;
    }

    public void setShort(final String column, final short value) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/setShort"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                getMemberObject(i).setShort(column, value);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/setShort"));
    }

    public String getString(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getString"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getString(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getString"));
        // The empty string doubles as the miss value, so a present column that holds an empty
        // string looks the same as an absent one.
        return "";
    }

    public String getCurrentString(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/CurrentString"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getCurrentString(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/CurrentString"));
        return "";
    }

    public void setString(final String column, final String value) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/setString"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                getMemberObject(i).setString(column, value);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/setString"));
    }

    /**
     * Follows the first-match rule and returns the chosen member's getSqlText result. This class
     * defines no matching setSqlText.
     */
    public String getSqlText(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getSqlText"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getSqlText(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getSqlText"));
        return "";
    }

    public String getCurrentSqlText(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/ getCurrentSqlText"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getCurrentSqlText(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/ getCurrentSqlText"));
        return "";
    }

    public Time getTime(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getTime"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getTime(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getTime"));
        return new Time(0L);
    }

    public Time getCurrentTime(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getCurrentTime"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getCurrentTime(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getCurrentTime"));
        return new Time(0L);
    }

    public void setTime(final String column, final Time time) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/setTime"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                getMemberObject(i).setTime(column, time);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/setTime"));
    }

    public Timestamp getTimestamp(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getTimestamp"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getTimestamp(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getTimestamp"));
        // Built from 0 milliseconds, so its nanosecond part is 0 as well.
        return new Timestamp(0L);
    }

    public Timestamp getCurrentTimestamp(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getCurrentTimestamp"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getCurrentTimestamp(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getCurrentTimestamp"));
        return new Timestamp(0L);
    }

    public void setTimestamp(final String column, final Timestamp timestamp) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/setTimestamp"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                getMemberObject(i).setTimestamp(column, timestamp);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/setTimestamp"));
    }

    public boolean isNull(final String column) {
        // A column that no member has reports not null, so this cannot tell an absent column from
        // a present non-null one; check hasColumn first.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/isNull"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).isNull(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/isNull"));
        return false;
    }

    /**
     * As with isNull, a column that no member has gives false, and otherwise the first member
     * holding the column answers.
     */
    public boolean isCurrentlyNull(final String column) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/isCurrentlyNull"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).isCurrentlyNull(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/isCurrentlyNull"));
        return false;
    }

    /**
     * The flag is forwarded to every member holding the column, so false is written out just as
     * true is.
     */
    public void setNull(final String column, final boolean value) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/setNull"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                getMemberObject(i).setNull(column, value);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/setNull"));
    }

    public int getDataType(final String column) {
        // Zero is returned both for an unknown column and for any type code that happens to be 0.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getDataType"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return getMemberObject(i).getDataType(column);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getDataType"));
        return 0;
    }

    /**
     * The loops in this class call each member's own hasColumn, not this method. Overriding it in
     * a subclass therefore does not change which member the getters and setters pick.
     */
    public boolean hasColumn(final String column) {
        // True as soon as any member has the column; the exit log line is reached only when none
        // does.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/hasColumn"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            if (getMemberObject(i).hasColumn(column)) {
                return true;
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/hasColumn"));

        return false;
    }

    /**
     * No hasColumn filter applies here, unlike in the setters. Because nothing catches inside the
     * loop, a member whose loadDataSet throws an unchecked exception stops the loop and leaves
     * later members unloaded.
     */
    public void loadDataSet(final tcDataSet dataset) {
        // Every member gets the same data set in member order, and each one takes what it needs
        // from it.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/loadDataSet"));
        for (int i = 0; i < getMemberObjectCount(); i++) {
            getMemberObject(i).loadDataSet(dataset);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/loadDataSet"));
    }

    public void extractDataSet(final tcDataSet dataset) {
        // The first member that throws stops the loop, so later members are not extracted. The
        // exception is logged, not rethrown, so the caller is not told.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/extractDataSet"));
        final tcDataSet[] dataSets = new tcDataSet[getMemberObjectCount()];
        try {
            for (int i = 0; i < getMemberObjectCount(); i++) {
                getMemberObject(i).extractDataSet(dataset);
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBusinessObj/eventPreUpdate", ex.getMessage()), ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/extractDataSet"));
    }

    @Override
    public boolean isInserting() {
        // The operation is recomputed on each call so the answer follows the members' present
        // states. As a side effect, the stored operation is overwritten through setSqlOperation
        // even by this query. isUpdating, isDeleting, hasError and the okayTo methods do the same.
        getSqlOperationFromMembers();
        return super.isInserting();
    }

    @Override
    public boolean isUpdating() {
        getSqlOperationFromMembers();
        return super.isUpdating();
    }

    @Override
    public boolean isDeleting() {
        getSqlOperationFromMembers();
        return super.isDeleting();
    }

    @Override
    protected void eventPreInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/eventPreInsert"));
        final int i;
        // The permission code is read once. Worked cases: 3 sets every member and this object to
        // 1, and 4 sets them all to 2. Any other code, such as 1, is copied to the members while
        // this object keeps its own value.
        if ((i = isInsertPermissible()) == 3) {
            for (int j = 0; j < getMemberObjectCount(); j++) {
                getMemberObject(j).setInsertPermissible(1);
            }

            // This object's own code is set after its members' codes and before the superclass
            // handler runs.
            setInsertPermissible(1);
        } else if (i == 4) {
            for (int k = 0; k < getMemberObjectCount(); k++) {
                getMemberObject(k).setInsertPermissible(2);
            }

            setInsertPermissible(2);
        } else {
            for (int l = 0; l < getMemberObjectCount(); l++) {
                getMemberObject(l).setInsertPermissible(i);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/eventPreInsert"));
        // The superclass handler runs only after the members, and in the mapped cases this object
        // too, hold the new code.
        super.eventPreInsert();
    }

    @Override
    protected void eventPreUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/eventPreUpdate"));
        final int i;
        // Same pattern as eventPreInsert with update codes: 7 becomes 5 and 8 becomes 6 on every
        // member and on this object. Any other code is copied to the members only.
        if ((i = isUpdatePermissible()) == 7) {
            for (int j = 0; j < getMemberObjectCount(); j++) {
                getMemberObject(j).setUpdatePermissible(5);
            }

            setUpdatePermissible(5);
        } else if (i == 8) {
            for (int k = 0; k < getMemberObjectCount(); k++) {
                getMemberObject(k).setUpdatePermissible(6);
            }

            setUpdatePermissible(6);
        } else {
            for (int l = 0; l < getMemberObjectCount(); l++) {
                getMemberObject(l).setUpdatePermissible(i);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/eventPreUpdate"));
        // Runs after the codes are pushed down, as in eventPreInsert.
        super.eventPreUpdate();
    }

    @Override
    protected void eventPreDelete() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/eventPreDelete"));
        final int i;
        // Delete codes follow the same pattern: 11 becomes 9 and 12 becomes 10 everywhere, while
        // any other code reaches only the members.
        if ((i = isDeletePermissible()) == 11) {
            for (int j = 0; j < getMemberObjectCount(); j++) {
                getMemberObject(j).setDeletePermissible(9);
            }

            setDeletePermissible(9);
        } else if (i == 12) {
            for (int k = 0; k < getMemberObjectCount(); k++) {
                getMemberObject(k).setDeletePermissible(10);
            }

            setDeletePermissible(10);
        } else {
            for (int l = 0; l < getMemberObjectCount(); l++) {
                getMemberObject(l).setDeletePermissible(i);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/eventPreDelete"));
        super.eventPreDelete();
    }

    @Override
    public boolean hasError() {
        // Refreshes the stored operation from the members before deferring to the superclass, as
        // isInserting does.
        getSqlOperationFromMembers();
        return super.hasError();
    }

    @Override
    public boolean okayToInsert() {
        // Each okayTo method refreshes the operation first, so the stored operation reflects the
        // members at the moment of the call rather than a value left from an earlier call.
        getSqlOperationFromMembers();
        return super.okayToInsert();
    }

    @Override
    public boolean okayToUpdate() {
        getSqlOperationFromMembers();
        return super.okayToUpdate();
    }

    @Override
    public boolean okayToDelete() {
        getSqlOperationFromMembers();

        return super.okayToDelete();
    }

    // Derives this object's SQL operation from its members, by priority: error, fatal reject, insert, update, delete.
    private void getSqlOperationFromMembers() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getSqlOperationFromMembers"));
        // The loop starts from the stored operation. A member in none of the five states leaves
        // the value as it was, and a stored value higher in the order cannot be lowered by any
        // member.
        int i = getSqlOperation();
        // Because of the else-if chain, each member contributes only its first true state, so a
        // member with an error is never asked about fatal reject, insert, update or delete. Worked
        // example, starting from a value outside the five: members [updating, inserting, deleting]
        // give 0xdeadbef2 and then 0xdeadbef0. The deleting member is then refused because
        // 0xdeadbef0 is already set, so 0xdeadbef0 is stored.
        for (int j = 0; j < getMemberObjectCount(); j++) {
            if (getMemberObject(j).hasError()) {
                // This value is checked first in every later branch, so once any member has an
                // error, no other member can change the result.
                i = 0xdeadbeef;
            } else if (getMemberObject(j).hasFatalReject()) {
                // Only the error value outranks the fatal-reject value 2.
                if (i != 0xdeadbeef) {
                    i = 2;
                }
            } else if (getMemberObject(j).isInserting()) {
                // An inserting member gives way to an error or a fatal reject already recorded,
                // whether it came from an earlier member or from the starting value.
                if (i != 0xdeadbeef && i != 2) {
                    i = 0xdeadbef0;
                }
            } else if (getMemberObject(j).isUpdating()) {
                // Updating replaces only a delete value or a starting value outside the five.
                // Error, fatal reject and insert all stay.
                if (i != 0xdeadbeef && i != 2 && i != 0xdeadbef0) {
                    i = 0xdeadbef2;
                }
            } else if (getMemberObject(j).isDeleting() && i != 0xdeadbeef && i != 2 && i != 0xdeadbef0 && i != 0xdeadbef2) {
                // The guard sits in the same condition as isDeleting, so a deleting member meets
                // no further check once a higher value is set.
                i = 0xdeadbef1;
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getSqlOperationFromMembers"));
        // Written back even when no member changed the value.
        setSqlOperation(i);
    }

    /**
     * The members' required-column arrays are joined in member order. A member that returns null
     * adds nothing, and a name required by two members appears twice.
     */
    @Override
    protected String[] getRequiredColumns() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getRequiredColumns"));
        final Vector<String> vector = new Vector<String>();
        for (int i = 0; i < getMemberObjectCount(); i++) {
            String[] requiredColumns;
            if ((requiredColumns = getMemberObject(i).getRequiredColumns()) != null) {
                for (int j = 0; j < requiredColumns.length; j++) {
                    vector.add(requiredColumns[j]);
                }
            }
        }
        // When nothing was collected, this returns null rather than an empty array, and only that
        // path logs the exit line. checkRequiredColumns tests for null before looping.
        if (vector.size() > 0) {
            return (String[]) vector.toArray(new String[0]);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getRequiredColumns"));
        return null;
    }

    protected String checkRequiredColumns() {
        // Column names are compared case-insensitively, and a required column counts as missing
        // only when its display text is exactly empty. The first missing name found is returned.
        // Null means none was found, or no columns are required, or reading the data set failed;
        // on failure, handleError is called first.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/checkRequiredColumns"));
        // Declared final and null, so the only non-null result comes from the return inside the
        // loop.
        final String missingColumn = null;
        String[] requiredColumns;
        try {
            // getRequiredColumns is called once per check. The outer loop runs over flat column
            // positions and the inner loop over required names, so the answer is the missing name
            // at the earliest column position, not the earliest in the required list. With
            // required {B, A} and columns A then B, both empty, it returns A.
            if ((requiredColumns = getRequiredColumns()) != null) {
                for (int i = 0; i < getColumnCount(); i++) {
                    for (int j = 0; j < requiredColumns.length; j++) {
                        // The || short-circuits, so getDisplayText is read only for a column whose
                        // name matches a required name. A column with any display text, even a
                        // single space, counts as filled.
                        if (!getColumnName(i).toLowerCase().equals(requiredColumns[j].toLowerCase()) || !getDisplayText(i).equals("")) continue;
                        return requiredColumns[j];
                    }

                }

            }
        } catch (tcDataSetException ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBusinessObj/checkRequiredColumns", ex.getMessage()), ex);
            // On failure, handleError receives this key in addition to the log entry, and the
            // method then returns null just as a passing check does. A null result alone therefore
            // does not show success.
            handleError("DOBJ.RETRIEVE_REQ_COL_FAILED", ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/checkRequiredColumns"));
        return missingColumn;
    }

    /**
     * With no table members the count is 0 and checkRequiredColumns checks nothing. A data-set
     * exception from any member ends the count and propagates to the caller.
     */
    protected int getColumnCount() throws tcDataSetException {
        // Only tcTableDataObj members add to the count. This total is the bound that
        // checkRequiredColumns uses with getColumnName and getDisplayText.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getColumnCount"));
        int i = 0;
        for (int j = 0; j < getMemberObjectCount(); j++) {
            if (getMemberObject(j) instanceof tcTableDataObj) {
                // Each table member's data set is fetched here, and one with no columns adds 0.
                i += ((tcTableDataObj) getMemberObject(j)).getDataSet().getColumnCount();
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getColumnCount"));
        return i;
    }

    /**
     * getDisplayText uses identical arithmetic, so for one flat index both methods read the same
     * position of the same member's data set, and checkRequiredColumns depends on that pairing.
     * Each call walks the members from the start and fetches every column count again.
     */
    protected String getColumnName(final int i) throws tcDataSetException {
        // This walks the table members and adds up their column counts, starting the sum at -1 as
        // getDisplayText does. For a first member with 3 columns, j becomes 2, and i = 0 reads that
        // member's column 2. An index past all members returns null.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getColumnName"));
        // Starting at -1 makes j the last flat index covered after each addition, so the test i <=
        // j picks the first member whose range reaches i.
        int j = -1;
        for (int k = 0; k < getMemberObjectCount(); k++) {
            if (getMemberObject(k) instanceof tcTableDataObj) {
                j += ((tcTableDataObj) getMemberObject(k)).getDataSet().getColumnCount();
                if (i <= j) {
                    return ((tcTableDataObj) getMemberObject(k)).getDataSet().getColumnName(j - i);
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getColumnName"));
        return null;
    }

    protected String getDisplayText(final int i) throws tcDataSetException {
        // This maps a flat column index spanning all table members onto one member's data set. The
        // running sum starts at -1, so it holds the last flat index covered so far. With members
        // of 3 and 4 columns, i = 4 gives j = 2, then 6; 4 <= 6, so the second member is asked for
        // index 6 - 4 = 2. Members that are not tables add no columns, and an index past the end
        // returns null.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcBusinessObj/getDisplayText"));
        int j = -1;
        for (int k = 0; k < getMemberObjectCount(); k++) {
            if (getMemberObject(k) instanceof tcTableDataObj) {
                j += ((tcTableDataObj) getMemberObject(k)).getDataSet().getColumnCount();
                if (i <= j) {
                    // j - i counts back from the member's last covered flat index. For a second
                    // member of 4 columns covering flat 3 to 6, flat 3 reads index 3 and flat 6
                    // reads index 0.
                    return ((tcTableDataObj) getMemberObject(k)).getDataSet().getDisplayText(j - i);
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcBusinessObj/getDisplayText"));
        return null;
    }

    public void notifyAuditor(final String operation) {
        // The HashSet removes duplicate column names across members. For UPDATE with an update
        // list, the changed columns come from that list. Otherwise INSERT reports the non-null new
        // values and DELETE reports the non-null current values. Any other operation string adds
        // no columns, but the auditor is still notified. A data-set failure is logged and only
        // that member's columns are lost. The string argument must not be null, because equals is
        // called on it.
        final AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        final HashSet<String> changedColumns = new HashSet<String>();
        for (int i = 0; i < getMemberObjectCount(); i++) {
            // Only tcTableDataObj members are read, since ioDataSet and getCurrentDataSet are
            // reached through that type.
            if (!(getMemberObject(i) instanceof tcTableDataObj)) continue;
            final tcTableDataObj tableDataObj = (tcTableDataObj) getMemberObject(i);
            // An UPDATE without an update list falls to the else branch, where neither the INSERT
            // nor the DELETE case matches, so that member contributes nothing.
            if (tableDataObj.ioDataSet.updateList != null && operation.equals("UPDATE")) {
                // Every name from the member's update list is added, and the set keeps a single
                // copy of any name an earlier member already added.
                changedColumns.addAll(tableDataObj.ioDataSet.updateList.getColumnList(0));
            } else {
                try {
                    if (operation.equals("INSERT")) {
                        for (int j = 0; j < tableDataObj.ioDataSet.getColumnCount(); j++) {
                            // For INSERT the member's own data set is read, and a column whose
                            // value is null is left out.
                            if (tableDataObj.ioDataSet.isNull(j)) {
                                continue;
                            }
                            changedColumns.add(tableDataObj.ioDataSet.getColumnName(j));
                        }
                    } else if (operation.equals("DELETE")) {
                        // For DELETE the member's current data set is read instead of ioDataSet,
                        // so the reported names are those holding a non-null current value.
                        final tcDataSet currentDataSet = tableDataObj.getCurrentDataSet();
                        for (int k = 0; k < currentDataSet.getColumnCount(); k++) {
                            if (currentDataSet.isNull(k)) {
                                continue;
                            }
                            changedColumns.add(currentDataSet.getColumnName(k));
                        }

                    }
                } catch (tcDataSetException ex) {
                    // The catch sits inside the member loop, so later members are still read.
                    // Names this member added before the failure stay in the set.
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBusinessObj/notifyAuditor", ex.getMessage()), ex);
                }
            }
        }

        // One notification is sent per call, carrying the merged set, this object and the
        // operation string, and it is sent even when the set is empty.
        auditEngine.dataObjectChanged(new ChangeInformation(changedColumns, this, operation));
    }
}
