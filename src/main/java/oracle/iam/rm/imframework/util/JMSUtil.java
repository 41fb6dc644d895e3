/*
 * Sends one XML text message to a JMS queue found through JNDI, as the JMS implementation of
 * TransportUtil. Each sendMessage call looks up the connection factory and the queue by name,
 * opens its own connection and transacted session, sends, commits explicitly only for factories
 * that are not XA, and closes the session and connection in finally. The two JNDI names are fixed
 * at construction.
 */
package oracle.iam.rm.imframework.util;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.jms.TransactionInProgressException;
import javax.jms.XAConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JMSUtil implements TransportUtil {
   /**
    * The logger's Class is resolved through loadClass and cached in the static jmsUtilClass field.
    */
   private static final Log LOG = LogFactory.getLog((JMSUtil.jmsUtilClass==null?(JMSUtil.jmsUtilClass=(loadClass("oracle.iam.rm.imframework.util.JMSUtil"))):JMSUtil.jmsUtilClass));
   private String connectionFactory = "external/srqueues/QueueConnectionFactory";
   private String incomingEventQueue = "external/srqueues/orm/IncomingEventQueue";

  /**
   * A null argument leaves the matching default JNDI name in place.
   */
  public JMSUtil(String connectionFactory, String incomingQueueName) {
     if (connectionFactory != null) {
        this.connectionFactory = connectionFactory;
     }
     if (incomingQueueName != null) {
        this.incomingEventQueue = incomingQueueName;
     }
  }

  public void sendMessage(String outboundXML, String signature) throws Exception {
     QueueConnection connection = null;
     QueueSession session = null;
     try {
        Context initialContext = new InitialContext();
  
        QueueConnectionFactory queueConFac = (QueueConnectionFactory)initialContext.lookup(this.connectionFactory);
        connection = queueConFac.createQueueConnection();
        LOG.debug(new StringBuffer().append("Connection: ").append(connection.toString()).toString());
        // A transacted session holds the send until a commit, either the explicit one below or an
        // enclosing transaction's.
        session = connection.createQueueSession(true, 1);
        Queue queue = (Queue)initialContext.lookup(this.incomingEventQueue);
        TextMessage textMessage = session.createTextMessage(outboundXML);
        // With a null signature the message is sent without the ormsignature property.
        if (signature != null) {
           textMessage.setStringProperty("ormsignature", signature);
        }
        QueueSender sender = session.createSender(queue);
        sender.send(textMessage);
        // Factories that are not XA get an explicit commit; if a surrounding transaction already
        // controls the session, the commit raises one of the two caught exceptions, which are only
        // logged.
        if (!(queueConFac instanceof XAConnectionFactory)) {
           LOG.debug("Attempting to explicitly commit the JMS send to a non-XA connection factory");
           try {
              LOG.debug("Attempting to explicitly commit the JMS send");
              session.commit();
              LOG.debug(new StringBuffer().append("Explicitly commited to a non-XA queue from within a transaction.  Please check the configuration for the ").append(this.connectionFactory).append(" connection factory.").toString());
           } catch (javax.jms.IllegalStateException e) {
              LOG.debug("Caught an \"expected\" IllegalStateException exception.");
           } catch (TransactionInProgressException e) {
              LOG.debug("Caught an \"expected\" JMS exception.");
           }
        }
        sender.close();
     } catch (NamingException e) {
        throw new Exception(new StringBuffer().append("JNDI Lookup error sending message to ").append(this.incomingEventQueue).toString(), e);
     } catch (JMSException e) {
        throw new Exception(new StringBuffer().append("JMS error sending message to ").append(this.incomingEventQueue).toString(), e);
     } finally {
        // Close errors are only logged, so they do not replace an exception already propagating
        // from the try block.
        try {
           if (session != null) {
              session.close();
           }
           if (connection != null) {
              connection.close();
           }
        } catch (JMSException ee) {
           LOG.warn("Error closing JMS session: ", ee);
        }
     }
  }

   static Class jmsUtilClass;
    static Class loadClass(String className) {
        try {
            try {
                return Class.forName(className);

            } catch(ClassNotFoundException e) {
                // A missing class becomes a NoClassDefFoundError whose cause is the
                // ClassNotFoundException.
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch(Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The generic cast is erased, so any Throwable, checked or not, is thrown unchanged without
     * callers declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
    }


}
