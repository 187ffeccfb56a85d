/*
 * Holds a list of agent details together with a hasNext flag.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class AgentGatherInfoBean {
    public List<AgentGatherDetail> data;
    public boolean hasNext;
}
