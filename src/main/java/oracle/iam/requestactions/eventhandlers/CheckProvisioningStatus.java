/*
 * Post-process event handler that checks whether a request's provisioning outcome matches what its
 * request model asked for. execute reads the request key from the event context, looks up the
 * object status stored for that request with a direct SQL query, then loads the request. If the
 * model name and status pair match, it sets a result on the orchestration event; otherwise it
 * marks the request as fulfillment failed. Request service and permission errors become
 * EventFailedException for the process.
 */
package oracle.iam.requestactions.eventhandlers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;

import oracle.iam.platform.Platform;
import oracle.iam.platform.kernel.EventFailedException;
import oracle.iam.platform.kernel.OrchestrationEngine;
import oracle.iam.platform.kernel.spi.PostProcessHandler;
import oracle.iam.platform.kernel.vo.AbstractGenericOrchestration;
import oracle.iam.platform.kernel.vo.BulkEventResult;
import oracle.iam.platform.kernel.vo.BulkOrchestration;
import oracle.iam.platform.kernel.vo.EventResult;
import oracle.iam.platform.kernel.vo.Orchestration;
import oracle.iam.request.api.RequestInternalService;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.eventhandlers.RequestEventHandler;
import oracle.iam.request.exception.NoRequestPermissionException;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.vo.Request;
import oracle.iam.requestactions.resources.LRB;

