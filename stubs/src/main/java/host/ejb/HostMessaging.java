/*
 * Stands in for the application server's JMS resources and its message-driven bean container.
 * The names under external/srqueues/ are served by an ActiveMQ broker embedded in this JVM (vm
 * transport, not persistent): a name ending in QueueConnectionFactory is the connection factory,
 * any other name is the queue of that name. deploy() registers a message-driven bean on a queue
 * as the server does when it deploys the bean: setMessageDrivenContext, ejbCreate, then each
 * message of the queue goes to its onMessage.
 */
package host.ejb;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.QueueConnection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;

public class HostMessaging
{
    static final String PREFIX = "external/srqueues/";

    private static final String BROKER_URL = "vm://xlhost?broker.persistent=false&broker.useJmx=false";

    private static ActiveMQConnectionFactory connectionFactory;

    static synchronized Object lookup(String name)
    {
        if (name.endsWith("QueueConnectionFactory"))
        {
            if (connectionFactory == null)
            {
                connectionFactory = new ActiveMQConnectionFactory(BROKER_URL);
                connectionFactory.setTrustAllPackages(true);
            }
            return connectionFactory;
        }
        return new ActiveMQQueue(name);
    }

    /**
     * Registers the bean on the queue of the given name; the returned connection ends the
     * registration when closed.
     */
    public static QueueConnection deploy(String queueName, MessageDrivenBean bean) throws JMSException
    {
        // The bean gets null for its context, whereas a server's container passes a
        // MessageDrivenContext, so a bean that calls its context meets a NullPointerException
        // here.
        bean.setMessageDrivenContext((MessageDrivenContext) null);
        try
        {
            bean.getClass().getMethod("ejbCreate").invoke(bean);
        } catch (NoSuchMethodException e)
        {
            // a bean without ejbCreate needs none
        } catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("ejbCreate of " + bean.getClass().getName() + " failed", e);
        }
        QueueConnection connection = ((ActiveMQConnectionFactory) lookup(PREFIX + "QueueConnectionFactory"))
                .createQueueConnection();
        Session session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
        MessageConsumer consumer = session.createConsumer((ActiveMQQueue) lookup(queueName));
        consumer.setMessageListener((MessageListener) bean);
        connection.start();
        return connection;
    }
}
