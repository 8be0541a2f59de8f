/*
 * Exercises Point, Ray, Triangle and Polygon against one another: intersection tests, closest
 * points, triangulation, convexity, planarity and the rejection of shapes the library does not
 * know. Most fixtures lie flat in the plane z = 1, so expected answers can be read from x and y.
 * The exceptions are the sky pentagon, which lies on the unit sphere, and the hexagon, whose
 * corners are at radius 1 in z = 1. The concave pentagon fixture is fed in all ten vertex orders,
 * so triangulation and containment are checked whatever the start corner and winding.
 */
package org.renvivel.vos.intersection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.renvivel.vos.intersection.TestShapes.points;
import static org.renvivel.vos.intersection.TestShapes.sky;
import static org.renvivel.vos.intersection.TestShapes.unknownShape;

import java.util.ArrayList;
import java.util.Collections;

import javax.vecmath.Vector3d;

import org.junit.Test;

/**
 * Shapes against shapes, and the geometry of polygons and triangles.
 */
public class ShapeTest {

    /**
     * A right triangle with legs of 4 along x and y in the plane z = 1, so points with x, y >= 0
     * and x + y <= 4 lie on it.
     */
    private static Triangle triangle() {
        return new Triangle(points(0, 0, 1, 4, 0, 1, 0, 4, 1));
    }

    /** A convex sky pentagon: its corners do not lie in one plane. */
    private static ArrayList<Point> skyPentagon() {
        return points(sky(8, 19), sky(12, 18.5), sky(13, 21), sky(10, 23), sky(7.5, 21.5));
    }

    private static ArrayList<Point> hexagon() {
        ArrayList<Point> hexagon = new ArrayList<Point>();
        for (int k = 0; k < 6; k++) {
            // The corners are 60 degrees apart on a unit circle lifted to z = 1, which gives a
            // regular convex hexagon.
            hexagon.add(new Point(Math.cos(Math.toRadians(60 * k)), Math.sin(Math.toRadians(60 * k)), 1));
        }
        return hexagon;
    }

    /** A concave pentagon in each of its 5 rotations, then each reversed. */
    private static ArrayList<Polygon> concavePentagons() {
        ArrayList<Polygon> polygons = new ArrayList<Polygon>();
        for (int reversed = 0; reversed < 2; reversed++) {
            for (int rotation = 0; rotation < 5; rotation++) {
                // The corners are (0,0), (4,0), (4,4), (2,1) and (0,4) at z = 1. (2,1) is the
                // reflex corner that makes a notch from the top, and the shoelace sum 0+16-4+8+0 =
                // 20 gives an area of 10.
                ArrayList<Point> list = points(0, 0, 1, 4, 0, 1, 4, 4, 1, 2, 1, 1, 0, 4, 1);
                // Each rotation starts the list at a different corner, and reversing flips the
                // winding.
                Collections.rotate(list, rotation);
                if (reversed == 1) {
                    Collections.reverse(list);
                }
                polygons.add(new Polygon(list));
            }
        }
        return polygons;
    }

    @Test
    public void shapeAgainstShape() {
        assertTrue(new Point(1, 1, 1).intersection(triangle()));
        // The segment runs from z = 0 to z = 2 at (1,1), so it crosses z = 1 inside the triangle.
        // At (5,5), x + y = 10 is past the hypotenuse.
        assertTrue(new Ray(new Point(1, 1, 0), new Point(1, 1, 2)).intersection(triangle()));
        assertFalse(new Ray(new Point(5, 5, 0), new Point(5, 5, 2)).intersection(triangle()));

        Polygon polygon = new Polygon(skyPentagon());
        assertTrue(sky(10, 20).intersection(polygon));
        // The polygon is the receiver here, so both call directions are covered.
        assertTrue(polygon.intersection(sky(11, 22)));
        assertFalse(sky(14, 20).intersection(polygon));
    }

    @Test
    public void pointOnSegmentIsFoundWhateverItsLength() {
        Ray ray = new Ray(new Point(0, 0, 0), new Point(2, 0, 0));
        assertTrue(new Point(0.5, 0, 0).intersection(ray));
        assertTrue(ray.intersection(new Point(0.5, 0, 0)));
        assertFalse(new Point(0.5, 1, 0).intersection(ray));
        // (3,0,0) is on the line of the segment but past its end at x = 2, so the segment is
        // finite.
        assertFalse(new Point(3, 0, 0).intersection(ray));
        assertTrue(new Point(0, 0, 0).intersection(ray));
        // (0.1,0.2,0.3) is one third of the way along the segment from the origin to
        // (0.3,0.6,0.9), away from any simple axis.
        assertTrue(new Point(0.1, 0.2, 0.3).intersection(new Ray(new Point(0, 0, 0), new Point(0.3, 0.6, 0.9))));
    }

