/*
 * Stores a row-major float[][] grid with its dimensions and flattens it into a direct FloatBuffer
 * for GL.
 */
package app.makeup.math;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Matrix {
    public int rows;
    public int columns;

    public float[][] data;

    /**
     * Keeps the caller's array rather than copying it; columns comes from the first row, so an
     * empty outer array throws.
     */
    public Matrix(float[][] c) {
        data = c;
        rows = data.length;
        columns = data[0].length;
    }

    public  Matrix (int r, int c) {
        rows = r;
        columns = c;

        data = new float[rows][columns];
    }

    public void set(int row, int column, float value) {
        data[row][column] = value;
    }

    public float get(int row, int column) {
        return data[row][column];
    }

    /**
     * Element (row, column) lands at row * columns + column, so in a 4x4 matrix (3, 0) goes to
     * index 12; the buffer is rewound for reading.
     */
    public FloatBuffer toFloatBuffer() {
        float[] bufferData = new float[data.length * data[0].length];

        for (int row = 0; row < data.length; row++) {
            for (int column = 0; column < data[0].length; column++) {
                bufferData[row * data[0].length + column] = data[row][column];
            }
        }

        FloatBuffer fb = ByteBuffer.allocateDirect(data.length * 4 * data[0].length)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        fb.put(bufferData);
        fb.position(0);
        return fb;
    }
}
