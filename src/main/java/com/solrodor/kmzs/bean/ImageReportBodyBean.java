/*
 * Holds a feedback report for a task: task, model and batch ids, a feedback type, the chosen
 * reason codes and optional free text. toString prints every field.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

public class ImageReportBodyBean {

    public String taskId;
    public String modelCode;
    public String batchId;
    public String feedbackType;
    public List<String> selectedReasonCodes;
    public String customSupplementText;

    @Override
    public String toString() {
        return "ImageReportBodyBean{" +
                "taskId='" + taskId + '\'' +
                ", modelCode='" + modelCode + '\'' +
                ", batchId='" + batchId + '\'' +
                ", feedbackType='" + feedbackType + '\'' +
                ", selectedReasonCodes=" + selectedReasonCodes +
                ", customSupplementText='" + customSupplementText + '\'' +
                '}';
    }
}
