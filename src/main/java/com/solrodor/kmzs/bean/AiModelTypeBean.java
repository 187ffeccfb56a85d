/*
 * A row holder tagged by type, which starts as TYPE_GROUP (1). It has fields for both a group list
 * and a single model.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class AiModelTypeBean {
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_NORMAL = 2;
    public int type = TYPE_GROUP;

    public List<AiModelGroupBean> aiGroupBeans;
    public AiModelBean aiModelBean;
}
