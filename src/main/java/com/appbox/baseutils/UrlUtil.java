/*
 * Extracts query parameters from a URL, reading the part after '#' when there is one.
 */
package com.appbox.baseutils;

import java.util.HashMap;

public class UrlUtil {

    /**
     * The key=value pairs of the query that stands after '#', as in http://host/game#/play?screenDirection=1.
     */
    public static HashMap<String, String> parseParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        String fragment = url.substring(url.indexOf('#') + 1);
        String query = fragment.substring(fragment.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name are skipped. A repeated name keeps its last
            // value, and values are not decoded.
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
