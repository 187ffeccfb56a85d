/*
 * Pairs a business code with an agent id. Both start null.
 */
package com.solrodor.kmzs.bean;

import androidx.annotation.NonNull;

import unnamed.StringUtils;

public class SessionConfig {
    public String businessCode;
    public String agentId;
    /**
     * The annotation marks only the returned string. When businessCode is null, it appears as the
     * text "null".
     */
    @NonNull
    @Override
    public String toString() {
        return StringUtils.appendAndClose(new StringBuilder("SessionConfig{businessCode='").append(businessCode)
                .append("', agentId='"), agentId, "'}");
    }
}
