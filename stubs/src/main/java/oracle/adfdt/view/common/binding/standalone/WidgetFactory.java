/*
 * Stand-in for the ADF design-time WidgetFactory (Oracle-made, not served): the pattern widgets a
 * data-control accessor can be dropped as: a form (oracle.adf.view.rich.patterns.Form) and a table
 * (oracle.adf.view.rich.patterns.Table) of its attributes. Each makes ADF Faces components in the
 * page and their bindings (the accessor's iterator, a binding per attribute) in the page definition
 * of the context.
 */
package oracle.adfdt.view.common.binding.standalone;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.view.rich.dt.DtAtRtContext;

import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.creator.v2.CreatorParams;
import oracle.adfdt.view.common.binding.creator.v2.CreatorResult;
import oracle.adfdt.view.rich.binding.pattern.form.Field;
import oracle.adfdt.view.rich.binding.pattern.form.FormOptions;
import oracle.adfdt.view.rich.binding.pattern.table.Column;
import oracle.adfdt.view.rich.binding.pattern.table.TableOptions;

import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.NamedDefinition;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Builds two pattern widgets per accessor, keyed by pattern name: a form and a table. Their
 * create(params) uses the given options or, when these are null, options listing every attribute
 * of the accessor's structure. Each call first adds the accessor's iterator to the page
 * definition's executables, unless one with the id accessor name plus "Iterator" is already there,
 * and then builds the component in the parent's document, appending bindings to the page
 * definition as it goes. For an accessor Emp, the table gets iterator EmpIterator and a tree
 * binding Emp with node Emp0. componentName picks selectOneChoice, selectBooleanCheckbox,
 * inputDate or inputText, and for a form field this also picks a list, button or attributeValues
 * binding.
 */
public class WidgetFactory {
    static final String FACES = "http://xmlns.oracle.com/adf/faces/rich";
    static final String UI_MODEL = "http://xmlns.oracle.com/adfm/uimodel";

    private WidgetFactory() {
    }

    /** The form and table widgets of the accessor, by pattern name. */
    public static Map<String, Widget> getAvailableWidgets(final DtAtRtContext context, final DataControl dataControl,
                                                          final Object definition) {
        final AccessorDefinition accessor = (AccessorDefinition)definition;
        Map<String, Widget> widgets = new HashMap<String, Widget>();
        widgets.put("oracle.adf.view.rich.patterns.Form", new Pattern<FormOptions>(context, dataControl, accessor) {
                public FormOptions createOptions(CreatorParams<FormOptions> params) {
                    FormOptions options = new FormOptions();
                    for (NamedDefinition def : accessor.getStructure().getAttributeDefinitions()) {
                        options.getFields().add(new Field(def));
                    }
                    return options;
                }

                Element component(Document doc, FormOptions options) {
                    Element form = doc.createElementNS(FACES, "af:panelFormLayout");
                    for (Field field : options.getFields()) {
                        String name = field.getDefinition().getName();
                        Element input = doc.createElementNS(FACES, "af:" + componentName(field.getDefinition()));
                        input.setAttribute("value", "#{bindings." + name + ".inputValue}");
                        input.setAttribute("label", "#{bindings." + name + ".hints.label}");
                        form.appendChild(input);
                        addAttributeBinding(field.getDefinition());
                    }
                    return form;
                }
            });
        widgets.put("oracle.adf.view.rich.patterns.Table", new Pattern<TableOptions>(context, dataControl, accessor) {
                public TableOptions createOptions(CreatorParams<TableOptions> params) {
                    TableOptions options = new TableOptions();
                    for (NamedDefinition def : accessor.getStructure().getAttributeDefinitions()) {
                        options.getColumns().add(new Column(def));
                    }
                    return options;
                }

                Element component(Document doc, TableOptions options) {
                    String name = accessor.getName();
                    Element table = doc.createElementNS(FACES, "af:table");
                    table.setAttribute("value", "#{bindings." + name + ".collectionModel}");
                    table.setAttribute("var", "row");
                    table.setAttribute("rows", "#{bindings." + name + ".rangeSize}");
                    if (options.isSelectionEnabled()) {
                        table.setAttribute("rowSelection", "single");
                    }
                    if (options.isFiltered()) {
                        table.setAttribute("filterModel", "#{bindings." + name + "Query.queryDescriptor}");
                    }
                    Element tree = addBinding("tree", name);
                    Element node = tree.getOwnerDocument().createElementNS(UI_MODEL, "nodeDefinition");
                    node.setAttribute("Name", name + "0");
                    Element attrNames = tree.getOwnerDocument().createElementNS(UI_MODEL, "AttrNames");
                    node.appendChild(attrNames);
                    tree.appendChild(node);
                    for (Column column : options.getColumns()) {
                        String attr = column.getDefinition().getName();
                        Element col = doc.createElementNS(FACES, "af:column");
                        col.setAttribute("headerText", "#{bindings." + name + ".hints." + attr + ".label}");
                        col.setAttribute("sortable", String.valueOf(options.isSorted()));
                        Element input = doc.createElementNS(FACES, "af:" + componentName(column.getDefinition()));
                        input.setAttribute("value", "#{row.bindings." + attr + ".inputValue}");
                        col.appendChild(input);
                        table.appendChild(col);
                        Element item = tree.getOwnerDocument().createElementNS(UI_MODEL, "Item");
                        item.setAttribute("Value", attr);
                        attrNames.appendChild(item);
                    }
                    return table;
                }
            });
        return widgets;
    }

