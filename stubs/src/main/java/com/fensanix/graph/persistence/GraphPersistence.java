// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.graph.persistence;

import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.IllegalAttributeException;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.persistence.BuildException;
import com.fensanix.generic.persistence.ReadException;
import com.fensanix.generic.persistence.SerializeException;
import com.fensanix.generic.persistence.WriteException;
import com.fensanix.generic.persistence.XMLIOUtilities;
import com.fensanix.generic.persistence.XMLStreamWriter;
import com.fensanix.graph.defaultmodel.DefaultGraphBuilder;
import com.fensanix.graph.defaultview.InternalIDPool;
import com.fensanix.graph.defaultview.VisualGraphBuilder;
import com.fensanix.graph.model.Graph;
import com.fensanix.graph.rule.Rule;
import com.fensanix.graph.rule.RuleRegistry;
import com.fensanix.graph.rule.persistence.RuleBuilder;
import com.fensanix.graph.view.VisualGraphView;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

/**
 * A graph document as an attribute list and as XML. Top level: preview, Graph (the model),
 * VisualGraph (the view, with Rules and LayoutConfiguration inside), Images, Styles, Geometries,
 * PageFormat, DocumentSettings. The get... methods find a section (at the top or inside
 * VisualGraph) and return it, or a deep copy of it when copy is true.
 */
public final class GraphPersistence {
    public static final String GRAPH = "Graph", VISUAL_GRAPH = "VisualGraph", IMAGES = "Images", PREVIEW = "preview";

    private GraphPersistence() { }

    // ---- whole documents

    /** The document list of a view: preview (if given), Graph, VisualGraph and Images (if given). */
    public static AttributeList writeVisualGraphView(VisualGraphView view, ViewSerializerFilter filter, Attribute preview,
            AttributeList imageAttributes, AttributeList pageFormatAttributes) throws SerializeException {
        if (view == null) throw new SerializeException("no view to write");
        try {
            AttributeList doc = Attrs.list();
            if (preview != null) Attrs.add(doc, preview);
            Graph g = view.getGraph();
            Attrs.add(doc, GRAPH, DefaultGraphBuilder.serialize(g != null ? g : new Graph()));
            AttributeList vg = VisualGraphBuilder.serialize(view);
            if (filter != null) {
                AttributeList f = filter.filter(vg);
                if (f != null) vg = f;
            }
            Attrs.add(doc, VISUAL_GRAPH, vg);
            if (imageAttributes != null && imageAttributes.size() > 0) Attrs.add(doc, IMAGES, imageAttributes);
            return doc;
        } catch (RuntimeException e) {
            throw new SerializeException("can't serialize view: " + e);
        }
    }

    /** Writes the document list as XML. */
    public static void writeVisualGraphView(AttributeList list, OutputStream out) throws WriteException, IOException {
        if (list == null || out == null) throw new WriteException("nothing to write");
        new XMLStreamWriter(out).write(list);
        out.flush();
    }

    /** Writes the document list as gzip-compressed XML (the caller finishes the stream). */
    public static void writeVisualGraphView(AttributeList list, GZIPOutputStream out) throws WriteException, IOException {
        writeVisualGraphView(list, (OutputStream) out);
    }

    /** Reads XML and builds the view it describes. */
    public static VisualGraphView readVisualGraphView(InputStream in, ViewBuilderFilter filter) throws BuildException, ReadException {
        if (in == null) throw new ReadException("no input");
        AttributeList list;
        try {
            list = XMLIOUtilities.readXML(in instanceof BufferedInputStream ? (BufferedInputStream) in : new BufferedInputStream(in));
        } catch (ReadException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new ReadException("can't read graph: " + e);
        }
        return readVisualGraphView(list, filter);
    }

