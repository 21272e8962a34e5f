// Stand-in for Google Mobile Ads' AdRequest (not served here): a plain request holding its keywords; no ad is ever fetched.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdRequest {
    private final List<String> mKeywords;

    AdRequest(List<String> keywords) {
        mKeywords = Collections.unmodifiableList(new ArrayList<>(keywords));
    }

    /** Builds an AdRequest. */
    public static class Builder {
        private final List<String> mKeywords = new ArrayList<>();

        public Builder addKeyword(String keyword) {
            mKeywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(mKeywords);
        }
    }
}
