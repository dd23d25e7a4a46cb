/*
 * Turns a title into a lowercase token of letters, digits and single underscores, with no
 * underscore at either end.
 */
package com.ralrino;

import java.util.regex.Pattern;

public class FileNameNormalizer {

    private static final String SUBSTITUTION = "_";
    private static final Pattern ILLEGAL_SYMBOLS = Pattern.compile("[\\W\\_]+");

    public static String normalize(String aTitle) {
        return trim(ILLEGAL_SYMBOLS.matcher(aTitle.toLowerCase()).replaceAll(SUBSTITUTION));
    }



    /**
     * One character off each end is enough, because the regex collapses every run of non-word
     * characters or underscores into one "_": "Hello, World!" becomes "hello_world_", then
     * "hello_world".
     */
    private static String trim(String aString) {
        return trimStart(trimEnd(aString));
    }

    private static String trimStart(String aString) {
        return aString.startsWith(SUBSTITUTION) ? aString.substring(1, aString.length()) : aString;
    }

    private static String trimEnd(String aString) {
        return aString.endsWith(SUBSTITUTION) ? aString.substring(0, aString.length() - 1) : aString;
    }
}
