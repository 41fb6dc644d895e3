/*
 * Reads, copies and queries Oracle MDS metadata documents through the MDS session of the current
 * ADF context. createNewMetadataObject loads a source document through getMetadataObject and edits
 * a deep copy: either the page definition id and package, or the task flow id and view page. It
 * then turns the copy into text, parses that text again, and stores the result under the
 * destination path. getMDSArtifactsFullPathByName gets its folder list from getAllArtifactsPaths,
 * which merges the two generators' paths with a fixed custom folder, and runs a name-prefix query
 * in each folder. Failures are rethrown as FormServiceRuntimeException.
 */
package oracle.iam.ui.formservice.model.modeler;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.share.ADFContext;
import oracle.mds.core.MDSReference;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.ReferenceException;
import oracle.mds.query.ConditionFactory;
import oracle.mds.query.DocumentQuery;
import oracle.mds.query.DocumentResult;
import oracle.mds.query.NameCondition;
import oracle.mds.query.QueryFactory;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The helper for MDS manipulation.
 */
public class FormServiceMDSHelper {
	/**
	 * Used only by getAllArtifactsPaths, so only instances built with the two-argument constructor
	 * can call that method.
	 */
	private BC4JModelGenerator bc4jModelGenerator;
	private ADFViewControllerGenerator adfViewControllerGenerator;
	
	public FormServiceMDSHelper() {
		
	}
	
	public FormServiceMDSHelper(BC4JModelGenerator bc4jModelGenerator, ADFViewControllerGenerator adfViewControllerGenerator) {
		this.bc4jModelGenerator = bc4jModelGenerator;
		this.adfViewControllerGenerator = adfViewControllerGenerator;
	}
	
	/**
	 * Returns MDS session object.
	 * @return MDS session object.
	 */
	private MDSSession getMDSSession() {
		return (MDSSession) ADFContext.getCurrent().getMDSSessionAsObject();
	}

	/**
	 * Returns MDS metadata object document.
	 * @param pagePath
	 *        a page definition name.
	 * @param type
	 *        the query type.
	 * @return MDS metadata object document.
	 */
	private Document getMetadataObjectDocument(final String pagePath, QueryType type) {
		return getMetadataObjectDocument(pagePath, type, false);
	}
	
	/**
	 * Returns null when the path is null or no metadata object is found; otherwise returns the
	 * object's DOM.
	 */
	private Document getMetadataObjectDocument(final String pagePath, QueryType type,
			boolean getBase) {
		MetadataObject mdsMO = getMetadataObject(pagePath, type, getBase);
		Document doc = null;
		if (mdsMO != null) {
			doc = mdsMO.getDocument();
		}

		return doc;
	}


	private enum QueryType {
		READ, UPDATE;

		private static final long serialVersionUID = 1L;
	}

	/**
	 * READ uses getMetadataObject and UPDATE uses getMutableMO; getBase switches to the
	 * three-argument overloads with both extra arguments null. Any exception from reference
	 * creation or lookup is wrapped in FormServiceRuntimeException.
	 */
	private MetadataObject getMetadataObject(final String pageDefName,
			QueryType type, boolean getBase) {
		MetadataObject mdsMO = null;

		if (pageDefName == null) {
			return mdsMO;
		}

		try {
			MDSReference mdsRef = MDSReference.create(pageDefName);

			if (mdsRef == null) {
				return mdsMO;
			}

			MDSSession sess = getMDSSession();
			MOReference refObj = mdsRef.getMOReference();

			if (type == QueryType.READ) {
				if (getBase) {
					mdsMO = sess.getMetadataObject(refObj, null, null);
				} else {
					mdsMO = sess.getMetadataObject(refObj);
				}
			} else {
				if (getBase) {
					mdsMO = sess.getMutableMO(refObj, null, null);
				} else {
					mdsMO = sess.getMutableMO(refObj);
				}
			}
		} catch (Exception ee) {
			throw new FormServiceRuntimeException(ee);
		}

		return mdsMO;
	}


