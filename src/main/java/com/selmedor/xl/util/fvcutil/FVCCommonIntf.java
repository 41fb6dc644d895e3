/*
 * Holds shared string constants that FVCUtil picks up by implementing this interface: the log4j
 * logger name and layout pattern read by its initLogger, plus a set of dotted field names.
 */
package com.selmedor.xl.util.fvcutil;

public interface FVCCommonIntf
{
	static final String LOG_FILE="fvcutil.log";
	static final String LOGGER_MODULE="FVC";
	/**
	 * Layout pattern for log4j: date to the second, level, thread name in brackets, message, then
	 * a line separator.
	 */
	static final String LOGGER_PATTERN="%d{dd MMM yyyy HH:mm:ss} %p [%t]  %m %n";
	
	/**
	 * Each name from here on, except the two version constants, is written in a dotted form.
	 */
	static final String OBJECT_INSTANCE_KEY="Object Instance.Key";
	static final String USERS_KEY="Users.Key";
	static final String OBJECT_STATUS="Objects.Object Status.Status";
	static final String USER_ID="Users.User ID";
	static final String PROCESS_INSTANCE_KEY="Process Instance.Key";
	static final String OBJECTS_NAME="Objects.Name";
	static final String OBJECTS_KEY="Objects.Key";
	static final String STRUCTURE_UTILITY_COLUMN_NAME="Structure Utility.Additional Columns.Name";
        static final String STRUCTURE_UTILITY_TABLE_NAME="Structure Utility.Table Name";
	static final String STRUCTURE_UTILITY_KEY="Structure Utility.Key";
	static final String SDK_CURRENT_VERSION="SDK_CURRENT_VERSION";
	static final String SDL_CURRENT_VERSION="SDL_CURRENT_VERSION";
	static final String STRUCTURE_UTILITY_CHILD_TABLE_KEY="Structure Utility.Child Tables.Child Key";
	static final String STRUCTURE_UTILITY_CHILD_TABLE_VERSION="Structure Utility.Child Tables.Child Version";
	static final String USR_STATUS_IN_USR_TABLE="Users.Status";
	
}
