/*
 * Abstracts sending an outbound XML string with a signature; JMSUtil implements it over JMS.
 */
package oracle.iam.rm.imframework.util;

public interface TransportUtil {
    public void sendMessage(String outboundXML, String signature) throws Exception;
}
