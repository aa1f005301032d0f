/*
 * Writes a 4x4 RGB image with ImageIO into a temporary file, then passes the file's stream to
 * HeaderParserUtils.getType with one DefaultImageHeaderParser and a fresh LruArrayPool. The test
 * checks that the type read from the header is PNG for a PNG file and JPEG for a JPEG file.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The copied Glide header-type lookup tells a PNG file from a JPEG file. */
@RunWith(RobolectricTestRunner.class)
public class HeaderTypeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * format is both the file's suffix and the ImageIO writer name, so "jpg" yields a JPEG-encoded
     * file; try-with-resources closes the stream after the type is read.
     */
    private ImageHeaderParser.ImageType typeOf(String format) throws IOException {
        File file = tmp.newFile("image." + format);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), format, file);
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        try (InputStream in = new FileInputStream(file)) {
            return HeaderParserUtils.getType(parsers, in, new LruArrayPool());
        }
    }

    @Test
    public void reportsPngAndJpeg() throws IOException {
        assertEquals(ImageHeaderParser.ImageType.PNG, typeOf("png"));
        assertEquals(ImageHeaderParser.ImageType.JPEG, typeOf("jpg"));
    }
}
