/*
 * Turns Java objects into JSON text through one Jackson ObjectMapper, which the constructor
 * configures to drop null-valued properties. serialize hands the object to that mapper, logs any
 * Jackson or I/O failure, and rethrows it wrapped in an OIMRuntimeException, so callers see only
 * unchecked exceptions.
 */
package oracle.iam.ui.platform.json;

import java.io.IOException;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * This class provides flexibility serializing java objects into JSON data. This
 * implementation makes use of the Jackson JSON Processor.
 */
class JacksonJsonSerializer implements JsonSerializer {

	private static final String CLZ_NAME = JacksonJsonSerializer.class.getCanonicalName();
	private static ADFLogger logger = LoggerUtils.createLogger();

	private ObjectMapper mapper = new ObjectMapper();

	/**
	 * default constructor
	 */
	JacksonJsonSerializer() {
		configureObjectMapper();
	}

	/**
	 * Configure object mapper, group of settings for serialization.
	 */
	private void configureObjectMapper() {
		// Null-valued properties are left out of the output: a bean with name "a" and a null email
		// serializes as {"name":"a"}. The constructor applies this once, before any serialize
		// call.
		this.mapper.getSerializationConfig().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
	}

	/*
	 * @see
	 * oracle.iam.ui.platform.json.JsonSerializer#serialize(java.lang.Object)
	 */
	public String serialize(Object object) {
		// In Jackson, JsonGenerationException and JsonMappingException both extend IOException, so
		// they must be caught before the IOException clause for the code to compile.
		try {
			String jsonString = mapper.writeValueAsString(object);
			return jsonString;
		} catch (JsonGenerationException e) {
			logger.severe(CLZ_NAME, "serialize", "exception thrown during serialization: {0}", e);
			throw new OIMRuntimeException(e);
		} catch (JsonMappingException e) {
			logger.severe(CLZ_NAME, "serialize", "exception thrown during serialization: {0}", e);
			throw new OIMRuntimeException(e);
		} catch (IOException e) {
			logger.severe(CLZ_NAME, "serialize", "exception thrown during serialization: {0}", e);
			throw new OIMRuntimeException(e);
		}
	}
}
