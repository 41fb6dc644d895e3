/*
 * Holds a request profile as a plain serializable value object: a name, a key, a description,
 * creation details and the list of entities that make it up. Every accessor reads or writes one
 * field with no checks, so null is accepted everywhere.
 */
package oracle.iam.requestprofile.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A saved set of entities with attribute values that can be requested together.
 */
public class RequestProfile implements Serializable {

    /**
     * Kept explicit so Java serialization checks this value rather than one computed from the
     * class's structure.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private List<RequestProfileEntity> entities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RequestProfileEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<RequestProfileEntity> entities) {
        // The list is stored as given, not copied, so later changes made through the caller's
        // reference show up here.
        this.entities = entities;
    }

    private Long profileKey;

    private String description;

    public Long getProfileKey() {
        return profileKey;
    }

    public void setProfileKey(Long profileKey) {
        this.profileKey = profileKey;
    }

    /** The profile's name (the same as getName). */
    public String getProfileName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private java.sql.Timestamp createdOn;
    private String createdBy;

    /**
     * Writes the same field as setName, so whichever of the two is called last wins.
     */
    public void setProfileName(String profileName) {
        this.name = profileName;
    }

    public java.sql.Timestamp getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(java.sql.Timestamp createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
