/*
 * Pairs an Interaction with a Connection, read from the JSON keys "interactions" and
 * "connections", and parcels both by handing each to writeParcelable. The Parcel constructor reads
 * the interaction first and then the connection, matching the write order.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Metadatum implements Parcelable {


    @SerializedName("interactions")
    private Interaction mInteraction;
    @SerializedName("connections")
    private Connection mConnection;


    private static final String FIELD_INTERACTIONS = "interactions";
    private static final String FIELD_CONNECTIONS = "connections";


    public void setInteraction(Interaction interaction) {
    this.mInteraction = interaction;
    }

    public Interaction getInteraction() {
    return mInteraction;
    }

    public void setConnection(Connection connection) {
    this.mConnection = connection;
    }

    public Connection getConnection() {
    return mConnection;
    }

    public Metadatum() {
    }

    public Metadatum(Parcel in) {
        // Each class's loader must reach that class's CREATOR; a null written for either field
        // comes back as null.
        mInteraction = in.readParcelable(Interaction.class.getClassLoader());
        mConnection = in.readParcelable(Connection.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags pass unchanged to both nested objects.
        dest.writeParcelable(mInteraction, flags);
        dest.writeParcelable(mConnection, flags);
    }

    public static final Creator<Metadatum> CREATOR = new Creator<Metadatum>() {
        @Override
        public Metadatum createFromParcel(Parcel in) {
            return new Metadatum(in);
        }

        @Override
        public Metadatum[] newArray(int size) {
            return new Metadatum[size];
        }
    };
}
