/*
 * Tests the static predicates in TestGeometry, the Sphere and Cone they take, BoundingGeometry's
 * spheres and MultiHalfSpace regions. Cases are built so that a wrong method fails: spheres near a
 * face but far from its corners, a segment that stops short of a plane, and points just inside or
 * outside a cone's aperture. Most expected values follow from simple coordinates in the planes z =
 * 0 or z = 1.
 */
package org.renvivel.vos.intersection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.renvivel.vos.intersection.TestShapes.corners;
import static org.renvivel.vos.intersection.TestShapes.points;
import static org.renvivel.vos.intersection.TestShapes.sky;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

import org.junit.Test;

/**
 * The predicates, bounding spheres and half-space regions.
 */
public class TestGeometryTest {

    /**
     * A right triangle with legs of 10 in the plane z = 0, covering x, y >= 0 and x + y <= 10.
     */
    private static final Triangle FLAT = new Triangle(points(0, 0, 0, 10, 0, 0, 0, 10, 0));

    @Test
    public void triangleAgainstSphereMeasuresFromTheFace() {
        // The centre is 0.5 above the face, within radius 1, yet 2.87 or more from every corner,
        // so only a distance to the face can find the contact. At z = 3 the gap is 3.
        assertTrue(TestGeometry.triangleInSphere(FLAT, new Sphere(new Point(2, 2, 0.5), 1)));
        assertFalse(TestGeometry.triangleInSphere(FLAT, new Sphere(new Point(2, 2, 3), 1)));
        assertTrue(TestGeometry.polygonInSphere(new Polygon(points(0, 0, 0, 10, 0, 0, 10, 10, 0, 0, 10, 0)),
                new Sphere(new Point(5, 5, 0.5), 1)));
    }

    @Test
    public void trianglePiercingAnotherMeetsIt() {
        // This triangle has corners at z = -1 and z = 1, so it crosses z = 0 near (1..1.5,
        // 1..1.5), inside FLAT. The same shape at (20,20) crosses z = 0 outside FLAT.
        assertTrue(TestGeometry.triangleInTriangle(FLAT, new Triangle(points(1, 1, -1, 2, 1, 1, 1, 2, 1))));
        assertFalse(TestGeometry.triangleInTriangle(FLAT, new Triangle(points(20, 20, -1, 21, 20, 1, 20, 21, 1))));
    }

    @Test
    public void segmentAgainstPlane() {
        // As the first assertion shows, this plane cuts the z axis at z = 1.
        Plane plane = new Plane(new Vector3d(0, 0, 1), 1);
        Point a = new Point(0, 0, 0);
        assertEquals(new Point(0, 0, 1), TestGeometry.IntersectionPlaneInSegment(a, new Point(0, 0, 4), plane));
        assertTrue(TestGeometry.planeInSegment(a, new Point(0, 0, 4), plane));
        // The segment stops at z = 0.5, short of the plane, so no point is returned.
        assertNull(TestGeometry.IntersectionPlaneInSegment(a, new Point(0, 0, 0.5), plane));
        // The segment stays in z = 0, parallel to the plane.
        assertFalse(TestGeometry.planeInSegment(a, new Point(4, 0, 0), plane));
    }

    @Test
    public void pointInTriangleLeavesTheTriangleInPlace() {
        Triangle t = new Triangle(points(0, 0, 1, 4, 0, 1, 0, 4, 1));
        assertTrue(TestGeometry.pointInTriangle(new Point(1, 1, 1), t));
        // The call is repeated, and the corners are checked afterwards, to show the test leaves
        // the triangle as it found it.
        assertTrue(TestGeometry.pointInTriangle(new Point(1, 1, 1), t));
        assertFalse(TestGeometry.pointInTriangle(new Point(3, 3, 1), t));
        assertEquals(points(0, 0, 1, 4, 0, 1, 0, 4, 1), t.vectors());
    }

    @Test
    public void pointInSkyPolygon() throws IllegalAccessException {
        Polygon polygon = new Polygon(corners(9, 11, 19, 21));
        assertTrue(TestGeometry.pointInPolygon(sky(10.3, 20.2), polygon));
        assertFalse(TestGeometry.pointInPolygon(sky(12, 20.2), polygon));
    }

    @Test
    public void pointInNonPlanarConcavePolygonIsNotImplemented() {
        // Corners at z = 1, 2 and 3 make this concave pentagon non-planar, a case that raises
        // IllegalAccessException.
        final Polygon polygon = new Polygon(points(0, 0, 1, 4, 0, 1, 4, 4, 2, 2, 1, 1, 0, 4, 3));
        assertThrows(IllegalAccessException.class, () -> TestGeometry.pointInPolygon(new Point(1, 1, 1), polygon));
    }

