/*
 * Interface every kernel handler implements; OrchestrationEngineImpl calls initialize once, with
 * an empty map, before first use.
 */
package oracle.iam.platform.kernel.spi;

import java.util.HashMap;

/**
 * A handler the kernel calls at a stage of an orchestration.
 */
public interface EventHandler {

    void initialize(HashMap<String, String> parameters);
}
