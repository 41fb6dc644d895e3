/*
 * Round-trips the definition through java.beans XML. convertToXML encodes into a byte buffer and
 * turns the bytes into a String, and getScopeDefinition turns the String back into bytes and
 * decodes the object. Both sides install a FirstError listener, because XMLEncoder and XMLDecoder
 * report problems to it instead of throwing, and they call check() only once encoding or reading
 * is complete.
 */
package com.selmedor.xl.attestation;

import com.selmedor.xl.vo.AttestationProcessDefinitionVO;

import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Converts an attestation process definition to and from the XML kept in
 * apd.apd_attestation_definition. The whole value object is stored, its user and resource scope
 * lists included, as java.beans long-term persistence XML, so every bean property of the value
 * object and of the scope objects in its lists is written and read back.
 */
public class AttestationScopeUtil {

    /**
     * Names both the charset in the XML declaration and the byte conversion on each side, so the
     * two directions agree.
     */
    private static final String ENCODING = "UTF-8";

    /**
     * java.sql.Date has no no-argument constructor and refuses its time-of-day properties; it is
     * written as new java.sql.Date(time) and nothing more.
     */
    private static final PersistenceDelegate SQL_DATE = new PersistenceDelegate() {
        // Makes the encoder write the value as a constructor call with one long argument, its
        // getTime().
        protected Expression instantiate(Object oldInstance, Encoder out) {
            return new Expression(oldInstance, oldInstance.getClass(), "new",
                    new Object[] { Long.valueOf(((java.sql.Date) oldInstance).getTime()) });
        }

        // Left empty so that no property statements follow that constructor call.
        protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out) {
        }
    };

    public static String convertToXML(AttestationProcessDefinitionVO definition) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FirstError errors = new FirstError();
        // true writes the XML declaration naming the charset, and 0 means no indentation.
        XMLEncoder encoder = new XMLEncoder(out, ENCODING, true, 0);
        encoder.setExceptionListener(errors);
        encoder.setPersistenceDelegate(java.sql.Date.class, SQL_DATE);
        encoder.writeObject(definition);
        // close() flushes what writeObject buffered, and problems met while writing reach the
        // listener only then, so check() must come after it.
        encoder.close();
        errors.check();
        return new String(out.toByteArray(), ENCODING);
    }

    /**
     * Reads a definition written by convertToXML. Text that does not hold one is reported as an
     * IllegalArgumentException.
     */
    public static AttestationProcessDefinitionVO getScopeDefinition(String xml) {
        if (xml == null || xml.trim().length() == 0) {
            throw new IllegalArgumentException("Attestation process definition XML is empty");
        }
        FirstError errors = new FirstError();
        XMLDecoder decoder = null;
        try {
            // There is no owner object; errors go to FirstError, and classes named in the XML load
            // through this class's loader.
            decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(ENCODING)), null, errors,
                    AttestationScopeUtil.class.getClassLoader());
            // Only the first object is read; text holding no object makes readObject throw, and
            // that is wrapped below.
            Object definition = decoder.readObject();
            errors.check();
            return (AttestationProcessDefinitionVO) definition;
        } catch (IllegalArgumentException e) {
            // Passed on as it is so it is not wrapped twice. Every other failure, including the
            // listener's first error and a failed cast, becomes an IllegalArgumentException that
            // keeps the cause.
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable attestation process definition: " + e.getMessage(), e);
        } finally {
            if (decoder != null) {
                decoder.close();
            }
        }
    }

    /**
     * The encoder and decoder report problems to a listener and carry on; the first one is kept
     * and thrown to the caller once the work is done.
     */
    private static class FirstError implements ExceptionListener {
        private Exception first;

        public void exceptionThrown(Exception e) {
            if (first == null) {
                first = e;
            }
        }

        void check() throws Exception {
            if (first != null) {
                throw first;
            }
        }
    }
}
