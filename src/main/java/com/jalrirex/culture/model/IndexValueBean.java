/*
 * Models a tree of indexes. Each node has a name, a unit and a list of text values, and may hold
 * child nodes of the same type.
 */
package com.jalrirex.culture.model;

/** One index of an organisation's facts (name, unit, values), or a group of them (children). */
public class IndexValueBean extends com.jalrirex.model.BaseBean {

    /**
     * The node's label, and the unit its values are measured in.
     */
    private String name;
    private String unit;
    /**
     * The values are kept as ValueBean objects holding text, so numbers stay unparsed strings.
     */
    private java.util.List<ValueBean> value;
    /**
     * The child nodes share this type, so a group can nest to any depth. Each getter returns the
     * stored list itself.
     */
    private java.util.List<IndexValueBean> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public java.util.List<ValueBean> getValue() {
        return value;
    }

    public void setValue(java.util.List<ValueBean> value) {
        this.value = value;
    }

    public java.util.List<IndexValueBean> getChildren() {
        return children;
    }

    public void setChildren(java.util.List<IndexValueBean> children) {
        this.children = children;
    }

    /** One value of an index, as text. */
    public static class ValueBean implements java.io.Serializable {

        /**
         * The only field of a value, kept as text, so nothing here converts or formats it.
         */
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
