package org.welrano.math;

public abstract class TabulatedFunction2D {
	private double xMin;
	private double xMax;
	private double yMin;
	private double yMax;
	private int div;

	private double values[][];

	/**
	 * div is the number of cells per axis, giving (div+1)^2 samples including both ends.
	 */
	public TabulatedFunction2D(double xMin, double xMax, double yMin, double yMax, int div) {
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
		this.div = div;
	}

	/**
	 * Tabulate the function
	 */
	public final void init() {
		values = new double[div+1][div+1];

		for (int ix=0; ix <= div; ++ix) {
			final double x = xMin + ((xMax-xMin) * ix) / div;
			for (int iy=0; iy <= div; ++iy) {
				final double y = yMin + ((yMax-yMin) * iy) / div;
				values[ix][iy] = getValue(x, y);
			}
		}

	}
	public boolean isInitialized() {
		return values != null;
	}

	/**
	 * override this to call a function without tabulation
	 * @param x x coordinate
	 * @param y y coordinate
	 * @return function value
	 */
	public abstract double getValue(double x, double y);

	/**
	 * Get the interpolated value at (x, y)
	 * 
	 * @param x x coordinate
	 * @param y y coordinate
	 * @return function value
	 */
	public final double getInterpolatedValue(double x, double y) {

		assert isInitialized();

		final double ratioX = (x-xMin)/(xMax-xMin);
		final double ratioY = (y-yMin)/(yMax-yMin);
		return bilinearInterpolation( ratioX, ratioY, div, div, values);
	}



	private static double bilinearInterpolation(double tx, double ty,  int nx, int ny, double[][] v) {
		final int cellX = (int)(tx * nx);
		final int cellY = (int)(ty * ny);
		// The clamp keeps a ratio of exactly 1 (or above) on the last sample row instead of past
		// the array.
		final int x0 = cellX<0 ? 0 : (cellX > nx ? nx : cellX);
		final int y0 = cellY<0 ? 0 : (cellY > ny ? ny : cellY);

		int x1 = x0+1;
		int y1 = y0+1;

		x1 = x1 < 0 ? 0 : (x1 > nx ? nx : x1);
		y1 = y1 < 0 ? 0 : (y1 > ny ? ny : y1);

		// fractional position within the grid cell
		final double dx = (tx - ((double)x0 / nx)) * nx;
		final double dy = (ty - ((double)y0 / ny)) * ny;

		final double x0y0 = (1.0 - dx) * v[x0][y0] + dx * v[x1][y0];
		final double x0y1 = (1.0 - dx) * v[x0][y1] + dx * v[x1][y1];
		return (1.0 - dy) * x0y0 + dy * x0y1;
	}




}
