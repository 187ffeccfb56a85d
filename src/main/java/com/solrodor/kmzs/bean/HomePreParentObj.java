/*
 * Wraps a list of HomePreNetObj groups with a hasNext flag.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class HomePreParentObj {

    public List<HomePreNetObj> data;
    public boolean hasNext;
}
