// Stand-in for VLC's libvlc Extensions (not served here): the file extensions (with their dot) VLC treats as video and as audio.
package org.videolan.libvlc.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Extensions {

    /** Video file extensions, lower case, with the leading dot. */
    public static final Set<String> VIDEO = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            ".3g2", ".3gp", ".3gp2", ".3gpp", ".asf", ".avi", ".divx", ".dv", ".f4v", ".flv", ".gxf",
            ".iso", ".m1v", ".m2t", ".m2ts", ".m2v", ".m4v", ".mkv", ".mov", ".mp2v", ".mp4",
            ".mp4v", ".mpeg", ".mpeg1", ".mpeg2", ".mpeg4", ".mpg", ".mpv2", ".mts", ".mtv", ".mxf",
            ".nsv", ".nuv", ".ogg", ".ogm", ".ogv", ".ps", ".rec", ".rm", ".rmvb", ".tod", ".ts",
            ".tts", ".vob", ".vro", ".webm", ".wm", ".wmv", ".wtv", ".xesc")));

    /** Audio file extensions, lower case, with the leading dot. */
    public static final Set<String> AUDIO = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            ".3ga", ".a52", ".aac", ".ac3", ".adt", ".adts", ".aif", ".aifc", ".aiff", ".amr", ".aob",
            ".ape", ".awb", ".caf", ".dts", ".flac", ".it", ".m4a", ".m4b", ".m4p", ".mid", ".mka",
            ".mlp", ".mod", ".mpa", ".mp1", ".mp2", ".mp3", ".mpc", ".mpga", ".oga", ".oma", ".opus",
            ".qcp", ".ra", ".rmi", ".s3m", ".spx", ".thd", ".tta", ".voc", ".vqf", ".w64", ".wav",
            ".wma", ".wv", ".xa", ".xm")));

    private Extensions() {
    }
}
