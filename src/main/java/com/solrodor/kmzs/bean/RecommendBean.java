/*
 * Holds one recommendation card with a title, a description, preset content, an image URL and an
 * agent code. It also tracks whether it has been reported. Both constructors fill the string
 * fields so that isBusiness can run at once.
 */
package com.solrodor.kmzs.bean;

public class RecommendBean {
    private String agentCode;
    private String description;
    /**
     * Starts at 0L in both constructors. The setter takes a boxed Long, so null can still be
     * stored.
     */
    private Long id = 0L;
    private String presetContent;
    private String presetImageUrl;
    private String title;
    private boolean isReported;

    /**
     * Sets every string field to empty, so no getter returns null on a fresh instance.
     */
    public RecommendBean() {
        this.title = "";
        this.description = "";
        this.presetContent = "";
        this.presetImageUrl = "";
        this.agentCode = "";
        this.isReported = false;
    }

    /**
     * Stores title and description exactly as given, which may be null. The other string fields
     * start empty.
     */
    public RecommendBean(String title, String description) {
        this.presetContent = "";
        this.presetImageUrl = "";
        this.agentCode = "";
        this.isReported = false;
        this.title = title;
        this.description = description;
    }

    public String getAgentCode() {
        return this.agentCode;
    }

    public String getDescription() {
        return this.description;
    }

    public Long getId() {
        return this.id;
    }

    public String getPresetContent() {
        return this.presetContent;
    }

    public String getPresetImageUrl() {
        return this.presetImageUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isBusiness() {
        return this.presetContent.startsWith("modlib://");
    }

    public boolean isReported() {
        return this.isReported;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPresetContent(String presetContent) {
        this.presetContent = presetContent;
    }

    public void setPresetImageUrl(String presetImageUrl) {
        this.presetImageUrl = presetImageUrl;
    }

    public void setReported(boolean isReported) {
        this.isReported = isReported;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
