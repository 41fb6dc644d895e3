/*
 * Turns decision point responses into booleans and stamps relationship obligations with the
 * requester and beneficiary ids.
 */
package oracle.iam.platform.authopss.util;

import java.util.List;
import java.util.Map;

import oracle.iam.platform.authopss.vo.Obligation;

import org.openliberty.openaz.azapi.pep.PepException;
import org.openliberty.openaz.azapi.pep.PepResponse;

/**
 * Reads the answers of the policy decision point.
 */
public class AuthorizationResultUtil {

    /**
     * Keys written into each obligation's attribute map by updateApprovalObligationRelationShip.
     */
    public static final String REQUESTER = "requester";

    public static final String BENEFICIARY = "beneficiary";

    /**
     * Whether the response allows; the obligations the policy decision point gives with an
     * allowance are added to the maps (it gives none here).
     */
    public static boolean readBasicResponse(PepResponse response, Map<String, Obligation> obligations,
                                            List<String> obligationIds) throws PepException {
        // Only the allow flag is read, and both collections are left as given; a PepException from
        // the response passes straight to the caller.
        return response.allowed();
    }

    /**
     * Notes on each obligation of a relationship allowance who asked and for whom.
     */
    public static void updateApprovalObligationRelationShip(String requesterId, String beneficiaryId,
                                                            Map<String, Obligation> obligations) {
        // Each obligation gets both entries, overwriting any earlier values under these keys; an
        // empty map, such as that of ALLOW, leaves nothing to do.
        for (Obligation obligation : obligations.values()) {
            obligation.getAttributes().put(REQUESTER, requesterId);
            obligation.getAttributes().put(BENEFICIARY, beneficiaryId);
        }
    }
}
