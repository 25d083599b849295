/*
 * main reads each IMAGES line into a size, shape, colour and text, has draw paint it with the text
 * shrunk to fit, and has save store it as aN. It then builds the digit atlas 98 from DIGITS and
 * calls sheets. sheets fills one Sheet per sprite sheet: cell packs each drawn piece into a
 * 1024-square canvas, frame places cells at offsets, anim sequences frames, and write saves the
 * cropped canvas through save and the layout as bN. Indices come from call order, so cells, frames
 * and animations must be added in the order the game expects.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Writes the placeholder images (aN) and sprite sheets (bN) into src/main/assets/data.
 * Run from the repository root: java tools/GenAssets.java
 * aN: a PNG less its 8-byte signature and 12-byte IEND chunk (GameUtil.wrapAsPng puts them back),
 * in 854x480 design units. bN: the layout SpriteSheet.load reads; sheet N draws from image
 * 200 + N, which nothing else loads (a sheet recycles its bitmaps by id).
 */
public class GenAssets {
    /**
     * A relative path, so it resolves against the working directory.
     */
    static final File OUT = new File("src/main/assets/data");

    /** id width height shape(R rect, C circle, O outline) colour(RRGGBB or AARRGGBB) text('-' none, '_' space, '|' new line) [text y as a fraction of height] */
    static final String[] IMAGES = {
        "4 854 480 R 1b2838 SPLASH", "5 72 72 C 2e9d3e PLAY", "6 72 72 C 3060c0 MENU", "7 72 72 C d08020 GO_>>",
        "8 72 72 C c03030 EXIT", "9 72 72 C 8040c0 TUTORIAL", "10 72 72 C 30a0a0 RESUME", "11 72 72 C 606a78 BACK",
        "12 72 72 C 2080d0 MUSIC|ON", "13 72 72 C 505a66 MUSIC|OFF", "14 72 72 C 505a66 SOUND|OFF", "15 72 72 C 20a080 SOUND|ON",
        "16 72 72 C 80000000 -", "17 72 72 C 2e9d3e OK", "18 72 72 C c03030 CANCEL", "19 72 72 C 4070e0 HELP",
        "20 64 40 R d0a020 COIN", "21 36 36 C ffd700 $", "22 1708 480 R 3a5a30 LEVEL_MAP 0.08", "23 50 350 R 6a5030 GATE",
        "24 60 360 R 6080c0c0 OPEN", "25 60 360 R 802020 LOCKED", "26 60 380 R 6080c0c0 OPEN", "27 60 380 R 802020 LOCKED",
        "29 50 28 R e0b020 *", "30 50 28 R e0b020 ***", "31 50 28 R e0b020 **",
        "35 80 80 C 80000000 -", "36 80 80 C c08020 SELL 0.3", "37 80 80 C 606060 UPGRADE 0.3", "41 80 80 C 30a040 UPGRADE 0.3",
        "38 86 80 R 606060 SHOOTER 0.2", "39 86 80 R 606060 BOMBER 0.2", "40 86 80 R 606060 SLOWER 0.2",
        "42 86 80 R 3060c0 SHOOTER 0.2", "44 86 80 R c03030 BOMBER 0.2", "46 86 80 R 8040c0 SLOWER 0.2",
        "43 86 80 R 60ffff60 -", "45 86 80 R 60ffff60 -", "47 86 80 R 60ffff60 -",
        "50 504 504 R 50ffb040 -", "52 854 480 R 1e3c5a TOWER_DEFENCE 0.1", "67 120 56 R a0000000 /",
        "69 854 480 R 87ceeb -", "70 427 70 R 4a8a3a -", "72 427 70 R 3a7a2a -", "74 427 70 R 5a9a4a -",
        "71 200 100 C 6a9a7a -", "73 160 90 C 5a8a6a -", "75 240 110 C 7aa08a -",
        "79 500 40 R 40c040 -", "80 500 40 R 303030 -", "81 500 40 O ffffff -", "82 60 24 R 000000 50%",
        "83 854 480 R 283850 RESULT 0.06", "93 854 40 R 2a5a2a -", "95 60 24 R 000000 80%", "96 60 24 R 000000 100%",
        "84 16 16 R 808080 -", "85 16 16 R 808080 -", "86 16 16 R 808080 -", "87 16 16 R 808080 -", "88 16 16 R 808080 -",
        "89 16 16 R 808080 -", "90 16 16 R 808080 -", "91 16 16 R 808080 -", "92 16 16 R 808080 -", "94 16 16 R 808080 -",
        "99 854 480 R 3c6e3c -", "100 854 480 R 6e6a3c -", "101 854 480 R 3c5a6e -", "105 854 480 R 5a3c6e -",
        "106 854 480 R 6e3c4a -", "107 854 480 R 3c6e64 -", "110 854 480 R 4a4a4a -", "111 854 480 R 6e503c -",
        "112 854 480 R 2e3e5e -", "102 10 10 C a0e0ff -", "103 14 14 C 80ffffff -", "104 18 18 C 60ffffff -",
        "108 8 8 C ffff80 -", "109 12 12 C ffe040 -",
    };

