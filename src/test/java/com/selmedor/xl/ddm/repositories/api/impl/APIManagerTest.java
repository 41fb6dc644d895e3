package com.selmedor.xl.ddm.repositories.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.api.datatypes.data.ApiSchemaInstance;
import com.selmedor.xl.ddm.repositories.api.datatypes.schema.ApiSchemaMetaData;
import com.selmedor.xl.util.DirectDB;

import java.lang.reflect.InvocationTargetException;

import org.junit.Test;

/**
 * The deployment manager's calls of a service method named by the map (ddm-map.xml's Trigger:
 * scheduleJob(job name, trigger)): a trigger whose job name attribute is missing still reaches the
 * method, with null in the name's place and the trigger in its own, and the service's refusal is
 * what the import reports.
 */
public class APIManagerTest
{
    @Test
    public void aMissingNameAttributeIsPassedAsNullInItsPlace() throws Exception
    {
        ApiSchemaMetaData trigger = (ApiSchemaMetaData) SchemaFacade.newSchemaInstance().findTable("Trigger");
        ApiSchemaInstance instance = new ApiSchemaInstance(null, trigger);
        AttributeDataInstance frequency = new AttributeDataInstance(null, trigger.getAttributes().get("frequencyType"));
        frequency.setNewValue("DAILY");
        instance.getAttributeDataInstances().put("frequencyType", frequency);

        DirectDB.useDirectDB();
        try
        {
            new APIManager().createInstance(instance);
            fail("a trigger of no job was scheduled");
        }
        catch (DDMException e)
        {
            assertEquals(InvocationTargetException.class, e.getCause().getClass());
            assertEquals("No job is named null", ((InvocationTargetException) e.getCause()).getTargetException().getMessage());
        }
        finally
        {
            DirectDB.clear();
        }
    }
}
