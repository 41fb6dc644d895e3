/*
 * Sends a notification in a fixed order. It checks the event, turns every recipient login and the
 * sender login into e-mail addresses, then takes a database handle and loads the named e-mail
 * definition. It fills the definition's subject and body with the event's parameters through one
 * shared Velocity engine, and sends one mail per recipient. Because all address lookups come
 * before the database is touched, an unknown or address-less user fails the call before any mail
 * goes out.
 */
package oracle.iam.notification.impl;

import com.selmedor.xl.dataobj.util.XLDatabase;
import com.selmedor.xl.dataobj.util.tcEmailNotificationUtil;

import java.io.StringWriter;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.notification.api.NotificationService;
import oracle.iam.notification.exception.EventException;
import oracle.iam.notification.exception.NotificationException;
import oracle.iam.notification.exception.TemplateNotFoundException;
import oracle.iam.notification.exception.UnresolvedNotificationDataException;
import oracle.iam.notification.exception.UserDetailsNotFoundException;
import oracle.iam.notification.vo.NotificationEvent;
import oracle.iam.platform.Platform;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * The notification service over the e-mail definitions (EMD) and the server's e-mail code
 * (tcEmailNotificationUtil): the template of an event is the e-mail definition of its name, in the
 * server's language; its subject and body refer to the event's data as $name; each user the event
 * names gets the mail at the e-mail address of the user's record, from the template's sender (or
 * the event's sender's address), through the mail server of the XL.MailServer IT resource.
 */
public class NotificationServiceImpl implements NotificationService {

    /**
     * One engine serves all calls; evaluate reads the template text it is given directly, so no
     * resource loader is set up.
     */
    private static final VelocityEngine TEMPLATES = new VelocityEngine();

    static {
        // Strict references make an undefined $name throw instead of printing the literal text;
        // resolve turns that failure into UnresolvedNotificationDataException.
        TEMPLATES.setProperty("runtime.references.strict", "true");
        // Sends Velocity's own log output nowhere.
        TEMPLATES.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogChute");
        // init comes after the properties, because Velocity applies its settings when it
        // initialises.
        TEMPLATES.init();
    }

    public boolean notify(NotificationEvent event) throws NotificationException {
        if (event == null || event.getTemplateName() == null || event.getUserIds() == null
                || event.getUserIds().length == 0)
            throw new EventException("The notification event names no template or no recipient");
        // Every recipient is resolved up front, so a single bad login aborts the whole event.
        String[] to = new String[event.getUserIds().length];
        for (int i = 0; i < to.length; i++)
            to[i] = email(event.getUserIds()[i]);
        // The sender is a login too, resolved like a recipient; with a null sender the
        // definition's own from address stays.
        String from = event.getSender() == null ? null : email(event.getSender());

        XLDatabase db = XLDatabase.getInstance();
        try {
            tcEmailNotificationUtil mail = new tcEmailNotificationUtil(db);
            mail.constructEmail(event.getTemplateName());
            // A null body is taken to mean that no definition has that name.
            if (mail.getBody() == null)
                throw new TemplateNotFoundException("No e-mail definition is named " + event.getTemplateName());
            VelocityContext data = new VelocityContext();
            // Params can be null after setParams(null); the context then stays empty, and any
            // $reference in the text fails.
            if (event.getParams() != null) {
                for (Map.Entry<String, Object> param : event.getParams().entrySet())
                    data.put(param.getKey(), param.getValue());
            }
            // Subject and body are evaluated separately; the template name is passed as Velocity's
            // log tag, so it names the template in error messages.
            mail.setSubject(resolve(event.getTemplateName(), mail.getSubject(), data));
            mail.setBody(resolve(event.getTemplateName(), mail.getBody(), data));
            if (from != null)
                mail.setFromAddress(from);
            // One send per recipient, in array order: if a send throws, the recipients before it
            // have already been mailed and the rest are not.
            for (int i = 0; i < to.length; i++)
                mail.sendEmail(to[i]);
            return true;
        } finally {
            // Runs after success and after every exception, so the database instance is released
            // even when loading, filling or sending fails.
            db.removeInstance();
        }
    }

    /** The e-mail address of the user with the login; refused if none. */
    private static String email(String userLogin) throws UserDetailsNotFoundException {
        // Only the e-mail attribute is requested from the user lookup.
        Set<String> attributes = new HashSet<String>();
        attributes.add(UserManagerConstants.AttributeName.EMAIL.getId());
        User user;
        try {
            user = Platform.getService(UserManager.class).getDetails(userLogin, attributes, true);
        } catch (NoSuchUserException e) {
            // A missing user and any other lookup failure both reach the caller as
            // UserDetailsNotFoundException, with different messages.
            throw new UserDetailsNotFoundException("No user has the login " + userLogin);
        } catch (Exception e) {
            throw new UserDetailsNotFoundException("Cannot read the user " + userLogin + ": " + e.getMessage());
        }
        Object email = user.getAttribute(UserManagerConstants.AttributeName.EMAIL.getId());
        // A blank address counts as none: an address of only spaces is refused, like null.
        if (email == null || email.toString().trim().length() == 0)
            throw new UserDetailsNotFoundException("The user " + userLogin + " has no e-mail address");
        return email.toString();
    }

    /** The text with the event's data in place of its references; a reference to no data is refused. */
    private static String resolve(String template, String text, VelocityContext data)
            throws UnresolvedNotificationDataException {
        // A null subject or body stays null instead of failing.
        if (text == null)
            return null;
        StringWriter out = new StringWriter();
        try {
            // Any failure inside evaluate, a parse error as well as a missing reference, ends up
            // in the catch below.
            TEMPLATES.evaluate(data, out, template, text);
        } catch (Exception e) {
            throw new UnresolvedNotificationDataException("The template " + template + " needs data the event lacks: "
                    + e.getMessage());
        }
        return out.toString();
    }
}
