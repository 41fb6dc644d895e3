/*
 * Plain serializable holder of two integer risk thresholds, high and medium, read and written only
 * through its getters and setters.
 */
package oracle.iam.certification.vo;

import java.io.Serializable;

/**
 * The risk settings of certifications: the risk levels from which an item counts as high risk.
 */
public class RiskConfiguration implements Serializable {

    /**
     * Both levels stay 0 until set, and the class does not check that the high level is above the
     * medium one.
     */
    private int highRiskLevel;
    private int mediumRiskLevel;

    public int getHighRiskLevel() {
        return highRiskLevel;
    }

    public void setHighRiskLevel(int highRiskLevel) {
        this.highRiskLevel = highRiskLevel;
    }

    public int getMediumRiskLevel() {
        return mediumRiskLevel;
    }

    public void setMediumRiskLevel(int mediumRiskLevel) {
        this.mediumRiskLevel = mediumRiskLevel;
    }
}
