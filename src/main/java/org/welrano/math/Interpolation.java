/*
 * Piecewise interpolation over knot arrays. The public interpolate finds the knot interval holding
 * x and clamps to the end values outside the knots. It then passes the interval index to a
 * subclass's abstract interpolate. The last interval found is kept in instance fields and reused
 * while the same knot array is passed and x stays inside that interval.
 */
package org.welrano.math;

public abstract class Interpolation {

	/**
	 * Specifies the different types of interpolation
	 */
	public static enum Type {
			
		/**
		 * Parameter for using linear interpolation.
		 */
		LINEAR("Linear"),
		
		/**
		 * Parameter for using Catmull-Rom spline interpolation.
		 */
		CATMULL_ROM("Catmull-Rom Spline"),
		
		/**
		 * Parameter for using cubic spline interpolation.
		 */
		CUBIC_SPLINE("Cubic Spline");

		private String name;

        private Type(String name) { this.name = name; }

        @Override
		public String toString() { return name; }
		
		private static Type[] cachedValues;
		   
		public static final Type[] valuesro() { 
			if (cachedValues == null) cachedValues = Type.values();			
			return cachedValues; 
		}
	}	

    private Type type;
    private double[] xcheck;
    private double xlow;
    private double xhigh;
    private int idx;
	
	protected Interpolation() {		
	}
	
	public Interpolation(Type type) {
		this.type = type;
	}

	/**
	 * The search scans from the last knot down to the largest i with x >= xcheck[i]. For knots
	 * {0,1,2} and x 1.5 that is i=1, cached as [1,2). If x is below the first knot, or is NaN,
	 * ys[0] is returned. If x is at or past the last knot, the last y is returned.
	 */
	public double interpolate(double[] xcheck, double[] ys, double x) {
		if (this.xcheck == xcheck && x >= xlow && x < xhigh)		
			return interpolate(idx, xcheck, ys, x);
		int i = xcheck.length;
		while (--i >= 0 && !(x >= xcheck[i]))
			;
		if (i < 0)
			return ys[0];
		if (i + 1 >= xcheck.length) 
			return ys[xcheck.length - 1];
		this.xcheck = xcheck;
		this.xlow = xcheck[i];
		this.xhigh = xcheck[i + 1];
		idx = i;

		return interpolate(idx, xcheck, ys, x);
	}

	protected abstract double interpolate(int i, double[] xcheck, double[] ys, double x);

	@Override
	public String toString() {
		return type.toString();
	}	

	private static String[] TYPES;
	
	public static String[] getTypes() {
		if (TYPES == null) {
			String[] types = new String[Type.values().length];
			int i = 0;
			for (Type type: Type.valuesro())
				types[i++] = type.toString();
			TYPES = types;
		}
		return TYPES;
	}
}
