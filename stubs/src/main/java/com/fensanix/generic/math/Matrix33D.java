// Stand-in for the maker's absent framework, written from its callers.
package com.fensanix.generic.math;

/** A 3x3 matrix of doubles, row by row: matrix[row * 3 + column]. */
public class Matrix33D {
    public double[] matrix = new double[9];

    /** The identity matrix. */
    public Matrix33D() { matrix[0] = matrix[4] = matrix[8] = 1; }


    /** this * m */
    public Matrix33D multiply(Matrix33D m) {
        Matrix33D r = new Matrix33D();
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++) {
                double s = 0;
                for (int k = 0; k < 3; k++) s += matrix[i * 3 + k] * m.matrix[k * 3 + j];
                r.matrix[i * 3 + j] = s;
            }
        return r;
    }

    public String toString() { return java.util.Arrays.toString(matrix); }
}
