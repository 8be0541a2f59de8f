package org.renvivel.vos.intersection;

import javax.vecmath.Vector3d;

public class Plane{

	/*
	 * A Plane is represented by a 3D vector and applying the dot product
	 */

	private Vector3d normal;
	/**
	 * The plane holds the points p with normal·p == pointDot.
	 */
	private double pointDot;
	
	/*
	 * Constructor with 3 points
	 * The edge of the plane is counter-clock wise orientated
	 * In this representation, the plane selects the half space with a
	 * positive scalar doc product
	 */
	public Plane(Point a , Point b, Point c) { 
		
		normal = new Vector3d();
		// Swapping a and c reverses the winding that computePlane sees, which flips the normal.
		if(isClockwise(a,b,c)){
			Point tmpc= new Point(c);
			c = a;
			a = tmpc;
		}
		computePlane(a,b,c);
	}
	
    /*
     * Constructor with the coefficient and the ray of the plane
     */
    public Plane( Vector3d p1, double valueDot ) {
    
    	// The normal is copied and not normalized, so valueDot must use the same scale as p1.
    	normal = new Vector3d(p1);
    	pointDot = valueDot;
    }

    /*
     * Calculate the normal with 3 points of the plane
     */
    private void computePlane(Point p1, Point p2, Point p3){
    	
        Vector3d a = p1.vector();
        Vector3d b = p2.vector();
        Vector3d c = p3.vector();
        
        Vector3d ba = new Vector3d(b);
        ba.sub(a);
        Vector3d ca = new Vector3d(c);
        ca.sub(a);
        // The normal is (b-a)×(c-a). Collinear points give a zero cross product.
        normal.cross(ba, ca);
        
        normal.normalize();
		
		// pointDot is taken at a, so any point p of the plane gives normal·p == pointDot.
		pointDot = (normal.dot(a));
			
    }
    
    /**
     * By default the side with normal·p >= pointDot is selected.
     */
    private boolean halfSpaceSelecting=true;
    
    /*
     * Return the normal of the plane
     */
    public Vector3d normal(){return new Vector3d(normal);}
    
    /*
     * Return the the dot product of the plane value
     */
    
    public double getPointDot(){ return pointDot;}
    
    
    /*
     * Set the selecting side: 
     * true -> the normal selects the space 
     * false -> -normal selects space
     * For example, for a triangle, the normal have to selects the inner side 
     */
    
    public void setHalfSpaceSelecting( boolean selection ) { halfSpaceSelecting = selection; }
    
    public boolean getHalfSpaceSelecting(){return halfSpaceSelecting;}
    
    /*
     * Select the clockwise of the plane
     */
    private boolean isClockwise(Point p1, Point p2, Point p3) {
		
        Vector3d a = p1.vector();
        Vector3d b = p2.vector();
        Vector3d c = p3.vector();
		
		Vector3d ba = new Vector3d(a);
		ba.sub(b);
		
		Vector3d bc = new Vector3d(c);
		bc.sub(b);
		
		ba.cross(ba, bc);

		// The sign of ((a-b)×(c-b))·a decides the orientation, relative to the origin. Zero counts
		// as clockwise.
		if ( ba.dot ( a ) >= 0.0 ) return true;
		
		else return false;
	}
}
