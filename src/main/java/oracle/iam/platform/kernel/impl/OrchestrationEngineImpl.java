package oracle.iam.platform.kernel.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.iam.platform.kernel.OrchestrationEngine;
import oracle.iam.platform.kernel.vo.EventResult;

/**
 * The kernel's record of the events finished later: results by process and event id, kept in
 * this server.
 */
public class OrchestrationEngineImpl implements OrchestrationEngine {

    private static final Map<String, EventResult> results = new ConcurrentHashMap<String, EventResult>();

    public void setEventResult(long processId, long eventId, EventResult result) {
        results.put(processId + "/" + eventId, result);
    }

    public EventResult getEventResult(long processId, long eventId) {
        return results.get(processId + "/" + eventId);
    }
}
