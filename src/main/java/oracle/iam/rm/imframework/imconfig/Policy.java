/*
 * Maps a policy to a parameters wrapper element whose parameter children are read, in document
 * order, into the array as imconfig Parameter beans.
 */
package oracle.iam.rm.imframework.imconfig;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * A policy of the integration configuration: a group of parameters.
 */
public class Policy implements XMLMapped {

    /**
     * Null when the wrapper element is absent; children other than parameter elements are skipped
     * on reading.
     */
    private Parameter[] parameters;

    public XMLMappingInfo getXmlMappingInfo() {
        return new XMLMappingInfo(new XMLMappingInfo.ElementMapping[] {
            new XMLMappingInfo.ArrayElementMapping("parameters", "parameter", "parameters")
        });
    }

    public Parameter[] getParameters() {
        return parameters;
    }

    public void setParameters(Parameter[] parameters) {
        this.parameters = parameters;
    }
}
