package oracle.iam.config.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the oracle.iam.config.jaxb package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces.
 */
@XmlRegistry
public class ObjectFactory {
	
	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: oracle.iam.config.jaxb
	 * 
	 */
	public ObjectFactory() {

	}
	
	public SOAConfig createSOAConfig(){
		return new SOAConfig();
	}
	public KeyStoreConfigParams createKeyStoreConfigParams(){
		return new KeyStoreConfigParams();
	}
	public DirectDBConfigParams createDirectDBConfigParams(){
		return new DirectDBConfigParams();
	}
	public SSLConfig createSSLConfig(){
		return new SSLConfig();
	}
	public PluggableParam createPluggableParam(){
		return new PluggableParam();
	}
	public KeysConfigParams createKeysConfigParams(){
		return new KeysConfigParams();
	}
	public SSOConfig createSSOConfig(){
		return new SSOConfig();
	}
	public SymmetricProviderConfigParams createSymmetricProviderConfigParams(){
		return new SymmetricProviderConfigParams();
	}
	public Property createProperty(){
		return new Property();
	}
	public OAACGConfig createOAACGConfig(){
		return new OAACGConfig();
	}
	public DeploymentConfig createDeploymentConfig(){
		return new DeploymentConfig();
	}
	public RemoteManagerConfig createRemoteManagerConfig(){
		return new RemoteManagerConfig();
	}
	public OAMConfig createOAMConfig(){
		return new OAMConfig();
	}
	public PluginStoreConfig createPluginStoreConfig(){
		return new PluginStoreConfig();
	}
	public ConnectionProperties createConnectionProperties(){
		return new ConnectionProperties();
	}
	public NotificationConfig createNotificationConfig(){
		return new NotificationConfig();
	}
	public XLCacheProviderProps createXLCacheProviderProps(){
		return new XLCacheProviderProps();
	}
	public MiscellaneousConfig createMiscellaneousConfig(){
		return new MiscellaneousConfig();
	}
	public CryptoConfigParams createCryptoConfigParams(){
		return new CryptoConfigParams();
	}
	/**
	 * Properties here is the class in this package, not java.util.Properties, which is why it
	 * takes no import.
	 */
	public Properties createProperties(){
		return new Properties();
	}
	public CacheCategoriesConfig createCacheCategoriesConfig(){
		return new CacheCategoriesConfig();
	}
	public PluggableParams createPluggableParams(){
		return new PluggableParams();
	}
	public ADPClassLoaderConfig createADPClassLoaderConfig(){
		return new ADPClassLoaderConfig();
	}
	public KeyConfigParams createKeyConfigParams(){
		return new KeyConfigParams();
	}
	public DiscoveryConfig createDiscoveryConfig(){
		return new DiscoveryConfig();
	}
	public CacheCategoryConfig createCacheCategoryConfig(){
		return new CacheCategoryConfig();
	}
	public PluginConfig createPluginConfig(){
		return new PluginConfig();
	}
	public XmlConfig createXmlConfig(){
		return new XmlConfig();
	}
	public SchedulerConfig createSchedulerConfig(){
		return new SchedulerConfig();
	}
	public CacheConfig createCacheConfig(){
		return new CacheConfig();
	}
	/**
	 * The factory methods can be listed in any order, since JAXB looks them up by return type and
	 * not by position.
	 */
	public PKIProviderConfigParams createPKIProviderConfigParams(){
		return new PKIProviderConfigParams();
	}

}