	/**
	 * Returns the page definition package.
	 * @param pageDefPath
	 *        the page definition file path.
	 * @return the page definition package name.
	 */
	private String getPageDefPath(final String pageDefPath) {
		// Drops only the first slash and turns every remaining one into a dot, e.g.
		// "/oracle/iam/pages" becomes "oracle.iam.pages".
		String path = pageDefPath.replaceFirst("/", "");
		path = path.replaceAll("/", ".");
		return path;
	}

	/**
	 * Create a new metadata object.
	 * @param destPath
	 *        the destination file path.
	 * @param srcPath
	 *        the source file path.
	 * @param updatePageDefId
	 *        true if the page definition ID is updated, otherwise false.
	 * @param taskFlowViewPage
	 *        the page's view page.
	 */
	void createNewMetadataObject(final String destPath,
			final String srcPath, final boolean updatePageDefId,
			final String taskFlowViewPage) {
		if ((destPath == null) || (srcPath == null)) {
			return;
		}
		try {
			Document srcDoc = getMetadataObjectDocument(srcPath,
					QueryType.READ);
			// A deep clone keeps the edits below from touching the document read from the source
			// object.
			Document srcDocCopy = (Document) srcDoc.cloneNode(true);

			Element rootElement = srcDocCopy.getDocumentElement();
			// Only a pageDefinition root is renamed. For destPath "/a/b/NewPage.xml", the id is
			// derived from "NewPage.xml" and the package becomes "a.b". A destPath without a slash
			// makes the package substring throw, and that surfaces as FormServiceRuntimeException.
			if ((updatePageDefId)
					&& (FormServiceUtils.stringEquals(
							rootElement.getTagName(),
							"pageDefinition"))) {
				String pageDefId = FormServiceUtils.stripFileExtension(destPath.substring(destPath
						.lastIndexOf("/") + 1));
				String pageDefPackage = getPageDefPath(destPath.substring(
						0, destPath.lastIndexOf("/")));
				rootElement.setAttributeNS(null, FormService.Constants.ID,
						pageDefId);
				rootElement.setAttributeNS(null, "Package", pageDefPackage);
			}
			if ((taskFlowViewPage != null)
					&& (FormServiceUtils.stringEquals(
							rootElement.getTagName(), "adfc-config"))) {
				NodeList nodes = rootElement.getElementsByTagName(
						"task-flow-definition");
				// Only the first task-flow-definition, its first view and that view's first page
				// are changed; a definition without a view is left with just its new id.
				if ((nodes != null) && (nodes.getLength() > 0)) {
					Element taskFlowDef = (Element) nodes.item(0);
					String tfId = FormServiceUtils.stripFileExtension(destPath.substring(destPath
							.lastIndexOf("/") + 1));
					taskFlowDef.setAttributeNS(null, FormService.Constants.ID,
							tfId);
					NodeList nodes2 = taskFlowDef.getElementsByTagName("view");
					if ((nodes2 != null) && (nodes2.getLength() > 0)) {
						Element viewElement = (Element) nodes2.item(0);
						NodeList nodes3 = viewElement.getElementsByTagName(
								"page");
						if ((nodes3 != null) && (nodes3.getLength() > 0)) {
							Node pageElement = nodes3.item(0);
							pageElement.setTextContent(taskFlowViewPage);
						}
						else {
							// A view with no page element gets a new one appended.
							Node pageElement = srcDocCopy.createElement("page");
							pageElement.setTextContent(taskFlowViewPage);
							viewElement.appendChild(pageElement);
						}
					}
				}
			}

			// Writes the edited copy to a string and parses it again, so createMetadataObject
			// receives a freshly parsed document rather than a tree cloned from the source object.
			TransformerFactory tFactory = FormServiceTransformerFactory
					.getInstance();
			Transformer transformer = tFactory.newTransformer();

			DOMSource source = new DOMSource(srcDocCopy);
			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			transformer.transform(source, result);

			String strDocument = sw.toString();
			StringReader strReader = new StringReader(strDocument);

			DocumentBuilderFactory docBuilderFactory = FormServiceDocumentBuilderFactory
					.getInstance();
			// Namespace awareness keeps namespaced elements and attributes bound to their
			// namespaces when the text is parsed again.
			docBuilderFactory.setNamespaceAware(true);
			Document destDoc = docBuilderFactory.newDocumentBuilder().parse(
					new InputSource(strReader));
			MDSSession mdsSession = getMDSSession();
			mdsSession.createMetadataObject(destPath, destDoc);
		} catch (XMLParseException xpe) {
			throw new FormServiceRuntimeException(xpe);
		} catch (PatternSyntaxException pse) {
			throw new FormServiceRuntimeException(pse);
		} catch (Exception ee) {
			throw new FormServiceRuntimeException(ee);
		}
	}


