/*
 * Carries one note from the parsed reply to the screens, and between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so the two must change together. isPraise and isCopy are read as booleans, true only for
 * 1, while their setters take the raw int. The setters for the praise and copy counts let a screen
 * update its copy of a note after a praise or copy call, without fetching the note again.
 */
package com.pingan.education.classroom.classreport.report.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One note picture. type 0 is the person's own note, 1 a note copied from fromId. isPraise and
 * isCopy travel as 0/1.
 */
public class NoteInfo implements Parcelable {
    private String id;
    private int type;
    private String fromId;
    private String fromPersonName;
    private String personName;
    private String filePath;
    private String imageUrl;
    private String createdDate;
    private int isPraise;
    private int praiseTime;
    private int isCopy;
    private int copyTime;

    public NoteInfo() {
    }

    /**
     * Each read must match the write at the same position. Adding, removing or moving a field in
     * only one of the two methods shifts every later field to the wrong value.
     */
    protected NoteInfo(Parcel in) {
        id = in.readString();
        type = in.readInt();
        fromId = in.readString();
        fromPersonName = in.readString();
        personName = in.readString();
        filePath = in.readString();
        imageUrl = in.readString();
        createdDate = in.readString();
        isPraise = in.readInt();
        praiseTime = in.readInt();
        isCopy = in.readInt();
        copyTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(fromId);
        dest.writeString(fromPersonName);
        dest.writeString(personName);
        dest.writeString(filePath);
        dest.writeString(imageUrl);
        dest.writeString(createdDate);
        dest.writeInt(isPraise);
        dest.writeInt(praiseTime);
        dest.writeInt(isCopy);
        dest.writeInt(copyTime);
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so 0 is returned.
        return 0;
    }

    /**
     * Android finds CREATOR by name to rebuild a NoteInfo from a Parcel, so the field must stay
     * public, static and named CREATOR.
     */
    public static final Creator<NoteInfo> CREATOR = new Creator<NoteInfo>() {
        @Override
        public NoteInfo createFromParcel(Parcel in) {
            return new NoteInfo(in);
        }

        @Override
        public NoteInfo[] newArray(int size) {
            return new NoteInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromPersonName() {
        return fromPersonName;
    }

    public String getPersonName() {
        return personName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public boolean isPraise() {
        // Any value other than 1, including 0 or 2, reads as false.
        return isPraise == 1;
    }

    /**
     * Takes the raw form: pass 1 for praised and 0 for not, since isPraise() is true only for 1.
     */
    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseTime() {
        return praiseTime;
    }

    public void setPraiseTime(int praiseTime) {
        this.praiseTime = praiseTime;
    }

    /**
     * As with isPraise(), only a stored value of 1 counts as copied.
     */
    public boolean isCopy() {
        return isCopy == 1;
    }

    public void setIsCopy(int isCopy) {
        this.isCopy = isCopy;
    }

    public int getCopyTime() {
        return copyTime;
    }

    public void setCopyTime(int copyTime) {
        this.copyTime = copyTime;
    }
}
