/*
 * Groups a list of HomePreChildObj items under an id, code and name, with two boolean flags.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class HomePreNetObj {
    public long id;
    public String groupCode;
    //子菜单
    public List<HomePreChildObj> items;
    public boolean hasNext;
    public String groupName;
    public boolean isRecommend;


}
