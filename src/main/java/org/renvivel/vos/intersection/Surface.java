/*
 * Abstract shape that adds per-edge normals to Shape's point access; polyhedraInPolyhedra builds
 * one plane per edge from these normals.
 */
package org.renvivel.vos.intersection;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

/**
 * Abstract class.
 */

public abstract class Surface extends Shape {

    @Override
    public abstract boolean intersection(Shape shape);

    @Override
    public abstract int nbPoints();


    @Override
    public abstract Point vector(int index);

    @Override
    public abstract ArrayList<Point> vectors();

    @Override
    public abstract Point getBarycenter();

    @Override
    public abstract Point closestPoint(Point point);

    public abstract ArrayList<Vector3d> normalEdge();

    /**
     * Index i pairs with vertex i: the plane offset is this normal dotted with vector(i), and the
     * last index covers the edge back to vertex 0.
     */
    public abstract Vector3d normalEdge(int index);

}
