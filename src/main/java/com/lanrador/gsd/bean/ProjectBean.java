package com.lanrador.gsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One project of a no-order deduction: the project, the card chosen for it (name) and the
 * technician assigned to it. Passed between screens in an ArrayList extra, hence Parcelable.
 */
public class ProjectBean implements Parcelable {

    public String itemId;
    public String itemName;
    /**
     * The chosen card's name, or the "please select" text while no card is chosen.
     */
    public String name;
    /**
     * Null until a technician is assigned.
     */
    public String techId;
    public String techName;

    public ProjectBean(String itemId, String itemName, String name) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.name = name;
    }

    protected ProjectBean(Parcel in) {
        itemId = in.readString();
        itemName = in.readString();
        name = in.readString();
        techId = in.readString();
        techName = in.readString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTechId(String techId) {
        this.techId = techId;
    }

    public void setTechName(String techName) {
        this.techName = techName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeString(itemId);
        dest.writeString(itemName);
        dest.writeString(name);
        dest.writeString(techId);
        dest.writeString(techName);
    }

    public static final Creator<ProjectBean> CREATOR = new Creator<ProjectBean>() {
        @Override
        public ProjectBean createFromParcel(Parcel in) {
            return new ProjectBean(in);
        }

        @Override
        public ProjectBean[] newArray(int size) {
            return new ProjectBean[size];
        }
    };
}
