/*
 * Holds four strings set through setters. Only the inquiry URL has a getter, which tcUDDIBean
 * reads for every inquiry, so it must be set before the bean does any lookup.
 */
package com.selmedor.xl.ws.soap;

/**
 * Where a UDDI registry is reached: its inquiry and publish URLs and the account used to publish.
 */
public class tcUDDIRegInfo
{
    private String inquiryURL;
    private String publishURL;
    /**
     * The account fields have setters only, so they can be stored but not read back through this
     * class.
     */
    private String userid;
    private String password;

    public String getInquiryURL()
    {
        return inquiryURL;
    }

    public void setInquiryURL(String inquiryURL)
    {
        this.inquiryURL = inquiryURL;
    }

    public void setPublishURL(String publishURL)
    {
        this.publishURL = publishURL;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }
}
