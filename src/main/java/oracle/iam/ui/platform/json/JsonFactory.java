package oracle.iam.ui.platform.json;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * This class provides the most central functionality for interacting with the
 * available JSON API.
 */
public abstract class JsonFactory {

	/* Constants */
	private static final String CLZ_NAME = JsonFactory.class.getCanonicalName();
	private static ADFLogger logger = LoggerUtils.createLogger();

	/**
	 * The implementation used to fulfill the requirements for this API
	 */
	private static final Class<? extends JsonFactory> IMPL_CLZ = JacksonJsonFactory.class;

	/**
	 * A hard reference to a singleton instance of JsonFactory
	 */
	private static JsonFactory instance = null;

	/**
	 * This method returns the JsonFactory instance.
	 * 
	 * @return JsonFactory instance
	 */
	public static JsonFactory getInstance() {
		// Created on first use. The second null check inside the lock stops two threads that both
		// saw null from creating two factories.
		if (instance == null) {
			synchronized (JsonFactory.class) {
				if (instance == null) {
					instance = getNewInstance();
				}
			}
		}

		return instance;
	}

	/**
	 * This method is responsible for creating an instance of JsonFactory.
	 * 
	 * @return instance of JsonFactory provided by the underlying IMPL_CLZ
	 */
	private static JsonFactory getNewInstance() {
		try {
			// If creation fails, the exception leaves instance unassigned, so a later getInstance
			// call tries again.
			return IMPL_CLZ.newInstance();
		} catch (InstantiationException e) {
			logger.severe(CLZ_NAME, "getNewInstance", "exception thrown during instantiation of factory: {0}", e);
			throw new OIMRuntimeException(e);
		} catch (IllegalAccessException e) {
			logger.severe(CLZ_NAME, "getNewInstance", "exception thrown during instantiation of factory: {0}", e);
			throw new OIMRuntimeException(e);
		}
	}

	/**
	 * This method returns an instance of a parser which can be used to digest
	 * various JSON data.
	 * 
	 * @return a parser
	 */
	public abstract JsonParser getParser();

	/**
	 * This method returns an instance of a serializer which can be used to
	 * write java POJO to JSON.
	 * 
	 * @return a serializer
	 */
	public abstract JsonSerializer getSerializer();
}
