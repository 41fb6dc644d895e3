/*
 * Collects, during a schema traversal, the dependency objects that visited instances refer to but
 * that are absent from the cache, optionally limited to one physical type. All the work happens in
 * visitStarted. Dependent attributes and data-based dependencies each resolve a RootObject, check
 * the cache, apply the type filter and add misses to a shared set that getDependencies returns.
 * For two entity tags, a miss is recorded only when a role or user search by that name also
 * returns null. Any other instance in state 1 makes visitStarted throw SkipTraversal, and the
 * other callbacks do nothing.
 */
package com.selmedor.xl.ddm.engine.visitor;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.util.DMConstants;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.exception.SkipTraversal;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.DataBasedDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.vo.ddm.RootObject;

import java.util.Collection;
import java.util.HashSet;

import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;

public class MissingDependencyVisitor implements Visitor {
	/**
	 * Misses accumulate here across every visitStarted call for the visitor's lifetime; a root
	 * found twice is kept once, as decided by RootObject's equals and hashCode.
	 */
	HashSet<RootObject> missingdeps = new HashSet<RootObject>();
	/**
	 * Physical type to keep; null keeps every type.
	 */
	String typeFilter = null;
	
	public MissingDependencyVisitor(String type) {
		this.typeFilter = type;
	}
	
	@Override
	public void visitStarted(SchemaInstance inst, Cache cache) throws DDMException {
		if (inst instanceof AttributeDataInstance) {
			AttributeDataInstance dep = (AttributeDataInstance)inst;
			if (dep.getAttributeElement().isDependent()) {
				RootObject root =  dep.getDependentObject(true);
				String entityTag =dep.getAttributeElement().getDependency().getXmlTag();
				if(null != root) {
					// This branch passes the owning schema instance as a third cache key, while
					// the data-based branch below queries by type and name only.
					if(null == cache.queryFromCache(root.getPhysicalType(), root.getName(), inst.getSchemaInstance())) { //check cache
						if(typeFilter == null || typeFilter.equals(root.getPhysicalType())) {
							// A dependency with this tag counts as missing only if the role search
							// by name also finds nothing; the tag at index 0 does the same with a
							// user search by login, and any other tag counts as missing straight
							// away.
							if(entityTag.equals(DMConstants.APICallEntities[1])) {
								Role role = Utility.searchRole(RoleManagerConstants.ROLE_NAME, root.getName(), null);
								if(null == role) {
									missingdeps.add(root);
								}
							}
							else if(entityTag.equals(DMConstants.APICallEntities[0])) {
								User user = Utility.searchUser(UserManagerConstants.AttributeName.USER_LOGIN.getId(), root.getName(), null);
								if(null == user) {
									missingdeps.add(root);
								}
							}
							else {
								missingdeps.add(root);
							}
						}
					}
				}
					
			}
		}
		else if (inst instanceof DataBasedDependencyInstance) {
			// No isDependent check is made here: every data-based dependency whose resolved root
			// is not cached and passes the filter is recorded.
			DataBasedDependencyInstance dep = (DataBasedDependencyInstance)inst;
			RootObject root =  dep.getDependency(cache);
			if(null != root) {
				if(null == cache.queryFromCache(root.getPhysicalType(), root.getName())) { //check cache
					if(typeFilter == null || typeFilter.equals(root.getPhysicalType())) {
						missingdeps.add(root);
					}
				}
			}
		}
		else if ( (inst instanceof SchemaInstance) && ((inst.getState() == 1)))
				throw new SkipTraversal();
		
	}


	@Override
	public void visitComplete(SchemaInstance inst) throws DDMException {

	}

	@Override
	public void childVisitComplete(SchemaInstance inst) throws DDMException {

	}
	@Override
	public void dependencyVisitComplete(SchemaInstance inst) throws DDMException {

	}
	@Override
	public void columnVisitComplete(SchemaInstance inst) throws DDMException {

	}
	
	/**
	 * Returns the live set rather than a copy, so later visits still add to what a caller holds.
	 */
	public Collection<RootObject> getDependencies() {
		return missingdeps;
	}

	public void visitChildren(SchemaInstance schemaInstance) {
		
	}
	@Override
	public void dataDependencyVisitComplete(Cache cache) throws DDMException {
		
	}

	@Override
	public void customChildVisitComplete(TableInstance instance)
			throws DDMException {
		
	}

	@Override
	public void populateIsDependsForInstance(AttributeDataInstance attributeData, Cache cache){
		
	}


}
