/*
 * Bean for one notification row: five strings and four recipient flags, each with a plain getter
 * and setter and nothing derived.
 */
package com.selmedor.xl.vo.workflow;

import java.io.Serializable;

/**
 * One e-mail notification of a task (an MEV row): the template sent when the task reaches a status,
 * and which of assignee, requester, user and user manager receive it.
 */
public class EmailNotification implements Serializable
{
    private String key;
    /**
     * Template name and key are set separately, and nothing keeps them naming the same template;
     * the same holds for status and statusKey.
     */
    private String emailTemplate;
    private String emailTemplateKey;
    private String status;
    private String statusKey;
    /**
     * Recipient flags are primitives, false until set and independent of one another. A
     * notification with all four false names no recipient here, and any mix of true flags is
     * allowed.
     */
    private boolean assignee;
    private boolean requester;
    private boolean user;
    private boolean userManager;

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getEmailTemplate()
    {
        return emailTemplate;
    }

    public void setEmailTemplate(String emailTemplate)
    {
        this.emailTemplate = emailTemplate;
    }

    public String getEmailTemplateKey()
    {
        return emailTemplateKey;
    }

    public void setEmailTemplateKey(String emailTemplateKey)
    {
        this.emailTemplateKey = emailTemplateKey;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getStatusKey()
    {
        return statusKey;
    }

    public void setStatusKey(String statusKey)
    {
        this.statusKey = statusKey;
    }

    public boolean isAssignee()
    {
        return assignee;
    }

    public void setAssignee(boolean assignee)
    {
        this.assignee = assignee;
    }

    public boolean isRequester()
    {
        return requester;
    }

    public void setRequester(boolean requester)
    {
        this.requester = requester;
    }

    public boolean isUser()
    {
        return user;
    }

    public void setUser(boolean user)
    {
        this.user = user;
    }

    public boolean isUserManager()
    {
        return userManager;
    }

    public void setUserManager(boolean userManager)
    {
        this.userManager = userManager;
    }
}
