/*
 * Declares the single operation that turns a raw SSO header value into decoded text.
 */
package com.selmedor.xl.security.auth;

public interface SSOAuthHeaderDecoder {
    String decode(String headerValue);
}
