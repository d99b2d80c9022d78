/*
 * Mutable per-face record of landmarks, rank and score; NULL is one shared default instance.
 */
package app.gl2;

public class FaceInfo {
    public int[] landmarks = null;
    public int rank = 0;
    public int score = 0;

    public static final  FaceInfo NULL = new FaceInfo();
}
