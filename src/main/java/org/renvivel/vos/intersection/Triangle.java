package org.renvivel.vos.intersection;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3d;

public class Triangle extends Polygon {

	 /*
	  * Constructor: create a triangle from 3 Points, kept in the given order
	  * The Points are copied, so the triangle never shares the caller's Points
	  */
	 public Triangle( List<Point> v ) {
		listPoints = new ArrayList<Point>(v.size());
		for( Point it : v )
			listPoints.add( new Point(it) );

		vectorsNormal = new ArrayList<Vector3d>(listPoints.size());
		computeNormal();
	 }

	/*
	 * Compute the closest point of the triangle, its face included, to a point
	 * @see org.renvivel.vos.intersection.Polygon#closestPoint(org.renvivel.vos.intersection.Point)
	 */
	@Override
	public Point closestPoint(Point point){
		Vector3d a = listPoints.get(0).vector();
		Vector3d normal = new Vector3d();
		Vector3d ab = new Vector3d(listPoints.get(1).vector());
		ab.sub(a);
		Vector3d ac = new Vector3d(listPoints.get(2).vector());
		ac.sub(a);
		normal.cross(ab, ac);

		// Projection of the point on the plane of the triangle
		Vector3d proj = new Vector3d(point.vector());
		proj.sub(a);
		proj.scaleAdd(-proj.dot(normal) / normal.lengthSquared(), normal, point.vector());

		// Outside an edge (or a flat triangle), the closest point lies on the edges
		for( int i=0; i<3; i++ ){
			Vector3d edge = new Vector3d(listPoints.get((i+1)%3).vector());
			edge.sub(listPoints.get(i).vector());
			Vector3d toProj = new Vector3d(proj);
			toProj.sub(listPoints.get(i).vector());
			edge.cross(edge, toProj);
			if( !(edge.dot(normal) >= 0.0) )
				return super.closestPoint(point);
		}
		return new Point(proj);
	}
}
