/*
 * Holds the settings of one attestation process definition: identity, schedule, reviewer choice,
 * user and resource scopes, and run timestamps. The public constants are fixed strings that
 * callers can store in or compare with the string fields, and no setter here checks a field
 * against them. The name, code and description setters turn null into an empty string and trim
 * whitespace. Every other setter stores its argument unchanged.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;

public class AttestationProcessDefinitionVO implements Serializable {
    /**
     * Each constant's Java name differs from its string value, for example ONCE holds "Once", so
     * compare stored fields with the constant rather than with text copied from its name.
     */
    public final static String ONCE = "Once";
    public final static String DefinedNumberOfDays = "DefinedDays";
    public final static String DefinedNumberOfMonths = "DefinedMonths";
    public final static String DefinedNumberOfYears = "DefinedYears";

    public final static String reviewerManager = "USER.MANAGER";
    public final static String reviewerSpecificUser = "SPECIFIC.REVIEWER";
    public final static String reviewerGroup = "LABEL.GROUP.USER.HIGHEST.PRIORITY";

    public final static String adminUser = "USER.ADMIN.HIGHEST.PRIORITY";

    public static final String resourceAdmin = "RESOURCE.ADMIN.HIGHEST.PRIORITY";
    public static final String resourceAuth = "RESOURCE.AUTH.HIGHEST.PRIORITY";


    private long processKey;
    private String processName;
    private String processCode;
    private String processDescription;
    private String processStatus;
    private String processScheduleType;
    /**
     * Frequency is a plain int with no range check, so zero or negative values are kept as given.
     */
    private int processScheduleFrequency;
    /**
     * The start time is a plain string, separate from the Date fields, and is never parsed here.
     */
    private String processStartTime;
    /**
     * These fields use java.sql.Date, so callers holding a java.util.Date must convert it, and
     * under that class's contract only the date part is meaningful.
     */
    private Date processNextStartTime;
    private Date processLastStartTime;
    private Date processLastCompletedTime;

    private String processOwner;
    /**
     * Defaults to false until set.
     */
    private boolean processSendMailToOwner;
    private String reviewerType;
    /**
     * The scope lists are untyped and kept by reference, so changes the caller makes after
     * setUserScope or setResourceScope show up here.
     */
    private ArrayList userScope;
    private ArrayList resourceScope;
    private String reviewerParameter;
    /**
     * Stored without any range check.
     */
    private int processGracePeriod;
    private String reviewerFirstName;
    private String reviewerLastName;

    public String getProcessCode() {
        return processCode;
    }

    /**
     * Null becomes "" so the code is never null once set, and "  AP1 " is stored as "AP1"; before
     * any call the field is still null.
     */
    public void setProcessCode(String processCode) {
        if (processCode == null) {
            processCode = "";
        }
        this.processCode = processCode.trim();
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        if (processName == null) {
            processName = "";
        }
        this.processName = processName.trim();
    }

    public String getProcessOwner() {
        return processOwner;
    }

    public void setProcessOwner(String processOwner) {
        this.processOwner = processOwner;
    }

    public int getProcessScheduleFrequency() {
        return processScheduleFrequency;
    }

    public void setProcessScheduleFrequency(int processScheduleFrequency) {
        this.processScheduleFrequency = processScheduleFrequency;
    }

    public String getProcessScheduleType() {
        return processScheduleType;
    }

    public void setProcessScheduleType(String processScheduleType) {
        this.processScheduleType = processScheduleType;
    }

    public boolean isProcessSendMailToOwner() {
        return processSendMailToOwner;
    }

    public void setProcessSendMailToOwner(boolean processSendMailToOwner) {
        this.processSendMailToOwner = processSendMailToOwner;
    }

    public String getProcessStartTime() {
        return processStartTime;
    }

    public void setProcessStartTime(String processStartTime) {
        this.processStartTime = processStartTime;
    }

    public String getReviewerType() {
        return reviewerType;
    }

    public void setReviewerType(String reviewerType) {
        this.reviewerType = reviewerType;
    }

    public Date getProcessNextStartTime() {
        return processNextStartTime;
    }

    public void setProcessNextStartTime(Date processNextStartTime) {
        this.processNextStartTime = processNextStartTime;
    }


    public String getProcessDescription() {
        return processDescription;
    }

    public void setProcessDescription(String processDescription) {
        if (processDescription == null) {
            processDescription = "";
        }
        this.processDescription = processDescription.trim();
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }


    public long getProcessKey() {
        return processKey;
    }

    public void setProcessKey(long processKey) {
        this.processKey = processKey;
    }


    public Date getProcessLastCompletedTime() {
        return processLastCompletedTime;
    }

    public void setProcessLastCompletedTime(Date processLastCompletedTime) {
        this.processLastCompletedTime = processLastCompletedTime;
    }

    public Date getProcessLastStartTime() {
        return processLastStartTime;
    }

    public void setProcessLastStartTime(Date processLastStartTime) {
        this.processLastStartTime = processLastStartTime;
    }

    public ArrayList getResourceScope() {
        return resourceScope;
    }

    public void setResourceScope(ArrayList resourceScope) {
        this.resourceScope = resourceScope;
    }

    public ArrayList getUserScope() {
        return userScope;
    }

    public void setUserScope(ArrayList userScope) {
        this.userScope = userScope;
    }

    public String getReviewerParameter() {
        return reviewerParameter;
    }

    public void setReviewerParameter(String reviewerParameter) {
        this.reviewerParameter = reviewerParameter;
    }

    public int getProcessGracePeriod() {
        return processGracePeriod;
    }

    public void setProcessGracePeriod(int processGracePeriod) {
        this.processGracePeriod = processGracePeriod;
    }

    public String getReviewerFirstName() {
        return reviewerFirstName;
    }

    public void setReviewerFirstName(String reviewerFirstName) {
        this.reviewerFirstName = reviewerFirstName;
    }

    public String getReviewerLastName() {
        return reviewerLastName;
    }

    public void setReviewerLastName(String reviewerLastName) {
        this.reviewerLastName = reviewerLastName;
    }
}
