/*
 * Registry of no-argument factory methods that JAXB finds through the @XmlRegistry annotation and
 * calls to create the plugin, plugin-point, mapping and metadata element types when building
 * objects from XML. Each method returns a new object and keeps no state of its own.
 */
package oracle.iam.platform.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public PluginType createPluginType() {
        return new PluginType();
    }

    public MappingType createMappingType() {
        return new MappingType();
    }

    public MetadataType createMetadataType() {
        return new MetadataType();
    }

    /**
     * Each nested class gets a method named after its full path of enclosing classes, here
     * Oimplugininstances, then Plugininstances, then Mapping.
     */
    public Oimplugininstances.Plugininstances.Mapping createOimplugininstancesPlugininstancesMapping() {
        return new Oimplugininstances.Plugininstances.Mapping();
    }

    public Oimplugininstances createOimplugininstances() {
        return new Oimplugininstances();
    }

    public PluginpointType.Resolver createPluginpointTypeResolver() {
        return new PluginpointType.Resolver();
    }

    public PluginpointType createPluginpointType() {
        return new PluginpointType();
    }

    public Oimplugins createOimplugins() {
        return new Oimplugins();
    }

    public Oimplugininstances.Plugininstances createOimplugininstancesPlugininstances() {
        return new Oimplugininstances.Plugininstances();
    }

    public PluginpointType.ExpectedMetadata createPluginpointTypeExpectedMetadata() {
        return new PluginpointType.ExpectedMetadata();
    }

    public PluginsType createPluginsType() {
        return new PluginsType();
    }

    public PluginpointsType createPluginpointsType() {
        return new PluginpointsType();
    }

    public Oimpluginpoints createOimpluginpoints() {
        return new Oimpluginpoints();
    }

}