public class CheckProvisioningStatus extends RequestEventHandler implements
		PostProcessHandler {
	
	@Override
	public void initialize(HashMap<String, String> parameters) {
	}
	
	public boolean isApplicable() {
		return false;
	}
	
	@Override
	public boolean cancel(long processId, long eventId,
			AbstractGenericOrchestration orch) {
		return false;
	}
	
	@Override
	public EventResult execute(long processId, long eventId, Orchestration orch) {

		__.LOGGER.entering(this.getClass().getName(), "execute", new Object[] {
				processId, eventId, orch });
		__.LOGGER.log(Level.INFO, "IAMREQACTION-00013", new StringBuilder().append("Process id ").append(processId).append(".").append(
				"Event Id ").append(eventId).append(".").toString());
		// The key is turned into a string once and used both for the SQL lookup and for loading
		// the request.
		String requestKey = String.valueOf(getRequestKeyFromContext());
		__.LOGGER.log(Level.INFO,"Request Key: " + requestKey);		
		// An empty status comes back when there is no row or the query fails; it matches no model
		// below, so such requests are marked failed.
		String ostStatus = getOstStatus(requestKey);	
		RequestInternalService requestInternalService = Platform
				.getService(RequestInternalService.class);
		RequestService requestService = Platform
				.getService(RequestService.class);
		Request request = null;
		String requestId = null;		
		
		try {
			request = requestInternalService.getCompleteRequestData(requestKey);
			requestId = request.getRequestID();
			String requestModel = request.getRequestModelName();
			__.LOGGER.log(Level.INFO, "Request Model: " + requestModel);
			// Pairs, all compared ignoring case: Provision ApplicationInstance, Provision Resource
			// and Self-Request Resource need Provisioned; Enable Account and Enable Provisioned
			// Resource need Enabled; the two disable models need Disabled; Revoke Account and both
			// de-provision models need Revoked. For example, Enable Account with status Disabled
			// is no match, so the request is marked failed.
			boolean isCallback = false;
			// The event result is set only when the provisioning status
			// matches the operation requested by the request model
			if((("Provision ApplicationInstance".equalsIgnoreCase(requestModel) && 
													"Provisioned".equalsIgnoreCase(ostStatus)) ||
					("Enable Account".equalsIgnoreCase(requestModel) 
									 && "Enabled".equalsIgnoreCase(ostStatus)) ||
					("Disable Account".equalsIgnoreCase(requestModel) 
									 && "Disabled".equalsIgnoreCase(ostStatus)) ||
					("Revoke Account".equalsIgnoreCase(requestModel)
									 && "Revoked".equalsIgnoreCase(ostStatus))) ||
					(("Provision Resource".equalsIgnoreCase(requestModel) 
									 		|| "Self-Request Resource".equalsIgnoreCase(requestModel))
											&& "Provisioned".equalsIgnoreCase(ostStatus)) ||
					("Enable Provisioned Resource".equalsIgnoreCase(requestModel)
											&& "Enabled".equalsIgnoreCase(ostStatus)) ||
					("Disable Provisioned Resource".equalsIgnoreCase(requestModel)
											&& "Disabled".equalsIgnoreCase(ostStatus)) ||
					(("De-Provision Resource".equalsIgnoreCase(requestModel) ||
					  "Self De-Provision Resource".equalsIgnoreCase(requestModel))
								 			&& "Revoked".equalsIgnoreCase(ostStatus))) {	     			
				isCallback = true;	
			}
									
			// A match sets an empty result on the waiting event through the orchestration engine;
			// a mismatch instead updates the request status by request ID.
			if (isCallback) {
					OrchestrationEngine orchEngine =
						Platform.getService(OrchestrationEngine.class);	
						orchEngine.setEventResult(processId, eventId,
						new EventResult());
			} else {
				// Set Request status to be "Request Fulfillment Failed"
				requestService.updateRequestStatus(requestId, 
												   "Request Fulfillment Failed");
			}
			
		} catch (RequestServiceException e) {
			// Both request service and permission errors are logged under the same message key and
			// rethrown as EventFailedException carrying the process ID, so the orchestration sees
			// the event as failed.
			Object params[] = { e.getMessage() };
	              __.LOGGER.log(Level.SEVERE, "IAM-2040502", params);
	              throw new EventFailedException(processId, LRB.DEFAULT.getString("IAM-2040502"), e.getMessage(), 
	            		                         e.getMessage(), getClass().getName(), e);
		} catch (NoRequestPermissionException e) {
			Object params[] = { e.getMessage() };
            __.LOGGER.log(Level.SEVERE, "IAM-2040502", params);
            throw new EventFailedException(processId, LRB.DEFAULT.getString("IAM-2040502"), e.getMessage(), 
	            		                         e.getMessage(), getClass().getName(), e);
		} 		
		__.LOGGER.exiting(this.getClass().getName(), "execute", new Object[] {
				processId, eventId, orch });
		// Reached on both branches above, so the returned result does not show whether the status
		// matched.
		return new EventResult();
	}
	
	@Override
	public BulkEventResult execute(long processId, long eventId,
			BulkOrchestration orch) {
		return null;
	}
	
	@Override
	public void compensate(long processId, long eventId,
			AbstractGenericOrchestration orch) {
		
	}
	
	/**
	 * Function to fetch Provisioning status
	 * @param requestKey
	 * @return String - OstStatus
	 */
	String  getOstStatus(String requestKey) {
		
		// Joins oiu to ost on ost_key for the given request key and reads only the first row, so
		// with several rows the status returned depends on the row order the database gives.
		__.LOGGER.entering(this.getClass().getName(), "getOstStatus");
		
		String ostStatus = "";
		Connection con = null;
		PreparedStatement ps = null;        
		ResultSet rs = null;
		
		try {
			// Each call borrows a new connection from the operational data source and closes it in
			// finally.
			con = Platform.getOperationalDS().getConnection();
			// db query to retrieve object status
			String getOstStatusQuery = "select ost_status from oiu,ost "
					+ "where oiu.ost_key = ost.ost_key and oiu.request_key = ?";			
			ps = con.prepareStatement(getOstStatusQuery);
			ps.setString(1, requestKey);
			rs = ps.executeQuery();
			
			if (rs.next()) {
				// assign value from ResultSet to String ostStatus
				ostStatus = rs.getString("ost_status");
				__.LOGGER.log(Level.INFO, "Object Status: " + ostStatus); 
			}
		} catch (SQLException e) {
			// SQL failures are logged, not thrown, and leave the status empty.
			__.LOGGER.log(Level.SEVERE, "DB Conection Error while getting callback info"
										 + e + e.getMessage());		
		} finally {
			// Result set, statement and connection are closed in that order, each in its own try,
			// so a failure closing one still lets the rest be closed.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					__.LOGGER.log(Level.SEVERE, "DB Conection Error while closing connection"
												 + e + e.getMessage());		
				}
			}
			
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
					__.LOGGER.log(Level.SEVERE, "DB Conection Error while closing connection"
												 + e + e.getMessage());		
				}
			}
			
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					__.LOGGER.log(Level.SEVERE, "DB Conection Error while closing connection"
												 + e + e.getMessage());		
				}
			}
		}
		__.LOGGER.exiting(this.getClass().getName(), "getOstStatus");
		return ostStatus;
	}	
}
