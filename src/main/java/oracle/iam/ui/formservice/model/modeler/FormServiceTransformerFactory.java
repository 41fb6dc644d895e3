/*
 * Hands out one TransformerFactory, created on the first getInstance call. The null check is
 * repeated inside a lock on the class so only one caller creates it, and later calls return the
 * stored factory.
 */
package oracle.iam.ui.formservice.model.modeler;

import javax.xml.transform.TransformerFactory;

import oracle.adf.share.logging.ADFLogger;

public class FormServiceTransformerFactory {
	private static ADFLogger sLog = ADFLogger
			.createADFLogger(FormServiceTransformerFactory.class);
	private static TransformerFactory mTransformerFactory = null;

	private FormServiceTransformerFactory() {

	}

	public static TransformerFactory getInstance() {
		if (mTransformerFactory == null) {
			synchronized (FormServiceTransformerFactory.class) {
				if (mTransformerFactory == null) {
					mTransformerFactory = TransformerFactory.newInstance();
				}
			}
		}
		return mTransformerFactory;
	}
}
