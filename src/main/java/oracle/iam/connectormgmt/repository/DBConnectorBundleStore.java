/*
 * Stores connector bundle archives as database rows through the platform's TopLink/EclipseLink
 * session. Each write opens its own UnitOfWork: adding builds a ConnectorBundle from a file's
 * bytes, registers it and commits; updating reads the existing row inside the unit of work,
 * replaces its bytes and audit fields, then commits; deleting reads by name and removes the row.
 * Reads of one or all bundles go through the session directly. The logged-in user's key from
 * ContextManager fills the created-by and updated-by columns, so the write methods need a user
 * context with a numeric key.
 */
package oracle.iam.connectormgmt.repository;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import oracle.iam.connectormgmt.internal.api.ConnectorBundleStore;
import oracle.iam.connectormgmt.vo.ConnectorBundle;
import oracle.iam.platform.Platform;
import oracle.iam.platform.context.ContextManager;

import org.eclipse.persistence.expressions.Expression;
import org.eclipse.persistence.expressions.ExpressionBuilder;
import org.eclipse.persistence.sessions.Session;
import org.eclipse.persistence.sessions.UnitOfWork;

public class DBConnectorBundleStore implements ConnectorBundleStore {

	/**
	 * Type tag written on every bundle this store adds and used as the filter when listing
	 * bundles.
	 */
	private static String ICF_BUNDLE = "ICFBundle";

	public void addConnectorBundle(String bundlePath) throws Exception {

		ConnectorBundle connectorBundle = constructConnectorBundle(bundlePath);
		// Committing the unit of work after registering the new object inserts the row; without
		// the commit nothing is written.
		UnitOfWork unitOfWork = getToplinkSession().acquireUnitOfWork();
		unitOfWork.registerObject(connectorBundle);
		unitOfWork.commit();

	}

	/**
	 * Builds a new, unsaved bundle entity from a file: the name is the file's last path element,
	 * so /tmp/foo.jar becomes foo.jar, and the content is the bytes read from the file.
	 */
	private ConnectorBundle constructConnectorBundle(String bundlePath) throws Exception {
		File connectorFile = new File(bundlePath);

		String bundleName = connectorFile.getName();

		FileInputStream bundleInputStream = new FileInputStream(connectorFile);
		int byteCount = bundleInputStream.available();
		byte[] connectorBundleBytes = null;
		connectorBundleBytes = new byte[byteCount];
		bundleInputStream.read(connectorBundleBytes);
		bundleInputStream.close();
		Date lastChangedTime = new Date(System.currentTimeMillis());
		ConnectorBundle connectorBundle = new ConnectorBundle(bundleName,
				connectorBundleBytes, lastChangedTime);
		
		connectorBundle.setBundleType(ICF_BUNDLE);
		// The user key is parsed as an int, so a missing or non-numeric key makes Integer.parseInt
		// throw NumberFormatException and the bundle is never stored.
		connectorBundle.setCreatedBy(Integer.parseInt(getLoggedInUserKey()));
		connectorBundle.setCreatedOn(new Date(System.currentTimeMillis()));
		connectorBundle.setUpdatedBy(Integer.parseInt(getLoggedInUserKey()));
		
		return connectorBundle;
	}

	/**
	 * Deletes the bundle whose name matches ignoring case, while get and update match the name
	 * exactly.
	 */
	public void deleteConnectorBundle(String bundleName) {
		
		// read connector bundle
		ExpressionBuilder expressionBuilder = new ExpressionBuilder();
		Expression expression = expressionBuilder.get("name").equalsIgnoreCase(bundleName);
		UnitOfWork unitOfWork = getToplinkSession().acquireUnitOfWork();
		// Reading through the unit of work returns its registered copy, which deleteObject needs
		// in order to schedule the delete on commit.
		ConnectorBundle connectorBundle = (ConnectorBundle) unitOfWork.readObject(ConnectorBundle.class, expression);
		unitOfWork.deleteObject(connectorBundle);
		unitOfWork.commit();
		
	}

