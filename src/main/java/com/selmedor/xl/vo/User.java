/*
 * Bean of three strings, each null until set; nothing ties the login to the names or checks for
 * blanks.
 */
package com.selmedor.xl.vo;

import java.io.Serializable;

/**
 * A user as a request's consolidated data names it: login, first and last name.
 */
public class User implements Serializable
{
    private String userLogin;
    private String firstName;
    private String lastName;

    public String getUserLogin()
    {
        return userLogin;
    }

    public void setUserLogin(String userLogin)
    {
        this.userLogin = userLogin;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }
}
