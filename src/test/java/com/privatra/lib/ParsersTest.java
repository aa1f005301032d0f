/*
 * Robolectric tests of MarqueeParser, Utils.saveRawData and AESUtils. The parser is fed JSON text
 * through a Gson JsonReader and its public fields are read back. A raw resource is copied to the
 * app's files folder and compared byte for byte. An encrypt and decrypt round trip is checked with
 * a matching key and with a different one.
 */
package com.privatra.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.stream.JsonReader;
import com.privatra.lib.parsers.MarqueeParser;
import com.privatra.lib.utils.AESUtils;
import com.privatra.lib.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zzl.wonderfulmoon.tv.R;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void marqueeReadsFirstObjectAndSkipsUnknownKeys() {
        // Only the first object's values must end up in the fields: the second object's speed of 9
        // would otherwise replace 2.5. The nested "extra" object must be skipped whole, duration
        // 15 is expected as 15000 (times 1000), and "#FF0000" must equal Color.RED.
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
    public void marqueeSkipsNullAndBooleanValues() throws InterruptedException {
        String json = "[{\"speed\":null,\"color\":true,\"txtSize\":\"30\",\"Description\":\"Welcome\"}]";
        MarqueeParser parser = new MarqueeParser();
        // Reading runs on a daemon thread joined for at most 5 s, so if a null or boolean value
        // stalls the reader, the test fails on isAlive instead of hanging.
        Thread reading = new Thread(() -> parser.readArray(new JsonReader(new StringReader(json))));
        reading.setDaemon(true);
        reading.start();
        reading.join(5000);
        assertFalse(reading.isAlive());
        assertEquals(30f, parser.txtSize, 0f);
        assertEquals("Welcome", parser.description);
    }

    @Test
    public void saveRawDataCopiesTheResourceAndSaysSo() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File dst = new File(ctx.getFilesDir(), "raw.copy");
        // saveRawData must return true, and the copy must match the resource's bytes exactly.
        assertTrue(Utils.saveRawData(ctx, R.raw.libmitv, dst.getPath()));
        try (InputStream in = ctx.getResources().openRawResource(R.raw.libmitv)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(dst.toPath()));
        }
    }

    @Test
    public void aesDecryptsOnlyWithTheSameKey() {
        String key = "0123456789abcdef";
        // The round trip uses one 16-character key; the ciphertext must differ from the plaintext,
        // and decrypting with a different key must not give the plaintext back.
        String secret = AESUtils.encrypt(key, "00:11:22:33:44:55");
        assertNotEquals("00:11:22:33:44:55", secret);
        assertEquals("00:11:22:33:44:55", AESUtils.decrypt(key, secret));
        assertNotEquals("00:11:22:33:44:55", AESUtils.decrypt("fedcba9876543210", secret));
        assertTrue(AESUtils.encrypt("", "x").isEmpty());
    }
}
