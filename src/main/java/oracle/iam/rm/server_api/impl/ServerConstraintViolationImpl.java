/*
 * Value object for one constraint violation, pairing a description with the collection of objects
 * involved. The constructor stores the given collection reference, and the getter returns that
 * same reference.
 */
package oracle.iam.rm.server_api.impl;

import java.util.Collection;

import oracle.iam.rm.server_api.ServerConstraintViolation;

public class ServerConstraintViolationImpl implements ServerConstraintViolation
{
    private static final long serialVersionUID = 1L; // Serializable

    private String description;
    private Collection involvedObjects;

    public ServerConstraintViolationImpl(String description, Collection involvedObjects )
    {
        this.description = description;
        this.involvedObjects = involvedObjects;
    }

    public String getDescription()
    {
        return description;
    }

    public Collection getInvolvedObjects()
    {
        return involvedObjects;
    }

}
