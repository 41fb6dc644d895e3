package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.ParseException;

/**
 * <p>An identifier for an entity that is used on server side, made of
 * a type and a unique ID.</p>
 */
public class EntityKey implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Expects "type:number". MessageFormat is not thread-safe, so the parsing constructor uses this
     * shared static instance under its lock.
     */
    private static final MessageFormat FORMAT = new MessageFormat("{0}:{1,number,integer}");
    private String type;
    private long uniqueId;


    /**
     * <p>Creates an initialized server entity key.</p>
     * @param type the type
     * @param uniqueId the unique ID of the entity
     * @throws IllegalArgumentException if <code>type</code> is null
     */
    public EntityKey(String type, long uniqueId) {
        super();

        if (type == null)
            throw new IllegalArgumentException("Type cannot be null");

        this.type = type;
        this.uniqueId = uniqueId;
    }


    /**
     * <p>Parses the specified string of the form <code>type:uniqueId</code>
     * and creates an initialized server entity key.</p>
     * @param encodedValue the encoded value for the server entity key
     * @throws IllegalStateException if <code>encodedValue</code> is not in a
     *      supported format
     * @throws IllegalArgumentException if <code>encodedValue</code> is null
     */
    public EntityKey(String encodedValue) throws ParseException {
        super();

        if (encodedValue == null) throw new IllegalArgumentException("encodedValue is null");

        try {
            // The first field comes back as a String and the second as a Number, which the casts
            // below rely on.
            Object[] objects;
            synchronized (FORMAT) {
                objects = FORMAT.parse(encodedValue);
            }

            type = objects[0].toString();
            uniqueId = ((Number)objects[1]).longValue();
        } catch (ParseException ex) {
            // A parse failure becomes IllegalStateException, so the declared ParseException is
            // never thrown from here.
            throw new IllegalStateException(new StringBuffer().append("Unable to parse and format encodedValue: ").append(encodedValue).toString());
        }
    }


    /**
     * <p>Returns the type of the identified entity.</p>
     * @return the type
     */
    public String getType() {
        return type;
    }


    /**
     * <p>Returns the unique ID that identifies the server entity.</p>
     * @return the unique ID
     */
    public long getUniqueId() {
        return uniqueId;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        EntityKey entityKey = (EntityKey)o;

        // Keys are equal only when both the numeric ID and the type match.
        if (uniqueId != entityKey.uniqueId) {
            return false;
        }
        return type.equals(entityKey.type);
    }


    public int hashCode() {
        int result = type.hashCode();
        // Folds the long into an int by XORing its high and low halves, consistent with equals.
        result = 29 * result + (int)(uniqueId ^ uniqueId >>> 32);
        return result;
    }


    public String toString() {
        // Writes "type:uniqueId", for example "role:42", which the parsing constructor reads back.
        return new StringBuffer().append(type).append(":").append(uniqueId).toString();
    }
}
