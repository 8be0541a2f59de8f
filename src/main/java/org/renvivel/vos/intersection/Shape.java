package org.renvivel.vos.intersection;

import java.util.ArrayList;

/**
 * Abstract class.
 */

public abstract class Shape {

    /**
     * Check if there is intersection between this shape and another one.
     *
     * @param shape the shape to test.
     * @return true if intersection, false otherwise.
     */

    public abstract boolean intersection(Shape shape);

    /**
     * Get the number of points of the Shape.
     * @return the number of points.
     */
    public abstract int nbPoints();

    /**
     * Get a specific point of the list.
     * @param index the index of the point in the list .
     * @return the specific point.
     */
    public abstract Point vector(int index);

    /**
     * Get the list of points of the shape.
     * @return the list of points.
     */
    public abstract ArrayList<Point> vectors();

    /**
     * Get the barycenter of the shape.
     * @return the barycenter of the shape.
     */
    public abstract Point getBarycenter();

    /**
     * Compute the closestPoint of the shape to a point.
     *
     * @param point The point you want to compute the closest point from the shape.
     * @return The Closest point from the shape.
     */
    public abstract Point closestPoint(Point point);

}
