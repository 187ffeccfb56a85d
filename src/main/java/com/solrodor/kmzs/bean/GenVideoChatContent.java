/*
 * Extends the image-generation content with video settings: the chosen video models, duration,
 * resolution, audio, watermark, creation time and task type. Status, equality by batch id and the
 * image fields all come from the parent. toString is not overridden, so the inherited toString
 * prints none of these video fields.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

public class GenVideoChatContent extends GenImageChatContent{

    // 选择的视频模型
    private List<VideoModel> genVideoModels = new ArrayList<>();

    // 时长
    private int duration = 5;

    private String resolution = "720p";

    /**
     * Defaults to true, unlike GenImageQueryInfo's audio, which starts false.
     */
    private boolean audio = true;

    private long createTime = 0;

    private boolean watermark = true;

    private String taskType = "";


    public long getCreateTime() {
        return createTime;
    }

    public int getDuration() {
        return duration;
    }

    public List<VideoModel> getGenVideoModels() {
        return genVideoModels;
    }

    public String getResolution() {
        return resolution;
    }

    public String getTaskType() {
        return taskType;
    }

    public boolean isAudio() {
        return audio;
    }

    public boolean isWatermark() {
        return watermark;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Clears first and then copies the given models in, so the stored list stays owned here. An
     * empty argument just leaves the list cleared, and a null argument throws at isEmpty.
     */
    public void setGenVideoModels(List<VideoModel> models) {
        this.genVideoModels.clear();
        if (models.isEmpty()) {
            return;
        }
        this.genVideoModels.addAll(models);
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }
}
