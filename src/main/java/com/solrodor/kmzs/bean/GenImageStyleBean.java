/*
 * Describes a selectable image style. Equality and hash use only id, so name, thumb and isSelected
 * are ignored when matching.
 */
package com.solrodor.kmzs.bean;

public class GenImageStyleBean {
    public int id;
    public String name = "";
    public String thumb = "";
    public boolean isSelected = false;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        // The getClass comparison means a subclass instance never equals a plain GenImageStyleBean
        // with the same id.
        if (getClass() != obj.getClass()) return false;
        GenImageStyleBean styleBean = (GenImageStyleBean) obj;
        return this.id == styleBean.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
