/*
 * Holds an options list, a URI and a total count decoded by Gson from a JSON response. It moves
 * them between Android components as a Parcelable whose write and read steps share one fixed
 * order.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Channel implements Parcelable {

    @SerializedName("options")
    private List<String> mOptions;

    @SerializedName("uri")
    private String mUri;

    /**
     * Left at 0 when the response has no "total" key, since the field is a primitive int.
     */
    @SerializedName("total")
    private int mTotal;

    private static final String FIELD_OPTIONS = "options";
    private static final String FIELD_URI = "uri";
    private static final String FIELD_TOTAL = "total";

    public Channel() {
    }

    public void setOptions(List<String> options) {
        this.mOptions = options;
    }

    /**
     * @return The mOptions
     */
    public List<String> getOptions() {
        return mOptions;
    }

    public void setUri(String uri) {
        this.mUri = uri;
    }

    /**
     * @return The mUri
     */
    public String getUri() {
        return mUri;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    /**
     * @return The mTotal
     */
    public int getTotal() {
        return mTotal;
    }

    /**
     * Reads list, string, int in the order writeToParcel wrote them; a null list or URI written
     * earlier comes back as null.
     */
    public Channel(Parcel in) {
        mOptions = in.readArrayList(String.class.getClassLoader());
        mUri = in.readString();
        mTotal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList also records a null list, so mOptions may be null at this point without
        // breaking the read side.
        dest.writeList(mOptions);
        dest.writeString(mUri);
        dest.writeInt(mTotal);
    }

    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
