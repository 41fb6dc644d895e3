package oracle.iam.ui.platform.json;

import java.io.IOException;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * This class is implements the JsonParser using Jackson JSON Processor. It is
 * expected that instances of this implementation will be housed/accessible from
 * the JsonFactory class.
 */
class JacksonJsonParser implements JsonParser {

	private static final String CLZ_NAME = JacksonJsonParser.class.getCanonicalName();
	private static ADFLogger logger = LoggerUtils.createLogger();

	/**
	 * The factory keeps one parser, so this single configured mapper serves every caller.
	 */
	private ObjectMapper mapper = new ObjectMapper();

	/**
	 * default constructor
	 */
	JacksonJsonParser() {
		configureObjectMapper();
	}

	/**
	 * Configure object mapper, group of settings for parsing.
	 */
	private void configureObjectMapper() {
		/*
		 * Global setting to make it possible to deserialize unquoted attribute
		 * names.
		 */
		this.mapper.configure(org.codehaus.jackson.JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
	}

	/*
	 * @see oracle.iam.ui.platform.json.JsonParser#parse(java.lang.String)
	 */
	public Map<String, Object> parse(String jsonString) {

		try {
			// The anonymous TypeReference keeps the full Map<String, Object> type for Jackson.
			// Top-level keys become entries, nested objects become maps and arrays become lists.
			// With unquoted names allowed, {a:1} gives a=1.
			Map<String, Object> o = mapper.readValue(jsonString, new TypeReference<Map<String, Object>>() {
			});
			return o;
		} catch (JsonParseException e) {
			logger.severe(CLZ_NAME, "parse", "exception thrown during parsing: {0}", e);
			throw new OIMRuntimeException(e);
		} catch (JsonMappingException e) {
			logger.severe(CLZ_NAME, "parse", "exception thrown during parsing: {0}", e);
			throw new OIMRuntimeException(e);
		} catch (IOException e) {
			logger.severe(CLZ_NAME, "parse", "exception thrown during parsing: {0}", e);
			throw new OIMRuntimeException(e);
		}
	}

	/*
	 * @see oracle.iam.ui.platform.json.JsonParser#parse(java.lang.String,
	 * java.lang.Class)
	 */
	public <T> T parse(String jsonString, Class<T> className) {
		try {
			// Uses the same mapper, so unquoted field names are accepted here as well.
			T o = mapper.readValue(jsonString, className);
			return o;
		} catch (JsonParseException e) {
			logger.severe(CLZ_NAME, "parse", "exception thrown during parsing: {0}", e);
			throw new OIMRuntimeException(e);
		} catch (JsonMappingException e) {
			logger.severe(CLZ_NAME, "parse", "exception thrown during parsing: {0}", e);
			throw new OIMRuntimeException(e);
		} catch (IOException e) {
			logger.severe(CLZ_NAME, "parse", "exception thrown during parsing: {0}", e);
			throw new OIMRuntimeException(e);
		}
	}
}
