// Stand-in for Google Play services' cast ApplicationMetadata (not served here): a plain holder of the receiver application's id and name.
package com.google.android.gms.cast;

public class ApplicationMetadata {
    private final String mApplicationId;
    private final String mName;

    public ApplicationMetadata(String applicationId, String name) {
        mApplicationId = applicationId;
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
