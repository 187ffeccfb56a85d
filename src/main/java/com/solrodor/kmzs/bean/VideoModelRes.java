/*
 * Groups one provider's video models. setChildrenModelInfo copies the provider code and display
 * name into each child model, and VideoModel equality and icon lookup read those fields.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;

public class VideoModelRes {
    public String provider = "";
    public String name = "";

    public ArrayList<VideoModel> models = new ArrayList<>();

    public void setChildrenModelInfo() {
        for (VideoModel model : models) {
            model.provider = provider;
            model.providerName = name;
        }
    }
}
