package oracle.iam.scheduler.jaxb;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * <p>
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the oracle.iam.scheduler.jaxb package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * All scheduler QNAMEs share one namespace; an element whose namespace differs from the XML
	 * will not bind.
	 */
	private final static QName _ScheduledTasks_QNAME = new QName(
			"http://xmlns.oracle.com/oim/scheduler", "scheduledTasks");
	/**
	 * Local name is "class", so the Java side is named clazz, since class is reserved in Java.
	 */
	private final static QName _TaskClass_QNAME = new QName(
			"http://xmlns.oracle.com/oim/scheduler", "class");
	private final static QName _TaskParameters_QNAME = new QName(
			"http://xmlns.oracle.com/oim/scheduler", "parameters");
	private final static QName _TaskRetry_QNAME = new QName(
			"http://xmlns.oracle.com/oim/scheduler", "retry");
	private final static QName _TaskDescription_QNAME = new QName(
			"http://xmlns.oracle.com/oim/scheduler", "description");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: oracle.iam.scheduler.jaxb
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ScheduledTasks }
	 * 
	 */
	public ScheduledTasks createScheduledTasks() {
		return new ScheduledTasks();
	}

	/**
	 * Create an instance of {@link ItResParam }
	 * 
	 */
	public ItResParam createItResParam() {
		return new ItResParam();
	}

	/**
	 * Create an instance of {@link Parameters }
	 * 
	 */
	public Parameters createParameters() {
		return new Parameters();
	}

	/**
	 * Create an instance of {@link Task }
	 * 
	 */
	public Task createTask() {
		return new Task();
	}

	/**
	 * Create an instance of {@link NumberParam }
	 * 
	 */
	public NumberParam createNumberParam() {
		return new NumberParam();
	}

	/**
	 * Create an instance of {@link StringParam }
	 * 
	 */
	public StringParam createStringParam() {
		return new StringParam();
	}

	/**
	 * Create an instance of {@link BooleanParam }
	 * 
	 */
	public BooleanParam createBooleanParam() {
		return new BooleanParam();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ScheduledTasks }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/scheduler", name = "scheduledTasks")
	public JAXBElement<ScheduledTasks> createScheduledTasks(
			ScheduledTasks value) {
		// A null scope marks scheduledTasks as a global root element that can start a document.
		return new JAXBElement<ScheduledTasks>(_ScheduledTasks_QNAME,
				ScheduledTasks.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/scheduler", name = "class", scope = Task.class)
	public JAXBElement<String> createTaskClass(String value) {
		// Scope Task.class limits this declaration to children of task; outside task the name
		// "class" is not matched.
		return new JAXBElement<String>(_TaskClass_QNAME, String.class,
				Task.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link Parameters }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/scheduler", name = "parameters", scope = Task.class)
	public JAXBElement<Parameters> createTaskParameters(Parameters value) {
		return new JAXBElement<Parameters>(_TaskParameters_QNAME,
				Parameters.class, Task.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/scheduler", name = "retry", scope = Task.class)
	public JAXBElement<BigInteger> createTaskRetry(BigInteger value) {
		// BigInteger follows the schema integer type, which has no fixed size, so large retry
		// counts do not overflow.
		return new JAXBElement<BigInteger>(_TaskRetry_QNAME, BigInteger.class,
				Task.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * }
	 * 
	 */
	@XmlElementDecl(namespace = "http://xmlns.oracle.com/oim/scheduler", name = "description", scope = Task.class)
	public JAXBElement<String> createTaskDescription(String value) {
		// Description is scoped to task like the other children, so it binds only inside task and
		// never as a root element.
		return new JAXBElement<String>(_TaskDescription_QNAME, String.class,
				Task.class, value);
	}

}
