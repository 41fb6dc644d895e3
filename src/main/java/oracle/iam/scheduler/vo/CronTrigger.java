/*
 * Extends Trigger with a cron expression string, which is kept and returned exactly as set, with
 * no parsing or checks.
 */
package oracle.iam.scheduler.vo;

/**
 * A trigger that fires on a cron expression.
 */
public class CronTrigger extends Trigger {

    private String triggerExpression;

    public String getTriggerExpression() {
        return triggerExpression;
    }

    public void setTriggerExpression(String triggerExpression) {
        this.triggerExpression = triggerExpression;
    }
}
