/*
 * Holds one evaluation of a model reply: four partial float scores, an overall score, a
 * recommendation flag, a reason and identifiers. Each private field has a plain getter and setter
 * with no range check, so any float, negative included, is stored as given. modelId is public and
 * has no accessor.
 */
package com.solrodor.kmzs.bean;

//  对LLM回复内容的评测
public class ReplyEvaluation {

    //准确性评分
    private float accuracyScore;
    //内容模型id
    public String modelId;
    //模型名字
    private String name;
    //完整性评分
    private float completenessScore;
    //相关性评分
    private float relevanceScore;
    //流程顺畅性
    private float processFlowScore;
    //评测理由
    private String reason;
    //模型id
    private String id;
    //是否推荐
    private boolean isRecommend;
    //评分
    private float score;

    public float getAccuracyScore() {
        return accuracyScore;
    }

    public float getCompletenessScore() {
        return completenessScore;
    }

    /**
     * Returns id, which is kept apart from the public modelId. The two are set independently.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getProcessFlowScore() {
        return processFlowScore;
    }

    public boolean isIsRecommend() {
        return isRecommend;
    }

    /**
     * score is an independent field. Nothing here derives it from the four partial scores, so it
     * must be set on its own.
     */
    public float getScore() {
        return score;
    }

    public float getRelevanceScore() {
        return relevanceScore;
    }

    public String getReason() {
        return reason;
    }

    public void setProcessFlowScore(float processFlowScore) {
        this.processFlowScore = processFlowScore;
    }

    public void setAccuracyScore(float accuracyScore) {
        this.accuracyScore = accuracyScore;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setCompletenessScore(float completenessScore) {
        this.completenessScore = completenessScore;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Pairs with isIsRecommend; both read and write the same isRecommend field.
     */
    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRelevanceScore(float relevanceScore) {
        this.relevanceScore = relevanceScore;
    }

    @Override
    public String toString() {
        // Prints the private fields in a fixed order. modelId is left out, so two instances that
        // differ only in modelId print the same.
        return "ReplyEvaluation{" +
                "accuracyScore=" + accuracyScore +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isRecommend=" + isRecommend +
                ", score=" + score +
                ", reason='" + reason + '\'' +
                ", completenessScore=" + completenessScore +
                ", relevanceScore=" + relevanceScore +
                ", processFlowScore=" + processFlowScore +
                '}';
    }
}
