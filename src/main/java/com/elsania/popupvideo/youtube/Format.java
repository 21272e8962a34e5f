package com.elsania.popupvideo.youtube;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stream format: its id (the YouTube itag), file extension, size and a note such as "DASH video"
 * or "3D". Unknown sizes are -1, a missing extension or note is "". Travels inside VideoLink as a
 * Parcelable.
 */
public class Format implements Parcelable {
    public int id;
    public String ext;
    public int height;
    public int width;
    public String format_note;

    /**
     * Defaults: id 0, height and width -1 for unknown, ext and format_note "" rather than null, so
     * callers can call equals or contains on them without a null check.
     */
    public Format() {
        this.id = 0;
        this.ext = "";
        this.height = -1;
        this.width = -1;
        this.format_note = "";
    }

    /**
     * A format known only by id and height, without an extension.
     */
    public Format(int id, int height) {
        this();
        this.id = id;
        this.height = height;
    }

    public Format(int id, String ext) {
        this();
        this.id = id;
        this.ext = ext;
    }

    public Format(int id, String ext, String format_note) {
        this(id, ext);
        this.format_note = format_note;
    }

    /**
     * Width stays -1.
     */
    public Format(int id, String ext, int height, String format_note) {
        this(id, ext, format_note);
        this.height = height;
    }

    /**
     * format_note stays "".
     */
    public Format(int id, String ext, int height, int width) {
        this(id, ext);
        this.height = height;
        this.width = width;
    }

    public Format(int id, String ext, int height, int width, String format_note) {
        this(id, ext, height, width);
        this.format_note = format_note;
    }

    /**
     * Reads in the order writeToParcel writes: id, ext, height, width, format_note. Changing one
     * order without the other mixes up the fields.
     */
    public Format(Parcel in) {
        this.id = in.readInt();
        this.ext = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.format_note = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.ext);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.format_note);
    }

    public static final Creator<Format> CREATOR = new Creator<Format>() {
        public Format createFromParcel(Parcel in) {
            return new Format(in);
        }

        public Format[] newArray(int size) {
            return new Format[size];
        }
    };
}
