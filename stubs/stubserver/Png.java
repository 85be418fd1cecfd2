/*
 * Part of the stand-in backend (see StubServer): a tiny PNG encoder that draws the plain
 * placeholder image and the image captcha (digits in a 5x7 block font), with no java.awt.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {

    /** Digits 0-9, seven rows each, every row five bits written as one base-32 digit. */
    private static final String FONT = "ehjlphe4c4444eeh1248vv2421he26aiv22vgu11he68guhhev124888ehhehheehhf12c";

    private Png() {
    }

    static byte[] solid(int w, int h, int rgb) {
        int[] px = new int[w * h];
        Arrays.fill(px, rgb);
        return encode(w, h, px);
    }

    /** Draws the digits of code, each shifted a little at random, over a light, speckled ground. */
    static byte[] captcha(String code, Random rnd) {
        int s = 4, w = code.length() * 26 + 12, h = 40;
        int[] px = new int[w * h];
        Arrays.fill(px, 0xEEF2F6);
        for (int i = 0; i < 80; i++) {
            px[rnd.nextInt(px.length)] = 0x9AA5B1;
        }
        for (int c = 0; c < code.length(); c++) {
            int d = code.charAt(c) - '0';
            int x0 = 6 + c * 26 + rnd.nextInt(4), y0 = 2 + rnd.nextInt(9);
            int color = (rnd.nextInt(0x60) << 16) | (rnd.nextInt(0x60) << 8) | (0x40 + rnd.nextInt(0x60));
            for (int r = 0; r < 7; r++) {
                int bits = Character.digit(FONT.charAt(d * 7 + r), 32);
                for (int b = 0; b < 5; b++) {
                    if ((bits >> (4 - b) & 1) == 0) {
                        continue;
                    }
                    for (int y = 0; y < s; y++) {
                        Arrays.fill(px, (y0 + r * s + y) * w + x0 + b * s, (y0 + r * s + y) * w + x0 + b * s + s, color);
                    }
                }
            }
        }
        return encode(w, h, px);
    }

    static byte[] encode(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(idat);
            for (int y = 0; y < h; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < w; x++) {
                    int p = px[y * w + x];
                    z.write(p >> 16);
                    z.write(p >> 8);
                    z.write(p);
                }
            }
            z.close();
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(header);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, deflate, no filter set, no interlace
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
