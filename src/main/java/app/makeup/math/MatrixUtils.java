/*
 * Static float helpers on Matrix: products, dot product, 4x4 translation and axis rotations, and
 * inversion. invert builds the cofactor matrix from determinant and subMatrix, transposes it and
 * scales it by one over the determinant. determinant recurses through subMatrix and sign and
 * throws MatrixException for non-square input.
 */
package app.makeup.math;

public class MatrixUtils {
    /**
     * Computes M times a column vector: result[row] is the dot of that row with v_, so v_ needs at
     * least m_.columns entries.
     */
    public static float[] multiply(Matrix m_, float[] v_) {
        float[] result_ = new float[m_.rows];

        for (int row = 0; row < m_.rows; row++) {
            float mul = 0.0f;

            for (int column = 0; column < m_.columns; column++) {
                mul += m_.get(row, column) * v_[column];
            }

            result_[row] = mul;
        }

        return result_;
    }

    /**
     * Inverse = transpose(cofactors) / det. For [[4,7],[2,6]] the cofactors are [[6,-2],[-7,4]]
     * and det is 10, giving [[0.6,-0.7],[-0.2,0.4]]. A zero determinant makes the float division
     * infinite instead of throwing, so the entries become infinite or NaN.
     */
    public static Matrix invert(Matrix m_) throws MatrixException {
        Matrix cof_ = new Matrix(m_.rows, m_.columns);

        // 자신의 행렬요소를 제외 시킨 나머지 요소들로 가지고 determinant를 재귀적으로 구한다.
        for (int row = 0; row < m_.rows; row++) {
            for (int column = 0; column < m_.columns; column++) {
                // sign(row) * sign(column) equals (-1)^(row+column), the cofactor checkerboard.
                cof_.set(row, column, sign(row) * sign(column) * determinant(subMatrix(m_, row, column)));
            }
        }

        // cofactor를 전치한다.
        Matrix cofT_ = new Matrix(cof_.columns, cof_.rows);

        for (int row = 0; row < cof_.rows; row++) {
            for (int column = 0; column < cof_.columns; column++) {
                cofT_.set(column, row, cof_.get(row, column));
            }
        }

        // d = 1 / det(m);
        float d_ = 1 / determinant(m_);

        Matrix result_ = new Matrix(cofT_.rows, cofT_.columns);

        for (int row = 0; row < cofT_.rows; row++) {
            for (int column = 0; column < cofT_.columns; column++) {
                result_.set(row, column, cofT_.data[row][column] * d_);
            }
        }

        return result_;
    }

    /**
     * Uses m1_.columns as the inner dimension, so a 2x3 times a 3x4 gives a 2x4; m2_ needs at
     * least that many rows.
     */
    public static Matrix multiply(Matrix m1_, Matrix m2_) {
        Matrix result_ = new Matrix(m1_.rows, m2_.columns);

        for (int row = 0; row < result_.rows; row++) {
            for (int column = 0; column < result_.columns; column++) {
                float mul = 0.0f;

                for (int i = 0; i < m1_.columns; i++) {
                    mul += m1_.get(row, i) * m2_.get(i, column);
                }

                result_.set(row, column, mul);
            }
        }

        return result_;
    }

    /**
     * Loops over the length of v1_, so v2_ must be at least as long.
     */
    public static float dot(float[] v1_, float[] v2_) {
        float dot = 0.0f;

        for (int index = 0; index < v1_.length; index++) {
            dot += v1_[index] * v2_[index];
        }

        return  dot;
    }

    /**
     * The offsets sit in the bottom row, so they apply when a row vector multiplies from the left:
     * [0,0,0,1] times translation(2,3,4) gives [2,3,4,1].
     */
    public static Matrix translation(float x_, float y_, float z_) {
        return new Matrix(new float[][]{
                {1.0f, 0.0f, 0.0f, 0.0f},
                {0.0f, 1.0f, 0.0f, 0.0f},
                {0.0f, 0.0f, 1.0f, 0.0f},
                {x_, y_, z_, 1.0f}
        });
    }

    /**
     * Angles are in radians, passed straight to Math.cos and Math.sin.
     */
    public static Matrix rotationX(float a_) {
        float c = (float) Math.cos(a_);
        float s = (float) Math.sin(a_);

        return new Matrix(new float[][] {
                {1.0f, 0.0f, 0.0f, 0.0f},
                {0.0f, c, s, 0.0f},
                {0.0f, -s, c, 0.0f},
                {0.0f, 0.0f, 0.0f, 1.0f}
        });
    }

    public static Matrix rotationY(float a_) {
        float c = (float) Math.cos(a_);
        float s = (float) Math.sin(a_);

        return new Matrix(new float[][] {
                {c, 0.0f, -s, 0.0f},
                {0.0f, 1.0f, 0.0f, 0.0f},
                {s, 0.0f, c, 0.0f},
                {0.0f, 0.0f, 0.0f, 1.0f}
        });
    }


    public static Matrix rotationZ(float a_) {
        float c = (float) Math.cos(a_);
        float s = (float) Math.sin(a_);

        return new Matrix(new float[][] {
                {c, s, 0.0f, 0.0f},
                {-s, c, 0.0f, 0.0f},
                {0.0f, 0.0f, 1.0f, 0.0f},
                {0.0f, 0.0f, 0.0f, 1.0f}
        });
    }

    /**
     * Laplace expansion along row 0 with 1x1 and 2x2 base cases; each level recurses into n
     * smaller minors, so the cost grows factorially. For [[1,2],[3,4]] the 2x2 case returns 1*4 -
     * 2*3 = -2.
     */
    public static float determinant(Matrix m_) throws MatrixException {
        if (m_.rows != m_.columns) throw new MatrixException("matrix need to be square.");

        // Always rows here, since the non-square case has already thrown.
        int n = m_.rows == m_.columns ? m_.rows : -1;

        if (n == 1) return m_.get(0, 0);
        else if (n == 2) return m_.get(0, 0) * m_.get(1, 1) - m_.get(0, 1) * m_.get(1, 0);

        float mul = 0.0f;

        for (int column = 0; column < m_.columns; column++) {
            mul += sign(column) * m_.get(0, column) * determinant(subMatrix(m_, 0, column));
        }

        return mul;
    }

    /**
     * Maps even positions to 1 and odd positions to -1.
     */
    public static int sign(int pos_) {
        return pos_ % 2 == 0 ? 1 : -1;
    }

    /**
     * Copies every element outside removeRow and removeColumn into an (n-1)x(n-1) matrix. The
     * counters start at -1 so the first kept row and column land at index 0; dropping row 0,
     * column 1 of a 3x3 keeps rows 1 and 2 and columns 0 and 2.
     */
    public static Matrix subMatrix(Matrix m_, int removeRow, int removeColumn) {
        Matrix sub_ = new Matrix(m_.rows - 1, m_.columns - 1);

        int subRow = -1;
        int subColumn;

        for (int row = 0; row < m_.rows; row++) {
            if (row == removeRow) continue;

            subRow++;
            subColumn = -1;

            for (int column = 0; column < m_.columns; column++) {
                if (column == removeColumn) continue;

                subColumn++;
                sub_.set(subRow, subColumn, m_.get(row, column));
            }
        }

        return sub_;
    }
}
