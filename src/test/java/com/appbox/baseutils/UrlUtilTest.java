/*
 * Checks that UrlUtil.parseParams reads parameters after the hash, with or without a question mark
 * there; the value after the hash wins over the query before it, empty values are kept and bare
 * names are dropped.
 */
package com.appbox.baseutils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class UrlUtilTest {

    @Test
    public void parseParamsReadsTheQueryAfterTheHash() {
        Map<String, String> expected = new HashMap<>();
        expected.put("screenDirection", "2");
        expected.put("from", "");
        assertEquals(expected, UrlUtil.parseParams("http://g.test/game?screenDirection=1#/play?screenDirection=2&from=&flag"));
        assertEquals("1", UrlUtil.parseParams("http://g.test/game#screenDirection=1").get("screenDirection"));
    }
}
