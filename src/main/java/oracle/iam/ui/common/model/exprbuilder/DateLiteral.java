/*
 * Acts as a date operand that keeps the text it was given, in yyyy-mm-dd form, as its value and
 * string form. It parses that text into a java.sql.Date when it is built. getFormattedValue
 * reparses the stored text and shows it as day, short month name, year and time zone.
 */
package oracle.iam.ui.common.model.exprbuilder;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.log.LogLocation;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public final class DateLiteral implements Operand, Literal {
    private static final long serialVersionUID = 1L;
    private static ADFLogger logger = LoggerUtils.createLogger();
    private static final LogLocation ll = new LogLocation();
    /**
     * Marked transient, so only dateStr survives serialization.
     */
    private transient Date date;
    private String dateStr;
    private int id;

    DateLiteral(int id, String dateStr) {
        super();
        this.id = id;
        this.dateStr = dateStr;
        this.date = date;
        // Date.valueOf rejects text that is not in yyyy-[m]m-[d]d form with
        // IllegalArgumentException, so an invalid literal can never be built.
        this.date = Date.valueOf(dateStr);
    }

    @Override
    public OperandType getType() {
        return OperandType.DATE_LITERAL;
    }

    @Override
    public DataType getDataType() {
        return DataType.DATE;
    }

    public String getValue() {
        return dateStr;
    }

    public String getFormattedValue() {
        String dtStr = null;
        try {
            // This parse pattern matches the yyyy-mm-dd form the constructor accepts, so any
            // string that passed construction parses here.
            java.util.Date dt = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
            // The output uses the JVM's default locale and time zone. The zone comes from the
            // formatter, not from the stored value.
            dtStr = new SimpleDateFormat("dd MMM yyyy z").format(dt);
            return dtStr;
        } catch (ParseException e) {
            String message = "Invalid Date format";
            logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(), message, e);
            // The parse failure is logged and then rethrown unchecked, so callers get no checked
            // exception.
            throw new OIMRuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return dateStr;
    }


    /**
     * Adds nothing to the constructor, and its exception passes through unchanged.
     */
    public static DateLiteral valueOf(int id, String dateVal) {
        DateLiteral dl = null;
        dl = new DateLiteral(id, dateVal);
        return dl;
    }

    @Override
    public int getId() {
        return id;
    }
}
