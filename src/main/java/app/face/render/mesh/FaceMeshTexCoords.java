package app.face.render.mesh;

/**
 * Texture coordinates, two floats a vertex. FACE_MESH maps the vertices of the face model
 * (res/raw/face_model_obj) onto a face texture. LIP_UPPER and LIP_LOWER map the lip strips
 * LipstickRenderer draws, inner and outer vertex of each lip point in turn, onto a lip texture:
 * 39 upper (three segments of 13) and 25 lower points.
 */
public class FaceMeshTexCoords {
    public static final float[] FACE_MESH = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] LIP_UPPER = strip(39);
    public static final float[] LIP_LOWER = strip(25);

    // Points spread evenly along u; inner vertices at v 0, outer at v 1
    private static float[] strip(int points) {
        float[] coords = new float[points * 4];
        for (int i = 0; i < points; i++) {
            float u = (float) i / (points - 1);
            coords[i * 4] = u;
            coords[i * 4 + 2] = u;
            coords[i * 4 + 3] = 1.0f;
        }
        return coords;
    }
}
