/*
 * Round-trips an attestation process definition through AttestationScopeUtil.convertToXML and
 * getScopeDefinition and checks every field that reads back. A second test checks that XML not in
 * the stored form is refused.
 */
package com.selmedor.xl.attestation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.vo.AttestationProcessDefinitionVO;

import java.sql.Date;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The attestation process definition is stored as XML in apd_attestation_definition and read back
 * by the attestation engine and the attestation scheduled task.
 */
public class AttestationScopeUtilTest {

    @Test
    public void definitionReadsBackAsStored() throws Exception {
        AttestationProcessDefinitionVO stored = new AttestationProcessDefinitionVO();
        stored.setProcessName(" Quarterly review ");
        stored.setProcessScheduleType(AttestationProcessDefinitionVO.DefinedNumberOfMonths);
        stored.setProcessScheduleFrequency(3);
        stored.setProcessNextStartTime(Date.valueOf("2024-04-01"));
        stored.setProcessSendMailToOwner(true);
        stored.setReviewerType(AttestationProcessDefinitionVO.reviewerManager);
        stored.setUserScope(new ArrayList());

        AttestationProcessDefinitionVO read = AttestationScopeUtil.getScopeDefinition(AttestationScopeUtil.convertToXML(stored));

        // The name goes in with surrounding spaces and must come back trimmed.
        assertEquals("Quarterly review", read.getProcessName());
        // Constants set on the stored object read back as their string forms: the schedule type as
        // "DefinedMonths" and, below, the manager reviewer type as "USER.MANAGER".
        assertEquals("DefinedMonths", read.getProcessScheduleType());
        assertEquals(3, read.getProcessScheduleFrequency());
        assertEquals(Date.valueOf("2024-04-01"), read.getProcessNextStartTime());
        assertTrue(read.isProcessSendMailToOwner());
        assertEquals("USER.MANAGER", read.getReviewerType());
        // An empty user scope must read back as an empty list, not null, since isEmpty is called
        // on it.
        assertTrue(read.getUserScope().isEmpty());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unreadableDefinitionIsRejected() {
        // XML without the stored definition's structure makes getScopeDefinition throw
        // IllegalArgumentException, which the annotation expects.
        AttestationScopeUtil.getScopeDefinition("<apd>not a stored definition</apd>");
    }
}
