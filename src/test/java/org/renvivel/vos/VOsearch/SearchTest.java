/*
 * Checks SIASearch and SSASearch through testIntersection alone, building every input with the
 * TestShapes helpers: sky turns degree pairs into unit vectors, and corners lists four sky corners
 * that box wraps in a Polygon. SIASearch is built from a centre and widths in degrees, or from a
 * corner list. SSASearch is built from a centre and a radius in radians, or from a corner list.
 * The last test runs the bundled example and checks the only text it prints.
 */
package org.renvivel.vos.VOsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.renvivel.vos.intersection.TestShapes.corners;
import static org.renvivel.vos.intersection.TestShapes.points;
import static org.renvivel.vos.intersection.TestShapes.sky;
import static org.renvivel.vos.intersection.TestShapes.unknownShape;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.Test;
import org.renvivel.vos.intersection.Point;
import org.renvivel.vos.intersection.Polygon;
import org.renvivel.vos.intersection.Ray;
import org.renvivel.vos.intersection.Triangle;
import org.renvivel.vos.intersection.test.test;

/**
 * The SIA and SSA searches, and the example.
 */
public class SearchTest {

    /**
     * The corners go (r0,d0), (r0,d1), (r1,d1), (r1,d0), so consecutive points walk round the box
     * rather than across its diagonal.
     */
    private static Polygon box(double r0, double r1, double d0, double d1) {
        return new Polygon(corners(r0, r1, d0, d1));
    }

    @Test
    public void siaBoxSearchTestsShapesAgainstTheBox() {
        // The assertions treat 2 as a full width: sky(10.9, 20.9) is 0.9 degrees off on each axis
        // and is inside, while sky(12, 20) is 2 degrees off in ra and is outside.
        SIASearch search = new SIASearch(10, 20, 2);
        assertTrue(search.testIntersection(sky(10, 20)));
        assertTrue(search.testIntersection(sky(10.9, 20.9)));
        assertFalse(search.testIntersection(sky(12, 20)));
        assertFalse(search.testIntersection(sky(190, -20)));
        // The centre at ra 0.5 and the point at ra 359.8 are 0.7 degrees apart only across ra 0,
        // so this passes only if the box wraps round the sky.
        assertTrue(new SIASearch(0.5, 0, 2).testIntersection(sky(359.8, 0.2)));
        assertTrue(search.testIntersection(box(9.7, 10.3, 19.7, 20.3)));
        assertFalse(search.testIntersection(box(49.5, 50.5, 19.5, 20.5)));

        // With width 4 and a fourth value of 20, a point on the centre meridian 25 degrees below a
        // dec-85 centre is outside, while the box still reaches towards the pole.
        SIASearch toPole = new SIASearch(10, 85, 4, 20);
        assertTrue(toPole.testIntersection(sky(10, 85)));
        assertFalse(toPole.testIntersection(sky(10, 60)));
    }

    @Test
    public void siaBoxHalfSpacesFollowTheWidth() {
        // A width of 180 reaches ra 50, which is 40 degrees off, but not ra 190, which is 180
        // degrees off. The fourth value 10 keeps every test box within dec 15 to 25.
        SIASearch half = new SIASearch(10, 20, 180, 10);
        assertTrue(half.testIntersection(box(49.5, 50.5, 19.5, 20.5)));
        assertFalse(half.testIntersection(box(189.5, 190.5, 19.5, 20.5)));

        // A width of 200 is more than a hemisphere: both ra 80 and ra 300, each 70 degrees off on
        // opposite sides, are inside, while ra 190 on the far side is still out.
        SIASearch wide = new SIASearch(10, 20, 200, 10);
        assertTrue(wide.testIntersection(box(79.5, 80.5, 19.5, 20.5)));
        assertTrue(wide.testIntersection(box(299.5, 300.5, 19.5, 20.5)));
        assertFalse(wide.testIntersection(box(189.5, 190.5, 19.5, 20.5)));

        // A full 360-degree width covers every ra, so only dec can rule a box out. A box at dec 60
        // lies beyond a height of 10 centred on dec 20.
        SIASearch band = new SIASearch(10, 20, 360, 10);
        assertTrue(band.testIntersection(box(189.5, 190.5, 19.5, 20.5)));
        assertFalse(band.testIntersection(box(189.5, 190.5, 59.5, 60.5)));
    }

    @Test
    public void siaPolygonSearch() {
        SIASearch search = new SIASearch(corners(9, 11, 19, 21));
        assertTrue(search.testIntersection(sky(10, 20)));
        assertFalse(search.testIntersection(sky(40, 20)));
        // These boxes share the patch ra 1 to 2 by dec 1 to 2.
        assertTrue(new SIASearch(corners(0, 2, 0, 2)).testIntersection(box(1, 3, 1, 3)));
        // These ra ranges overlap, but dec 2 to 4 and dec 0 to 1 do not, so overlap on one axis
        // alone is not enough.
        assertFalse(new SIASearch(corners(0, 2, 2, 4)).testIntersection(box(1, 3, 0, 1)));
    }

