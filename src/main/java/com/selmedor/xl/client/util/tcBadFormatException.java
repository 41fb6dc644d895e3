/*
 * A checked exception that carries only a message describing the mismatch.
 */
package com.selmedor.xl.client.util;

/**
 * Thrown when a date string does not match its date mask.
 */
public class tcBadFormatException extends Exception {

    public tcBadFormatException(String message) {
        super(message);
    }
}