    /** UiConfig.frames: the digit rectangles {x, y, w, h} of atlas 98. */
    static final int[][] DIGITS = { { 0, 1, 19, 25 }, { 19, 1, 13, 25 }, { 32, 1, 19, 25 }, { 51, 0, 18, 26 }, { 69, 0, 20, 26 },
        { 89, 0, 18, 26 }, { 107, 0, 18, 26 }, { 125, 0, 21, 26 }, { 146, 0, 19, 26 }, { 165, 0, 18, 26 } };

    public static void main(String[] args) throws IOException {
        // Set before the first AWT use, so drawing needs no display.
        System.setProperty("java.awt.headless", "true");
        OUT.mkdirs();
        for (String line : IMAGES) {
            // Fields are split on single spaces. For example, "22 1708 480 R 3a5a30 LEVEL_MAP
            // 0.08" gives image 22, 1708 by 480, a filled rectangle, with its text centred at 8%
            // of the height.
            String[] f = line.split(" ");
            BufferedImage img = new BufferedImage(Integer.parseInt(f[1]), Integer.parseInt(f[2]), BufferedImage.TYPE_INT_ARGB);
            // Lines without a seventh field pass -1, which centres the text.
            draw(img.createGraphics(), 0, 0, img.getWidth(), img.getHeight(), f[3].charAt(0), f[4], f[5],
                f.length > 6 ? Float.parseFloat(f[6]) : -1);
            save(Integer.parseInt(f[0]), img);
        }
        // 183 by 26 fits the last digit rectangle, 165 + 18 = 183 wide, and every rectangle ends
        // by y 26.
        BufferedImage atlas = new BufferedImage(183, 26, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = atlas.createGraphics();
        for (int i = 0; i < 10; i++) {
            int[] r = DIGITS[i];
            // Shape 'N' fills nothing, so the atlas stays transparent around each outlined digit.
            draw(g, r[0], r[1], r[2], r[3], 'N', "fff0a0", String.valueOf(i), -1);
        }
        save(98, atlas);
        sheets();
    }

    static Color colour(String hex) {
        // Parsed as a long so that eight digits above 7fffffff fit. Six digits get alpha ff OR-ed
        // in, eight are kept as given, and the int cast keeps all 32 bits; for example, "2e9d3e"
        // becomes 0xff2e9d3e.
        long v = Long.parseLong(hex, 16);
        return new Color((int) (hex.length() == 6 ? 0xff000000L | v : v), true);
    }

    /** One shape (N: none) with its text centred on it, or centred on y + h * ty when ty >= 0. */
    static void draw(Graphics2D g, int x, int y, int w, int h, char shape, String col, String text, float ty) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Color c = colour(col);
        g.setColor(c);
        // Any other letter, such as 'N', draws no shape.
        if (shape == 'R') g.fillRect(x, y, w, h);
        else if (shape == 'C') g.fillOval(x, y, w, h);
        else if (shape == 'O') {
            g.setStroke(new BasicStroke(3));
            // Inset by 1 with w - 3 and h - 3, so most of the 3-pixel stroke stays inside the
            // image.
            g.drawRect(x + 1, y + 1, w - 3, h - 3);
        }
        if (text.equals("-")) return;
        String[] lines = text.replace('_', ' ').split("\\|");
        // Starts at 70% of the height shared among the lines, capped at 56, plus 1 because the
        // loop lowers it before use. For example, h 72 with two lines gives 72 * 7 / 10 / 2 = 25,
        // so 26, and the first try is 25.
        int size = Math.min(56, h * 7 / 10 / lines.length) + 1;
        Font font;
        FontMetrics fm;
        int widest;
        // Shrinks one point at a time until the widest line fits 80% of the width on a circle or
        // 92% otherwise. It stops at 6, where text that is still too wide is drawn as it is.
        do {
            font = new Font(Font.SANS_SERIF, Font.BOLD, --size);
            fm = g.getFontMetrics(font);
            widest = 0;
            for (String l : lines) widest = Math.max(widest, fm.stringWidth(l));
        } while (size > 6 && widest > w * (shape == 'C' ? 0.8 : 0.92));
        g.setFont(font);
        // Dark text goes on bright, nearly opaque colours: the weights 3, 6 and 1 give at most
        // 2550, and above 1500 counts as bright. For example, ffd700 gives 255 * 3 + 215 * 6 =
        // 2055, so black.
        boolean light = c.getAlpha() > 200 && c.getRed() * 3 + c.getGreen() * 6 + c.getBlue() > 1500;
        float cy = ty < 0 ? y + h / 2f : y + h * ty;
        // Line height is the ascent plus half the descent, tighter than the font's full height.
        int lh = fm.getAscent() + fm.getDescent() / 2;
        for (int i = 0; i < lines.length; i++) {
            int bx = x + (w - fm.stringWidth(lines[i])) / 2;
            // Baselines of the lines stacked around cy; one line gives by = cy - lh / 2 + lh = cy
            // + lh / 2.
            int by = Math.round(cy - lines.length * lh / 2f + (i + 1) * lh);
            if (shape == 'N') { // digits: dark outline for any background
                g.setColor(Color.BLACK);
                // d = 0 to 3 gives offsets (-1, -1), (1, -1), (-1, 1) and (1, 1): four black
                // copies behind the coloured text form its outline.
                for (int d = 0; d < 4; d++) g.drawString(lines[i], bx + (d % 2 * 2 - 1), by + (d / 2 * 2 - 1));
            }
            // Other shapes ignore the given colour for text and pick black or white by the
            // background.
            g.setColor(shape == 'N' ? c : light ? Color.BLACK : Color.WHITE);
            g.drawString(lines[i], bx, by);
        }
    }