    @Test
    public void siaPolygonSearchErrors() {
        // Only two points: the constructor is expected to fail on an index, not with a message.
        final ArrayList<Point> two = points(sky(0, 0), sky(1, 1));
        assertThrows(IndexOutOfBoundsException.class, () -> new SIASearch(two));
        final SIASearch search = new SIASearch(corners(9, 11, 19, 21));
        // A polygon search given a Ray fails with a cast error, so callers must pass shapes a
        // polygon search accepts.
        assertThrows(ClassCastException.class, () -> search.testIntersection(new Ray(sky(10, 20), sky(11, 20))));
    }

    @Test
    public void ssaConeSearch() {
        // The radius is in radians, so a 1-degree cone is written with Math.toRadians.
        SSASearch search = new SSASearch(sky(10, 20), Math.toRadians(1));
        // At dec 20, a 0.5-degree step in ra is about 0.47 degrees of arc, which is inside. The
        // 3-degree step below is about 2.8 degrees, which is outside.
        assertTrue(search.testIntersection(sky(10.5, 20)));
        assertFalse(search.testIntersection(sky(13, 20)));
        // Both ends of the ray lie 2 degrees of ra from the centre, yet the segment passes through
        // it, so segments are tested along their length and not just at their ends.
        assertTrue(search.testIntersection(new Ray(sky(8, 20), sky(12, 20))));
        assertTrue(search.testIntersection(new Triangle(points(sky(9, 19), sky(9, 21), sky(11, 20)))));
        assertTrue(search.testIntersection(box(9.7, 10.3, 19.7, 20.3)));
        assertFalse(search.testIntersection(box(49.7, 50.3, 19.7, 20.3)));
    }

    @Test
    public void ssaConeWiderThanAHemisphereTestsItsComplement() {
        // The axis is the +z pole and the radius is 120 degrees. sky(0, -20) is 110 degrees from
        // the pole and inside. sky(0, -50) is 140 degrees away and outside.
        SSASearch search = new SSASearch(new Point(0, 0, 1).vector(), Math.toRadians(120));
        assertTrue(search.testIntersection(sky(0, -20)));
        assertFalse(search.testIntersection(sky(0, -50)));
    }

    @Test
    public void ssaConeRejectsAnUnknownShape() {
        final SSASearch search = new SSASearch(sky(10, 20), Math.toRadians(1));
        assertThrows(IllegalArgumentException.class, () -> search.testIntersection(unknownShape()));
    }

    @Test
    public void ssaPolygonSearch() {
        SSASearch search = new SSASearch(corners(9, 11, 19, 21));
        assertTrue(search.testIntersection(sky(10, 20)));
        assertFalse(search.testIntersection(sky(40, 20)));
        assertTrue(new SSASearch(corners(0, 2, 0, 2)).testIntersection(box(1, 3, 1, 3)));
        assertFalse(new SSASearch(corners(0, 2, 2, 4)).testIntersection(box(1, 3, 0, 1)));
    }

    @Test
    public void polygonSearchesTryEveryEdgeOfBothPolygons() {
        // The search box spans ra 9 to 11 and the test box ra 10.5 to 11.5, so they overlap by
        // half a degree in ra.
        ArrayList<Point> search = corners(9, 11, 19, 21);
        assertTrue(new SIASearch(search).testIntersection(box(10.5, 11.5, 19.5, 20.5)));
        assertTrue(new SSASearch(search).testIntersection(box(10.5, 11.5, 19.5, 20.5)));
        assertFalse(new SIASearch(search).testIntersection(box(39.5, 40.5, 19.5, 20.5)));
        assertFalse(new SSASearch(search).testIntersection(box(39.5, 40.5, 19.5, 20.5)));
        // The dec ranges share 1 to 2, but ra 0 to 1 and ra 2 to 3 do not overlap, so the result
        // must be false.
        assertFalse(new SIASearch(corners(0, 1, 0, 2)).testIntersection(box(2, 3, 1, 3)));
        assertFalse(new SSASearch(corners(0, 1, 0, 2)).testIntersection(box(2, 3, 1, 3)));
    }

    @Test
    public void exampleFindsTheSouthPoleOutsideItsPolygon() {
        // System.out is swapped for a buffer to capture what main prints.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            test.main(new String[0]);
        } finally {
            // Restoring in finally keeps later tests printing to the real stream even if main
            // throws.
            System.setOut(out);
        }
        // trim drops the line break after the printed boolean.
        assertEquals("false", printed.toString().trim());
    }
}
