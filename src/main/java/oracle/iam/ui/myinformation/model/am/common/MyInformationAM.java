/*
 * Declares the calls its pages can make on the application module: refreshes, an update, storing
 * questions with their answers, and an email check.
 */
package oracle.iam.ui.myinformation.model.am.common;

import oracle.jbo.ApplicationModule;

/** The client interface of the my-information application module: the methods its pages call. */
public interface MyInformationAM extends ApplicationModule {
    void setLocaleType();

    int update();

    /**
     * Takes ten questions and then ten answers, each as a separate string in that order. The
     * boolean result comes from the implementation.
     */
    boolean setQuestionAnswer(String question1, String question2, String question3, String question4,
                              String question5, String question6, String question7, String question8,
                              String question9, String question10, String answer1, String answer2,
                              String answer3, String answer4, String answer5, String answer6, String answer7,
                              String answer8, String answer9, String answer10);

    void refreshInformationPage();

    void refreshQuestionPage();

    /**
     * Returns the Boolean wrapper, so a null result is possible at the type level and callers
     * should allow for it before unboxing.
     */
    Boolean validateEmail(String email);
}