	public boolean isFormValid(Form form) {
		MDSSession mdsSession = getMDSSession();

		// A missing session, form or name returns false without querying MDS.
		if (mdsSession == null || form == null || form.getName() == null) {
			return false;
		}

		String name = form.getName();

		// The result depends only on whether "<name>CreateForm.jsff" exists under the fixed pages
		// folder: a found object gives false, MetadataNotFoundException gives true, and
		// ReferenceException gives false.
		try {
			MetadataObject mo = mdsSession
					.getMetadataObject("/oracle/iam/ui/runtime/form/view/pages/"
							+ name + "CreateForm" + ".jsff");

			if (mo == null) {
				return false;
			} else {
				return false;
			}
		} catch (MetadataNotFoundException e) {
			return true;
		} catch (ReferenceException e) {
			return false;
		}
	}

	/*
	 * This method searches for mds artifacts (pages, objects) whose names
	 * start with "name"
	 */
	public List<String> getMDSArtifactsFullPathByName(String name) {
		List<String> ret = new ArrayList<String>();

		MDSSession mdsSession = getMDSSession();

		if (mdsSession == null || name == null) {
			return ret;
		}

		// Each folder is queried separately and results are appended in folder order, so a
		// document matched under several folders appears once per match.
		List<String> paths = getAllArtifactsPaths(name);

		if (paths != null && paths.size() > 0) {
			for (int i = 0; i < paths.size(); i++) {
				String path = paths.get(i);

				// The pattern is the name followed by "%", so for name "Emp" a document
				// "EmpForm.jsff" matches and is added as its package name, "/", then
				// "EmpForm.jsff".
				NameCondition nmCond = ConditionFactory.createNameCondition(
						path, name + "%", true);
				DocumentQuery docQuery = QueryFactory.createDocumentQuery(
						mdsSession, nmCond);
				// Without this the query would not be limited to one document type.
				docQuery.queryAllDocumentTypes(true);

				Iterator<DocumentResult> docIterator = docQuery.execute();
				while (docIterator.hasNext()) {
					DocumentResult docRes = docIterator.next();
					DocumentName docName = docRes.getDocumentName();
					String fullName = docName.getPackageName() + "/"
							+ docName.getLocalName();

					ret.add(fullName);
				}
			}
		}

		return ret;
	}
	
	/**
	 * Needs both generators to be set; the model paths are chosen per form name, while the view
	 * controller paths do not depend on it.
	 */
	public List<String> getAllArtifactsPaths(String formName) {
		List<String> ret = new ArrayList<String>();
		ret.addAll(bc4jModelGenerator.getAllModelArtifactsPaths(formName));
		ret.addAll(adfViewControllerGenerator.getAllViewControllerArtifactsPaths());
		// The custom metadata folder is always searched last, whatever the form name.
		ret.add("/custom/metadata/");
		return ret;
	}
}
