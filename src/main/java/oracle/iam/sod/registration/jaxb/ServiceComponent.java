package oracle.iam.sod.registration.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ServiceComponent complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ServiceComponent">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{http://xmlns.oracle.com/oim/sil/registration}IdMSystemType"/>
 *         &lt;element ref="{http://xmlns.oracle.com/oim/sil/registration}Impl-Class"/>
 *         &lt;element ref="{http://xmlns.oracle.com/oim/sil/registration}DataTransformation"/>
 *         &lt;element ref="{http://xmlns.oracle.com/oim/sil/registration}SoDEngineType"/>
 *         &lt;element ref="{http://xmlns.oracle.com/oim/sil/registration}srcSystemType"/>
 *         &lt;element ref="{http://xmlns.oracle.com/oim/sil/registration}AttrSoD"/>
 *         &lt;element ref="{http://xmlns.oracle.com/oim/sil/registration}Param"/>
 *       &lt;/choice>
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceComponent", propOrder = { "content" })
public class ServiceComponent {

	// Seven element kinds may repeat in any order, so they share one list and their order in the
	// XML is kept.
	@XmlElementRefs({
			// Four of these kinds hold String values; read each item's getName() to find out which
			// element it is.
			@XmlElementRef(name = "IdMSystemType", namespace = "http://xmlns.oracle.com/oim/sil/registration", type = JAXBElement.class),
			@XmlElementRef(name = "Impl-Class", namespace = "http://xmlns.oracle.com/oim/sil/registration", type = JAXBElement.class),
			@XmlElementRef(name = "DataTransformation", namespace = "http://xmlns.oracle.com/oim/sil/registration", type = JAXBElement.class),
			@XmlElementRef(name = "SoDEngineType", namespace = "http://xmlns.oracle.com/oim/sil/registration", type = JAXBElement.class),
			@XmlElementRef(name = "srcSystemType", namespace = "http://xmlns.oracle.com/oim/sil/registration", type = JAXBElement.class),
			@XmlElementRef(name = "AttrSoD", namespace = "http://xmlns.oracle.com/oim/sil/registration", type = JAXBElement.class),
			@XmlElementRef(name = "Param", namespace = "http://xmlns.oracle.com/oim/sil/registration", type = JAXBElement.class) })
	protected List<JAXBElement<?>> content;
	// Required by the schema, but nothing here checks it; a null type only fails at marshalling.
	@XmlAttribute(required = true)
	protected String type;
	// Also required and likewise unchecked before marshalling.
	@XmlAttribute(required = true)
	protected String name;

	/**
	 * Gets the value of the content property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the content property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getContent().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link JAXBElement }{@code <}{@link String }{@code >} {@link JAXBElement }
	 * {@code <}{@link String }{@code >} {@link JAXBElement }{@code <}
	 * {@link DataTransformation }{@code >} {@link JAXBElement }{@code <}
	 * {@link String }{@code >} {@link JAXBElement }{@code <}{@link String }
	 * {@code >} {@link JAXBElement }{@code <}{@link AttrSoD }{@code >}
	 * {@link JAXBElement }{@code <}{@link Param }{@code >}
	 * 
	 * 
	 */
	public List<JAXBElement<?>> getContent() {
		// Created lazily, so a component with no child elements returns an empty list, never null.
		if (content == null) {
			content = new ArrayList<JAXBElement<?>>();
		}
		// The live list is returned, not a copy; callers' changes go straight into the object.
		return this.content;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

}
