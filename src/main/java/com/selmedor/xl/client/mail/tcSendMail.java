/*
 * Sends plain-text mail through JavaMail using a private copy of the JVM system properties, so
 * host settings made on one instance stay out of the global properties. The String and array
 * overloads convert addresses to InternetAddress and pass them to the overload that builds a
 * MimeMessage. That overload then calls send(MimeMessage) to deliver the message and return its
 * message ID.
 */
package com.selmedor.xl.client.mail;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * tcSendMail is conveinience class for sending E-mails.
 *
 *@see      javax.mail.Transport
 *@see      javax.mail.internet.InternetAddress
 */
public class tcSendMail {
    /**
     * Snapshot of the system properties taken at construction; the setters change only this copy,
     * and later changes to the system properties are not seen here.
     */
    Properties        ioProperties;

    public tcSendMail() {
        ioProperties = (Properties)System.getProperties().clone();
    }

    public tcSendMail(String psMailHost) {
        ioProperties = (Properties)System.getProperties().clone();
        ioProperties.put("mail.smtp.host", psMailHost);
    }

    public void setMailServer(String psMailHost) {
        ioProperties.put("mail.smtp.host", psMailHost);
    }

    public void setNewsServer(String psMailHost) {
        ioProperties.put("mail.nntp.host", psMailHost);
    }

    public String send(String psFrom, String psTo, String psSubject, String psMessage)
                throws MessagingException {
        return send(new InternetAddress(psFrom),
                new InternetAddress[]{new InternetAddress(psTo)},
                psSubject,psMessage);

    }

    public String send(String psFrom, String[] ppsTo, String psSubject, String psMessage)
                throws MessagingException {
        // A malformed address throws AddressException, which is a MessagingException, before any
        // mail is sent; recipients keep their input order because each goes to the same index.
        InternetAddress[] maoTo = new InternetAddress[ppsTo.length];
        for (int i = maoTo.length - 1; i >= 0; --i) {
            maoTo[i] = new InternetAddress(ppsTo[i]);
        }

        return send(new InternetAddress(psFrom),
                maoTo,psSubject,psMessage);
    }

    public String send(InternetAddress poFrom, InternetAddress[] ppoTo, String psSubject, String psMessage)
                throws MessagingException {
        Session moSession = Session.getInstance(ioProperties,null);
        moSession.setDebug(false);

        MimeMessage moMessage = new MimeMessage(moSession);

        moMessage.setFrom(poFrom);
        moMessage.setRecipients(Message.RecipientType.TO,ppoTo);
        moMessage.setSubject(psSubject);
        moMessage.setContent(psMessage, "text/plain");

        return send(moMessage);
    }

    public String send(MimeMessage poMessage) throws MessagingException {

        // While Transport.send runs, the JVM-wide properties are swapped for this instance's copy.
        // The lock on the Properties class object serialises senders in this class, and the
        // finally block restores the originals even when sending fails.
        synchronized(System.getProperties().getClass()) {
            Properties moSystemProp = System.getProperties();
            System.setProperties(ioProperties);

            Session.getDefaultInstance(ioProperties,null);

            try {
                Transport.send(poMessage);
            } finally {
                // always put the original system properties back
                System.setProperties(moSystemProp);
            }

            // Transport.send saves the message's changes before delivery, which gives it a
            // Message-ID header to return here.
            return poMessage.getMessageID();
        }
    }

}
