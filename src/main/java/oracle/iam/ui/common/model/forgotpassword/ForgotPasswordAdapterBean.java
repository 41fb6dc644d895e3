/*
 * Holds the forgot-password form: the login, a tenant name, ten question-answer pairs matched by
 * number, and the new password. Pairs 1 to 3 are declared before password and tenantName and pairs
 * 4 to 10 after them, but the order has no effect; only the number links a question to its answer.
 * Each field is set and read on its own, nothing is checked or derived, and the row constructors
 * only forward to StaticModelAdapterBean.
 */
package oracle.iam.ui.common.model.forgotpassword;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** The forgot-password page: the user login, up to ten challenge questions with the answers given, and the new password. */
public class ForgotPasswordAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String userLogin;
    /**
     * question1 goes with answer1 below. A field that is never set stays null, so code that reads
     * all ten pairs must allow for nulls.
     */
    @ModelAttr
    private String question1;
    @ModelAttr
    private String question2;
    @ModelAttr
    private String question3;
    @ModelAttr
    private String answer1;
    @ModelAttr
    private String answer2;
    @ModelAttr
    private String answer3;
    /**
     * Kept as plain text like the other fields; nothing in this class checks its length or
     * content.
     */
    @ModelAttr
    private String password;
    /**
     * Stored with the other fields; nothing in this class reads it to pick or change anything.
     */
    @ModelAttr
    private String tenantName;
    /**
     * Pairs 4 to 10 continue the numbering, from question4 with answer4 up to question10 with
     * answer10.
     */
    @ModelAttr
    private String question4;
    @ModelAttr
    private String question5;
    @ModelAttr
    private String question6;
    @ModelAttr
    private String question7;
    @ModelAttr
    private String question8;
    @ModelAttr
    private String question9;
    @ModelAttr
    private String question10;
    @ModelAttr
    private String answer4;
    @ModelAttr
    private String answer5;
    @ModelAttr
    private String answer6;
    @ModelAttr
    private String answer7;
    @ModelAttr
    private String answer8;
    @ModelAttr
    private String answer9;
    @ModelAttr
    private String answer10;

    /**
     * All twenty-three fields start null.
     */
    public ForgotPasswordAdapterBean() {
    }

    public ForgotPasswordAdapterBean(Row row) {
        super(row);
    }

    public ForgotPasswordAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * The accessors follow the field order and all work the same way: the getter returns the
     * field, and the setter replaces it, null included.
     */
    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public String getQuestion1() {
        return question1;
    }

    public void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public String getQuestion2() {
        return question2;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public String getQuestion3() {
        return question3;
    }

    public void setQuestion3(String question3) {
        this.question3 = question3;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getQuestion4() {
        return question4;
    }

    public void setQuestion4(String question4) {
        this.question4 = question4;
    }

    public String getQuestion5() {
        return question5;
    }

    public void setQuestion5(String question5) {
        this.question5 = question5;
    }

    public String getQuestion6() {
        return question6;
    }

    public void setQuestion6(String question6) {
        this.question6 = question6;
    }

    public String getQuestion7() {
        return question7;
    }

    public void setQuestion7(String question7) {
        this.question7 = question7;
    }

    public String getQuestion8() {
        return question8;
    }

    public void setQuestion8(String question8) {
        this.question8 = question8;
    }

    public String getQuestion9() {
        return question9;
    }

    public void setQuestion9(String question9) {
        this.question9 = question9;
    }

    public String getQuestion10() {
        return question10;
    }

    public void setQuestion10(String question10) {
        this.question10 = question10;
    }

    public String getAnswer4() {
        return answer4;
    }

    public void setAnswer4(String answer4) {
        this.answer4 = answer4;
    }

    public String getAnswer5() {
        return answer5;
    }

    public void setAnswer5(String answer5) {
        this.answer5 = answer5;
    }

    public String getAnswer6() {
        return answer6;
    }

    public void setAnswer6(String answer6) {
        this.answer6 = answer6;
    }

    public String getAnswer7() {
        return answer7;
    }

    public void setAnswer7(String answer7) {
        this.answer7 = answer7;
    }

    public String getAnswer8() {
        return answer8;
    }

    public void setAnswer8(String answer8) {
        this.answer8 = answer8;
    }

    public String getAnswer9() {
        return answer9;
    }

    public void setAnswer9(String answer9) {
        this.answer9 = answer9;
    }

    public String getAnswer10() {
        return answer10;
    }

    public void setAnswer10(String answer10) {
        this.answer10 = answer10;
    }
}