    @Test
    public void pointInSphereAndCone() {
        Sphere sphere = new Sphere(new Point(0, 0, 0), 1);
        // (1,0,0) lies exactly on the unit sphere and counts as inside. (1,1,0) is √2 away.
        assertTrue(TestGeometry.pointInSphere(new Point(1, 0, 0), sphere));
        assertFalse(TestGeometry.pointInSphere(new Point(1, 1, 0), sphere));

        Cone cone = new Cone(new Point(0, 0, 1), 0);
        cone.setHalfAperture(Math.toRadians(60));
        assertEquals(Math.toRadians(60), cone.getHalfAperture(), 1e-12);
        // With a 60-degree half aperture on the +z axis, (1,0,1) is 45 degrees off axis and
        // inside. (1,0,0.5) is atan 2, about 63.4 degrees, and outside. (0,0,-1) points backwards.
        assertTrue(TestGeometry.pointInCone(new Point(1, 0, 1), cone));
        assertFalse(TestGeometry.pointInCone(new Point(1, 0, 0.5), cone));
        assertFalse(TestGeometry.pointInCone(new Point(0, 0, -1), cone));
        // The axis (0,0,2) has length 2. With the same angles as above, the result must not depend
        // on axis length.
        Cone longAxis = new Cone(new Point(0, 0, 2), 0);
        longAxis.setHalfAperture(Math.toRadians(60));
        assertTrue(TestGeometry.pointInCone(new Point(1, 0, 1), longAxis));
        assertFalse(TestGeometry.pointInCone(new Point(2, 0, 1), longAxis));
        // Two radians, about 114.6 degrees, is rejected as a half aperture.
        assertThrows(IllegalArgumentException.class, () -> cone.setHalfAperture(2));
    }

    @Test
    public void shapeAgainstHalfSpace() {
        Vector3d x = new Vector3d(1, 0, 0);
        // With normal +x: 1 when the whole segment is at x > 0, 0 when it crosses x = 0, and -1
        // when it is at x <= 0. The last segment ends exactly at x = 0 and still gives -1.
        assertEquals(1, TestGeometry.intersectionHalfSpace(new Ray(new Point(1, 0, 0), new Point(2, 0, 0)), x));
        assertEquals(0, TestGeometry.intersectionHalfSpace(new Ray(new Point(1, 0, 0), new Point(-1, 0, 0)), x));
        assertEquals(-1, TestGeometry.intersectionHalfSpace(new Ray(new Point(-1, 0, 0), new Point(0, 1, 0)), x));
    }

    @Test
    public void boundingSpheres() {
        Sphere s = BoundingGeometry.sphereEnclosingInSpheres(new Sphere(new Point(0, 0, 0), 1), new Sphere(new Point(4, 0, 0), 2));
        // The spheres span x = -1 to x = 6, so the enclosing sphere has centre 2.5 and radius 3.5.
        assertEquals(new Point(2.5, 0, 0), s.getCenter());
        assertEquals(3.5, s.getRadius(), 1e-12);
        Sphere inner = BoundingGeometry.sphereEnclosingInSpheres(new Sphere(new Point(0, 0, 0), 5), new Sphere(new Point(1, 0, 0), 1));
        // The second sphere lies inside the first, so the first is kept with radius 5.
        assertEquals(5, inner.getRadius(), 0);

        Polygon polygon = new Polygon(points(0, 0, 1, 4, 0, 1, 4, 4, 1, 2, 1, 1, 0, 4, 1, 3, 9, -2));
        Sphere ritter = BoundingGeometry.ritterSphere(polygon);
        // The radius is padded by 1e-9 so that rounding cannot push a corner on the boundary
        // outside.
        Sphere rounded = new Sphere(ritter.getCenter(), ritter.getRadius() + 1e-9);
        for (Point p : polygon.vectors()) {
            assertTrue(TestGeometry.pointInSphere(p, rounded));
        }
    }

    @Test
    public void multiHalfSpace() {
        ArrayList<Plane> planes = new ArrayList<Plane>();
        planes.add(new Plane(new Vector3d(0, 0, 1), 0.5));
        MultiHalfSpace region = new MultiHalfSpace(planes);
        region.addHalfSpace(new Plane(new Vector3d(1, 0, 0), 0));
        // The region is bounded by z = 0.5 and x = 0. (1,0,1) is inside and (-1,0,1) is on the
        // wrong side of x = 0.
        assertTrue(region.intersection(new Point(1, 0, 1)));
        assertFalse(region.intersection(new Point(-1, 0, 1)));
        // Along this ray x = -1 + 2t and z = 1 - t, so x reaches 0 only where z falls to 0.5, at
        // (0,0,0.5) on both planes. The assertion counts that contact.
        assertTrue(region.intersection(new Ray(new Point(-1, 0, 1), new Point(1, 0, 0))));
        assertTrue(region.isEnclosed(new Ray(new Point(1, 0, 1), new Point(2, 0, 3))));
        // isEnclosed needs the whole segment inside, and this one ends at x = -1.
        assertFalse(region.isEnclosed(new Ray(new Point(1, 0, 1), new Point(-1, 0, 3))));
    }
}
