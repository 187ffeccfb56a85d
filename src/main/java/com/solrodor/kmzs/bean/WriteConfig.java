/*
 * Gson-mapped configuration bean: a top-level list of Config entries plus one Metadata, where each
 * Config carries a content template, a type, a default-selected flag and a list of
 * OptionalProperty choices. Every list field starts as an empty ArrayList, and its setter clears
 * and refills that same instance instead of replacing it, so a reference taken from a getter stays
 * the live backing list. The toString methods nest, so printing the root shows every config,
 * property and the metadata.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WriteConfig {
    /**
     * One selectable configuration entry; the implicit no-arg constructor lets Gson keep the field
     * initialisers, so a missing default_selected stays false and a missing optional_requirements
     * stays an empty list.
     */
    public static class Config{
        @SerializedName(value = "content_template")
        private String template;
        @SerializedName(value = "default_selected")
        private boolean isSelected = false;
        private String type;
        @SerializedName(value = "optional_requirements")
        private ArrayList<OptionalProperty> properties = new ArrayList<>();

        /**
         * Returns the backing list itself, so adding or removing items through it changes this
         * Config.
         */
        public ArrayList<OptionalProperty> getProperties() {
            return properties;
        }

        public String getTemplate() {
            return template;
        }

        public String getType() {
            return type;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Copies the elements into the existing list, so later changes to the argument do not
         * reach this Config; a null argument makes addAll throw NullPointerException.
         */
        public void setProperties(List<OptionalProperty> properties) {
            this.properties.clear();
            this.properties.addAll(properties);
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Config{" +
                    "isSelected=" + isSelected +
                    ", type='" + type + '\'' +
                    ", properties=" + properties +
                    ", template='" + template + '\'' +
                    '}';
        }
    }

    public static class Metadata{
        private String description;
        private String last_updated;
        private String version;

        public String getDescription(){
            return description;
        }

        public String getLast_updated() {
            return last_updated;
        }

        public String getVersion() {
            return version;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLast_updated(String last_updated) {
            this.last_updated = last_updated;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "Metadata{" +
                    "description='" + description + '\'' +
                    ", last_updated='" + last_updated + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    public static class OptionalProperty{
        private String key;
        private String name;
        private ArrayList<String> options = new ArrayList<>();

        public String getKey() {
            return key;
        }

        public String getName(){
            return name;
        }

        public ArrayList<String> getOptions() {
            return options;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Same clear-and-copy pattern as Config.setProperties: the options list instance stays the
         * same and only its contents change.
         */
        public void setOptions(ArrayList<String> options) {
            this.options.clear();
            this.options.addAll(options);
        }

        @Override
        public String toString() {
            return "OptionalProperty{" +
                    "key='" + key + '\'' +
                    ", name='" + name + '\'' +
                    ", options=" + options +
                    '}';
        }
    }

    /**
     * Starts empty; setConfigurations refills this same list rather than swapping in the caller's.
     */
    private ArrayList<Config> configurations = new ArrayList<>();

    private Metadata metadata;

    public ArrayList<Config> getConfigurations() {
        return configurations;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setConfigurations(List<Config> configurations) {
        this.configurations.clear();
        this.configurations.addAll(configurations);
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {
        return "WriteConfig{" +
                "configurations=" + configurations +
                ", metadata=" + metadata +
                '}';
    }
}
