package com.elsania.popupvideo.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds links in free text, such as the text another app shares.
 */
public class UrlHelper {
    /**
     * An http(s) link: the scheme, then every character a URL may hold, up to a space or a
     * character that cannot appear in one. Punctuation that ends a sentence (".", ",", ")" ...)
     * is not taken as the link's last character.
     */
    private static final Pattern URL_PATTERN = Pattern.compile(
            "https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]*[\\w\\-~/#\\[\\]@$&*+=%]", Pattern.CASE_INSENSITIVE);

    /**
     * Returns the links found in text, in the order they appear; empty when there is none or text
     * is null.
     */
    public static List<String> extractUrls(String text) {
        List<String> urls = new ArrayList<>();
        if (text == null) {
            return urls;
        }
        Matcher matcher = URL_PATTERN.matcher(text);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }
}