    /** The component an attribute is shown with: by its lookup, control type or Java type. */
    static String componentName(NamedDefinition def) {
        if (def instanceof AttributeDefinition) {
            AttributeDefinition attr = (AttributeDefinition)def;
            if (attr.getProperty("LookupType") instanceof String) {
                return "selectOneChoice";
            }
            if ("check_box".equals(attr.getProperty("CONTROLTYPE")) ||
                "java.lang.Boolean".equals(attr.getJavaTypeString())) {
                return "selectBooleanCheckbox";
            }
            if (attr.getJavaTypeString() != null && attr.getJavaTypeString().endsWith("Timestamp")) {
                return "inputDate";
            }
        }
        return "inputText";
    }

    /** A pattern widget: its component, put in a fragment, with the accessor's iterator binding. */
    abstract static class Pattern<T> implements Widget<T> {
        private final DtAtRtContext context;
        private final DataControl dataControl;
        private final AccessorDefinition accessor;

        Pattern(DtAtRtContext context, DataControl dataControl, AccessorDefinition accessor) {
            this.context = context;
            this.dataControl = dataControl;
            this.accessor = accessor;
        }

        abstract Element component(Document doc, T options);

        public CreatorParams<T> createBaseCreatorParams(Element parent) {
            return new CreatorParams<T>(parent);
        }

        public CreatorResult create(CreatorParams<T> params) {
            T options = params.getOptions() != null ? params.getOptions() : createOptions(params);
            Document doc = params.getParent().getOwnerDocument();
            iterator();
            DocumentFragment fragment = doc.createDocumentFragment();
            fragment.appendChild(component(doc, options));
            return new CreatorResult(fragment);
        }

        public DocumentFragment create() {
            return create(createBaseCreatorParams(context.getPageDefinition().getOwnerDocument().getDocumentElement())).getFragment();
        }

        private String iteratorName() {
            return accessor.getName() + "Iterator";
        }

        /** The accessor's iterator in the executables of the page definition (once). */
        private void iterator() {
            PageDefinition pageDef = context.getPageDefinition();
            Element executables = pageDef.findChild("executables");
            for (org.w3c.dom.Node n = executables.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && iteratorName().equals(((Element)n).getAttribute("id"))) {
                    return;
                }
            }
            Element it = pageDef.getOwnerDocument().createElementNS(UI_MODEL, "iterator");
            it.setAttribute("Binds", accessor.getName());
            it.setAttribute("RangeSize", "25");
            it.setAttribute("DataControl", dataControl.getId());
            it.setAttribute("id", iteratorName());
            executables.appendChild(it);
        }

        /** A control binding of that kind and id over the accessor's iterator. */
        Element addBinding(String kind, String id) {
            PageDefinition pageDef = context.getPageDefinition();
            Element binding = pageDef.getOwnerDocument().createElementNS(UI_MODEL, kind);
            binding.setAttribute("IterBinding", iteratorName());
            binding.setAttribute("id", id);
            pageDef.findChild("bindings").appendChild(binding);
            return binding;
        }

        /** The binding of an attribute of a form: a list, a button (check box) or attribute values. */
        void addAttributeBinding(NamedDefinition def) {
            String component = componentName(def);
            String kind = "selectOneChoice".equals(component) ? "list" :
                "selectBooleanCheckbox".equals(component) ? "button" : "attributeValues";
            Element binding = addBinding(kind, def.getName());
            if ("list".equals(kind)) {
                binding.setAttribute("StaticList", "true");
            }
            Element attrNames = binding.getOwnerDocument().createElementNS(UI_MODEL, "AttrNames");
            Element item = binding.getOwnerDocument().createElementNS(UI_MODEL, "Item");
            item.setAttribute("Value", def.getName());
            attrNames.appendChild(item);
            binding.appendChild(attrNames);
        }
    }
}
