/*
 * Takes JMS text messages, turns each one's text into an Event through a fresh IntegrationContext,
 * and dispatches that event. The IM_Factory is kept in a static field, fetched on the first
 * message and reused by every later message and bean instance. The EJB lifecycle methods do
 * nothing.
 */
package oracle.iam.rm.imframework.messageHandlers.listeners;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import oracle.iam.rm.imframework.eventMessage.Event;
import oracle.iam.rm.imframework.im_abstraction.IM_Factory;
import oracle.iam.rm.imframework.util.IntegrationContext;
import oracle.iam.rm.imframework.util.IntegrationContextIntf;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageHandlerBean implements MessageDrivenBean, MessageListener {

	private static final long serialVersionUID = -6038843301142872822L;
	private static final Log LOG = LogFactory.getLog(MessageHandlerBean.class);
	private static IntegrationContextIntf integrationContext = null;
	private static IM_Factory im_Factory = null;
	 
	public void ejbRemove() throws EJBException {}

	public void setMessageDrivenContext(MessageDrivenContext messageDrivenContext) throws EJBException{}

	public void ejbCreate() {}
    
	public void onMessage(Message message) {
	    
		IntegrationContextIntf integrationContext = null;
		try {
			
			integrationContext = new IntegrationContext();
			Map<String, String> connection = new HashMap<String, String>();
			connection.put("im", integrationContext.getIdentityManagementSystemName());
			connection.put("oimORMUser", integrationContext.getUsername());
			
			if(im_Factory==null){
				// If retrieveIM_Factory throws, the field stays null and the next message tries
				// again.
				im_Factory = IM_Factory.retrieveIM_Factory(connection);
			}
			connection.put("password", im_Factory.getPassword());
			integrationContext.setIM_Factory(im_Factory);
				
		}catch(Exception e){
			// Setup failures are only logged and the message is still processed. If the
			// IntegrationContext constructor itself threw, the local is null and getNextEvent
			// below fails, which the generic catch logs.
			LOG.warn("General problems in the OIM-ORM Integration MessageHandlerBean: ", e);
		}    
	    	
		  try {
		      // A message that is not a TextMessage fails this cast, and the generic catch logs
		      // it.
		      TextMessage txtMsg = (TextMessage) message;
		      String content = txtMsg.getText();
		      LOG.debug("RoleManagerHandlerBean received: " + content);
		      
		      Event event = integrationContext.getNextEvent(content);
		      integrationContext.dispatch(event);
		      
		  } catch (JMSException jms) {
		      LOG.error("JMS Failure during message handling", jms); 
		  } catch (Exception e) {
			  LOG.error("Failure during invocation", e);  
		  }
	}
}
