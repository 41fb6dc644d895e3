/*
 * Carries one question string, set from a row through the superclass, by the one-string
 * constructor or by setQuestion.
 */
package oracle.iam.ui.common.model.lookupcode;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** A challenge question, as shown in the user's language. */
public class LookupQuestionsAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String question;

    public LookupQuestionsAdapterBean() {
    }

    public LookupQuestionsAdapterBean(Row row) {
        super(row);
    }

    public LookupQuestionsAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * Builds the bean without a row, so the question is the only state it holds.
     */
    public LookupQuestionsAdapterBean(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
