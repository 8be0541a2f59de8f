/*
 * Builds a list of four points, hands it to an SSASearch, and prints what testIntersection returns
 * for one more point.
 */
package org.renvivel.vos.intersection.test;

import java.util.ArrayList;

import org.renvivel.vos.VOsearch.SSASearch;
import org.renvivel.vos.intersection.Point;

public class test {

    public static void main(String[] args) {

	ArrayList<Point> list = new ArrayList<>();
	list.add(new Point(-0.7020783866895753, -0.4571903929213563, 0.54595135640804));
	list.add(new Point(-0.4579643908478619, 0.7017125525770541, 0.5457729475442531));
	list.add(new Point(0.7028810646682679, 0.45719092578200016, 0.5449171187560542));
	list.add(new Point(0.45875655556291317, -0.7018215681604771, 0.5450956462002358));
	SSASearch ssa = new SSASearch(list);
	// All four listed points have a positive third coordinate, while this query point's third
	// coordinate is -1.0.
	Point  testPoint = new Point(0.0,0.0,-1.0);
	System.out.println(ssa.testIntersection(testPoint));
    }


}
