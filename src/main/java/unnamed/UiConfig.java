package unnamed;

import android.graphics.RectF;

/**
 * Shared HUD constants. Sizes come from GameUtil.toScreenX at class load, so GameUtil.init must
 * run first.
 */
public class UiConfig {
    /**
     * ARGB colours with alpha 0x64, which is 100 of 255. Each stops array has one entry per
     * colour.
     */
    public static final int[] gradientColors = new int[] { 0x6460FF00, 0x6460FF00, 0x6460FF00 };
    public static final float[] gradientStops = new float[] { 0.4f, 0.7f, 1.0f };
    public static final int[] normalColors = new int[] { 0x64FF0000, 0x64FF0000, 0x64FF0000 };
    public static final int[] selectedColors = new int[] { 0x6460FF00, 0x6460FF00, 0x6460FF00 };
    public static final float[] selectedStops = new float[] { 0.4f, 0.7f, 1.0f };
    public static final float[] normalStops = new float[] { 0.4f, 0.7f, 1.0f };
    // HUD
    public static final float maxTouchDistance = GameUtil.toScreenX(50);
    public static final RectF healthBarRect = new RectF(0, 0, GameUtil.toScreenX(25), GameUtil.toScreenX(5));
    // digit source rectangles (x, y, w, h)
    public static short[][] digitFrames = { { 0, 1, 19, 25 }, { 19, 1, 13, 25 }, { 32, 1, 19, 25 }, { 51, 0, 18, 26 }, { 69, 0, 20, 26 },
            { 89, 0, 18, 26 }, { 107, 0, 18, 26 }, { 125, 0, 21, 26 }, { 146, 0, 19, 26 }, { 165, 0, 18, 26 } };
    // squared radius of a touch on a placed tower
    public static final float maxDistanceSquared = GameUtil.toScreenX(2500);
    // per level config: the tower spot files data/c0 to c8
    public static final short[] towerSpotResources = new short[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
    /**
     * The enemy path files: carries on the indices of towerSpotResources, 0–8, with 9–17.
     */
    public static final short[] pathResources = new short[] { 9, 10, 11, 12, 13, 14, 15, 16, 17 };
    public static final short[] mapImageIds = new short[] { 99, 100, 101, 105, 106, 107, 110, 111, 112 };
    // per level config: the x, y pairs of the start markers
    public static final short[][] markerPositions = new short[][] { { 132, 45 }, { 93, 49 }, { 117, 52, 71, 289 }, { 90, 78, 188, 415 },
            { 52, 305, 762, 60 }, { 97, 69, 97, 233, 94, 410 }, { 138, 69, 94, 410 }, { 242, 57, 75, 198, 428, 392 }, { 789, 191, 70, 284 } };
    /**
     * The cave that enemies walk to. Nine rows, one per markerPositions row, so the two arrays
     * share indices. Marker rows hold 2, 4 or 6 values.
     */
    public static final short[][] cavePositions = new short[][] { { 834, 393 }, { 832, 53 }, { 832, 379 }, { 834, 185 }, { 830, 405 },
            { 830, 211 }, { 839, 127 }, { 836, 108 }, { 571, 148 } };
    // level map nodes: look 0-2, x, y, mirror flag 0/2
    public static final short[][] nodeLayouts = new short[][] { { 0, 251, 146, 2 }, { 1, 177, 285, 0 }, { 1, 320, 413, 2 },
            { 0, 593, 132, 2 }, { 1, 773, 222, 0 }, { 1, 742, 329, 2 }, { 0, 1410, 80, 2 }, { 1, 1121, 189, 0 }, { 1, 1117, 319, 2 },
            { 2, 494, 419, 0 }, { 2, 979, 419, 0 }, { 2, 1499, 210, 0 } };
    
    /**
     * Mutable speed factor, starting at 1; the speed button sets 3 while held.
     */
    public static int speedFactor = 1;
}
