/*
 * Wraps a logger obtained by name and writes each message as "class : method : message", checking
 * the level first so the string is only built when it will be written. Error messages are framed
 * by separator lines. Method start and finish markers go to debug. setStackTrace is gated on the
 * debug level but writes its output at error level.
 */
package com.selmedor.xl.integration.iplanet.util;

import com.selmedor.util.logging.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ConnectorLogger
{

    private Logger logger = null;



    public ConnectorLogger(String sILoggerName) {

        // Resolved once per instance; every method below writes through this same logger.
        logger = Logger.getLogger(sILoggerName);
    }
    
    
    
    public void debug(String sICurrentClass, String sIMethodName, String sIMessage)
    { 
    	if(logger.isDebugEnabled())
        logger.debug(sICurrentClass + " : " + sIMethodName +" : " +sIMessage);
    }
    
    
    
    
    public void  error(String sICurrentClass, String sIMethodName, String sIMessage) 
    {
    	if(logger.isErrorEnabled())
    	{
		    // The banner lines before and after the message make errors stand out in the log; the
		    // closing banner ends with an extra newline.
		    logger.error("====================================================");
		    logger.error(sICurrentClass + " : " + sIMethodName +" : "+sIMessage);
		    logger.error("====================================================\n");
    	}
    }
    
    
    
    public void info(String sICurrentClass, String sIMethodName, String sIMessage) 
    {
    	if(logger.isInfoEnabled())
        logger.info(sICurrentClass + " : " + sIMethodName +" : " +sIMessage);
    }
    
    
    public void  setMethodFinishLog(String sICurrentClass, String sIMethodName)
    {      
    	if(logger.isDebugEnabled())
        logger.debug(sICurrentClass + " : " + sIMethodName + ":: FINISHED");
    }
    
    
    
    
    /**
     * Paired with setMethodFinishLog, so a debug log shows where each traced method begins and
     * ends.
     */
    public void  setMethodStartLog(String sICurrentClass, String sIMethodName)
    {     
    	if(logger.isDebugEnabled())
        logger.debug(sICurrentClass + " : " + sIMethodName + ":: STARTED");
    }
    
    
    
    
    public void  setStackTrace(Throwable eIThrowable, String sICurrentClass, String sImethodName, String sIMessage) 
    {
    	// The check is on debug even though the lines are written with error, so at any level
    	// above debug this method writes nothing.
    	if(logger.isDebugEnabled())
    	{
		    // printStackTrace into a StringWriter captures the whole trace as one string, which is
		    // then logged as a single entry.
		    StringWriter sw = new StringWriter();
		    eIThrowable.printStackTrace(new PrintWriter(sw));
		    logger.error("================= Start Stack Trace =======================");
		    logger.error(sICurrentClass + " : " + sImethodName);
		    logger.error(sIMessage);
		    logger.error("Description : " + eIThrowable.getMessage());
		    logger.error(sw.toString());
		    logger.error("================= End Stack Trace =======================");
    	}
    }
    
    
    
    
    public void warn(String sICurrentClass, String sIMethodName, String sIMessage) 
    {
    	if(logger.isWarnEnabled())
        logger.warn(sICurrentClass + " : " + sIMethodName +" : " +sIMessage);
    }
    
    
    
    
    public void fatal(String sICurrentClass, String sIMethodName, String sIMessage) 
    {  
    	if(logger.isFatalEnabled())
            logger.fatal(sICurrentClass + " : " + sIMethodName +" : " +sIMessage);
    }
    
}
