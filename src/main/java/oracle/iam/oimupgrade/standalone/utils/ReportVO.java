/*
 * A mutable holder for one summary line, made of four strings set through setters. Every field
 * starts null, and nothing is checked, so a getter returns null until its setter has run. The
 * feature name and state are set apart from the report's name and description, so any of them may
 * be filled in alone.
 */
package oracle.iam.oimupgrade.standalone.utils;

/**
 * A line of the upgrade summary report: a feature, its state and its report.
 */
public class ReportVO {

    private String featureName;

    private String featureState;

    private String reportName;

    private String reportDescription;

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getFeatureState() {
        return featureState;
    }

    public void setFeatureState(String featureState) {
        this.featureState = featureState;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportDescription() {
        return reportDescription;
    }

    public void setReportDescription(String reportDescription) {
        this.reportDescription = reportDescription;
    }
}