    @Test
    public void raysMeetWhenCoplanarAndNotParallel() {
        // The two diagonals of the square (0,0) to (2,2) cross at (1,1,1).
        assertTrue(new Ray(new Point(0, 0, 1), new Point(2, 2, 1)).intersection(new Ray(new Point(2, 0, 1), new Point(0, 2, 1))));
        Ray ray = new Ray(new Point(0, 0, 1), new Point(2, 0, 1));
        // These lines are parallel and 1 apart; the next line repeats the check with the second
        // ray reversed.
        assertFalse(ray.intersection(new Ray(new Point(0, 1, 1), new Point(2, 1, 1))));
        assertFalse(ray.intersection(new Ray(new Point(2, 1, 1), new Point(0, 1, 1))));
        // In projection these segments cross at (1,0), but one lies at z = 1 and the other at z =
        // 2, so they are not coplanar and do not meet.
        assertFalse(ray.intersection(new Ray(new Point(1, -1, 2), new Point(1, 1, 2))));
        // The segments share only the endpoint (2,0,1), and touching counts as meeting.
        assertTrue(ray.intersection(new Ray(new Point(2, 0, 1), new Point(2, 2, 1))));
        // Both segments pass through (0.5,0.5,0.5): the first at its midpoint, the second halfway
        // from (1,0) to (0,1) at z = 0.5.
        assertTrue(new Ray(new Point(0, 0, 0), new Point(1, 1, 1)).intersection(new Ray(new Point(1, 0, 0.5), new Point(0, 1, 0.5))));
        // Both segments have direction (0.3,0.1) and are offset by 1 in y, so they never meet.
        assertFalse(new Ray(new Point(0, 0, 1), new Point(0.3, 0.1, 1)).intersection(new Ray(new Point(0, 1, 1), new Point(0.3, 1.1, 1))));
    }

    @Test
    public void pointIsItsOwnClosestPoint() {
        assertEquals(new Point(1, 2, 3), new Point(1, 2, 3).closestPoint(new Point(0, 0, 0)));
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
        // Changing a point in the caller's list after construction must leave the triangle's
        // corners alone.
        list.get(1).vector().set(9, 9, 9);
        assertEquals(points(0, 0, 1, 4, 0, 1, 0, 4, 1), t.vectors());
        assertEquals(3, t.normalEdge().size());
        // (-4,-4,16) is the cross product of corner 1 (4,0,1) and corner 2 (0,4,1), the normal of
        // the plane through the origin and edge 1.
        assertEquals(new Vector3d(-4, -4, 16), t.normalEdge(1));
    }

    @Test
    public void triangleClosestPointLooksAtTheFace() {
        Triangle t = triangle();
        // (1,1,5) projects straight down onto the face at (1,1,1).
        assertEquals(new Point(1, 1, 1), t.closestPoint(new Point(1, 1, 5)));
        // (2,-3,1) is in the plane but beyond the edge y = 0, so its closest point is on that
        // edge.
        assertEquals(new Point(2, 0, 1), t.closestPoint(new Point(2, -3, 1)));
        // (6,-1,0) projects to (6,-1,1), which is beyond the corner (4,0,1). The edge test in
        // Triangle.closestPoint fails and the Polygon fallback returns that corner.
        assertEquals(new Point(4, 0, 1), t.closestPoint(new Point(6, -1, 0)));
    }

    /**
     * Half the length of the cross product of two edges from corner 0.
     */
    private static double area(Triangle t) {
        Vector3d ab = new Vector3d(t.vector(1).vector());
        ab.sub(t.vector(0).vector());
        Vector3d ac = new Vector3d(t.vector(2).vector());
        ac.sub(t.vector(0).vector());
        ab.cross(ab, ac);
        return ab.length() / 2;
    }

