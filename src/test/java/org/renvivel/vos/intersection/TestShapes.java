package org.renvivel.vos.intersection;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds the points the tests use: sky directions and plain coordinates.
 */
public final class TestShapes {

    private TestShapes() {
    }

    /** The unit vector of (ra, dec) in degrees. */
    public static Point sky(double ra, double dec) {
        double r = Math.toRadians(ra);
        double d = Math.toRadians(dec);
        return new Point(Math.cos(d) * Math.cos(r), Math.cos(d) * Math.sin(r), Math.sin(d));
    }

    /** (r0,d0), (r0,d1), (r1,d1), (r1,d0): the order SIASearch uses for its own box. */
    public static ArrayList<Point> corners(double r0, double r1, double d0, double d1) {
        return points(sky(r0, d0), sky(r0, d1), sky(r1, d1), sky(r1, d0));
    }

    public static ArrayList<Point> points(Point... points) {
        return new ArrayList<Point>(Arrays.asList(points));
    }

    /** Points from x, y, z triples. */
    public static ArrayList<Point> points(double... xyz) {
        ArrayList<Point> list = new ArrayList<Point>();
        for (int i = 0; i < xyz.length; i += 3) {
            list.add(new Point(xyz[i], xyz[i + 1], xyz[i + 2]));
        }
        return list;
    }

    /** A Shape of a kind the library does not know. */
    public static Shape unknownShape() {
        return new Shape() {
            public boolean intersection(Shape shape) { return false; }
            public int nbPoints() { return 0; }
            public Point vector(int index) { return null; }
            public ArrayList<Point> vectors() { return null; }
            public Point getBarycenter() { return null; }
            public Point closestPoint(Point point) { return null; }
        };
    }
}
