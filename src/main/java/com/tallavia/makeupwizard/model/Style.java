/*
 * Style identifiers grouped by concept type. Eyeliner and eyebrow ids use hyphens and match the
 * default style strings Concept's filter writes. Eyeshadow, mascara, blush and lips ids use
 * underscores. A static block builds a map from each ConceptType key except look to its list of
 * style ids.
 */
package com.tallavia.makeupwizard.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Style {

    public static final String SMOKEY_EYELINER = "smokey-eye";

    public static final String WINGED_SMOKEY_EYELINER = "winged-smokey-eye";

    public static final String WINGED_EYELINER = "winged-eye";

    public static final String GRAPHIC_EYELINER = "graphic-eye";

    public static final String FRAMED_EYELINER = "framed-eye";

    public static final String CAT_EYE_EYELINER = "cat-eye";

    public static final String SHARP_CONTOUR_EYELINER = "sharp-contour-eye";

    public static final String THIN_TO_THICK_EYELINER = "thin-to-thick-eye";

    public static final String DRAMATIC_CAT_EYE_EYELINER = "dramatic-cat-eye";

    public static final String SINGLE_EYESHADOW = "single_eyeshadow";

    public static final String DUO_EYESHADOW = "duo_eyeshadow";

    public static final String DEFAULT_MASCARA = "default_mascara";

    public static final String SINGLE_BLUSH = "single_blush";

    public static final String DUO_BLUSH = "duo_blush";

    public static final String DEFAULT_LIPS = "default_lips";

    public static final String EYEBROW_FLAT = "eyebrow-flat";

    public static final String EYEBROW_HARDANGLED = "eyebrow-hardangled";

    public static final String EYEBROW_HIGHARCHSLOPE = "eyebrow-higharchslope";

    public static final String EYEBROW_ROUNDED = "eyebrow-rounded";

    private static final String[] MASCARA_STYLES = new String[] {
            DEFAULT_MASCARA
    };

    /**
     * The same nine ids as Concept's eyeliner default string, in a different order.
     */
    private static final String[] EYELINER_STYLES = new String[] {
            SMOKEY_EYELINER, WINGED_SMOKEY_EYELINER, THIN_TO_THICK_EYELINER, GRAPHIC_EYELINER, WINGED_EYELINER,
            FRAMED_EYELINER, CAT_EYE_EYELINER, SHARP_CONTOUR_EYELINER, DRAMATIC_CAT_EYE_EYELINER
    };

    private static final String[] BLUSH_STYLES = new String[] {
            DUO_BLUSH
    };

    private static final String[] EYESHADOW_STYLES = new String[] {
            SINGLE_EYESHADOW, DUO_EYESHADOW
    };

    private static final String[] LIPS_STYLES = new String[] {
            DEFAULT_LIPS
    };

    /**
     * The same four ids, in the same order, as Concept's eyebrow default string.
     */
    private static final String[] EYEBROWS_STYLES = new String[] {
            EYEBROW_FLAT, EYEBROW_HARDANGLED, EYEBROW_HIGHARCHSLOPE, EYEBROW_ROUNDED
    };

    /**
     * Filled once in the static block during class initialization. A lookup for look or any
     * unlisted type returns null.
     */
    private static final Map<String, List<String>> STYLES = new HashMap<String, List<String>>();

    static {
        // Arrays.asList gives a fixed-size list backed by the array: set works, but add or remove
        // throws UnsupportedOperationException.
        STYLES.put(ConceptType.EYELINER, Arrays.asList(EYELINER_STYLES));
        STYLES.put(ConceptType.BLUSH, Arrays.asList(BLUSH_STYLES));
        STYLES.put(ConceptType.EYESHADOW, Arrays.asList(EYESHADOW_STYLES));
        STYLES.put(ConceptType.LIPS, Arrays.asList(LIPS_STYLES));
        STYLES.put(ConceptType.MASCARA, Arrays.asList(MASCARA_STYLES));
        STYLES.put(ConceptType.EYEBROWS, Arrays.asList(EYEBROWS_STYLES));
    }
}
