package org.renvivel.vos.intersection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.renvivel.vos.intersection.TestShapes.points;
import static org.renvivel.vos.intersection.TestShapes.unknownShape;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

import org.junit.Test;

/**
 * Jobs 5 and 9 of JOBS.md: shapes against shapes, and the geometry of polygons and triangles.
 */
public class ShapeTest {

    private static Triangle triangle() {
        return new Triangle(points(0, 0, 1, 4, 0, 1, 0, 4, 1));
    }

    @Test
    public void shapeAgainstShape() {
        assertTrue(new Point(1, 1, 1).intersection(triangle()));
        assertTrue(new Ray(new Point(1, 1, 0), new Point(1, 1, 2)).intersection(triangle()));
        assertFalse(new Ray(new Point(5, 5, 0), new Point(5, 5, 2)).intersection(triangle()));
    }

    @Test
    public void unknownShapesAreRejected() {
        final Shape unknown = unknownShape();
        assertThrows(IllegalArgumentException.class, () -> new Point(1, 1, 1).intersection(unknown));
        assertThrows(IllegalArgumentException.class, () -> new Ray(new Point(0, 0, 0), new Point(1, 0, 0)).intersection(unknown));
        assertThrows(IllegalArgumentException.class, () -> triangle().intersection(unknown));
    }

    @Test
    public void triangleKeepsItsOwnPointsInTheGivenOrder() {
        ArrayList<Point> list = points(0, 0, 1, 4, 0, 1, 0, 4, 1);
        Triangle t = new Triangle(list);
        list.get(1).vector().set(9, 9, 9);
        assertEquals(points(0, 0, 1, 4, 0, 1, 0, 4, 1), t.vectors());
        assertEquals(3, t.normalEdge().size());
        assertEquals(new Vector3d(-4, -4, 16), t.normalEdge(1));
    }

    @Test
    public void triangleClosestPointLooksAtTheFace() {
        Triangle t = triangle();
        assertEquals(new Point(1, 1, 1), t.closestPoint(new Point(1, 1, 5)));
        assertEquals(new Point(2, 0, 1), t.closestPoint(new Point(2, -3, 1)));
        assertEquals(new Point(4, 0, 1), t.closestPoint(new Point(6, -1, 0)));
    }

    @Test
    public void quadrilateralSplitsAlongOneDiagonal() {
        Polygon square = new Polygon(points(0, 0, 1, 4, 0, 1, 4, 4, 1, 0, 4, 1));
        ArrayList<Triangle> triangles = square.triangulate();
        assertEquals(2, triangles.size());
        assertEquals(triangles.get(0).vector(0), triangles.get(1).vector(0));
    }

    @Test
    public void polygonPlanarityAndShape() {
        Polygon square = new Polygon(points(0, 0, 1, 4, 0, 1, 4, 4, 1, 0, 4, 1));
        assertTrue(square.isPlanar());
        assertEquals(1.0, Math.abs(square.newellPlane().getPointDot()), 1e-12);
        assertEquals(new Point(2, 2, 1), square.getBarycenter());
        assertEquals(new Point(2, 0, 1), square.closestPoint(new Point(2, -1, 1)));
        assertFalse(new Polygon(points(0, 0, 1, 4, 0, 1, 4, 4, 2, 0, 4, 1)).isPlanar());

        assertTrue(Polygon.isConvexQuad(new Point(0, 0, 1), new Point(4, 0, 1), new Point(4, 4, 1), new Point(0, 4, 1)));
        assertFalse(Polygon.isConvexQuad(new Point(0, 0, 1), new Point(4, 4, 1), new Point(4, 0, 1), new Point(0, 4, 1)));
    }
}
