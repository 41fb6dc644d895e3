/*
 * A mutable carrier, filled through setters and read by NotificationServiceImpl.notify. There
 * templateName and userIds are required, sender is optional, and params supplies the values behind
 * the $references.
 */
package oracle.iam.notification.vo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A notification to send: the name of its template, its sender (null for the template's own), the
 * logins of the users it goes to, and the data the template's text refers to by name.
 */
public class NotificationEvent implements Serializable {

    private String templateName;

    private String sender;

    private String[] userIds;

    /**
     * Starts as an empty map, so a new event carries no null data; setParams can still store null.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String[] getUserIds() {
        return userIds;
    }

    public void setUserIds(String[] userIds) {
        // The array is stored as given, not copied, so later changes to it change the recipients.
        this.userIds = userIds;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