    static void save(int id, BufferedImage img) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        byte[] b = bytes.toByteArray();
        // The 4 bytes from length - 8 are the last chunk's type; the 4 after them are its CRC.
        String end = new String(b, b.length - 8, 4, "ISO-8859-1");
        // IEND carries no data, so its chunk is exactly 12 bytes: a zero length, the type and the
        // CRC. Checking the type and the length's first byte guards the cut below, which would
        // otherwise drop image data.
        if (!end.equals("IEND") || b[b.length - 12] != 0) throw new IOException("PNG does not end in IEND: a" + id);
        Files.write(new File(OUT, "a" + id).toPath(), Arrays.copyOfRange(b, 8, b.length - 12));
    }

    static int[] seq(int from, int n) {
        int[] r = new int[n];
        // For example, seq(32, 4) = {32, 33, 34, 35}.
        for (int i = 0; i < n; i++) r[i] = from + i;
        return r;
    }

    /** Cells packed into one bitmap; frames of parts (cell, dx, dy: the cell's top-left from the sprite's origin); animations of (frame, hold ticks). */
    static class Sheet {
        /**
         * A fixed 1024 by 1024 canvas; write crops it to the part used.
         */
        final BufferedImage img = new BufferedImage(1024, 1024, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = img.createGraphics();
        final List<int[]> rects = new ArrayList<>(), frames = new ArrayList<>(), anims = new ArrayList<>();
        /**
         * x and y mark where the next cell goes; rowH is the tallest cell in the current row;
         * usedW is the right edge reached so far, including the 1-pixel gap after the last cell.
         */
        int x, y, rowH, usedW;

        int cell(int w, int h, char shape, String col, String text) {
            // A cell that would pass the right edge starts a new row, 1 pixel below the tallest
            // cell of the old one.
            if (x + w > img.getWidth()) {
                x = 0;
                y += rowH + 1;
                rowH = 0;
            }
            draw(g, x, y, w, h, shape, col, text, -1);
            rects.add(new int[] { x, y, w, h });
            x += w + 1;
            rowH = Math.max(rowH, h);
            usedW = Math.max(usedW, x);
            // Returns the cell's index, which frames refer to; cells are numbered in the order
            // they are drawn.
            return rects.size() - 1;
        }

        /** Part: cell c centred on (cx, cy). */
        int[] ctr(int c, int cx, int cy) {
            // For example, a 40 by 60 cell centred on (0, 0) has its top-left at (-20, -30).
            return new int[] { c, cx - rects.get(c)[2] / 2, cy - rects.get(c)[3] / 2 };
        }

        /** Part: cell c standing on (cx, by). */
        int[] bot(int c, int cx, int by) {
            // For example, a 40 by 60 cell standing on (0, 0) has its top-left at (-20, -60); a
            // negative by lifts it.
            return new int[] { c, cx - rects.get(c)[2] / 2, by - rects.get(c)[3] };
        }

        int frame(int[]... parts) {
            int[] f = new int[parts.length * 3];
            // Flattens the parts into one array of triples; the returned frame index is counted in
            // call order.
            for (int i = 0; i < parts.length; i++) System.arraycopy(parts[i], 0, f, i * 3, 3);
            frames.add(f);
            return frames.size() - 1;
        }

        void anim(int hold, int... f) {
            // Stores frame and hold pairs, with the same hold for every frame; for example,
            // anim(2, 0, 1) stores {0, 2, 1, 2}.
            int[] a = new int[f.length * 2];
            for (int i = 0; i < f.length; i++) {
                a[i * 2] = f[i];
                a[i * 2 + 1] = hold;
            }
            anims.add(a);
        }

        void write(int n) throws IOException {
            int id = 200 + n;
            // The bitmap is cropped to usedW by y + rowH, the bottom of the last row, and saved as
            // image 200 + n.
            save(id, img.getSubimage(0, 0, usedW, y + rowH));
            try (DataOutputStream o = new DataOutputStream(new FileOutputStream(new File(OUT, "b" + n)))) {
                // Layout order: a 0 byte; the rectangles as a short count and four shorts each;
                // the frames; the animations; one bitmap index byte per rectangle; then a 1 byte
                // and the image id.
                o.writeByte(0);
                o.writeShort(rects.size());
                for (int[] r : rects) for (int v : r) o.writeShort(v);
                o.writeShort(frames.size());
                for (int[] f : frames) {
                    // The part count is one byte, so a frame can hold at most 255 parts.
                    o.writeByte(f.length / 3);
                    for (int i = 0; i < f.length; i += 3) {
                        o.writeShort(f[i]); // rectangle
                        // Offsets may be negative; writeShort stores them as 16-bit two's
                        // complement.
                        o.writeShort(f[i + 1]); // x
                        o.writeShort(f[i + 2]); // y
                        o.write(new byte[] { 1, 0, 0, 1 }); // scale x, skew y, skew x, scale y
                    }
                    o.write(new byte[8]); // the frame's 4 x and 4 y offset bytes (unused)
                }
                o.writeShort(anims.size());
                for (int[] a : anims) {
                    // The pair count is one byte, followed by each frame index and hold as a
                    // short.
                    o.writeByte(a.length / 2);
                    for (int v : a) o.writeShort(v);
                }
                o.write(new byte[rects.size()]); // every rectangle is in bitmap 0
                o.writeByte(1);
                o.writeShort(id);
            }
        }
    }

    static void sheets() throws IOException {
        // b0: menu hero; animation 0 plays once, MenuScene waits for its frame 4
        Sheet s = new Sheet();
        // c and q are reused below for the cell indices of later sheets.
        int c = s.cell(40, 60, 'R', "3a70d0", "HERO"), q;
        // Bottom offsets 0, 14, 26, 32, 26, 14, 0 make a hop up and back down.
        for (int dy : new int[] { 0, 14, 26, 32, 26, 14, 0 }) s.frame(s.bot(c, 0, -dy));
        s.anim(2, seq(0, 7));
        s.write(0);
        // b1: menu ball that drops in and bounces: 0 loops, 1 squashes once
        s = new Sheet();
        c = s.cell(60, 60, 'C', "e07030", "HELLO");
        // q is the same ball, wider and flatter: the squashed frame 2.
        q = s.cell(72, 46, 'C', "e07030", "HELLO");
        s.frame(s.bot(c, 0, 0));
        s.frame(s.bot(c, 0, -3));
        s.frame(s.bot(q, 0, 0));
        // Animation 0 alternates frame 0 with frame 1, which is 3 higher; animation 1 is the
        // squash, then frame 0.
        s.anim(3, 0, 1);
        s.anim(2, 2, 0);
        s.write(1);
        // b2: wave counter icon, 0 blinks
        s = new Sheet();
        s.frame(s.ctr(s.cell(28, 28, 'C', "e0c040", "W"), 0, 0));
        s.frame(s.ctr(s.cell(28, 28, 'C', "a07010", "W"), 0, 0));
        s.anim(1, 0, 1, 0, 1);
        s.write(2);
        // b3: flash over a tower being built; b15: small twinkling star; b17: hit marks, one per tower shape
        s = new Sheet();
        for (int d : new int[] { 20, 40, 60, 80 }) s.frame(s.ctr(s.cell(d, d, 'C', "b0ffffc0", "-"), 0, 0));
        s.anim(1, 0, 1, 2, 3);
        s.write(3);
        s = new Sheet();
        for (int d : new int[] { 6, 10, 14 }) s.frame(s.ctr(s.cell(d, d, 'C', "fff8a0", "-"), 0, 0));
        s.anim(1, 0, 1, 2, 1);
        s.write(15);
        s = new Sheet();
        String[] hit = { "ffffff", "a0e0ff", "ffe060", "ff80ff" };
        for (int k = 0; k < 4; k++) {
            // Each mark colour gets c0 in front, making an 8-digit colour with alpha c0; set k
            // fills frames 3k to 3k + 2.
            for (int d : new int[] { 12, 20, 28 }) s.frame(s.ctr(s.cell(d, d, 'C', "c0" + hit[k], "-"), 0, 0));
            s.anim(1, seq(k * 3, 3));
        }
        s.write(17);
        // b4: tower spot: 1 appears once, then 0 pulses
        s = new Sheet();
        // Ellipses 3/5 as high as they are wide: 20 by 12, 36 by 21 and 52 by 31; frame 3 is a
        // second 52 by 31.
        for (int w : new int[] { 20, 36, 52 }) s.frame(s.ctr(s.cell(w, w * 3 / 5, 'C', "9060ff60", "-"), 0, 0));
        s.frame(s.ctr(s.cell(52, 31, 'C', "c080ff80", "-"), 0, 0));
        s.anim(4, 2, 3);
        s.anim(1, 0, 1, 2);
        s.write(4);
        // b5: wave start marker; b9: the cave enemies walk to
        s = new Sheet();
        s.frame(s.ctr(s.cell(36, 36, 'C', "d02020", "GO"), 0, 0));
        s.frame(s.ctr(s.cell(36, 36, 'C', "ff6060", "GO"), 0, 0));
        s.anim(4, 0, 1);
        s.write(5);
        s = new Sheet();
        s.frame(s.ctr(s.cell(70, 56, 'R', "4a3020", "CAVE"), 0, 0));
        s.frame(s.ctr(s.cell(70, 56, 'R', "5c3a28", "CAVE"), 0, 0));
        s.anim(5, 0, 1);
        s.write(9);
        // b6: map nodes, 4 sets of 8 frames (frame 8k+2 is the still one LevelScene names); animations
        // 3k, 3k+1, 3k+2 = appear, select, selected; 12 = completed flash. Sets: open, open (first of a
        // group), completed, completed (first of a group)
        s = new Sheet();
        String[][] node = { { "4a90e2", "9cc8f5" }, { "e29a4a", "f5c89c" }, { "4ac27a", "9ce0b8" }, { "e2c84a", "f5e49c" } };
        // Two cells drawn once and shared by every set's frames 6 and 7.
        int w1 = s.cell(64, 64, 'C', "ffffff", "-"), w2 = s.cell(48, 48, 'C', "c0ffffff", "-");
        for (int k = 0; k < 4; k++) {
            // Each set adds 8 frames, so set k starts at frame 8k and its animations are 3k to 3k
            // + 2.
            for (int d : new int[] { 20, 34, 48, 56 }) s.frame(s.ctr(s.cell(d, d, 'C', node[k][0], "-"), 0, 0));
            s.frame(s.ctr(s.cell(60, 60, 'C', node[k][1], "-"), 0, 0));
            s.frame(s.ctr(s.cell(56, 56, 'C', node[k][1], "-"), 0, 0));
            s.frame(s.ctr(w1, 0, 0));
            s.frame(s.ctr(w2, 0, 0));
            s.anim(1, 8 * k, 8 * k + 1, 8 * k + 2);
            s.anim(1, 8 * k + 2, 8 * k + 3);
            s.anim(2, 8 * k + 3, 8 * k + 4, 8 * k + 5, 8 * k + 4);
        }
        // Added after the loop, so this is animation 12. Set 0's frames 6 and 7 draw the same
        // shared cells as every other set's.
        s.anim(2, 6, 7, 6, 7);
        s.write(6);
        // b7: money coin: 0 pops once, 1 spins
        s = new Sheet();
        s.frame(s.ctr(s.cell(32, 32, 'C', "ffd700", "$"), 0, 0));
        s.frame(s.ctr(s.cell(26, 26, 'C', "ffd700", "$"), 0, 0));
        s.frame(s.ctr(s.cell(18, 26, 'C', "e0b800", "-"), 0, 0));
        s.frame(s.ctr(s.cell(8, 26, 'C', "c09800", "-"), 0, 0));
        s.anim(1, 0, 1);
        s.anim(1, 1, 2, 3, 2);
        s.write(7);
        // b8: title sign hanging from the top: 0 lands once, 1 sways
        s = new Sheet();
        c = s.cell(4, 120, 'R', "c0c0c0", "-");
        q = s.cell(220, 56, 'R', "d04040", "TAP_GO_>>");
        // The bar's top-left sits at x -2 to centre its 4-pixel width. The board sits 110 left to
        // centre its 220, and 120 down at the bar's end. The pairs drop both through 12, -6, 3 and
        // 0, and sway only the board 4 to either side.
        for (int[] d : new int[][] { { 0, 12 }, { 0, -6 }, { 0, 3 }, { 0, 0 }, { 4, 0 }, { -4, 0 } })
            s.frame(new int[] { c, -2, d[1] }, new int[] { q, -110 + d[0], 120 + d[1] });
        s.anim(1, 0, 1, 2, 3);
        s.anim(3, 3, 4, 3, 5);
        s.write(8);
        // b10-b12: towers (shooter, bomber, slower). 0 build, 1/2 idle/fire of shape 1, 3/4 shape 2,
        // 5/6 shapes 3 and 4, 7 removal. Fire animations have 6 frames (shots leave on frames 2-4).
        String[][] tower = { { "3060c0", "SHOOT" }, { "c03030", "BOMB" }, { "8040c0", "SLOW" } };
        // Each tower type gets its own sheet, b10 + t.
        for (int t = 0; t < 3; t++) {
            s = new Sheet();
            int[] body = new int[4], part = new int[3];
            // Shape sh is (30 + 4sh) by (36 + 8sh): 34 by 44, 38 by 52 and 42 by 60.
            for (int sh = 1; sh <= 3; sh++) body[sh] = s.cell(30 + 4 * sh, 36 + 8 * sh, 'R', tower[t][0], tower[t][1] + "|" + sh);
            for (int i = 0; i < 3; i++) part[i] = s.cell(34, 11 * (i + 1), 'R', "a0" + tower[t][0], "-");
            int[] muzzle = { s.cell(8, 8, 'C', "ffe060", "-"), s.cell(14, 14, 'C', "ffe060", "-"), s.cell(20, 20, 'C', "ffe060", "-") };
            int light = s.cell(8, 8, 'C', "ffffff", "-");
            // Frames 0-7 are the build: parts 0, 0, 1, 1, 2, 2 (by i / 2), then the shape 1 body
            // twice.
            for (int i = 0; i < 8; i++) s.frame(s.bot(i < 6 ? part[i / 2] : body[1], 0, 0));
            for (int sh = 1; sh <= 3; sh++) {
                // The body's top, since a body standing on the origin is 36 + 8sh high; the light
                // is centred 6 above it and the muzzle 8 above.
                int top = -36 - 8 * sh;
                s.frame(s.bot(body[sh], 0, 0));
                s.frame(s.bot(body[sh], 0, 0), s.ctr(light, 0, top - 6));
                // -1 is the bare body; 0, 1, 2, 1, 0 grow and shrink the muzzle flash over the
                // other five frames.
                for (int m : new int[] { -1, 0, 1, 2, 1, 0 })
                    s.frame(m < 0 ? new int[][] { s.bot(body[sh], 0, 0) } : new int[][] { s.bot(body[sh], 0, 0), s.ctr(muzzle[m], 0, top - 8) });
            }
            // Each shape adds 8 frames, so shapes 1-3 start at 8, 16 and 24, and the removal
            // frames are 32-35.
            for (int p : new int[] { 2, 1, 0, 0 }) s.frame(s.bot(part[p], 0, 0));
            s.anim(1, seq(0, 8));
            for (int sh = 0; sh < 3; sh++) {
                // For example, sh = 1 gives shape 2 idle frames 16 and 17 and fire frames 18-23.
                s.anim(3, 8 + sh * 8, 9 + sh * 8);
                s.anim(1, seq(10 + sh * 8, 6));
            }
            s.anim(1, seq(32, 4));
            s.write(10 + t);
        }
        // b13: star rating (0: 3 stars, 1: 2, 2: 1), each plays once; b14: result hero (0 fine, 1 cheers, 2 sad)
        s = new Sheet();
        String[] stars = { "***_3_STARS", "**_2_STARS", "*_1_STAR" };
        for (int i = 0; i < 3; i++) {
            s.frame(s.ctr(s.cell(120, 36, 'R', "e0b020", stars[i]), 0, 0));
            s.frame(s.ctr(s.cell(150, 46, 'R', "e0b020", stars[i]), 0, 0));
            // Star set i is frames 2i and 2i + 1, the smaller panel then the larger.
            s.anim(3, i * 2, i * 2 + 1);
        }
        s.write(13);
        s = new Sheet();
        String[][] hero = { { "3a70d0", "HERO" }, { "30b050", "YAY!" }, { "707070", "OH_NO" } };
        for (int i = 0; i < 3; i++) {
            c = s.cell(60, 80, 'R', hero[i][0], hero[i][1]);
            s.frame(s.bot(c, 0, 0));
            s.frame(s.bot(c, 0, -6));
            s.anim(3, i * 2, i * 2 + 1);
        }
        s.write(14);
        // b16: torch standing in levels 7 and 8
        s = new Sheet();
        c = s.cell(10, 40, 'R', "804020", "-");
        // The flame stands at 36, 4 below the top of the 40-high stick, so the two overlap.
        for (int[] d : new int[][] { { 16, 20 }, { 20, 26 }, { 14, 18 } })
            s.frame(s.bot(c, 0, 0), s.bot(s.cell(d[0], d[1], 'C', "ff8020", "-"), 0, -36));
        s.anim(1, 0, 1, 2);
        s.write(16);
        // b18: bomb bursts, one per shape (3 and 4 share)
        s = new Sheet();
        String[] burst = { "a0ff8030", "a0ff4040", "a0c060ff" };
        for (int k = 0; k < 3; k++) {
            // Set k holds frames 4k to 4k + 3, growing from 40 to 160.
            for (int d : new int[] { 40, 80, 130, 160 }) s.frame(s.ctr(s.cell(d, d, 'C', burst[k], "-"), 0, 0));
            s.anim(1, seq(k * 4, 4));
        }
        s.write(18);
        // b19: shots in flight; SplineMover kinds 0,1,2 (shooter shapes 1-3) use animations 0,1,3 and
        // kinds 3,4,5 (bomber shapes 1-3) use 2,5,4; animation 0 is also the loading indicator
        s = new Sheet();
        int[] size = { 10, 12, 16, 14, 20, 18 };
        for (int a = 0; a < 6; a++) {
            boolean bomb = a == 2 || a == 4 || a == 5;
            s.frame(s.ctr(s.cell(size[a], size[a], 'C', bomb ? "303030" : "3090ff", "-"), 0, 0));
            s.frame(s.ctr(s.cell(size[a], size[a], 'C', bomb ? "ff4040" : "c0f0ff", "-"), 0, 0));
            s.anim(1, a * 2, a * 2 + 1);
        }
        s.write(19);
        // b20: title board, frames 0-7 drawn as layers (5-7 pulse)
        s = new Sheet();
        // Frame 0's top-left x of -160 centres the 320-wide cell horizontally on the origin.
        s.frame(new int[] { s.cell(320, 80, 'R', "c04020", "DEFEND_THE_CAVE"), -160, -120 });
        String[][] board = { { "3070c0", "BUILD", "-170", "-30" }, { "30a050", "UPGRADE", "80", "-30" }, { "a060c0", "SLOW", "-170", "20" }, { "c0a030", "WIN", "80", "20" } };
        // Frames 1-4 go at the offsets the table gives as strings.
        for (String[] b : board) s.frame(new int[] { s.cell(90, 40, 'R', b[0], b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]) });
        for (int d : new int[] { 40, 50, 60 }) s.frame(s.ctr(s.cell(d, d, 'C', "ffe060", "-"), 0, 10));
        // The only animation just holds frame 0.
        s.anim(1, 0);
        s.write(20);
        // b21: enemies. Animations 2v (walk) and 2v+1 (death) are enemy type v+1 (Enemy.animationTable);
        // 36 is the falling shot of type 15. Types 1-8 small, 9-12 bigger, 13-15 boss shots, 16-18 bosses.
        s = new Sheet();
        for (int v = 0; v < 18; v++) {
            // Widths: types 1-8 grow from 25 to 32, types 9-12 are 44 and types 13-15 are 24;
            // bosses 16-18 are 56, 64 and 72, from 56 + 8 * (type - 16).
            int type = v + 1, w = type <= 8 ? 24 + type : type <= 12 ? 44 : type <= 15 ? 24 : 56 + 8 * (type - 16);
            // Hue v / 18 spreads 18 colours evenly round the wheel; the mask drops the alpha byte.
            String col = Integer.toHexString(Color.HSBtoRGB(v / 18f, 0.75f, 0.95f) & 0xffffff);
            // toHexString drops leading zeros, so they are put back: "ff00" becomes "00" + "ff00"
            // = "00ff00". Bosses are rectangles 8 taller than they are wide.
            c = s.cell(w, type >= 16 ? w + 8 : w, type >= 16 ? 'R' : 'C', "000000".substring(col.length()) + col, "-");
            s.frame(s.bot(c, 0, 0));
            s.frame(s.bot(c, 0, -3));
        }
        // 18 types of 2 frames fill frames 0-35, so these shrinking grey circles are frames 36-39
        // and the two below are 40 and 41.
        for (int d : new int[] { 30, 20, 10, 4 }) s.frame(s.bot(s.cell(d, d, 'C', "a0a0a0a0", "-"), 0, 0));
        s.frame(s.ctr(s.cell(16, 16, 'C', "ff4040", "-"), 0, 0));
        s.frame(s.ctr(s.cell(12, 12, 'C', "ffa0a0", "-"), 0, 0));
        for (int v = 0; v < 18; v++) {
            s.anim(2, v * 2, v * 2 + 1);
            // Every type's death animation, 2v + 1, plays the same frames 36-39.
            s.anim(1, 36, 37, 38, 39);
        }
        s.anim(2, 40, 41);
        s.write(21);
        // b22: tutorial; frames 0-9 are the ten steps' panels, drawn with the origin at design point
        // (600, 600); animation 0 is the pointer drawn at each step's spot
        s = new Sheet();
        String[] steps = { "Enemies walk to your cave.|Stop them with towers. Tap to go on.",
            "Money (bottom left) pays for towers.|Each wave you start adds 100.",
            "Hold a tower card, then drag it|onto a green spot to build.",
            "SHOOTER hits one enemy, BOMBER hits all|near where it lands, SLOWER slows them.",
            "Tap a built tower: UPGRADE on the left,|SELL on the right.",
            "Coins (bottom right): each enemy|that reaches the cave costs one.",
            "No coins left: the level ends.",
            "Keep 100% / 80% / 50% of the coins|for 3 / 2 / 1 stars.",
            "Tap the red GO marker to send a wave.|Hold GO >> (top left) to speed up.",
            "Good luck!" };
        // Each panel's top-left is at 127 - 600 and 150 - 600 from the origin, so with the origin
        // at (600, 600) it lands at (127, 150). That x comes from (854 - 600) / 2 = 127, which
        // centres the 600-wide panel.
        for (String t : steps) s.frame(new int[] { s.cell(600, 90, 'R', "c0000000", t.replace(' ', '_')), 127 - 600, 150 - 600 });
        s.frame(s.ctr(s.cell(44, 44, 'C', "ff3030", "TAP"), 0, 0));
        s.frame(s.ctr(s.cell(36, 36, 'C', "ff7070", "TAP"), 0, 0));
        // Frames 10 and 11 follow the ten panels.
        s.anim(3, 10, 11);
        s.write(22);
    }
}
