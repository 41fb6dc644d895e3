/*
 * Holds the first-login form: the user key, an action string, and three question-answer pairs
 * matched by number, so question1 goes with answer1 and so on. The code enforces no pairing and no
 * check; each field is set and read on its own, and the row constructors only forward to
 * StaticModelAdapterBean.
 */
package oracle.iam.ui.common.model.firstlogin;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** The first-login page: the action taken and the three challenge questions with their answers. */
public class FirstLoginAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String userKey;
    /**
     * Plain text, and no set of allowed values is fixed here, so any string, null included, is
     * kept as given.
     */
    @ModelAttr
    private String action;
    /**
     * The pairs are fixed at three; a fourth would need new fields and accessors.
     */
    @ModelAttr
    private String question1;
    @ModelAttr
    private String answer1;
    @ModelAttr
    private String question2;
    @ModelAttr
    private String answer2;
    @ModelAttr
    private String question3;
    @ModelAttr
    private String answer3;

    /**
     * Leaves all eight fields null until they are set.
     */
    public FirstLoginAdapterBean() {
    }

    public FirstLoginAdapterBean(Row row) {
        super(row);
    }

    public FirstLoginAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getQuestion1() {
        return question1;
    }

    public void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getQuestion2() {
        return question2;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public String getQuestion3() {
        return question3;
    }

    public void setQuestion3(String question3) {
        this.question3 = question3;
    }

    public String getAnswer3() {
        return answer3;
    }

    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }
}
