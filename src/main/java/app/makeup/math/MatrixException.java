/*
 * Checked exception that MatrixUtils throws when a determinant of a non-square matrix is
 * requested.
 */
package app.makeup.math;

public class MatrixException extends Exception {
    public MatrixException(String message) {
        super(message);
    }
}
