package app.makeup.config;

/**
 * Slot counts of the makeup layers and the full-screen quad every pass draws as a four-vertex
 * triangle strip.
 */
public class RenderConfig {
    public static final int MAX_EYESHADOW_TOP = 5;
    public static final int MAX_EYESHADOW_BTM = 5;
    public static final int MAX_EYELINER_TOP = 1;
    public static final int MAX_EYELINER_BTM = 1;
    public static final int MAX_MASCARA_TOP = 1;
    public static final int MAX_MASCARA_BTM = 1;
    public static final int MAX_LIPSTICK = 3;
    public static final int MAX_FOUNDATION = 4;
    public static final int MAX_LENSE = 3;

    // Clip-space corners: bottom left, bottom right, top left, top right
    public static final float[] fboVertexData = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] fboTexCoordData_0 = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    // The same corners turned by 180 degrees
    public static final float[] fboTexCoordData_180 = {1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};
}
