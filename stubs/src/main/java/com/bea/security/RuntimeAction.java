/*
 * Stand-in for the application server's security API (package com.bea.security): an action a
 * query of the policy decision point found.
 */
package com.bea.security;

public class RuntimeAction {

    private final String action;

    public RuntimeAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