    /**
     * The timeout stops the run if triangulation never ends.
     */
    @Test(timeout = 5000)
    public void convexPolygonTriangulatesIntoItsOwnVertices() {
        ArrayList<Point> hexagon = hexagon();
        ArrayList<Triangle> triangles = new Polygon(hexagon).triangulate();
        // A convex hexagon with 6 corners should give 6 - 2 = 4 triangles.
        assertEquals(4, triangles.size());
        for (Triangle t : triangles) {
            // containsAll relies on Point equality, so every triangle corner must equal an
            // original corner.
            assertTrue(hexagon.containsAll(t.vectors()));
        }
    }

    @Test(timeout = 5000)
    public void concavePolygonInAnyOrder() throws IllegalAccessException {
        for (Polygon polygon : concavePentagons()) {
            ArrayList<Triangle> triangles = polygon.triangulate();
            // Whatever the order, the 5-corner pentagon should give 3 triangles whose areas sum to
            // the shoelace area of 10. This holds only if no triangle spills into the notch.
            assertEquals(3, triangles.size());
            double total = 0;
            for (Triangle t : triangles) {
                total += area(t);
            }
            assertEquals(10.0, total, 1e-9);
            assertTrue(TestGeometry.pointInPolygon(new Point(1, 0.5, 1), polygon));
            // On the edge from (2,1) to (4,4), x = 3.5 gives y = 3.25, so (3.5,3) lies just inside
            // the right lobe.
            assertTrue(TestGeometry.pointInPolygon(new Point(3.5, 3, 1), polygon));
            // At x = 2 the top of the polygon is the reflex corner at y = 1, so (2,3) is in the
            // notch and outside.
            assertFalse(TestGeometry.pointInPolygon(new Point(2, 3, 1), polygon));
        }
    }

    @Test
    public void polygonIsConvexWhenNoCornerTurnsClockwise() {
        assertTrue(new Polygon(hexagon()).isConvex());
        assertTrue(new Polygon(points(-1, -1, 1, 1, -1, 1, 1, 1, 1, -1, 1, 1)).isConvex());
        ArrayList<Point> skyPentagon = skyPentagon();
        assertTrue(new Polygon(skyPentagon).isConvex());
        Collections.reverse(skyPentagon);
        // The reversed sky pentagon still counts as convex, so the test does not depend on
        // winding.
        assertTrue(new Polygon(skyPentagon).isConvex());
        assertTrue(new Polygon(TestShapes.corners(9, 11, 19, 21)).isConvex());
        for (Polygon polygon : concavePentagons()) {
            assertFalse(polygon.isConvex());
        }
    }

    @Test
    public void quadrilateralSplitsAlongOneDiagonal() {
        Polygon square = new Polygon(points(0, 0, 1, 4, 0, 1, 4, 4, 1, 0, 4, 1));
        ArrayList<Triangle> triangles = square.triangulate();
        assertEquals(2, triangles.size());
        // Both triangles start at the same corner, so the square is cut along a diagonal from that
        // corner.
        assertEquals(triangles.get(0).vector(0), triangles.get(1).vector(0));
    }

    @Test
    public void polygonPlanarityAndShape() {
        Polygon square = new Polygon(points(0, 0, 1, 4, 0, 1, 4, 4, 1, 0, 4, 1));
        assertTrue(square.isPlanar());
        // The plane through the square is z = 1, one unit from the origin, so the absolute value
        // is 1 whichever way its normal points.
        assertEquals(1.0, Math.abs(square.newellPlane().getPointDot()), 1e-12);
        // sub shifts every corner by -(2,2,1), which centres the square on the origin in z = 0.
        assertEquals(points(-2, -2, 0, 2, -2, 0, 2, 2, 0, -2, 2, 0), square.sub(new Point(2, 2, 1)));
        assertEquals(new Point(2, 2, 1), square.getBarycenter());
        assertEquals(new Point(2, 0, 1), square.closestPoint(new Point(2, -1, 1)));
        // Lifting one corner to z = 2 breaks planarity.
        assertFalse(new Polygon(points(0, 0, 1, 4, 0, 1, 4, 4, 2, 0, 4, 1)).isPlanar());

        assertTrue(Polygon.isConvexQuad(new Point(0, 0, 1), new Point(4, 0, 1), new Point(4, 4, 1), new Point(0, 4, 1)));
        // In the order (0,0), (4,4), (4,0), (0,4) the sides cross each other, so the quad is not
        // convex.
        assertFalse(Polygon.isConvexQuad(new Point(0, 0, 1), new Point(4, 4, 1), new Point(4, 0, 1), new Point(0, 4, 1)));
    }
}