	@Override
	public ConnectorBundle getConnectorBundle(String bundleName) {
		ExpressionBuilder expressionBuilder = new ExpressionBuilder();
		// Exact, case-sensitive name match read straight from the session, with no unit of work
		// because nothing is changed.
		Expression expression = expressionBuilder.get("name").equal(bundleName);
		Object result = getToplinkSession().readObject(ConnectorBundle.class, expression);
		return (ConnectorBundle) result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<ConnectorBundle> getConnectorBundles() {

		// read all connector bundles specific to ICF
		ExpressionBuilder expressionBuilder = new ExpressionBuilder();
		// Case-insensitive match on the bundle type, so only bundles tagged as ICF bundles are
		// returned.
		Expression expression = expressionBuilder.get("bundleType").equalsIgnoreCase(ICF_BUNDLE);
		Vector<ConnectorBundle> connectorBundles = (Vector<ConnectorBundle>) getToplinkSession()
				.readAllObjects(ConnectorBundle.class, expression);
		return getConnectorBundlesAsSet(connectorBundles);
	}

	/**
	 * Copies the query's Vector into a HashSet, so bundles that are equal by ConnectorBundle's
	 * equals collapse to one entry.
	 */
	private Set<ConnectorBundle> getConnectorBundlesAsSet(Vector<ConnectorBundle> connectorBundles) {
		Set<ConnectorBundle> connectorBundlesSet = new HashSet<ConnectorBundle>();
		Iterator<ConnectorBundle> iterator = connectorBundles.iterator();
		while (iterator.hasNext()) {
			connectorBundlesSet.add(iterator.next());
		}
		return connectorBundlesSet;
	}

	public void updateConnectorBundle(String bundleName, String bundlePath) throws Exception {
		UnitOfWork unitOfWork = getToplinkSession().acquireUnitOfWork();
		// read the bundle being updated from DB
		ExpressionBuilder expressionBuilder = new ExpressionBuilder();
		Expression expression = expressionBuilder.get("name").equal(bundleName);
		// Reading inside the unit of work gives a working copy whose changes are tracked and
		// written on commit.
		ConnectorBundle bundleToUpdate = (ConnectorBundle) unitOfWork.readObject(ConnectorBundle.class,
				expression);
		// read data from the bundle on the file system
		FileInputStream bundleInputStream = new FileInputStream(new File(bundlePath));
		int byteCount = bundleInputStream.available();
		byte[] connectorBundleBytes = null;
		connectorBundleBytes = new byte[byteCount];
		bundleInputStream.read(connectorBundleBytes);
		bundleInputStream.close();
		// update the bundle
		ConnectorBundle updatedBundle = updateBundle(bundleToUpdate, connectorBundleBytes);
		unitOfWork.registerObject(updatedBundle);
		unitOfWork.commit();
	}

	/**
	 * Changes only the content, updated-by and last-changed time; the name, type and created-by
	 * values stay as stored.
	 */
	private ConnectorBundle updateBundle(ConnectorBundle bundleToUpdate, byte[] connectorBundleBytes) {
		int updatedBy = Integer.parseInt(getLoggedInUserKey());
		bundleToUpdate.setBundle(connectorBundleBytes);
		bundleToUpdate.setUpdatedBy(updatedBy);
		bundleToUpdate.setLastChangedTime(new Date(System.currentTimeMillis()));
		return bundleToUpdate;
	}

	/**
	 * Reads the KEY entry of the current user's details from ContextManager and returns it as a
	 * String for the callers to parse.
	 */
	private String getLoggedInUserKey() {
		String loggedinUserKey = (String) ContextManager.getUserPreference(ContextManager.USERDETAILS.KEY.getKey());
		return loggedinUserKey;
	}

	/**
	 * Protected so that a subclass can return a different session; every read and unit of work in
	 * this class comes from here.
	 */
	protected Session getToplinkSession() {
		return Platform.getToplinkSession();
	}
}
