/*
 * Describes one parameter of a scheduled task or job: its key, name, data type, help text,
 * required and encrypted flags, and its value. ScheduledTask and JobDetails hold these in maps
 * keyed by parameter name. The value may be any Serializable, so it travels with the serializable
 * task and job objects.
 */
package oracle.iam.scheduler.vo;

import java.io.Serializable;

/**
 * One parameter of a scheduled task or job: its name, key, type, help text, whether it is
 * required or encrypted, and its value.
 */
public class JobParameter implements Serializable {

    private String parameterKey;
    private String name;
    private String dataType;
    private String helpText;
    /**
     * Both flags start as Boolean.FALSE, but the setters accept null, so a caller that unboxes
     * isRequired or isEncrypted must allow for a null set there.
     */
    private Boolean required = Boolean.FALSE;
    private Boolean encrypted = Boolean.FALSE;
    private Serializable value;

    public JobParameter() {
    }

    public String getParameterKey() {
        return parameterKey;
    }

    public void setParameterKey(String parameterKey) {
        this.parameterKey = parameterKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public Boolean isRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(Boolean encrypted) {
        this.encrypted = encrypted;
    }

    public Serializable getValue() {
        return value;
    }

    public void setValue(Serializable value) {
        this.value = value;
    }
}
