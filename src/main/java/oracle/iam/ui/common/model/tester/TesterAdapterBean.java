/*
 * Holds one value of each supported attribute type as a ModelAttr-annotated field with a plain
 * getter and setter, for use as the adapter bean of TesterDataProvider and TesterEOImpl. Beans
 * built with the no-argument constructor start with every field null and are filled through
 * setters, as TesterDataProvider.search does. The Row constructors hand the row to
 * StaticModelAdapterBean.
 */
package oracle.iam.ui.common.model.tester;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;
import oracle.jbo.domain.Timestamp;

/**
 * Test bean holding one attribute of each supported type.
 */

public class TesterAdapterBean extends StaticModelAdapterBean {
	private static final long serialVersionUID = 1L;
	@ModelAttr
    private BigDecimal bigDecimalAttr;
    @ModelAttr
    private Boolean booleanAttr;
    @ModelAttr
    private Date dateAttr;
    @ModelAttr
    private Float floatAttr;
    @ModelAttr
    private String idAttr;
    @ModelAttr
    private Long longAttr;
    @ModelAttr
    private String stringAttr;
    /**
     * This field uses the oracle.jbo.domain Timestamp type, whereas TesterEOImpl stores its
     * timestamp as java.sql.Timestamp.
     */
    @ModelAttr
    private Timestamp timestampAttr;
    @ModelAttr
    private Time timeAttr;

    /**
     * Leaves every field null; search in TesterDataProvider fills only id, date, long, float and
     * boolean.
     */
    public TesterAdapterBean(){}

	public TesterAdapterBean(Row row) {
		super(row);
	}

	/**
	 * deferChildren is passed unchanged to StaticModelAdapterBean.
	 */
	public TesterAdapterBean(Row row, boolean deferChildren) {
		super(row, deferChildren);
	}

	public void setBigDecimalAttr(BigDecimal bigDecimalAttr) {
		this.bigDecimalAttr = bigDecimalAttr;
	}

	public BigDecimal getBigDecimalAttr() {
		return bigDecimalAttr;
	}

	public void setBooleanAttr(Boolean booleanAttr) {
		this.booleanAttr = booleanAttr;
	}

	public Boolean getBooleanAttr() {
		return booleanAttr;
	}

	public void setDateAttr(Date dateAttr) {
		this.dateAttr = dateAttr;
	}

	public Date getDateAttr() {
		return dateAttr;
	}

	public void setFloatAttr(Float floatAttr) {
		this.floatAttr = floatAttr;
	}

	public Float getFloatAttr() {
		return floatAttr;
	}

	public void setIdAttr(String idAttr) {
		this.idAttr = idAttr;
	}

	public String getIdAttr() {
		return idAttr;
	}

	public void setLongAttr(Long longAttr) {
		this.longAttr = longAttr;
	}

	public Long getLongAttr() {
		return longAttr;
	}

	public void setStringAttr(String stringAttr) {
		this.stringAttr = stringAttr;
	}

	public String getStringAttr() {
		return stringAttr;
	}

	public void setTimestampAttr(Timestamp timestampAttr) {
		this.timestampAttr = timestampAttr;
	}

	public Timestamp getTimestampAttr() {
		return timestampAttr;
	}

	public void setTimeAttr(Time timeAttr) {
		this.timeAttr = timeAttr;
	}

	public Time getTimeAttr() {
		return timeAttr;
	}

}
