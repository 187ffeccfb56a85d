/*
 * Wraps the list of agent gather tabs and has no logic of its own.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class AgentGatherResult {
    public List<AgentGatherTabBean> tabs;
}
