/*
 * Holds the result of submitting a batch: its id and one Tasks entry per model, each with a task
 * id, an error code and an error message.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

public class GenVideoBatchBean {
    public Long batchId = 0L;
    public List<Tasks> tasks = new ArrayList<>();

    public static class Tasks {
        public String model = "";
        public Long taskId = 0L;
        /**
         * Defaults to 200, the only value isSuccess accepts, so an entry whose errorCode is never
         * set counts as successful.
         */
        public int errorCode = 200;
        public String errorMessage = "";


        public boolean isSuccess() {
            return errorCode == 200;
        }

        @Override
        public String toString() {
            return "Tasks{" +
                    "model='" + model + '\'' +
                    ", taskId=" + taskId +
                    ", errorCode=" + errorCode +
                    ", errorMessage='" + errorMessage + '\'' +
                    '}';
        }
    }
}
