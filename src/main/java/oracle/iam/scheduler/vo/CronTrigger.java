package oracle.iam.scheduler.vo;

/**
 * A trigger that fires on a cron expression.
 */
public class CronTrigger extends Trigger {

    private String cronExpression;

    public String getCronExpression() {
        return cronExpression;
    }

    public void setCronExpression(String cronExpression) {
        this.cronExpression = cronExpression;
    }
}
