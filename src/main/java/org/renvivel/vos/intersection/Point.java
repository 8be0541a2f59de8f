/*
 * Wraps one Vector3d as a single-vertex Shape. Each constructor copies its input into a fresh
 * Vector3d, and closestPoint, vector(int), vectors and getBarycenter all hand out new Points.
 * vector(), however, returns the live internal vector, so changes made through it, like those made
 * by add, sub and scale, move this point in place. intersection picks a TestGeometry test by the
 * other shape's runtime type and passes copies.
 */
package org.renvivel.vos.intersection;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

public class Point extends Shape{

	/*
	 * Vector class provides a double precision floating point vector
	 */
	private Vector3d vectorPoint;
	public Point(Vector3d p1) {vectorPoint = new Vector3d(p1);}
	public Point(double x,double y,double z) {vectorPoint = new Vector3d(x,y,z);}
	public Point(Point p) {this.vectorPoint = new Vector3d(p.vector());}
	
	/*
	 * Check if a Point intersect other type of geometry shape
	 */
	@Override
	public boolean intersection(Shape shape ){
	    	
        /* 
		 * Check the type which intersect with a Shape
		 */
		if( shape instanceof Point )
			return TestGeometry.pointInPoint( shape.vector(0),new Point(vectorPoint));
		else if( shape instanceof Ray )
			return TestGeometry.pointInRay (new Point(vectorPoint), new Ray( shape.vector(0), shape.vector(1) ));
		else if( shape instanceof Triangle )
		    return TestGeometry.pointInTriangle ( new Point(vectorPoint), new Triangle( shape.vectors() ));
		else if( shape instanceof Polygon ){
			// A non-planar concave polygon throws an IllegalAccessException, passed on unchecked.
			try {
				return TestGeometry.pointInPolygon( new Point(vectorPoint), new Polygon( shape.vectors()));
			} catch (IllegalAccessException ex) {
				throw new UnsupportedOperationException(ex.getMessage(), ex);
			} 
        }
		else 
		   throw new IllegalArgumentException("The Shape is not defined");
       }
	
    /**
     * A point is its own closest point for any query, so the argument is ignored and a copy of
     * this point is returned.
     */
    public Point closestPoint(Point p){return new Point(vectorPoint);}
	
    /*
     * Return the vector of the point
     */
    public Vector3d vector(){return this.vectorPoint;}
    
    public int nbPoints(){return 1;}
    
    /*
     * Return the vector of the point
     * @see org.renvivel.vos.intersection.Shape#vector(int)
     */
    public Point vector(int i){return new Point(vectorPoint);}

    public ArrayList<Point> vectors(){
    	ArrayList<Point> tmp = new ArrayList<Point>(1);
		tmp.add(new Point(this.vectorPoint));	
		return tmp;
    }

    @Override
    public Point getBarycenter(){ return new Point(this.vectorPoint);  }
    
    /**
     * Changes this point in place, unlike the copying accessors; the argument vector is left as it
     * was.
     */
    public void add(Vector3d p1){vectorPoint.add(p1);}
    
    public void sub(Vector3d p1){vectorPoint.sub(p1);}
    
    public void scale(double q){vectorPoint.scale(q);}
    
    public double x(){return this.vectorPoint.x;}
    public double y(){return this.vectorPoint.y;}
    public double z(){return this.vectorPoint.z;}
    
    @Override
    public boolean equals(Object p) { 
    	// Coordinates are compared with exact ==, so any rounding gap makes points unequal:
    	// (0.1+0.2, 0, 0) does not equal (0.3, 0, 0).
    	if(p instanceof Point){
	        return vectorPoint.x==((Point)p).x() &&
	               vectorPoint.y==((Point)p).y() &&
	               vectorPoint.z==((Point)p).z();
    	}
		return false;
	}
    
    @Override
    public String toString(){
    	return this.vectorPoint.toString();
    }
    
    /**
     * Builds a new Point rather than calling Object.clone; the constructor copies the vector, so
     * the result can be changed without affecting this point.
     */
    public Object clone(){
    	return new Point( this.vectorPoint );
    }

}
