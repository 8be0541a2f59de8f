package org.renvivel.vos.intersection;

abstract public class BoundingGeometry {

	private static final double EPSILON = 1e-07;
	/*
	*
    *  This file contains functions conservatively estimating a bounding sphere
    *  for a set of 3D points.
    *
	*/
	
	// Given sphere s0 and s1, the function gets and returns the smallest
    // sphere enclosing the two
	public static Sphere sphereEnclosingInSpheres( Sphere s0, Sphere s1 ){
		
		// d is the vector from s0's center to s1's center.
		Point d = new Point(s1.getCenter());
		d.vector().sub(s0.getCenter().vector());
		// Squared values are compared so no square root is needed. If |r1 - r0| >= distance, one
		// sphere already holds the other, and a copy of the larger is returned.
		double dist2 = d.vector().lengthSquared();
		// sphere s1 enclosing s0
		if( Math.pow(s1.getRadius()-s0.getRadius(),2) >= dist2 )
			if(s1.getRadius() >= s0.getRadius() )
				return new Sphere(s1);
			else 
				return new Sphere(s0);
		
		double dist= d.vector().length();
		
		// The new diameter spans the far sides of both spheres along the center line. For example,
		// centers 4 apart with radii 1 and 2 give a radius of (4+1+2)/2 = 3.5.
		double radius = (dist + s0.getRadius() + s1.getRadius())*0.5;
		
		Sphere s = new Sphere(s0.getCenter(), radius);
		// When the centers nearly coincide, the direction is undefined, so the center stays at
		// s0's center.
		if( dist > EPSILON ){
			Point newCenterSp= new Point(d);
		    // The center moves from s0 toward s1 by newRadius - r0. In the example that is 2.5
		    // along d/4.
		    newCenterSp.vector().scale((s.getRadius()-s0.getRadius())/dist);
		    newCenterSp.vector().add(s.getCenter().vector());
		    s.setCenter(newCenterSp);
		}
		
		return s;
	}

	
	// point are the coordinate of a shape
	// Get the bounding sphere of a set of points
	public static Sphere ritterSphere(Shape points){
		
		// The start sphere comes from one well-separated pair and is then grown to hold every
		// point. The result encloses all points but need not be minimal.
		Sphere s = sphereFromDistantPoints( points );
		
		for( int i=0; i<points.nbPoints(); i++ ){
			s = sphereOfSphereAndPt( s, points.vector(i) );
		}
		
		return new Sphere(s);
	}
	
	// Compute and construction of sphere from sphere of sphere and point
	private static Sphere sphereOfSphereAndPt( Sphere s, Point p ){
		
		Point d = new Point(p);
		d.vector().sub(s.getCenter().vector());
		
		double dist2 = d.vector().dot(d.vector());
		
		if( dist2 > s.getRadius()*s.getRadius() ){
			
			double dist = Math.sqrt(dist2);
			// The far side of the old sphere stays on the new surface. For radius 2 and a point at
			// distance 6, the new radius is 4 and the center moves 2 toward the point.
			double newRadius = (s.getRadius() + dist)*0.5;
			double k = (newRadius-s.getRadius())/dist;
			d.vector().scale(k);

			Point newCenter = s.getCenter();
			newCenter.vector().add(d.vector());
			s.setCenter(newCenter);
			s.setRadius(newRadius);
		}
		
		return s;
	}
	
	// Computation of the most two distance points of shape
	private static Sphere sphereFromDistantPoints( Shape points ){
		
		// Needs at least one point. With a single point both indices are 0 and the radius is 0.
		int[] minMax = mostSeparatedPointOnAABB( points );
		
		Point center = new Point(0.,0.,0.);
		center.vector().add( points.vector(minMax[0]).vector(), points.vector(minMax[1]).vector());
		center.vector().scale(0.5);
		
		Point ptMax_Sc = new Point(0.,0.,0.);
		ptMax_Sc.vector().sub(points.vector(minMax[1]).vector(), center.vector());
		double radius = Math.sqrt(ptMax_Sc.vector().dot(ptMax_Sc.vector()));

		return new Sphere(center, radius);
	}
	
	// Computation of the most separate point extrem value of the shape
	private static int[] mostSeparatedPointOnAABB( Shape points ){
		
		// First find most extreme points along principal axes
		
		int[] minMax = new int[2];
		int minx=0, maxx=0, miny=0, maxy=0, minz=0, maxz=0;
		
		// Index 0 is the first candidate for every extreme. Strict comparisons keep the earliest
		// index on ties.
		for( int i=1; i<points.nbPoints(); i++ ){
			
			if( points.vector(i).vector().x < points.vector(minx).vector().x ) minx = i;
			if( points.vector(i).vector().x > points.vector(maxx).vector().x ) maxx = i;
			if( points.vector(i).vector().y < points.vector(miny).vector().y ) miny = i;
			if( points.vector(i).vector().y > points.vector(maxy).vector().y ) maxy = i;
			if( points.vector(i).vector().z < points.vector(minz).vector().z ) minz = i;
			if( points.vector(i).vector().z > points.vector(maxz).vector().z ) maxz = i;
		}
	
		
		
		Point ptMaxx_Minx = new Point(0.,0.,0.);
		Point ptMaxy_Miny = new Point(0.,0.,0.);
		Point ptMaxz_Minz = new Point(0.,0.,0.);
		ptMaxx_Minx.vector().sub(points.vector(maxx).vector(), points.vector(minx).vector());
		ptMaxy_Miny.vector().sub(points.vector(maxy).vector(), points.vector(miny).vector());
		ptMaxz_Minz.vector().sub(points.vector(maxz).vector(), points.vector(minz).vector());

		double dist2x = ptMaxx_Minx.vector().dot(ptMaxx_Minx.vector());
		double dist2y = ptMaxy_Miny.vector().dot(ptMaxy_Miny.vector());
		double dist2z = ptMaxz_Minz.vector().dot(ptMaxz_Minz.vector());
		
		// Pick the pair of most distant points
		minMax[0] = minx;
		minMax[1] = maxx;
		// Strict comparisons mean ties between axes favour x, then y.
		if ( dist2y > dist2x && dist2y >= dist2z) {
			minMax[1] = maxy;
		    minMax[0] = miny;
		    }
		if ( dist2z > dist2x && dist2z > dist2y) {
			minMax[1] = maxz;
			minMax[0] = minz;
			}
		
		return minMax;
	}
}
