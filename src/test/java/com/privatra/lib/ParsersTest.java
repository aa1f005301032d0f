package com.privatra.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.google.gson.stream.JsonReader;
import com.privatra.lib.parsers.MarqueeParser;
import com.privatra.lib.utils.AESUtils;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void marqueeReadsFirstObjectAndSkipsUnknownKeys() {
        String json = "[{\"speed\":\"2.5\",\"extra\":{\"a\":[1,2]},\"color\":\"#FF0000\",\"txtSize\":\"30\","
                + "\"duration\":\"15\",\"Description\":\"Welcome\",\"state\":\"1\"},"
                + "{\"speed\":\"9\",\"Description\":\"second\"}]";
        MarqueeParser parser = new MarqueeParser();
        parser.readArray(new JsonReader(new StringReader(json)));
        assertEquals(2.5f, parser.speed, 0f);
        assertEquals(Color.RED, parser.color);
        assertEquals(30f, parser.txtSize, 0f);
        assertEquals(15000L, parser.duration);
        assertEquals("Welcome", parser.description);
        assertEquals("1", parser.state);
    }

    @Test
    public void aesDecryptsOnlyWithTheSameKey() {
        String key = "0123456789abcdef";
        String secret = AESUtils.encrypt(key, "00:11:22:33:44:55");
        assertNotEquals("00:11:22:33:44:55", secret);
        assertEquals("00:11:22:33:44:55", AESUtils.decrypt(key, secret));
        assertNotEquals("00:11:22:33:44:55", AESUtils.decrypt("fedcba9876543210", secret));
        assertTrue(AESUtils.encrypt("", "x").isEmpty());
    }
}
