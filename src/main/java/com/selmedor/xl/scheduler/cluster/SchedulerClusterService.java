/*
 * Holds the scheduler's one cluster channel and routes stop requests either to a task running in
 * this JVM or to the other nodes. startService must run first: it builds a protocol stack, joins
 * the group, and attaches a ScheduleTaskEventListener through a PullPushAdapter so incoming
 * messages reach receive. stopScheduleTask asks SchedulerTaskLocater where the task is: a local
 * hit is stopped directly, otherwise a STOP message is sent to the group and each node's listener
 * calls stopLocalTask. All state is static, so there is one service per class loader.
 */
package com.selmedor.xl.scheduler.cluster;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.scheduler.exception.UnableToStopException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import org.javagroups.Channel;
import org.javagroups.ChannelException;
import org.javagroups.JChannel;
import org.javagroups.Message;
import org.javagroups.blocks.PullPushAdapter;

public class SchedulerClusterService {
	private static Logger logger=Logger.getLogger("Xellerate.Server");
	/**
	 * Stays null when clustering is off, which turns remote stops into no-ops; it is assigned
	 * before connect, so it can be non-null even when joining failed.
	 */
	private static Channel channel = null;
	private static ScheduleTaskEventListener eventListener = null;
	private static PullPushAdapter adapter;

	public static void startService() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcSchedulerClusterService/startService"));
		ConfigurationClient.ComplexSetting config = ConfigurationClient.getComplexSettingByPath("Scheduler");
		// Clustering defaults to false, so without that setting the method returns before any
		// channel exists.
		if (!config.getBoolean("Clustering", false)) return;
		String mConfig = config.getString("MultiCastConfiguration", null);
		// An explicit MultiCastConfiguration string replaces the whole built-in stack; in the
		// default stack only the multicast address comes from configuration.
		if (mConfig == null) {
			String multicastaddr=config.getString("MultiCastAddress", "231.0.0.10");
			StringBuffer prop =new StringBuffer();
			prop.append("UDP(mcast_addr=").append(multicastaddr).append(";");
			prop.append("mcast_port=45567;ip_ttl=32;");
			prop.append("mcast_send_buf_size=150000;");
			prop.append("mcast_recv_buf_size=80000):");
			prop.append("PING(timeout=2000;num_initial_members=3):");
			prop.append("MERGE2(min_interval=5000;max_interval=10000):");
			prop.append("FD_SOCK:");
			prop.append("VERIFY_SUSPECT(timeout=1500):");
			prop.append("pbcast.NAKACK(gc_lag=50;retransmit_timeout=300,600,1200,2400,4800):");
			prop.append("UNICAST(timeout=5000):");
			prop.append("pbcast.STABLE(desired_avg_gossip=20000):");
			prop.append("FRAG(frag_size=4096;down_thread=false;up_thread=false):");
			prop.append("pbcast.GMS(join_timeout=5000;join_retry_timeout=2000;");
			prop.append("shun=false;print_local_addr=true)");
			mConfig=prop.toString();
		}
		logger.debug(new StringBuffer().append("Schheduler Java Group Properties : ").append(mConfig).toString());
		try {
			logger.info("Going to Start Scheduler Cluster Service");
		    channel = new JChannel(mConfig);
		    // channel option 3 is switched off before connecting
		    channel.setOpt(3, Boolean.FALSE);
			// Every node must join this same group name for its listener to receive STOP messages.
			channel.connect("ScheduleTasks");
		    adapter = new PullPushAdapter(channel, new ScheduleTaskEventListener());
		    adapter.start();
		    logger.info("Scheduler Cluster Service STARTED");
		} catch(ChannelException ce) {
			logger.error("Unable to start multicast for scheduler.  Stopping running tasks may not work");
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","SchedulerClusterService/startService",ce.getMessage()),ce);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcSchedulerClusterService/startService"));
	}

	/**
	 * The adapter is stopped first, then the channel is closed; the null checks cover clustering
	 * being off or a start that failed partway. Neither field is reset, so a later stopRemoteTask
	 * still sees the closed channel.
	 */
	public static void stopService() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcSchedulerClusterService/stopService"));
		logger.info("Stopping Scheduler Cluster Service");
		if (adapter != null) {
			adapter.stop();
		}
		if (channel != null) {
			channel.close();
		}
		logger.info("Scheduler Cluster Service STOPPED");
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcSchedulerClusterService/stopService"));
	}

	/**
	 * The local lookup wins: a task registered here is stopped in-process and no message is sent,
	 * so other nodes running a task of the same name are not stopped.
	 */
	public static void stopScheduleTask(String taskname) throws UnableToStopException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcSchedulerClusterService/stopScheduleTask"));
		if (SchedulerTaskLocater.isLocalTask(taskname)) {
			logger.info(new StringBuffer().append("Stopping Scheduled Task ").append(taskname).append(" and task is Local task").toString());
			stopLocalTask(taskname);
		} else {
			logger.info(new StringBuffer().append("Stopping Scheduled Task ").append(taskname).append(" and task is Remote task").toString());
			// With no channel, the remote case does nothing and raises no error.
			if (channel != null) stopRemoteTask(taskname);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcSchedulerClusterService/stopScheduleTask"));
	}

	public static void stopRemoteTask(String taskname) throws UnableToStopException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcSchedulerClusterService/stopRemoteTask"));
		if (channel == null) return;
		Message msg = new Message();
		// The payload is serialized into the message, and receivers accept only
		// ScheduleTaskEventInfo with String fields; a message with no destination goes to every
		// group member.
		msg.setObject(new ScheduleTaskEventInfo("STOP",taskname));
		try {
			channel.send(msg);
		} catch(ChannelException ce) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","SchedulerClusterService/stopRemoteTask",ce.getMessage()),ce);
			// Send failures surface as UnableToStopException with the channel error as cause,
			// unlike startService, which only logs.
			throw new UnableToStopException("Unable to stop remote task",ce);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcSchedulerClusterService/stopRemoteTask"));
	}

	/**
	 * Unknown names, or entries that are not a SchedulerBaseTask, are ignored; the listener also
	 * calls this for each STOP it receives.
	 */
	public static void stopLocalTask(String taskname) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcSchedulerClusterService/stopLocalTask"));
		SchedulerBaseTask task = SchedulerTaskLocater.getLocalTask(taskname);
		if (task != null) task.stopExecution();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcSchedulerClusterService/stopLocalTask"));
	}
}
