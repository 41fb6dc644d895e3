/*
 * Runs as a scheduled job that drives catalog work through the HarvestCatalog service, choosing
 * the work by the Mode parameter. Metadata seeds catalog metadata from a file. Recalculate_Tags
 * recalculates tags for the selected entity types. Full and Incremental harvest data changed since
 * a parsed Updated Date and then record the job start time. Collected Result objects fail the job
 * at the first unsuccessful one, and any other mode, or no mode, raises an exception.
 */
package oracle.iam.catalog.scheduledTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import oracle.iam.catalog.harvest.api.HarvestCatalog;
import oracle.iam.catalog.util.Utility;
import oracle.iam.catalog.util.__;
import oracle.iam.catalog.vo.Mode;
import oracle.iam.catalog.vo.Result;
import oracle.iam.platform.Platform;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.scheduler.vo.TaskSupport;

public class CatalogSynchronization extends TaskSupport {
  /**
   * Both attribute hooks are empty; all input comes from the params map given to execute.
   */
  @Override
  public void setAttributes() {
  }

  @Override
  public HashMap getAttributes() {
    return null;
  }

  @Override
  public void execute(HashMap params) throws Exception {
    __.LOGGER.entering(CatalogSynchronization.class.getSimpleName(), "execute", params);
    List<Result> resultList = new ArrayList<Result>();
    // Mode values are compared case-insensitively against each Mode's getValue(), so a differently
    // cased value still selects its branch.
    if (params.get("Mode") != null) {
      String mode = params.get("Mode").toString();

      HarvestCatalog harvestCatalog = Platform.getService(HarvestCatalog.class);

      String updateDate = null;
      String filePath = null;
      if (mode.equalsIgnoreCase(Mode.Metadata.getValue())) {
        // Metadata mode reads only File Path; the Process flags and Updated Date are not
        // consulted.
        filePath = params.get("File Path").toString();
        __.LOGGER.info("Seeding Metadata from file: " + filePath);
        Result result = harvestCatalog.seedCatalogMetadata(Mode.Metadata, filePath);
        resultList.add(result);
      } else {
        // Taken before the harvest call, so the time later passed to updateJobWithDate precedes
        // the harvest itself.
        Date jobStartTime = new Date(System.currentTimeMillis());

        // Each of the three flags must be present as a Boolean, because the if statements below
        // unbox them and a null would throw NullPointerException.
        Boolean harvestRole = (Boolean) params.get("Process Roles");
        Boolean harvestEntitlement = (Boolean) params.get("Process Entitlements");
        Boolean harvestAppInstance = (Boolean) params.get("Process Application Instances");

        // Types are added in the fixed order Role, ApplicationInstance, Entitlement; if all flags
        // are false, an empty array is passed on.
        List<OIMType> oimTypeList = new ArrayList<OIMType>();
        if (harvestRole)
          oimTypeList.add(OIMType.Role);
        if (harvestAppInstance)
          oimTypeList.add(OIMType.ApplicationInstance);
        if (harvestEntitlement)
          oimTypeList.add(OIMType.Entitlement);

        if (mode.equalsIgnoreCase(Mode.Recalculate_Tags.getValue())) {
          __.LOGGER.info("Recalculating Tags");
          resultList = harvestCatalog.recalculateTags(oimTypeList.toArray(new OIMType[] {}));
        } else {
          __.LOGGER.info("Harvesting data from base entity");
          if(mode.equalsIgnoreCase(Mode.Full.getValue()) || mode.equalsIgnoreCase(Mode.Incremental.getValue())) {
          updateDate = (String) params.get("Updated Date");
          // An absent or blank date falls back to this default, which is in the month-name format
          // tried first below.
          if (updateDate == null || updateDate.trim().equals(""))
            updateDate = "Jan 01, 1970";

          SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
          SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy");

          Date updateD = null;
          try {
            // The month-name form is tried first, and the numeric form only after it fails.
            updateD = sdf1.parse(updateDate);
          } catch (ParseException e) {
            try {
              // Input must be exactly 19 characters, the length of the numeric pattern; any other
              // length is rejected with its own message before parsing.
              if (updateDate.length() != "MM/dd/yyyy HH:mm:ss".length()) {
                __.LOGGER.log(Level.SEVERE, "IAM-1020063");
                throw new Exception("Incorrect format of Updated Date parameter. Updated Date is expected in format MM/dd/yyyy HH:mm:ss or MMM dd, yyyy .");
              }
              updateD = sdf.parse(updateDate);
            } catch (ParseException e1) {
              Object[] param = { e1.getMessage(), e1 };
              __.LOGGER.log(Level.SEVERE, "IAM-1020062", param);
              // Rethrowing fails the job with the parser's own exception after it is logged.
              throw e1;
            }
          }
        
          if (mode.equalsIgnoreCase(Mode.Full.getValue()) || mode.equalsIgnoreCase(Mode.Incremental.getValue())) {
            Mode harvestMode = mode.equalsIgnoreCase(Mode.Full.getValue()) ? Mode.Full : Mode.Incremental;
            resultList = harvestCatalog.harvestCatalogData(harvestMode, updateD, oimTypeList.toArray(new OIMType[] {}));
          }
              
          }
          else {
            // Reached for any mode other than Metadata, Recalculate_Tags, Full or Incremental.
            throw new Exception("Incorrect value for Mode. Expected values are " + Mode.Full  + ", "+
                Mode.Incremental + " or " + Mode.Metadata );
          }
          // Runs only on the Full or Incremental path and before the results are checked, so the
          // date is recorded even if a result then fails.
          Utility.updateJobWithDate(jobStartTime);
        }
      }

      for (Result result : resultList) {
        // Null results are skipped; the first result whose status flag is false throws with its
        // exception text, so later results are not examined.
        if (result != null && !result.isStatusFlag()) {
          throw new Exception(result.getException());
        }
      }
    } else {
      throw new Exception("Mode cannot be passed as null");
    }
  }
}
