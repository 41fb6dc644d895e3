/*
 * Builds an HTML upgrade summary for one source version. It queries each feature's upgrade state,
 * keeps only features whose report exists in reportDir, and renders the classpath Velocity
 * template into reportDir/index.html. The constructor only stores the connection, logger,
 * directory and version, and generateSummaryReport uses them. featureUpgradeList is rebuilt on
 * each call. If the connection is null, no query runs and the template is still rendered, with an
 * empty list.
 */
package oracle.iam.oimupgrade.standalone.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.core.ojdl.logging.ODLLevel;
import oracle.iam.oimupgrade.exceptions.OIMUpgradeException;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class UpgradeReport {
	private String msg = "";
	private Connection conn = null;
	private Logger m_logger = null;
	private String reportDir = "";
	private String upgradeVersion;
	/**
	 * Holds ReportVO entries for features that have a report on disk, and is handed to the
	 * template as listUpgradeFeatures.
	 */
	private List featureUpgradeList;
	/**
	 * Resolved through the classpath resource loader that generateSummaryReport configures, not
	 * against the file system.
	 */
	private String UPGRADE_MAIN_REPORT_TEMPLATE = "schema/UpgradeReportTemplate.vm";


	/**
	 *
	 * @param conn, java.sql.Connection to the OIM database
	 * @param logger, java.util.logging.Logger
	 * @param reportDir, String Name of the Report Directory
	 * @param upgradeVersion, String OIM source version whose feature states are reported
	 */
	public UpgradeReport(Connection conn, Logger logger, String reportDir,String upgradeVersion) {
		this.conn = conn;
		this.m_logger = logger;
		this.reportDir = reportDir;
		this.upgradeVersion=upgradeVersion;
	}



		/**
		 * method to generate the upgrade summary report
		 * @throws OIMUpgradeException
		 */
		public void generateSummaryReport() throws OIMUpgradeException {
			msg = "Generating Upgrade Summary Report";
			m_logger.log(ODLLevel.INFO, msg);
			boolean canStartOIMServer = true;
			featureUpgradeList = new ArrayList();

			// Joins each feature's state with its display name; the single bind parameter is the
			// source version set from upgradeVersion.
			String selectQuery = "select  ufs.FEATURE_ID as FEATURE_ID ,ufs.IS_FEATURE_UPGRADED  as IS_FEATURE_UPGRADED , ufl.feature_name as FEATURE_NAME from UPGRADE_FEATURE_STATE ufs , UPGRADE_FEATURE_LIST  ufl where ufl.feature_id=ufs.feature_id and ufs.OIM_SOURCE_VERSION=?";
			System.out.println(selectQuery);
			System.out.println(upgradeVersion);
			PreparedStatement ps = null;
			ResultSet result = null;

			try {
				String featureID = null;
				String featureStatus = null;
				String reportName = null;
				String reportDescription = null;

				if (null != this.conn) {
					ps = this.conn.prepareStatement(selectQuery);
					ps.setString(1, this.upgradeVersion);
					result = ps.executeQuery();

					File fl = new File(reportDir);
					// The filter accepts both regular files and directories, so feature reports
					// may be either kind of entry.
					File[] files = fl.listFiles(new FileFilter() {
						public boolean accept(File file) {
							return file.isFile() || file.isDirectory();
						}
					});

					while (result.next()) {
						featureID = result.getString("FEATURE_ID");
						featureStatus = result.getString("IS_FEATURE_UPGRADED");
						reportDescription = result.getString("FEATURE_NAME");
						// The default report name is the feature id plus .html; for example,
						// feature id F1 gives F1.html.
						reportName = featureID + ".html";

						ReportVO featureReport = new ReportVO();
						featureReport.setFeatureName(featureID);
						featureReport.setFeatureState(featureStatus);
						featureReport.setReportName(reportName);
						featureReport.setReportDescription(reportDescription);

						// a feature report is either an html file or a directory named after the feature
						for (File file : files) {
							// For feature F1, an entry named F1.html keeps reportName F1.html,
							// while a directory named F1 switches reportName to F1. A feature with
							// no matching entry never reaches the report.
							if (file.getName().equals(featureReport.getReportName()) || file.getName().equals(featureID)) {
								if (file.getName().equals(featureID) && file.isDirectory())
									featureReport.setReportName(featureID);
								featureUpgradeList.add(featureReport);
							}
						}
					}
				}
			} catch (SQLException e) {
				msg = "SQL Exception in querying feature upgrade state";
				this.m_logger.log(ODLLevel.ERROR, msg);
				throw new OIMUpgradeException(msg, e);
			} finally {
				// Close failures are ignored so they cannot replace the query outcome or its
				// exception.
				try {
					if (null != ps) {
						ps.close();
					}

					if (null != result) {
						result.close();
					}
				} catch (SQLException e) {
				}
			}

			try {
				Properties velocityProperties = new Properties();
				velocityProperties.put("resource.loader", "class");
				velocityProperties.put("class.resource.loader.description", "Velocity Classpath Resource Loader");
				velocityProperties.put("class.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");

				// The runtime must be initialised with the classpath loader before mergeTemplate,
				// or the template path cannot be found.
				Velocity.init(velocityProperties);

				VelocityContext context = new VelocityContext();
				// These two keys are the names the template reads.
				context.put("listUpgradeFeatures",featureUpgradeList);
				context.put("version", upgradeVersion);

				StringWriter reportString = new StringWriter();
				Velocity.mergeTemplate(UPGRADE_MAIN_REPORT_TEMPLATE, "UTF-8", context, reportString);
				String upgradeReportGeneratedCreatedString = reportString.getBuffer().toString();

				File upgradeReport = new File(reportDir + "/index.html");
				// FileWriter without append overwrites any earlier index.html in reportDir.
				BufferedWriter reportWriter = new BufferedWriter(new FileWriter(upgradeReport));

				reportWriter.append(upgradeReportGeneratedCreatedString);
				reportWriter.close();
			} catch (Exception e) {
				String[] arg = { "Main Report" };
				this.m_logger.log(ODLLevel.ERROR, msg);
				throw new OIMUpgradeException(msg, e);
			}
		}


}
