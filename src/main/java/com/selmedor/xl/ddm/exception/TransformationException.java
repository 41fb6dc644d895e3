/*
 * Transformation errors extend ThorException directly, not DDMException, so a catch of
 * DDMException does not catch them.
 */
package com.selmedor.xl.ddm.exception;

import com.selmedor.xl.util.ThorException;

/**
 * TransformationException used to signal that a transformation error occurred.
 * 
 */
public class TransformationException extends ThorException {
    public TransformationException() {
        super();
    }

    public TransformationException(String message) {
        super(message);
    }

    public TransformationException(String message, Exception cause) {
        super(message, cause);
    }

    public TransformationException(Exception cause) {
        // The cause's message, which may be null, becomes this exception's message.
        super(cause.getMessage(), cause);
    }

}
