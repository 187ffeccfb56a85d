package com.solrodor.kmzs.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of the agent gallery (GET /api/v1/agent/tab); id 0 is the recommended tab that lists
 * every agent. It travels to the tab's page as the "from" argument.
 */
public class AgentGatherTabBean implements Parcelable {
    public long id;
    public String name;

    public AgentGatherTabBean() {
    }

    protected AgentGatherTabBean(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AgentGatherTabBean> CREATOR = new Creator<AgentGatherTabBean>() {
        @Override
        public AgentGatherTabBean createFromParcel(Parcel in) {
            return new AgentGatherTabBean(in);
        }

        @Override
        public AgentGatherTabBean[] newArray(int size) {
            return new AgentGatherTabBean[size];
        }
    };
}
