package org.renvivel.vos.intersection;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

/**
 * Implementation of a ray between two points.
 */

public class Ray extends Curve {

    /**
     * The normalized vector director of the ray (v = p2 - p1).
     */
    private Vector3d vectorDirector;

    /**
     * The middle of the ray.
     */
    private Point barycenter;

    /**
     * The first point.
     */
    private Point p1;

    /**
     * The second point.
     */
    private Point p2;

    /**
     * The source points.
     */
    private ArrayList<Point> listPoints = new ArrayList<Point>(2);

    /**
     * Ray length.
     */
    private double length;

    /**
     * The cross product of the two points (normal of the plane through the origin and the ray).
     */
    private Vector3d normal;

    /**
     * Default Constructor of a Ray.
     */

    public Ray(Point p1, Point p2) {

        this.p1 = p1;
        this.p2 = p2;
        listPoints.add(p1);
        listPoints.add(p2);
        computeVectorDirector(p1, p2);
        computeBarycenter(p1, p2);
        computeNormal(p1, p2);
    }

    /**
     * Compute VectorDirector and length.
     */
    private void computeVectorDirector(Point p1, Point p2) {

        vectorDirector = new Vector3d(p2.vector());
        vectorDirector.sub(p1.vector());
        // Length must be read before normalize(), which rescales to unit length. p1=(0,0,0),
        // p2=(3,4,0) give length 5 and direction (0.6,0.8,0); coincident points give length 0, and
        // normalize then divides by that zero.
        length = vectorDirector.length();
        vectorDirector.normalize();
    }

    /**
     * Compute Barycenter.
     */
    private void computeBarycenter(Point p1, Point p2) {

        // The midpoint is built in barycenter's own vector: (0,0,0) and (2,4,6) give (1,2,3).
        barycenter = new Point(p1);
        barycenter.vector().add(p2.vector());
        barycenter.vector().scale(0.5);
    }

    /**
     * Compute Normal.
     */
    private void computeNormal(Point p1, Point p2) {

        // Cross product of the two positions, not of the direction: it is normal to the plane
        // through the origin and the ray, and zero when both points are collinear with the origin.
        normal = new Vector3d();
        normal.cross(p1.vector(), p2.vector());
    }

    /**
     * Checks whether or not the Ray intersects a "Shape".
     *
     * @param shape The Shape you want to test the intersection.
     * @return true if the two Shapes are intersecting, false otherwise.
     */

    @Override
    public boolean intersection(Shape shape) {

        // Each branch builds new Ray, Triangle or Polygon objects from point lists before
        // delegating; any other Shape type throws.
        if (shape instanceof Point) { // Ray & Point

            return TestGeometry.pointInRay(shape.vector(0), new Ray(listPoints.get(0), listPoints.get(1)));
        } else if (shape instanceof Ray) { // Ray & Ray

            return TestGeometry.rayInRay(new Ray(shape.vector(0), shape.vector(1)),
                    new Ray(listPoints.get(0), listPoints.get(1)));
        } else if(shape instanceof Triangle){
            return TestGeometry.rayInTriangle(new Ray(vector(0), vector(1)), new Triangle(shape.vectors()));

        } else if(shape instanceof Polygon){
            return TestGeometry.rayInPolygon(new Ray(vector(0), vector(1)), new Polygon(shape.vectors()));
        } else {
            throw new IllegalArgumentException("The Shape is not defined");
        }
    }

    /**
     * Get The VectorDirector
     *
     * @return the Vector Director of the Ray.
     */
    public Vector3d getVectorDirector() {

        return vectorDirector;
    }

    /**
     * Compute the closestPoint to the Ray.
     *
     * @param p The Point you want to compute the closest point.
     * @return the Closest Point of the Ray.
     */

    @Override
    public Point closestPoint(Point p) {

        Vector3d a = p1.vector();
        Vector3d b = p2.vector();
        Vector3d c = p.vector();
        Vector3d ab = new Vector3d(b);
        ab.sub(a);
        Vector3d ac = new Vector3d(c);
        ac.sub(a);
        // t stays unscaled so the clamps need no division. A zero-length segment gives t 0 and
        // returns a, so denom is never 0 below. a=(0,0,0), b=(4,0,0), p=(1,3,0): t=4, denom=16,
        // result (1,0,0).
        double t = ac.dot(ab);
        if (t <= 0.0){
            return new Point(a);
        }
        double denom = ab.dot(ab);
        if (t >= denom){
            return new Point(b);
        }
        t /= denom;
        ab.scale(t);
        ab.add(a);

        return new Point(ab);
    }

    /**
     * Get the number of points of the Ray.
     * @return 2 because a Ray has 2 points.
     */
    @Override
    public int nbPoints(){
        return 2;
    }

    @Override
    public Point vector(int index) {
        // Only 0 and 1 are valid indexes; other values make the list throw
        // IndexOutOfBoundsException.
        return new Point(listPoints.get(index));
    }

    @Override
    public ArrayList<Point> vectors() {
        // Changing the returned list leaves this ray alone, but the Point objects in it are
        // shared.
        return new ArrayList<Point>(listPoints);
    }

    /**
     * Get the Barycenter of the Ray.
     *
     * @return The Barycenter of the Ray.
     */

    @Override
    public Point getBarycenter() {
        return barycenter;
    }

    @Override
    public double length() {
        return length;
    }

    @Override
    public Vector3d normalEdge() {
        return normal;
    }
}
