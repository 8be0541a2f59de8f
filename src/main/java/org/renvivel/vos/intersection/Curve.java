/*
 * Declares the abstract contract for curve shapes: the usual Shape queries plus a single edge
 * normal vector and a length for the whole curve.
 */
package org.renvivel.vos.intersection;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

abstract public class Curve extends Shape{
	abstract public boolean intersection( Shape shape );
	abstract public int nbPoints();
	abstract public Point vector(int i);
    abstract public ArrayList<Point> vectors();
    abstract public Point getBarycenter();
    abstract public Point closestPoint(Point point);
    abstract public Vector3d normalEdge();
    abstract public double length();
}