    /** Builds model and view from a document list; a Rules section becomes the view's rule registry. */
    public static VisualGraphView readVisualGraphView(AttributeList list, ViewBuilderFilter filter) throws BuildException {
        if (list == null) throw new BuildException("no document");
        Object vgv = Attrs.value(list, VISUAL_GRAPH);
        if (!(vgv instanceof AttributeList)) throw new BuildException("document has no VisualGraph");
        AttributeList vg = (AttributeList) vgv;
        if (filter != null) {
            AttributeList f = filter.filter(vg);
            if (f != null) vg = f;
        }
        InternalIDPool pool = new InternalIDPool();
        Object gl = Attrs.value(list, GRAPH);
        Graph graph = gl instanceof AttributeList ? (Graph) new DefaultGraphBuilder(pool).build((AttributeList) gl) : new Graph();
        VisualGraphView view = (VisualGraphView) new VisualGraphBuilder(graph, pool).build(vg);
        Object rules = Attrs.value(vg, "Rules");
        if (rules instanceof AttributeList) view.setRuleRegistry(readRules((AttributeList) rules), false);
        return view;
    }

    // ---- sections

    private static Attribute find(AttributeList list, String name) {
        Attribute a = Attrs.first(list, name);
        if (a == null) {
            Object vg = Attrs.value(list, VISUAL_GRAPH);
            if (vg instanceof AttributeCollection) a = Attrs.first((AttributeCollection) vg, name);
        }
        return a;
    }

    private static Object section(AttributeList list, String name, boolean copy) {
        if (list == null) return null;
        Attribute a = find(list, name);
        if (a == null || !(a.getValue() instanceof AttributeCollection)) return null;
        AttributeCollection c = (AttributeCollection) a.getValue();
        if (!copy) return c;
        try {
            return c.clone();
        } catch (CloneNotSupportedException e) {
            return c;
        }
    }

    public static AttributeList getGeometries(AttributeList list, boolean copy) { return asList(section(list, "Geometries", copy)); }

    public static AttributeList getStyles(AttributeList list, boolean copy) { return asList(section(list, "Styles", copy)); }

    public static AttributeList getRules(AttributeList list, boolean copy) { return asList(section(list, "Rules", copy)); }

    public static AttributeList getPageFormat(AttributeList list, boolean copy) { return asList(section(list, "PageFormat", copy)); }

    public static AttributeSet getLayoutConfiguration(AttributeList list, boolean copy) {
        Object s = section(list, "LayoutConfiguration", copy);
        return s instanceof AttributeSet ? (AttributeSet) s : null;
    }

    /** The Images section (entries "Image" holding TextureKey and Raster); an empty list if there is none. */
    public static AttributeList getImages(AttributeList list, boolean copy)
            throws IllegalAttributeException, BuildException, ConstraintViolationException, CloneNotSupportedException {
        Attribute a = list == null ? null : find(list, IMAGES);
        if (a == null) return Attrs.list();
        if (!(a.getValue() instanceof AttributeList)) throw new BuildException("Images is not a list");
        AttributeList images = (AttributeList) a.getValue();
        for (Iterator i = images.get("Image"); i.hasNext();) {
            Object v = ((Attribute) i.next()).getValue();
            if (!(v instanceof AttributeSet) || ((AttributeSet) v).get("TextureKey") == null) throw new BuildException("image without TextureKey");
        }
        return copy ? (AttributeList) images.clone() : images;
    }

    private static AttributeList asList(Object o) { return o instanceof AttributeList ? (AttributeList) o : null; }

    /** A registry (without the built-in defaults) of the Rule entries and default rule names of a Rules section. */
    public static RuleRegistry readRules(AttributeList rules) throws BuildException {
        RuleRegistry r = new RuleRegistry(false);
        if (rules == null) return r;
        RuleBuilder b = new RuleBuilder();
        for (Iterator i = rules.get("Rule"); i.hasNext();) {
            Object v = ((Attribute) i.next()).getValue();
            if (v instanceof AttributeList) r.put((Rule) b.build((AttributeList) v));
        }
        String n = Attrs.string(rules, "DefaultNodeRule", null), e = Attrs.string(rules, "DefaultEdgeRule", null);
        if (n != null) r.setDefaultNodeRule(n);
        if (e != null) r.setDefaultEdgeRule(e);
        return r;
    }
}
