package oracle.iam.ui.homepage;

import static org.junit.Assert.fail;

import host.web.HostWeb;

import javax.security.auth.login.LoginException;

import oracle.iam.ui.homepage.changepassword.model.am.ChangePasswordAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

public class ChangePasswordTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    @Test
    public void theNewPasswordLogsIn() throws Exception
    {
        String login = "SELFPWD." + System.currentTimeMillis() % 100000;
        WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        ChangePasswordAMImpl am = (ChangePasswordAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.homepage.changepassword.model.am.ChangePasswordAM");
        am.changePassword("0", WebUsers.PLAIN_PASSWORD, "Changed-Pwd-8", "Changed-Pwd-8");
        HostWeb.signIn(login, "Changed-Pwd-8");
        try
        {
            HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
            fail("the old password logged in");
        } catch (LoginException e)
        {
            System.out.println("old refused: " + e.getMessage());
        }
    }
}
