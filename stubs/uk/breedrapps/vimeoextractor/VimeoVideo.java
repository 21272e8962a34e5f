// Stand-in for the vimeoextractor library's VimeoVideo (not served here): what a Vimeo player config says about a video.
package uk.breedrapps.vimeoextractor;

import java.util.Map;

/**
 * A video read from Vimeo's player config: title, duration, the progressive streams (quality label
 * such as "720p" to url, a map the caller may change) and the thumbnails by width.
 */
public class VimeoVideo {
    private final String mTitle;
    private final long mDuration;
    private final Map<String, String> mStreams;
    private final Map<Integer, String> mThumbs;

    VimeoVideo(String title, long duration, Map<String, String> streams, Map<Integer, String> thumbs) {
        mTitle = title;
        mDuration = duration;
        mStreams = streams;
        mThumbs = thumbs;
    }

    public String getTitle() {
        return mTitle;
    }

    /** Length in seconds. */
    public long getDuration() {
        return mDuration;
    }

    /** Quality label to stream url, in the order the config lists them. */
    public Map<String, String> getStreams() {
        return mStreams;
    }

    /**
     * The thumbnail url for that width, else the one of the nearest width, else null when the
     * config has none.
     */
    public String getThumb(int width) {
        String exact = mThumbs.get(width);
        if (exact != null) {
            return exact;
        }
        String nearest = null;
        int best = Integer.MAX_VALUE;
        for (Map.Entry<Integer, String> thumb : mThumbs.entrySet()) {
            int distance = Math.abs(thumb.getKey() - width);
            if (distance < best) {
                best = distance;
                nearest = thumb.getValue();
            }
        }
        return nearest;
    }
}
