/*
 * Builds an import plan while a traversal walks the instances read for import. visitStarted turns
 * attribute dependencies, data-based dependencies, custom children and table instances into
 * ImportPlanInfo entries coded DEPNOTFOUNUD, OBJCREATE, CHILDDELETE and others. Dependencies that
 * resolve outside the current selection are collected as selection warnings. Table instances also
 * advance the newest source and target modification dates, and visitComplete on a root compares
 * the two and lists the substitutions marked as used. Callers read both results through the
 * getters after the walk.
 */
package com.selmedor.xl.ddm.engine.visitor;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.repository.factory.RepositoryFactory;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.exception.SkipTraversal;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.CustomChildInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.DataBasedDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedChild;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.OneToOne;
import com.selmedor.xl.vo.ddm.ImportPlanInfo;
import com.selmedor.xl.vo.ddm.RootObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oracle.iam.platform.utils.OIMEnv;

public class ImportPlanVisitor implements Visitor {
    /**
     * Root objects chosen for import. A resolved dependency whose root object is absent here is
     * reported as missing or warned about.
     */
    Collection<RootObject> currentSelection;
    /**
     * A set, so an entry equal to one already added is stored once.
     */
    Collection<ImportPlanInfo> importPlan = new HashSet<ImportPlanInfo>();
    private Collection<SchemaInstance> selectionWarnings =
        new HashSet<SchemaInstance>();

    /**
     * Newest last-update dates seen so far. They start at the epoch, so the first non-null date
     * replaces them.
     */
    Date lastSourceModification = new Date(0);
    Date lastTargetModification = new Date(0);
    /**
     * Replacement names keyed by root object; they are applied during dependency resolution and
     * listed in SUBSTITUTED entries.
     */
    private HashMap<RootObject, String> substitutions;
    /**
     * Passed to resolveDependency to be filled. visitComplete reports each entry with its
     * replacement name.
     */
    private HashSet<RootObject> subsused = new HashSet<RootObject>();
    /**
     * Index into SchemaFacade.tablevel for log indentation; nothing here changes it.
     */
    int tabdepth = 1;

    public ImportPlanVisitor(Collection<RootObject> objects,
                             HashMap<RootObject, String> substitutions) {
        currentSelection = objects;
        this.substitutions = substitutions;
    }

