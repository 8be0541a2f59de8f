package org.renvivel.vos.intersection;

public class Cone extends Sphere{
	
    /**
     * Sphere : center point and ray
     * The value of all its points is equal or lesser of the center radius
     */
    public Cone( Point point , double radius ) {
    	super( point, radius );
    }	
    
    /* 
     * Copy constructor
     */
    public Cone( Cone cone ) { 
    	super(cone);
    }
    
	/*
	 * Set the half aperture of the Cone between the center vector and a ray of Cone
	 */
	public void setHalfAperture( double angle ) {
		if (angle > Math.PI/2)
			throw new IllegalArgumentException("You have not defined a cone");
		// The aperture is stored as a radius, tan(angle) times the axis length. Angle pi/4 with
		// axis length 2 gives radius 2. Angles above pi/2 are rejected.
		setRadius(Math.tan(angle)*getCenter().vector().length());
	}
	
	/* Get the halfAperture of the cone between a ray and the cone center
	 *  
	 */
	public double getHalfAperture(){
		// This inverts setHalfAperture from the stored radius and axis length.
		return Math.atan2(getRadius(),getCenter().vector().length());
	}

}
