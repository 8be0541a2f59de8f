package org.renvivel.vos.intersection;

/**
 * Implementation of a Sphere.
 */

public class Sphere {

    /**
     * The Center of the Sphere.
     */
    private Point p;

    /**
     * The Radius of the Sphere.
     */
    private double radius;

    /**
     * Constructor of a Sphere from its center and radius.
     */

    public Sphere(Point p, double radius){

        this.p = new Point(p);
        this.radius = radius;

    }

    /**
     * Copy Constructor.
     *
     * @param s The sphere you want to copy.
     */

    public Sphere(Sphere s){
        // getCenter already returns a new Point, so this sphere does not share its center object
        // with s.
        this.p = s.getCenter();
        this.radius = s.getRadius();

    }

    /**
     * Get the center of the Sphere.
     *
     * @return The center of the sphere.
     */

    public Point getCenter(){

        return new Point(p);
    }

    /**
     * Get the Radius of the Sphere.
     *
     * @return The radius of the sphere.
     */

    public double getRadius(){

        return radius;
    }

    /**
     * Set the radius of the Sphere.
     *
     * @param radius The radius you want to set the sphere.
     */

    public void setRadius(double radius){
        this.radius = radius;
    }

    public void setCenter(Point p){
        // Stores the caller's Point itself; later changes to that Point move this sphere.
        this.p =p;
    }



}
