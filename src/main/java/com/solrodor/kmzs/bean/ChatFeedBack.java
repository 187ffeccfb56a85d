/*
 * Carries one feedback category, its display name and the reasons offered under it. Each Reasons
 * entry pairs a code with its text and keeps its own selection flag, so a list of reasons can back
 * a multi-select choice.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

public class ChatFeedBack {

    // 反馈分类
    private String category;
    // 反馈分类名称
    private String categoryName;
    // 反馈原因 多个
    private List<Reasons> reasons = new ArrayList<>();

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<Reasons> getReasons() {
        return reasons;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Replaces the list reference outright, so the caller's list is shared and a null argument
     * makes getReasons return null instead of the empty default.
     */
    public void setReasons(List<Reasons> reasons) {
        this.reasons = reasons;
    }

    @Override
    public String toString() {
        return "ChatFeedBack{" +
                "category='" + category + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", reasons=" + reasons +
                '}';
    }

    public static class Reasons {
        // 反馈原因 key
        private String code;
        // 反馈原因 value
        private String value;

        /**
         * Local selection state only; toString leaves it out, so two entries that differ only here
         * print the same.
         */
        private boolean isSelected = false;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Reasons{" +
                    "code='" + code + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
