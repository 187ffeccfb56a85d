/*
 * Response to creating an image generation batch: the batch id plus one task entry per model, each
 * of which can report whether its creation succeeded.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

public class WordGenPicBatchBean {
    public Long batchId = 0L;
    public List<Tasks> tasks = new ArrayList<>();

    public static class Tasks {
        public String model = "";
        public Long taskId = 0L;
        public int errorCode = 0;
        public String errorMessage = "";

        @Override
        public String toString() {
            return "Tasks{" +
                    "model='" + model + '\'' +
                    ", taskId=" + taskId +
                    ", errorCode=" + errorCode +
                    ", errorMessage='" + errorMessage + '\'' +
                    '}';
        }

        /**
         * Success needs a positive taskId and an error code of 0 or 200. Example: taskId 12 with
         * code 200 succeeds, while taskId 0 with code 0 fails.
         */
        public boolean isCreateSuccess() {
            if (taskId != null && taskId > 0 && (errorCode == 0 || errorCode == 200)) {
                return true;
            }

            return false;
        }
    }
}
