/*
 * Builds a two-frame APNG byte by byte into a temporary file, loads it through ApngDrawable, and
 * checks the decoded frame bitmaps and frame controls. The helpers chunk, fctl and deflate produce
 * PNG chunks with length, type, data and CRC. The checks show that the second frame draws only its
 * own region and keeps the first frame's pixels elsewhere.
 */
package com.galmeto.kkcommon.util.apng;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApngDrawableTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void framesAreCompositedAtTheirOffsetsOverThePreviousFrame() throws Exception {
        // 2x1 APNG: frame 1 two red pixels, frame 2 one blue pixel at x=1 (dispose none, blend source)
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG signature must come before any chunk.
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // IHDR: width 2, height 1, bit depth 8, colour type 6 (RGBA); the last three bytes stay 0
        // for compression, filter and interlace.
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(2).putInt(1).put((byte) 8).put((byte) 6).array());
        // acTL: 2 frames and 0 plays, which in APNG means loop forever.
        chunk(png, "acTL", ByteBuffer.allocate(8).putInt(2).putInt(0).array());
        chunk(png, "fcTL", fctl(0, 2, 0, 1, 10));
        // One scanline: filter byte 0, then two RGBA pixels 255,0,0,255 (opaque red); 1 + 2 × 4 =
        // 9 bytes.
        chunk(png, "IDAT", deflate(new byte[]{0, (byte) 255, 0, 0, (byte) 255, (byte) 255, 0, 0, (byte) 255}));
        // Second frame: sequence 1, width 1 at x offset 1, delay 3/10 s.
        chunk(png, "fcTL", fctl(1, 1, 1, 3, 10));
        // Filter byte 0 and one RGBA pixel 0,0,255,255, opaque blue.
        byte[] blue = deflate(new byte[]{0, 0, 0, (byte) 255, (byte) 255});
        // fdAT data starts with sequence number 2, because fcTL and fdAT share one counter: 0, 1,
        // 2.
        chunk(png, "fdAT", ByteBuffer.allocate(4 + blue.length).putInt(2).put(blue).array());
        chunk(png, "IEND", new byte[0]);
        File file = folder.newFile("anim.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(png.toByteArray());
        out.close();

        ApngDrawable drawable = new ApngDrawable(RuntimeEnvironment.getApplication(), null, Uri.fromFile(file), true);
        // prepare decodes the file so getFrames and getFrameControls return filled lists.
        drawable.prepare();

        ArrayList<Bitmap> frames = drawable.getFrames();
        assertEquals(2, frames.size());
        assertEquals(Color.RED, frames.get(0).getPixel(0, 0));
        assertEquals(Color.RED, frames.get(0).getPixel(1, 0));
        // Pixel 0 of frame 2 is still red because that frame covers only x = 1 and frame 1 is not
        // cleared.
        assertEquals(Color.RED, frames.get(1).getPixel(0, 0));
        assertEquals(Color.BLUE, frames.get(1).getPixel(1, 0));
        assertEquals(3, drawable.getFrameControls().get(1).getDelayNum());
        assertEquals(10, drawable.getFrameControls().get(1).getDelayDen());
    }

    /**
     * fcTL layout, 26 bytes: sequence, width, height 1, x, y 0 as ints, then delay numerator and
     * denominator as shorts, then dispose and blend op bytes, both 0.
     */
    private static byte[] fctl(int seq, int width, int x, int delayNum, int delayDen) {
        return ByteBuffer.allocate(26).putInt(seq).putInt(width).putInt(1).putInt(x).putInt(0)
                .putShort((short) delayNum).putShort((short) delayDen).put((byte) 0).put((byte) 0).array();
    }

    private static byte[] deflate(byte[] raw) {
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        // A single deflate call into 64 bytes is enough for these inputs of at most 9 bytes; the
        // method counts on the whole output fitting.
        byte[] buffer = new byte[64];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(buffer, 0, length);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        // The CRC covers the type and data but not the length, as PNG specifies.
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        // ByteBuffer writes big-endian by default, the byte order PNG uses.
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
