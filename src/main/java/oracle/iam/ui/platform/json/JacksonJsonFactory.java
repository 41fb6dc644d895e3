package oracle.iam.ui.platform.json;

/**
 * This class is implements the JsonFactory using Jackson JSON Processor. It is
 * expected that instances of this implementation will be housed/accessible from
 * the JsonFactory class.
 */
class JacksonJsonFactory extends JsonFactory {

	/**
	 * Created lazily and shared by every factory instance. The second null check inside the class
	 * lock stops two racing threads from each building one.
	 */
	private static JacksonJsonParser parser = null;
	private static JacksonJsonSerializer serializer = null;

	@Override
	public JsonParser getParser() {
		if (parser == null) {
			synchronized (JacksonJsonFactory.class) {
				if (parser == null) {
					parser = new JacksonJsonParser();
				}
			}
		}

		return parser;
	}

	@Override
	public JsonSerializer getSerializer() {
		if (serializer == null) {
			synchronized (JacksonJsonFactory.class) {
				if (serializer == null) {
					serializer = new JacksonJsonSerializer();
				}
			}
		}

		return serializer;
	}
}
