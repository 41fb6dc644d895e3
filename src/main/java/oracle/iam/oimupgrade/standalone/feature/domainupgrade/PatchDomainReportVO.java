/*
 * A single static list shared by the whole process; nothing here ever clears it, so entries from
 * every caller accumulate.
 */
package oracle.iam.oimupgrade.standalone.feature.domainupgrade;

import java.util.ArrayList;
import java.util.List;

/**
 * What the domain upgrade did, for its report: the modules it deployed.
 */
public class PatchDomainReportVO {

    public static List<EARDeploymentDetailVO> earDeploymentDetailLst = new ArrayList<EARDeploymentDetailVO>();
}
