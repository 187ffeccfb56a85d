/*
 * A plain data holder for one agent entry, filled directly by callers or by copying from a
 * ChatAgentEntity.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatAgentEntity;

public class AgentGatherDetail implements TargetInfo {
    public List<String> abilities;
    public String desc;
    public String icon;
    public long id;
    public String name;
    public String opening;
    public String usage;

    /**
     * 转换工具方法：将Entity转换为Bean
     */
    public static AgentGatherDetail fromAgentSessionEntity(ChatAgentEntity entity) {
        // A null entity yields null, so callers must check the result before use.
        if (entity == null) return null;
        AgentGatherDetail bean = new AgentGatherDetail();
        bean.id = entity.id;
        bean.icon = entity.icon;
        bean.name = entity.name;
        bean.desc = entity.desc;
        bean.opening = entity.opening;
        // usage is a String here and starts as "0". abilities starts as an empty list rather than
        // null, so callers can iterate it at once.
        bean.usage = "0";
        // 设置默认值
        bean.abilities = new ArrayList<>();
        return bean;
    }

}
