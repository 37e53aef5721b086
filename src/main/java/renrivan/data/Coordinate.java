/*
 * A mutable three-component point with per-axis and whole-triple accessors, copying, and Euclidean
 * distance.
 */
package renrivan.data;

public class Coordinate
{
	private double X = 0.0;
	private double Y = 0.0;
	private double Z = 0.0;
	
	public Coordinate()
	{}
	
	public Coordinate(double x, double y, double z)
	{
		X = x;
		Y = y;
		Z = z;
	}
	
	public double x()
	{
		return X;
	}
		
	public double y()
	{
		return Y;
	}

	public double z()
	{
		return Z;
	}
	
	/**
	 * Returns a new array, so changing it does not alter this coordinate.
	 */
	public double[] xyz()
	{
		double[] xyz = new double[3];
		
		xyz[0] = X;
		xyz[1] = Y;
		xyz[2] = Z;
		
		return xyz;
	}
	
	/**
	 * Each single-axis setter returns the value it was given, not the previous one.
	 */
	public double x(double x)
	{
		X = x;
		return x;
	}
	
	public double y(double y)
	{
		Y = y;
		return y;
	}
	
	public double z(double z)
	{
		Z = z;
		return z;
	}
	
	public void xyz(double x, double y, double z)
	{
		X = x;
		Y = y;
		Z = z;
	}
	
	/**
	 * Reads the first three entries; a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public void xyz(double[] xyz)
	{
		X = xyz[0];
		Y = xyz[1];
		Z = xyz[2];
	}
	
	public Coordinate clone()
	{
		return new Coordinate(X, Y, Z);
	}
	
	/**
	 * Straight-line distance: from (0,0,0) to (3,4,0) it is sqrt(9 + 16) = 5.
	 */
	public double CalculateDistance(Coordinate c)
	{
		double dx = X - c.x();
		double dy = Y - c.y();
		double dz = Z - c.z();
		
		return Math.sqrt(dx*dx + dy*dy + dz*dz);
	}
}