    /**
     * Specific instance kinds are tested before the SchemaInstance catch-all.
     */
    public void visitStarted(SchemaInstance inst,
                             Cache cache) throws DDMException {
        if (inst instanceof AttributeDataInstance) {
            AttributeDataInstance attribInst = (AttributeDataInstance) inst;
            // Only dependent attributes are checked. With an LDAP data provider, a dependency not
            // enabled for that mode is skipped entirely.
            if (attribInst.getAttributeElement().isDependent()) {
                SchemaElement dependencyElement =
                    attribInst.getAttributeElement().getDependency();
                if (OIMEnv.isLDAPDataProvider() &&
                    !dependencyElement.isOIMExpressEnable())
                    return;
                HashMap<String, String> dependencyPairs =
                    attribInst.getSourceParentPath();
                // resolveDependency returns the target, possibly null, and sets the resinfo flags
                // that pick the branch below.
                ResolutionInfo resinfo = new ResolutionInfo();
                SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] +
                                       "Resolving dependency to " +
                                       attribInst.getSourceParentPath());
                SchemaInstance depSchemaInst =
                    attribInst.resolveDependency(dependencyElement, resinfo,
                                                 substitutions, subsused,
                                                 tabdepth, cache);
                boolean nonImportTask = false;
                if (depSchemaInst != null)
                    nonImportTask = depSchemaInst.isNonImportTask();
                // A negative nonimportkey means the non-importable dependency was not found. It is
                // reported only when the source path has pairs; an empty map prints as "{}".
                if (resinfo.isnonimport) {
                    if (resinfo.nonimportkey < 0) {
                        if (!dependencyPairs.toString().equals("{}")) {
                            importPlan.add(new ImportPlanInfo("DEPNOTFOUNUD",
                                                              dependencyPairs.toString()));
                            SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] +
                            "non-importable dependency not found");
                        }
                    } else
                        SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] +
                                               "non-importable dependency resolved with key: " +
                                               resinfo.nonimportkey);
                } else if (depSchemaInst == null ||
                           depSchemaInst.getState() == 4) {
                    // A null target, or one in state 4, counts as missing, but only for a
                    // non-empty source path.
                    if (dependencyPairs.size() > 0) {
                        importPlan.add(new ImportPlanInfo("DEPNOTFOUNUD",
                                                          dependencyPairs.toString()));
                        SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] +
                                               "dependency cannot be resolved");
                    }
                } else {
                    // walk up to the root object of the resolved dependency
                    while (depSchemaInst.getParent() != null)
                        depSchemaInst = depSchemaInst.getParent();
                    // Selection is judged on the top-level object, so a resolved child counts as
                    // selected when the object owning it is.
                    RootObject rootObject =
                        Utility.getSimpleRootObject(depSchemaInst);
                    SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] +
                                           " dependency resolved with " +
                                           rootObject);
                    // With autoselect, an unselected root or a target marked as a non-import task
                    // is reported as missing. With mergewarning, an unselected root only adds a
                    // warning holding that root instance.
                    if (resinfo.autoselect)
                    {
                        if (!currentSelection.contains(rootObject) ||
                            nonImportTask)
                            importPlan.add(new ImportPlanInfo("DEPNOTFOUNUD",
                                                              dependencyPairs.toString()));
                    } else if (resinfo.mergewarning) {
                        if (!currentSelection.contains(rootObject))
                            selectionWarnings.add(depSchemaInst);
                    }
                }
            }
        } else if (inst instanceof DataBasedDependencyInstance) {
            DataBasedDependencyInstance depinst =
                (DataBasedDependencyInstance) inst;
            // Dependencies flagged for export are not checked here.
            if (!depinst.isExportDependency()) {
                RootObject robj = depinst.getDependency(cache);
                // The replacement name is set on the root object before it is converted, so the
                // lookup and the selection test use the substituted name.
                if (substitutions.containsKey(robj)) {
                    robj.setName(substitutions.get(robj));
                }
                if (robj != null) {
                    SchemaInstance schemaInst =
                        Utility.convertRootObjectToSchemaInstance(robj,
                                                                  inst.getSchemaInstance(),
                                                                  cache);
                    // A target in state 2 outside the selection is reported as missing, and one in
                    // state 3 outside it is only a warning. No matching instance, or state 4, is
                    // reported as missing with the root object attached.
                    if (schemaInst != null &&
                        schemaInst.getState() != 4) {
                        if (schemaInst.getState() == 2) {
                            if (!currentSelection.contains(robj)) {
                                ImportPlanInfo planInfo =
                                    new ImportPlanInfo("DEPNOTFOUNUD",
                                                       robj.toString());
                                planInfo.setRootObject(robj);
                                importPlan.add(planInfo);
                            }
                        } else if (schemaInst.getState() == 3) {
                            if (!currentSelection.contains(robj))
                                selectionWarnings.add(schemaInst);
                        }
                    } else {
                        ImportPlanInfo planInfo =
                            new ImportPlanInfo("DEPNOTFOUNUD",
                                               robj.toString());
                        planInfo.setRootObject(robj);
                        importPlan.add(planInfo);
                    }

                }
            }
        } else if (inst instanceof CustomChildInstance) {
            // Custom children supply their own plan messages.
            CustomChildInstance ccinst = (CustomChildInstance) inst;
            Collection<ImportPlanInfo> importMessages =
                ccinst.getImportMessages(cache);
            importPlan.addAll(importMessages);
        } else if (inst instanceof SchemaInstance) {
            SchemaInstance schemaInst = (SchemaInstance) inst;
            SchemaElement schema = schemaInst.getSchemaElement();
            // An MDS path under "/metadata" adds a CLASSPATHIMPORT note.
            if (schemaInst.getMdsPath() != null &&
                schemaInst.getMdsPath().startsWith("/metadata")) {
                importPlan.add(new ImportPlanInfo("CLASSPATHIMPORT",
                                                  "Corresponding DATA not being imported"));
            }
            // For an ADP in state 3, a differing ADP_TYPE is reported as, for example, "From A to
            // B", with the current value first and the new value second.
            if (schema.getName().equals("ADP") &&
                schemaInst.getState() == 3) {
                AttributeDataInstance attrib =
                    (AttributeDataInstance) schemaInst.getAttributeDataInstances().get("ADP_TYPE");
                if (!attrib.getNewValue().equals(attrib.getValue()))
                    importPlan.add(new ImportPlanInfo("ADPTYPECHANGE",
                                                      "From " +
                                                      attrib.getValue() +
                                                      " to " +
                                                      attrib.getNewValue()));
            }
            // A state 2 SDL row under a state 3 parent adds a label to that form. Existing rows
            // with the same SDK_KEY and label are counted, and any match gives DUPFORMVERSION.
            if (schema.getName().equals("SDL") &&
                schemaInst.getState() == 2 &&
                schemaInst.getParent().getState() == 3) {
                List<String> attributeName = new ArrayList<String>();
                attributeName.add("SDK_KEY");
                attributeName.add("SDL_LABEL");
                List<String> attributeValue = new ArrayList<String>();

                String sdk_key = schemaInst.getParent().getUniqueIdentifier();
                // A substituted label is looked up under the parent's display value plus "
                // Version". For parent "Form1" and label "v2", the key is RootObject("Form1
                // Version", "v2"); when no entry exists, the label itself is used.
                String name =
                    (String)substitutions.get(new RootObject(schemaInst.getParent().getDisplayValue() +
                                                             " Version",
                                                             schemaInst.getDisplayValue()));
                if (name == null)
                    name = schemaInst.getDisplayValue();

                attributeValue.add(sdk_key);
                attributeValue.add(name);
                //check whether the label already exists for this form
                Repository repository =
                    RepositoryFactory.getRepository(schema.getRepoType());
                int labelFound =
                    repository.getInstanceCount(schema.getName(), attributeName,
                                                attributeValue);

                if (labelFound > 0) {
                    importPlan.add(new ImportPlanInfo("DUPFORMVERSION", name));
                }
            } else if (schema.getName().equals("SDK")) {
                Collection<SchemaInstance> col =
                    schemaInst.getParentScope();
                boolean parentfound = false;
                boolean ischildform = false;
                Iterator<SchemaInstance> iter = col.iterator();
                while (iter.hasNext()) {
                    SchemaInstance instance = iter.next();
                    if (instance.getSchemaElement().getName().equals("SDK")) {
                        ischildform = true;
                        if (instance.getState() == 2 ||
                            (instance.getState() == 3 &&
                             currentSelection.contains(Utility.getSimpleRootObject(instance))))
                            parentfound = true;
                    }
                }
                if (!parentfound && ischildform)
                    importPlan.add(new ImportPlanInfo("CHILDONLYIMPORT",
                                                      "Update the parent manually to use new version."));
            }
            if (SchemaFacade.imp.isDebugEnabled())
                SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] +
                                       "Adding  " +
                                       schemaInst.getInformativeString());
            // Target dates come from states 1 and 3 with getLastUpdate(true), and source dates
            // from states 2 and 3 with getLastUpdate(false). Only a later non-null date replaces
            // the running maximum.
            if (schemaInst.getState() == 1 ||
                schemaInst.getState() == 3) {
                Date modificationTime =
                    schemaInst.getLastUpdate(true);
                if (null != modificationTime &&
                    modificationTime.after(lastTargetModification))
                    lastTargetModification = modificationTime;
            }
            if (schemaInst.getState() == 2 ||
                schemaInst.getState() == 3) {
                Date modificationTime =
                    schemaInst.getLastUpdate(false);
                if (modificationTime != null &&
                    modificationTime.after(lastSourceModification))
                    lastSourceModification = modificationTime;
            }
            // A root adds OBJCREATE for state 2, OBJUPDATE for state 3, or OBJNONIMPORT for any
            // other state.
            if ("root".equals(schema.getObjectType())) {
                if (schemaInst.getState() == 2) {
                    SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] +
                                           " Object will be created");
                    importPlan.add(new ImportPlanInfo("OBJCREATE", null));
                } else if (schemaInst.getState() == 3) {
                    importPlan.add(new ImportPlanInfo("OBJUPDATE", null));
                    SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] +
                                           " Object will be updated");
                } else
                    importPlan.add(new ImportPlanInfo("OBJNONIMPORT", null));

                // Compares the root objects of the source and target parent scopes. Each target
                // parent must remove a matching source parent; leftover source parents count only
                // when the target scope is non-empty. So source {A, B} against target {A} is a
                // mismatch, but source {A} against an empty target is not.
                boolean parentmismatch = false;
                Collection<SchemaInstance> scourceParentScope =
                    schemaInst.getSourceParentScope();
                Collection<RootObject> sourceparents = new HashSet();
                Iterator<SchemaInstance> iter = scourceParentScope.iterator();
                while (iter.hasNext()) {
                    SchemaInstance parentInst = iter.next();
                    sourceparents.add(Utility.getSimpleRootObject(parentInst));
                }
                // The variable now holds the target-side scope, whose size also gates the leftover
                // check.
                scourceParentScope = schemaInst.getParentScope();
                Iterator<SchemaInstance> iter1 = scourceParentScope.iterator();
                while (iter1.hasNext()) {
                    SchemaInstance parentInst = iter1.next();
                    if (!sourceparents.remove(Utility.getSimpleRootObject(parentInst)))
                        parentmismatch = true;
                }
                if (!sourceparents.isEmpty() && scourceParentScope.size() > 0)
                    parentmismatch = true;
                if (parentmismatch)
                    importPlan.add(new ImportPlanInfo("PARENTMISMATCH", null));
                Collection<SchemaInstance> parents =
                    schemaInst.getParentScope();
                // More than one parent gives a MULTIPARENT entry that joins their root objects
                // with commas, as "A,B".
                if (parents.size() > 1) {
                    StringBuffer parentsStr = new StringBuffer();
                    boolean first = true;
                    Iterator<SchemaInstance> iter2 = parents.iterator();
                    while (iter2.hasNext()) {
                        SchemaInstance parent = iter2.next();
                        RootObject robj = Utility.getSimpleRootObject(parent);
                        if (first)
                            first = false;
                        else
                            parentsStr.append(",");
                        parentsStr.append(robj.toString());
                    }
                    importPlan.add(new ImportPlanInfo("MULTIPARENT",
                                                      parentsStr.toString()));
                }

            } else {
                // A named or one-to-one child in state 2 adds CHILDCREATE only when its parent's
                // state is not 2. Other kinds of child in state 1 have their subtree skipped.
                if (schema instanceof NamedChild ||
                    schema instanceof OneToOne) {
                    if (schemaInst.getState() == 2) {
                        if (schemaInst.getParent().getState() != 2)
                            importPlan.add(new ImportPlanInfo("CHILDCREATE",
                                                              schemaInst.getSchemaElement().getXmlTag() +
                                                              ":" +
                                                              schemaInst.getDisplayValue()));
                        SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] +
                                               " Object will be created");
                    } else if (schemaInst.getState() == 3)
                        SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] +
                                               " Object will be updated");
                    else {
                        // A state other than 2 or 3 is logged as a delete. When the parent's state
                        // is not 1, CHILDDELETE is added and the child's subtree is skipped.
                        SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] +
                                               " Object will be deleted");
                        if (schemaInst.getParent().getState() != 1) {
                            importPlan.add(new ImportPlanInfo("CHILDDELETE",
                                                              schemaInst.getSchemaElement().getXmlTag() +
                                                              ":" +
                                                              schemaInst.getDisplayValue()));
                            throw new SkipTraversal();
                        }
                    }
                }
                else if (schemaInst.getState() == 1)
                    throw new SkipTraversal();
            }
        }
    }

    /**
     * For a root, adds RECENTTARGET when the newest target date is after the newest source date,
     * and lists each used substitution as "old --> new". Nothing resets the dates or subsused, so
     * a later root also covers every instance visited before it.
     */
    public void visitComplete(SchemaInstance inst) throws DDMException {
        if (inst instanceof SchemaInstance) {
            SchemaInstance schemaInstance = (SchemaInstance) inst;
            SchemaElement schemaElement =
                schemaInstance.getSchemaElement();
            if ("root".equals(schemaElement.getObjectType())) {
                if (lastTargetModification.after(lastSourceModification)) {
                    importPlan.add(new ImportPlanInfo("RECENTTARGET", null));
                }
                Iterator<RootObject> iter = subsused.iterator();
                while (iter.hasNext()) {
                    RootObject robj = iter.next();
                    importPlan.add(new ImportPlanInfo("SUBSTITUTED",
                                                      robj.toString() +
                                                      " --> " +
                                                      substitutions.get(robj)));
                }
            }
        }
    }

    public void childVisitComplete(SchemaInstance inst) throws DDMException {
    }

    public void dependencyVisitComplete(SchemaInstance inst) throws
        DDMException {
    }

    public void columnVisitComplete(SchemaInstance inst) throws DDMException {
    }

    public void dataDependencyVisitComplete(Cache cache) throws DDMException {
    }

    /**
     * Returns the live set, not a copy.
     */
    public Collection<ImportPlanInfo> getImportPlan() {
        return importPlan;
    }

    /**
     * Returns the live set of dependency targets that were outside the selection.
     */
    public Collection<SchemaInstance> getSelectionWarnings() {
        return selectionWarnings;
    }

    public void customChildVisitComplete(TableInstance instance) throws
        DDMException {

    }

    public void populateIsDependsForInstance(AttributeDataInstance attributeData,
                                             Cache cache) {

    }

    public void visitChildren(SchemaInstance schemaInstance) {

    }
}
