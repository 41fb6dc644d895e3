package oracle.iam.policyengine.vo;

import oracle.iam.platform.entitymgr.vo.SearchRule;

/**
 * The condition of a rule: a search rule, kept and moved whole (serialized).
 */
public class Condition extends SearchRule {
}
