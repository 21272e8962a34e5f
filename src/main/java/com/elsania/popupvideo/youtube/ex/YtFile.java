package com.elsania.popupvideo.youtube.ex;

/**
 * One stream found by YouTubeUriExtractor: its direct url and what is known of its format.
 */
public class YtFile {
    /**
     * Both fields are final, so a YtFile does not change once built.
     */
    private final Meta meta;
    private final String url;

    public YtFile(Meta meta, String url) {
        this.meta = meta;
        this.url = url;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Format of a stream: its itag, file extension, height in pixels (-1 when unknown) and whether
     * it is a DASH stream (video or audio only).
     */
    public static class Meta {
        /**
         * No getter; the itag is also the key under which the extractor stores the file.
         */
        private final int itag;
        private final String ext;
        /**
         * -1 for an itag not found in Tube.FORMATS.
         */
        private final int height;
        /**
         * True for every adaptive_fmts entry and for known itags noted "DASH".
         */
        private final boolean dashContainer;

        public Meta(int itag, String ext, int height, boolean dashContainer) {
            this.itag = itag;
            this.ext = ext;
            this.height = height;
            this.dashContainer = dashContainer;
        }

        public String getExt() {
            return ext;
        }

        public int getHeight() {
            return height;
        }

        public boolean isDashContainer() {
            return dashContainer;
        }
    }
}
