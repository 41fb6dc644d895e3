package com.selmedor.xl.ddm.schema.transform;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.iam.platform.Platform;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Rewrites scheduler documents by editing their serialized text, since a DOM node's namespace
 * cannot be changed in place.
 */
public class MDSNameSpaceTransformer extends Transformer 
{
  /**
   * These strings are used as regular expressions; the "." characters in the URL match any
   * character.
   */
  private static final String oldScheduledTaskTag="<scheduledTasks>";
  private static final String oldTaskTag="<task xmlns=\"http://xmlns.oracle.com\">";
  private static final String newScheduledTaskTag="<scheduledTasks xmlns=\"http://xmlns.oracle.com/oim/scheduler\">";
  private static final String newTaskTag="<task>";

  /**
   * This method does nothing, returns null.
   *
   * @return null because this method does nothing.
   */
  public String getTransformerType()
  {
    return null;
  }

  /**
   * This method does nothing, returns null.
   *
   * @return null because this method does nothing.
   */
  public String getTransformerValue()
  {
    return null;
  }

 
  /**
   * Moves the scheduler namespace from the task elements onto the
   * scheduledTasks element.
   *
   * @param doc the DOM Document to transform.
   * @return the transformed DOM Document.
   * @throws Exception if serializing or re-parsing the document fails.
   */
  public Document transform(Document doc) throws Exception
  {
    if(doc != null) 
    {            
        // A document without scheduledTasks is returned as the same instance.
        doc = this.modifyScheduledTaskNodeWithNameSpace(doc);
    }
    return doc;
  }
  
  
  private Document modifyScheduledTaskNodeWithNameSpace(Document doc) throws Exception
  {
      NodeList nodeList = doc.getElementsByTagName("scheduledTasks");
      
      if(nodeList.getLength() > 0)
      {
          StringWriter stringWriter = new StringWriter();
          TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(stringWriter));
          
          String dmXML = stringWriter.toString();
          
          dmXML =dmXML.replaceAll(oldScheduledTaskTag, newScheduledTaskTag);
          // Matches only the exact serialized form shown, attribute order and quoting included.
          dmXML =dmXML.replaceAll(oldTaskTag, newTaskTag);
          
          // The text is encoded as UTF-8 to match the bytes given to the parser.
          doc = this.getParser().parse(new ByteArrayInputStream(dmXML.getBytes("UTF-8"))); 
      }
      
    return doc;
  }
  
  
  private DocumentBuilder getParser() throws ParserConfigurationException 
  {
    DocumentBuilderFactory factory = Platform.getDocumentBuilderFactory();

    DocumentBuilder builder = null;
    ParserConfigurationException builderException = null;

    try 
    {
      builder = factory.newDocumentBuilder();
    }
    catch(ParserConfigurationException e) 
    {
      builderException = e;
    }

    if(builderException != null)
      throw builderException;

    return builder;
  }
  
}
