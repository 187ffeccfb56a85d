/*
 * Pairs one assistant HomePreChildObj with a recommend list and a count.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class HomePreObj {
    public HomePreChildObj assistant;
    public List<HomePreChildObj> recommend;
    public int assistantCount;
}
