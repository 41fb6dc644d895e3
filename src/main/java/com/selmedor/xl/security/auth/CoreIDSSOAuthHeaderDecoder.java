/*
 * Decodes an SSO header value that may hold MIME encoded-words into plain text through
 * MimeUtility.decodeText, as the SSOAuthHeaderDecoder implementation.
 */
package com.selmedor.xl.security.auth;

import com.selmedor.util.logging.Logger;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.MimeUtility;

public class CoreIDSSOAuthHeaderDecoder
	implements SSOAuthHeaderDecoder {

    private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");

    
    public CoreIDSSOAuthHeaderDecoder () {
        
    }

    public String decode(String headerValue) {
        String decodedHeaderValue = headerValue;
        if (headerValue != null) {
            try {
                // A null header is returned as null; if the charset is unsupported, the error is
                // logged and the raw header value is returned unchanged.
                decodedHeaderValue = MimeUtility.decodeText(headerValue);
                if (logger.isDebugEnabled()) {
                    logger.debug("CoreID decoded userID: " + decodedHeaderValue);
                }
            } catch (UnsupportedEncodingException e) {
                logger.error("CoreID SSO userID decode failed: ", e);
            }
        }
        return decodedHeaderValue;
    }
    
}
