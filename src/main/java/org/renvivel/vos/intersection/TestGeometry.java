package org.renvivel.vos.intersection;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

/**
 * Static class to factorize geometrical predicates operations
 */
public abstract class TestGeometry {

    /**
     * Tolerance for a dot product of two unit vectors compared with 1 or -1.
     */
    private static final double DOT_EPSILON = 1e-12;

    /**
     * Check if the Point p1 is equal to the Point p2.
     *
     * @param p1 The first point to check the intersection.
     * @param p2 The second point to check the intersection.
     * @return true if the Point is equal to the second Point, false otherwise.
     */

    public static boolean pointInPoint(Point p1, Point p2) {

        if (p1.equals(p2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checking whether or not the point belongs to the ray.
     *
     * @param p A point you want to know if it's in the ray.
     * @param r A ray in which you want to know if the point belongs to it or not.
     * @return true of the point belongs to the ray, false otherwise.
     */

    public static boolean pointInRay(Point p, Ray r) {

        Vector3d v1 = r.vector(0).vector();
        v1.sub(p.vector());
        Vector3d v2 = r.vector(1).vector();
        v2.sub(p.vector());
        // An end point of the ray belongs to it; normalize would divide by its zero offset.
        if (v1.lengthSquared() == 0 || v2.lengthSquared() == 0) {
            return true;
        }
        v1.normalize();
        v2.normalize();

        double dotProduct = v2.dot(v1);

        if (1 + dotProduct < DOT_EPSILON) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checking whether or not the point belongs to the triangle.
     *
     * @param p A point you want to know if it's in the triangle.
     * @param t A triangle in which you want to know if the point belongs to it or not.
     * @return true of the point belongs to the triangle, false otherwise.
     */

    public static boolean pointInTriangle(Point p, Triangle t) {

        // t.sub(p) gives new points, so the caller's triangle stays where it was.
        t = new Triangle(t.sub(p));
        // The vertices are now read as offsets from p, which puts p at the origin.
        Vector3d a = t.vector(0).vector();
        Vector3d b = t.vector(1).vector();
        Vector3d c = t.vector(2).vector();

        double ab = a.dot(b);
        double ac = a.dot(c);
        double bc = b.dot(c);
        double cc = c.dot(c);

        // Lagrange's identity gives (b×c)·(c×a) = (b·c)(c·a) − (c·c)(a·b) without forming cross
        // products. A negative value means the two sub-triangle normals oppose, so p is outside.
        // Zero, with p on an edge, counts as inside.
        if (bc * ac - cc * ab < 0.0) {

            return false;
        }
        double bb = b.dot(b);

        // Same identity for (b×c)·(a×b) = (a·b)(b·c) − (b·b)(a·c).
        if (ab * bc - ac * bb < 0.0) {
            return false;
        }

        return true;
    }

    /**
     * Checking whether or not the point belongs to the polygon.
     * Convex polygons use a binary search around the first vertex,
     * planar concave polygons are triangulated.
     *
     * @param p    A point you want to know if it's in the polygon.
     * @param poly A polygon in which you want to know if the point belongs to it or not.
     * @return true of the point belongs to the polygon, false otherwise.
     */
    public static boolean pointInPolygon(Point p, Polygon poly) throws IllegalAccessException {

        if (poly.isConvex()) {

            // Binary search over the fan from vertex 0 for the wedge vector(0), vector(low),
            // vector(high) holding p. high starts one past the last index, so mid is always a
            // valid index.
            int low = 0;
            int high = poly.nbPoints();

            do {

                int mid = (low + high) / 2;
                if (!Polygon.isClockwise(poly.vector(0), poly.vector(mid), p)) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            while (low + 1 < high);

            // If low is still 0 or high is still nbPoints, p lies outside the first or last fan
            // edge.
            if (low == 0 || high == poly.nbPoints()) {
                return false;
            }

            return !Polygon.isClockwise(poly.vector(low), poly.vector(high), p);

        } else if (poly.isPlanar()) {

            ArrayList<Triangle> triangles = poly.triangulate();

            for (Triangle it : triangles) {

                if (pointInTriangle(p, it)) {
                    return true;
                }
            }

            return false;

        } else {
            // Callers must handle this checked exception for non-planar concave polygons.
            throw new IllegalAccessException("pointInPolygon is not implemented for no planar concave polygon");
        }
    }

    /**
     * Checking whether or not the point belongs to the sphere.
     *
     * @param p The Point to check the intersection.
     * @param s A sphere in which you want to know if the point belongs to it or not.
     * @return true of the point belongs to the sphere, false otherwise.
     */
    public static boolean pointInSphere(Point p, Sphere s) {

        Vector3d dist = new Vector3d(p.vector());
        dist.sub(s.getCenter().vector());

        // A distance equal to the radius counts as inside.
        if (dist.length() > s.getRadius()) {

            return false;
        }

        return true;
    }

    /**
     * Checking whether or not the point belongs to the cone.
     *
     * @param p The Point to check the intersection.
     * @param c The Cone to check the intersection.
     * @return The boolean has a value of true if the Point is in the Cone, false otherwise.
     */
    public static boolean pointInCone(Point p, Cone c) {

        // The apex is the origin, because p is used without an offset, and getCenter() gives the
        // axis. (a·p)² ≥ cos²θ·|a|²·|p|² holds when the angle to the axis is at most the half
        // aperture, and adD0 ≥ 0 excludes the opposite nappe. Axis (0,0,1) with θ 60° gives cos²
        // 0.25; p=(1,0,1) gives 1 ≥ 0.5, so p is inside.
        double adD0 = c.getCenter().vector().dot(p.vector());
        if (adD0 >= 0.0) {

            double D0dD0 = p.vector().lengthSquared();
            double cosSqr = Math.pow(Math.cos(c.getHalfAperture()), 2);
            if (adD0 * adD0 >= cosSqr * D0dD0 * c.getCenter().vector().lengthSquared()) {
                return true;
            }
        }
        return false;
    }

    //Beginning of compute intersections between ray and other shapes

    /**
     * If the two rays are superimposed, the intersection exists.
     * Otherwise parallel rays do not intersect, and non-parallel rays
     * intersect when they are co-planar.
     *
     * @param r1 The first ray to check the intersection.
     * @param r2 The second ray to check the intersection.
     * @return true if the two Rays are intersecting, false otherwise.
     */

    public static boolean rayInRay(Ray r1, Ray r2) {

        if (r1.equals(r2)) {
            return true;
        }

        // Line 1, p1[x1,y1,z1] and p2[x2,y2,z2]
        Vector3d p1 = r1.vector(0).vector();
        Vector3d p2 = r1.vector(1).vector();

        // Line 2, p3[x3,y3,z3] and p4[x4,y4,z4]
        Vector3d p3 = r2.vector(0).vector();
        Vector3d p4 = r2.vector(1).vector();

        Vector3d p1p2 = new Vector3d(p2);
        p1p2.sub(p1);

        Vector3d p1p3 = new Vector3d(p3);
        p1p3.sub(p1);

        Vector3d p1p4 = new Vector3d(p4);
        p1p4.sub(p1);

        Vector3d p3p4 = new Vector3d(p4);
        p3p4.sub(p3);

        Vector3d l1 = new Vector3d(p1p2);
        l1.normalize();
        Vector3d l2 = new Vector3d(p3p4);
        l2.normalize();

        // if normalized vector, which has to be the case.
        if (1 - Math.abs(l1.dot(l2)) < DOT_EPSILON) {
            return false;
        }

        // Compute co-planar
        Vector3d co1 = new Vector3d();
        co1.cross(p1p2, p1p3);

        Vector3d co2 = new Vector3d();
        co2.cross(p1p2, p1p4);
        // p3 or p4 on the first line: the lines meet there, and that normal is zero.
        if (co1.lengthSquared() == 0 || co2.lengthSquared() == 0) {
            return true;
        }
        co1.normalize();
        co2.normalize();

        // if normalized vector, which has to be the case.
        if (1 - Math.abs(co1.dot(co2)) < DOT_EPSILON) {
            return true;
        }
        return false;
    }

    /**
     * Checking whether or not the segment intersects the triangle.
     * <p>
     * The segment is tested in both directions against the triangle normal,
     * then the barycentric coordinates of the crossing point are checked.
     *
     * @param r The Ray to check the intersection.
     * @param t The Triangle to check the intersection.
     * @return The boolean has a value of true if the Ray is in the Triangle, false otherwise.
     */

    public static boolean rayInTriangle(Ray r, Triangle t) {
        Vector3d p = r.vector(1).vector();
        Vector3d q = r.vector(0).vector();

        Vector3d a = t.vector(0).vector();
        Vector3d b = t.vector(1).vector();
        Vector3d c = t.vector(2).vector();

        Vector3d ab = new Vector3d(b);
        ab.sub(a);
        Vector3d ac = new Vector3d(c);
        ac.sub(a);

        Vector3d qp = new Vector3d(p);
        qp.sub(q);

        Vector3d n = new Vector3d();
        n.cross(ab, ac);

        // tt, v and w below are kept multiplied by d rather than divided by it, so comparing them
        // with d stands for the range [0,1].
        double d = qp.dot(n);
        // segment points against the normal: try the reverse direction
        if (d < 0.0) {
            // Swapping the ends makes d positive, so both faces of the triangle are tested.
            p = r.vector(0).vector();
            q = r.vector(1).vector();
            qp = new Vector3d(p);
            qp.sub(q);

            d = qp.dot(n);
            if (d < 0.0) {
                return false;
            }
        }

        // d == 0, a segment parallel to the plane, is not rejected above; it then passes only if
        // tt is exactly 0.
        Vector3d ap = new Vector3d(p);
        ap.sub(a);

        // 0 ≤ tt ≤ d puts the plane crossing between p and q.
        double tt = ap.dot(n);
        if (tt < 0.0) {
            return false;
        }
        if (tt > d) {
            return false; // For segment; exclude this code line for a ray test
        }

        // Barycentric coordinates through scalar triple products
        Vector3d e = new Vector3d();
        e.cross(qp, ap);

        // v and w are barycentric weights times d. The crossing is inside when v ≥ 0, w ≥ 0 and v
        // + w ≤ d, edges included.
        double v = ac.dot(e);
        if (v < 0.0 || v > d) {
            return false;
        }
        double w = ab.dot(e);
        w *= -1.0;
        if (w < 0.0 || (v + w) > d) {
            return false;
        }
        return true;
    }

    /**
     * Checking whether or not the ray intersects the polygon.
     *
     * @param r The Ray to check the intersection.
     * @param p The Polygon to check the intersection.
     * @return The boolean has a value of true if the Ray is in the Polygon, false otherwise.
     */
    public static boolean rayInPolygon(Ray r, Polygon p) {

        // The polygon is triangulated on every call; the overload below takes a prepared list that
        // can be reused. With no triangles the result is false.
        ArrayList<Triangle> listTriangle = p.triangulate();

        for (Triangle it : listTriangle) {
            if (rayInTriangle(r, it)) {
                return true;
            }
        }
        return false;
    }

    public static boolean rayInPolygon(Ray r, ArrayList<Triangle> listTriangle) {


        for (Triangle it : listTriangle) {
            if (rayInTriangle(r, it)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checking whether or not an end point of the ray lies in the sphere.
     *
     * @param r The Ray to check the intersection.
     * @param s The Sphere to check the intersection.
     * @return The boolean has a value of true if the Ray is in the Sphere, false otherwise.
     */

    public static boolean rayInSphere(Ray r, Sphere s) {

        // Only the end points are measured, and the nearer one decides, boundary included. A
        // segment passing through the sphere with both ends outside gives false.
        Vector3d dist1 = new Vector3d(r.vector(0).vector());
        Vector3d center = s.getCenter().vector();
        dist1.sub(center);
        Vector3d dist2 = new Vector3d(r.vector(1).vector());
        dist2.sub(center);

        double dist = dist1.length();
        if (dist2.length() < dist) {
            dist = dist2.length();
        }

        if (dist > s.getRadius()) {
            return false;
        }

        return true;
    }

    /**
     * Checking whether or not the ray intersects the cone.
     *
     * @param r The Ray to check the intersection.
     * @param c The Cone to check the intersection.
     * @return The boolean has a value of true if the Ray is in the Cone, false otherwise.
     */

    public static boolean rayInCone(Ray r, Cone c) {
        // Compute m1
        Vector3d center = c.getCenter().vector();
        Vector3d tmp = new Vector3d();
        // With n the normal of the plane through the origin and the ray, (n × axis) × axis is n's
        // part across the axis with its sign reversed. Q1 and Q2 are therefore the base-circle
        // points farthest to each side of that plane. Center (0,0,2), radius 1 and n (1,0,0) give
        // Q1 (-1,0,2) and Q2 (1,0,2). If n is parallel to the axis, m1 is zero before normalize.
        tmp.cross(r.normalEdge(), center);

        Vector3d m1 = new Vector3d();
        m1.cross(tmp, center);
        m1.normalize();
        Vector3d m2 = new Vector3d(m1);
        m2.scale(-1);

        m1.scale(c.getRadius());
        m2.scale(c.getRadius());

        Point Q1 = new Point(c.getCenter());
        Q1.vector().normalize();
        Q1.vector().scale(center.length());

        Point Q2 = new Point(Q1);

        Q1.vector().add(m1);
        Q2.vector().add(m2);

        // 0 means Q1 and Q2 lie strictly on opposite sides, so the ray's plane cuts the base disc;
        // the extent of the ray is not tested.
        if (intersectionHalfSpace(new Ray(Q1, Q2), r.normalEdge()) == 0) {
            return true;
        }

        return false;
    }

    /**
     * Checking whether or not the Triangle intersects the other Triangle.
     *
     * @param t1 The first Triangle to check the intersection.
     * @param t2 The second Triangle to check the intersection.
     * @return The boolean has a value of true if the Triangle is in the second Triangle, false otherwise.
     */

    public static boolean triangleInTriangle(Triangle t1, Triangle t2) {

        Plane plane = t1.newellPlane();
        Vector3d normal = plane.normal();

        // scalar is the offset of t2's first vertex from t1's plane, signed and scaled by the
        // normal's length.
        Vector3d tmp = new Vector3d(t2.vector(0).vector());
        tmp.sub(t1.vector(0).vector());

        double scalar = normal.dot(tmp);
        for (int i = 1; i < t2.nbPoints(); i++) {

            tmp = new Vector3d(t2.vector(i).vector());
            tmp.sub(t1.vector(0).vector());

            // t2's edge from vertex 0 to vertex i crosses t1's plane: it is tested against t1.
            if (Math.signum(normal.dot(tmp)) != Math.signum(scalar) && normal.dot(tmp) != 0 && scalar != 0) {
                if (rayInTriangle(new Ray(t2.vector(0), t2.vector(i)), t1)) {
                    return true;
                }
            }
            if (rayInTriangle(new Ray(t1.vector(0), t1.vector(i)), t2)) {
                return true;
            }
        }

        // Together with edges 0-1 and 0-2 from the loop, this covers every edge of t1. Of t2's
        // edges, only those from vertex 0 that cross t1's plane are tested against t1.
        if (rayInTriangle(new Ray(t1.vector(1), t1.vector(2)), t2)) {
            return true;
        }

        return false;
    }

    /**
     * Checking whether or not the Triangle intersects the Polygon.
     *
     * @param t The Triangle to check the intersection.
     * @param p The Polygon to check the intersection.
     * @return The boolean has a value of true if the Triangle is in the Polygon, false otherwise.
     */

    public static boolean triangleInPolygon(Triangle t, Polygon p) {

        for (int i = 0; i < p.nbPoints() - 1; i++) {
            if (rayInTriangle(new Ray(p.vector(i), p.vector(i + 1)), t))
                return true;
        }

        return rayInTriangle(new Ray(p.vector(p.nbPoints() - 1), p.vector(0)), t);
    }

    /**
     * Checking whether or not the Triangle intersects the Sphere.
     *
     * @param t The Triangle to check the intersection.
     * @param s The Sphere to check the intersection.
     * @return The boolean has a value of true if the Triangle is in the Sphere, false otherwise.
     */

    public static boolean triangleInSphere(Triangle t, Sphere s) {

        Vector3d p = t.closestPoint(s.getCenter()).vector();
        p.sub(s.getCenter().vector());

        // Squared distances avoid a square root; touching at the radius counts as intersecting.
        if (p.dot(p) <= s.getRadius() * s.getRadius()) {
            return true;
        }

        return false;
    }

    /**
     * Checking whether or not the Triangle intersects the Cone.
     *
     * @param t The Triangle to check the intersection.
     * @param c The Cone to check the intersection.
     * @return The boolean has a value of true if the Triangle is in the Cone, false otherwise.
     */

    public static boolean triangleInCone(Triangle t, Cone c) {

        if (rayInCone(new Ray(t.vector(0), t.vector(1)), c))
            return true;
        if (rayInCone(new Ray(t.vector(1), t.vector(2)), c))
            return true;
        if (rayInCone(new Ray(t.vector(2), t.vector(0)), c))
            return true;

        Plane plane = new Plane(t.vector(0), t.vector(1), t.vector(2));

        // Tests whether the axis segment, from the apex at the origin to the center point, crosses
        // the triangle's plane. The triangle's extent is not checked here.
        if (planeInSegment(new Point(0.0, 0.0, 0.0), c.getCenter(), plane))
            return true;

        return false;

    }

    /**
     * Computes the intersection between two Polygons.
     *
     * @param p1 The first Polygon you want to intersects.
     * @param p2 The second Polygon you want to intersects.
     * @return true if the two Polygons are intersecting, false otherwise.
     */

    public static boolean polygonInPolygon(Polygon p1, Polygon p2) {

        ArrayList<Triangle> listTriangle = p1.triangulate();

        for (Triangle it : listTriangle) {
            for (int j = 0; j < p2.nbPoints() - 1; j++) {
                if (rayInTriangle(new Ray(p2.vector(j), p2.vector(j + 1)), it))
                    return true;
            }

            if (rayInTriangle(new Ray(p2.vector(p2.nbPoints() - 1), p2.vector(0)), it))
                return true;
        }

        return false;
    }

    /**
     * Computes the intersection between a Polygon and a Sphere.
     *
     * @param p The Polygon you want to check the intersection.
     * @param s The Sphere you want to check the intersection.
     * @return true if the Polygon and the Sphere are intersecting, false otherwise.
     */

    public static boolean polygonInSphere(Polygon p, Sphere s) {

        ArrayList<Triangle> triangles = p.triangulate();
        for (Triangle it : triangles) {
            if (triangleInSphere(it, s)) return true;
        }
        return false;

    }

    /**
     * Computes the intersection between a Polygon and a Cone.
     *
     * @param p The Polygon you want to check the intersection.
     * @param c The Cone you want to check the intersection.
     * @return true if the Polygon and the Cone are intersecting, false otherwise.
     */

    public static boolean polygonInCone(Polygon p, Cone c) {

        ArrayList<Triangle> triangles = p.triangulate();
        for (Triangle it : triangles) {
            if (triangleInCone(it, c)) return true;
        }
        return false;
    }

    /**
     * Determine the intersection between a shape S1 and a half space whose bounding plane is defined by a unit vector N.
     *
     * @param N  normal vector of the bounding plane
     * @param S1 the shape whose points are tested
     * @return 1 : all points on the positive side (or on the plane)
     * 0 : points on both sides
     * -1 : no point on the positive side
     */
    public static int intersectionHalfSpace(Shape S1, Vector3d N) {
        int positive = 0;
        int negative = 0;
        // Only the sign of N·x is used, so N need not be unit. A point with N·x exactly 0 counts
        // for neither side, so a shape lying in the plane, or one with no points, returns -1.
        // Points (1,0,0) and (-1,0,0) with N (1,0,0) return 0 at the second point.
        for (int i = 0; i < S1.nbPoints(); i++) {
            double t = N.dot(S1.vector(i).vector());
            if (t > 0)
                positive++;
            else if (t < 0)
                negative++;
            if (positive > 0 && negative > 0)
                return 0;
        }
        if (positive > 0)
            return 1;
        else
            return -1;
    }


    /**
     * Checks the intersection between two polyhedra by testing the edges of the second
     * against the planes of the edges of the first.
     *
     * @param s1 the first Polyhedra
     * @param s2 the second Polyhedra
     * @return true if the second polyhedra is in the first polyhedra, false otherwise
     */

    public static boolean polyhedraInPolyhedra(Surface s1, Surface s2) {

        // The segment from s2's first vertex to the origin is tested against all of s1's points
        // taken as one polygon.
        if (rayInPolygon(new Ray(s2.vector(0), new Point(0.0, 0.0, 0.0)), new Polygon(s1.vectors())))
            return true;


        for (int normalIndex = 0; normalIndex < s1.nbPoints() - 1; normalIndex++) {

            // The offset is normal·vector(i), so the plane passes through vertex i.
            Plane plane = new Plane(s1.normalEdge(normalIndex), s1.normalEdge(normalIndex).dot(s1.vector(normalIndex).vector()));

            for (int p = 0; p < s2.nbPoints() - 1; p++) {
                Point i = IntersectionPlaneInSegment(s2.vector(p), s2.vector(p + 1), plane);
                if (i != null) {
                    Vector3d ab = new Vector3d(s1.vector(normalIndex + 1).vector());
                    ab.sub(s1.vector(normalIndex).vector());
                    Vector3d ai = new Vector3d(i.vector());
                    ai.sub(s1.vector(normalIndex).vector());

                    // The crossing must lie ahead of vertex i along the edge and no farther than
                    // the edge's length; one off the edge leaves the other edges to be tried.
                    if (ab.dot(ai) >= 0.0 && ab.length() >= ai.length())
                        return true;
                }
            }
            Point i = IntersectionPlaneInSegment(s2.vector(s2.nbPoints() - 1), s2.vector(0), plane);
            if (i != null) {
                Vector3d ab = new Vector3d(s1.vector(normalIndex + 1).vector());
                ab.sub(s1.vector(normalIndex).vector());
                Vector3d ai = new Vector3d(i.vector());
                ai.sub(s1.vector(normalIndex).vector());
                if (ab.dot(ai) >= 0.0 && ab.length() >= ai.length())
                    return true;
            }
        }

        // Closing edge of s1, from its last vertex back to vertex 0.
        Plane plane = new Plane(s1.normalEdge(s1.nbPoints() - 1), s1.normalEdge(s1.nbPoints() - 1).dot(s1.vector(s1.nbPoints() - 1).vector()));

        for (int p = 0; p < s2.nbPoints() - 1; p++) {
            Point i = IntersectionPlaneInSegment(s2.vector(p), s2.vector(p + 1), plane);
            if (i != null) {
                Vector3d ab = new Vector3d(s1.vector(0).vector());
                ab.sub(s1.vector(s1.nbPoints() - 1).vector());
                Vector3d ai = new Vector3d(i.vector());
                ai.sub(s1.vector(s1.nbPoints() - 1).vector());

                if (ab.dot(ai) >= 0.0 && ab.length() >= ai.length())
                    return true;
            }
        }
        Point i = IntersectionPlaneInSegment(s2.vector(s2.nbPoints() - 1), s2.vector(0), plane);
        if (i != null) {
            Vector3d ab = new Vector3d(s1.vector(0).vector());
            ab.sub(s1.vector(s1.nbPoints() - 1).vector());
            Vector3d ai = new Vector3d(i.vector());
            ai.sub(s1.vector(s1.nbPoints() - 1).vector());

            if (ab.dot(ai) >= 0.0 && ab.length() >= ai.length())
                return true;
        }
        return false;
    }

    /**
     * Intersection of a segment and a plane.
     *
     * @param p1 the first end of the segment
     * @param p2 the second end of the segment
     * @param p  the plane
     * @return true if the segment crosses the plane, false otherwise
     */
    public static boolean planeInSegment(Point p1, Point p2, Plane p) {
        Vector3d a = p1.vector();
        Vector3d b = p2.vector();
        Vector3d ab = new Vector3d(b);
        ab.sub(a);
        // t is the parameter along a→b where n·x equals getPointDot(); 0 ≤ t ≤ 1 puts the crossing
        // on the segment, ends included. For a segment parallel to the plane the divisor is 0,
        // giving ±Infinity or NaN, which fail the range test. Normal (0,0,1) with getPointDot() 1,
        // a=(0,0,0) and b=(0,0,4) give t 0.25.
        double t = (p.getPointDot() - p.normal().dot(a)) / (p.normal().dot(ab));

        if (t >= 0.0 && t <= 1.0) {
            return true;
        } else
            return false;
    }

    /**
     * Intersection of a segment and a plane.
     *
     * @param p1 the first end of the segment
     * @param p2 the second end of the segment
     * @param p  the plane
     * @return the intersection point, or null if the segment does not cross the plane
     */

    public static Point IntersectionPlaneInSegment(Point p1, Point p2, Plane p) {
        Vector3d a = p1.vector();
        Vector3d b = p2.vector();
        Vector3d ab = new Vector3d(b);
        ab.sub(a);

        double t = (p.getPointDot() - p.normal().dot(a)) / (p.normal().dot(ab));

        if (t >= 0.0 && t <= 1.0) {
            // Built in place as a + t·ab; for the numbers in planeInSegment this gives (0,0,1).
            Point intersection = new Point(ab);
            intersection.vector().scale(t);
            intersection.vector().add(a);
            return intersection;
        } else
            return null;
    }

}
