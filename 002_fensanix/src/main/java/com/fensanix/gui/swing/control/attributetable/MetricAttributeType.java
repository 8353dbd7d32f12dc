package com.fensanix.gui.swing.control.attributetable;

import com.fensanix.generic.attribute.meta.AttributeType;

/**
 * The type of a MetricAttribute. The type constant follows the class of the attribute's
 * latest value (MetricAttribute.setValue sets it); before any value it is Object.
 */
public class MetricAttributeType implements AttributeType {

    private Class typeConstant = Object.class;

    public MetricAttributeType() {
    }

    public Class getTypeConstant() {
        return typeConstant;
    }

    /**
     * Null is ignored, so the type never becomes unknown once set.
     */
    public void setTypeConstant(Class typeConstant) {
        if (typeConstant != null) {
            this.typeConstant = typeConstant;
        }
    }
}
