/*
 * Groups models under a name. Equality and hashing use only name and desc, so the models list and
 * flags such as isReported are ignored. Changing name or desc while the object sits in a hash set
 * breaks lookup.
 */
package com.solrodor.kmzs.bean;

import java.util.List;
import java.util.Objects;

public class AiModelGroupBean {
    public List<AiModelBean> models;
    public String name;
    public String desc;
    public int isVip;
    public int isNew;
    public int isHot;
    public boolean isReported = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AiModelGroupBean that = (AiModelGroupBean) o;
        return Objects.equals(name, that.name) && Objects.equals(desc, that.desc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, desc);
    }
}
