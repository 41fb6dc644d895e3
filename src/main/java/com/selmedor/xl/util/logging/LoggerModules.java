package com.selmedor.xl.util.logging;

/** 
 *	
 *	<p><b>Description:</b> Class that contains Static Strings for  
 *	 modules to which the various log events might belong. 
 */

public class LoggerModules {

	// ---------------------- Public Class Variables ---------------------------
	/**
	 * Account Management module name
	 */
	public static final String XL_ACCOUNT_MGMT = "Xellerate.AccountManagement";
	
	/**
	 * Server module name
	 */
	public static final String XL_SERVER = "Xellerate.Server";

	/**
	 * Resource Management module name
	 */
	public static final String XL_RESOURCE_MGMT = "Xellerate.ResourceManagement";
	
	/**
	 * Request module name
	 */
	public static final String XL_REQUESTS = "Xellerate.Requests";
	
	/**
	 * Workflow module name
	 */
	public static final String XL_WORKFLOW = "Xellerate.Workflow";
	
	/**
	 * WebApp module name
	 */
	public static final String XL_WEBAPP = "Xellerate.WebApp";
	/**
	 * Scheduler module name
	 */
	public static final String XL_SCHEDULER = "Xellerate.Scheduler";

	/**
	 * Scheduler Tasks module name
	 */
	public static final String XL_SCHEDULER_TASKS = "Xellerate.Scheduler.Task";
	
	/**
	 * Adapters module name
	 */
	public static final String XL_ADAPTERS = "Xellerate.Adapters";

	/**
	 * Java client module name
	 */
	public static final String XL_JAVA_CLIENT = "Xellerate.JavaClient";

	/**
	 * Policies module name
	 */
	public static final String XL_POLICIES = "Xellerate.Policies";

	/**
	 * Rules module name
	 */
	public static final String XL_RULES = "Xellerate.Rules";
	/**
	 * Database module name
	 */
	public static final String XL_DATABASE = "Xellerate.Database";

	/**
	 * APIs module name
	 */
	public static final String XL_APIS = "Xellerate.APIs";

	/** 
	 * Module name for object management
	 */
	public static final String XL_OBJECT_MGMT = "Xellerate.ObjectManagement";
	
	
	/** 
	 * Module name for JMS Framework
	 */
	public static final String XL_JMS = "Xellerate.JMS";

	/**
	 * Module name for remote management related operations.
	 */
	public static final String XL_REMOTE_MANAGER = 
											"Xellerate.RemoteManager";

	/** 
	 * Module name for cache management
	 */ 
	public static final String XL_CACHE_MGMT = "Xellerate.CacheManagement";

	/**
	 * PropertyConfigurator turns a properties entry Logger.Module.Xellerate.Auditor=WARN into
	 * log4j.logger.XELLERATE.AUDITOR=WARN; the module part is upper-cased.
	 */
	public static final String XL_AUDITOR = "Xellerate.Auditor";
	
	public static final String XL_ATTESTATION = "Xellerate.Attestation";

	/**
	 * As a log4j logger name this is a sibling of Xellerate.Database, not a child, so a level set
	 * for the database module does not reach it.
	 */
	public static final String XL_PREPAREDSTATEMENT= "Xellerate.PreparedStatement";
	
    public static final String XL_PERFORMANCE = "Xellerate.Performance";
	
	// Generic Connector modules
	public static final String GC_STARTUP = "Xellerate.GC.StartUp";

	/**
	 * All GC names share the Xellerate.GC prefix. In log4j's dotted hierarchy one level for that
	 * prefix covers all of them unless a longer name sets its own.
	 */
	public static final String GC_PROV_REGN = "Xellerate.GC.ProviderRegistration";

	/**
	 * DataFlow Image Generation module name
	 */
	public static final String FORMDATAFLOW_IMAGE_GENERATION = "Xellerate.DataFlow.ImageGeneration";
	
	/**
	 * Distinct from FORMDATAFLOW_IMAGE_GENERATION: the two sit under different parents,
	 * Xellerate.GC and Xellerate.DataFlow.
	 */
	public static final String GC_IMAGE_GENERATION = "Xellerate.GC.ImageGeneration";

	public static final String GC_FWK_PROV = "Xellerate.GC.FrameworkProvisioning";

	public static final String GC_PROVIDER_PROVFORMAT = 
											"Xellerate.GC.Provider.ProvisioningFormat";

	public static final String GC_PROVIDER_PROVTRANSPORT = 
											"Xellerate.GC.Provider.ProvisioningTransport";

	public static final String GC_FWK_RECON = "Xellerate.GC.FrameworkReconciliation";

	public static final String GC_PROVIDER_RECONFORMAT = 
											"Xellerate.GC.Provider.ReconciliationFormat";
	public static final String GC_PROVIDER_RECONTRANSPORT = 
											"Xellerate.GC.Provider.ReconciliationTransport";

	public static final String GC_PROVIDER_VALIDATION = 
											"Xellerate.GC.Provider.Validation";

	public static final String GC_PROVIDER_TRANSFORM = 
											"Xellerate.GC.Provider.Transformation";

	public static final String GC_MODEL = "Xellerate.GC.Model";
	
	public static final String GC_SERVER = "Xellerate.GC.Server";
	
}
