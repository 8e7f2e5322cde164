// Stand-in for the matrix of kalmanrx (net.kibotu.kalmanrx), which no registry here serves: written
// for this app's callers; the arithmetic is handed to commons-math3.
package net.kibotu.kalmanrx.jama;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

public class Matrix {
    private final RealMatrix m;

    private Matrix(RealMatrix m) {
        this.m = m;
    }

    public Matrix(int rows, int cols) {
        this(new Array2DRowRealMatrix(rows, cols));
    }

    public Matrix(double[][] values) {
        // commons-math copies the array, whereas JAMA keeps it, so later writes to the array don't
        // reach this matrix.
        this(new Array2DRowRealMatrix(values));
    }

    public double get(int row, int col) {
        return m.getEntry(row, col);
    }

    public void set(int row, int col, double value) {
        m.setEntry(row, col, value);
    }

    /**
     * A matrix of this size with ones on its diagonal and zeros elsewhere.
     */
    public Matrix identity() {
        Matrix identity = new Matrix(m.getRowDimension(), m.getColumnDimension());
        for (int i = 0; i < Math.min(m.getRowDimension(), m.getColumnDimension()); i++) {
            identity.set(i, i, 1);
        }
        return identity;
    }

    public Matrix times(Matrix b) {
        return new Matrix(m.multiply(b.m));
    }

    public Matrix plus(Matrix b) {
        return new Matrix(m.add(b.m));
    }

    public Matrix minus(Matrix b) {
        return new Matrix(m.subtract(b.m));
    }

    public Matrix transpose() {
        return new Matrix(m.transpose());
    }

    public Matrix inverse() {
        // A non-square matrix throws here, whereas JAMA returns a least-squares solution.
        return new Matrix(MatrixUtils.inverse(m));
    }
}
