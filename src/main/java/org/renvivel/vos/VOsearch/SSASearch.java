package org.renvivel.vos.VOsearch;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

import org.renvivel.vos.intersection.Cone;
import org.renvivel.vos.intersection.Point;
import org.renvivel.vos.intersection.Polygon;
import org.renvivel.vos.intersection.Ray;
import org.renvivel.vos.intersection.Shape;
import org.renvivel.vos.intersection.TestGeometry;
import org.renvivel.vos.intersection.Triangle;

/*********************************************************************
 * The <code>SSASearch</code> is a class which define 'a priori' the
 * geometrical form of the intersection with the SSA service's 
 * coverage. The VOQuery will use the <code>SSASearch</code> 
 * during exploration 
 *********************************************************************
 */
public class SSASearch{

	/**
	 * Constructor
	 * @param center the center of the target to process
	 * @param halfAperture the half aperture
	 */
	public SSASearch(Point center, double halfAperture){
		this.center = new Point(center);
		this.halfAperture = halfAperture;
	}
	
	/**
	 * Constructor
	 * @param center the center of the target to process
	 * @param halfAperture the half aperture
	 */
	public SSASearch(Vector3d center, double halfAperture){
		this.center = new Point(center) ;
		this.halfAperture = halfAperture;
	}
	
	/**
	 * constructor
	 * @param polygon the list of Vectors that delimits the convex polygon
	 */
	public SSASearch(ArrayList<Point> polygon){
		// Orientation comes from the first three points only; fewer than three throws
		// IndexOutOfBoundsException.
		this.isClockwise = Polygon.isClockwise(polygon.get(0), polygon.get(1), polygon.get(2));
		this.polygon = new Polygon(polygon);
	}
	
	
	/**
	 * test if the serviceGeometry interesect this search
	 * @param  serviceGeometry the 3d geometry of the service
	 * @return <code>true</code> if there is an intersection
	 */
	public boolean testIntersection(Shape serviceGeometry){
		// center takes precedence; the polygon constructor leaves it null. With neither set, an
		// IllegalAccessError is thrown.
		if(this.center != null) return standardIntersection(serviceGeometry);
		else if(this.polygon != null) return convexPolygonIntersection(serviceGeometry);
		else throw new IllegalAccessError();
	}
	
	///////////////// Private /////////////////
	
	private Point center= null;
	/**
	 * Radians, since it is compared with π/2 and subtracted from π.
	 */
	private double halfAperture;
	private Polygon polygon = null;
	private boolean isClockwise = true;
	
	/**
	 * Builds the complement of a cone wider than a hemisphere: axis reversed, half aperture π
	 * minus h. For h = 2π/3 (120°) the result is a 60° cone around -center. A shape inside the
	 * original tests as not inside this one, so callers negate the result.
	 */
	private Cone defineNewCone(Point p, double halfAperture){
		//bounding ellipse Rotate Cone, reformulate plane with center reversed
		Point newCenter = new Point(p);
		newCenter.vector().scale(-1d);
		double newHalfAperture = Math.PI - halfAperture;
		Cone cone = new Cone(newCenter, 0d);
		cone.setHalfAperture(newHalfAperture);
		return cone;
	} 
	
	private boolean standardIntersection(Shape serviceGeometry){
		if(serviceGeometry instanceof Point){
  	  		// A cone wider than π/2 is not convex, so it is tested through its complement. Exactly
  	  		// π/2 still uses the direct cone.
  	  		if(halfAperture>Math.PI/2){
  	  			//bounding ellipse Rotate Cone, reformulate plane with center reversed
  	  			Cone cone = defineNewCone(center, halfAperture);
  				return !TestGeometry.pointInCone(new Point(serviceGeometry.vector(0)), cone);
  	  		}
  	  		else{
  	  			Cone cone = new Cone(center, 0d);
  	  			cone.setHalfAperture(halfAperture);
  				return TestGeometry.pointInCone(new Point(serviceGeometry.vector(0)), cone);
  	  		}
  	  	}
  	  	else{
  	  		if(serviceGeometry instanceof Ray){
  	  			if(halfAperture>Math.PI/2){
  	  				//bounding ellipse Rotate Cone, reformulate plane with center reversed
  	  				Cone cone = defineNewCone(center, halfAperture);
  	  				return !TestGeometry.rayInCone(new Ray(serviceGeometry.vector(0),serviceGeometry.vector(1)), cone);
  	  			}
  	  			else{
  	  				Cone cone = new Cone(center, 0d);
  	  				cone.setHalfAperture(halfAperture);
  	  				return TestGeometry.rayInCone(new Ray(serviceGeometry.vector(0),serviceGeometry.vector(1)), cone);
  	  			}
  	  		}
  	  		else{
  	  			 if(serviceGeometry instanceof Triangle){
  	  				 if(halfAperture>Math.PI/2){
  	  					//bounding ellipse Rotate Cone, reformulate plane with center reversed
  	  					Cone cone = defineNewCone(center, halfAperture);
  	  					return !TestGeometry.triangleInCone(new Triangle(serviceGeometry.vectors()), cone);
  	  				 }
  	  				 else{
  	  					Cone cone = new Cone(center, 0d);
  	  					cone.setHalfAperture(halfAperture);
  	  					return TestGeometry.triangleInCone(new Triangle(serviceGeometry.vectors()), cone);
  	  				 }
  	  			 }
  	  			 else{
  	  				if(serviceGeometry instanceof Polygon){
  	  					if(halfAperture>Math.PI/2){
  	  						//bounding ellipse Rotate Cone, reformulate plane with center reversed
  	  						Cone cone = defineNewCone(center, halfAperture);
  	  						return !TestGeometry.polygonInCone(new Polygon(serviceGeometry.vectors()), cone);
  	  					}
  	  					else{
  	  	  	  				 Cone cone = new Cone(center, 0d);
  	  	  	  				 cone.setHalfAperture(halfAperture);
  	  	  	  				 return TestGeometry.polygonInCone(new Polygon(serviceGeometry.vectors()), cone);
  	  					}
  	  				} 
  	  				else{
  	  					// Only Point, Ray, Triangle and Polygon are handled; any other Shape ends
  	  					// here.
  	  					throw new IllegalArgumentException("The Shape is not defined");
  	  				}
  	  			 }
  	  		}
  	  	}
	}
		
	/**
	 * Both branches invert their result when isClockwise flips. The service shape's vectors are
	 * rebuilt into a Polygon before the test.
	 */
	private boolean convexPolygonIntersection(Shape serviceGeometry){
	  	  	if(serviceGeometry instanceof Point){
	  	  		if(isClockwise){
	  	  			if(TestGeometry.rayInPolygon(new Ray(new Point(0,0,0), serviceGeometry.vector(0)), polygon)) return true;
	  	  			else return false;
	  	  		}
	  	  		else{
	  	  			if(TestGeometry.rayInPolygon(new Ray(new Point(0,0,0), serviceGeometry.vector(0)), polygon)) return false;
	  	  			else return true;
	  	  		}
	  	  	}
	  	  	else{
      	 	  	if(isClockwise) return TestGeometry.polyhedraInPolyhedra(new Polygon(serviceGeometry.vectors()), polygon);
	      	 	  	else return !TestGeometry.polyhedraInPolyhedra(new Polygon(serviceGeometry.vectors()), polygon);
	   	  	}
	}
}
