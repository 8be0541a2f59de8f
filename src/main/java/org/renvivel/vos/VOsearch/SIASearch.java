package org.renvivel.vos.VOsearch;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

import org.renvivel.vos.intersection.MultiHalfSpace;
import org.renvivel.vos.intersection.Plane;
import org.renvivel.vos.intersection.Point;
import org.renvivel.vos.intersection.Polygon;
import org.renvivel.vos.intersection.Ray;
import org.renvivel.vos.intersection.Shape;
import org.renvivel.vos.intersection.Surface;
import org.renvivel.vos.intersection.TestGeometry;

/*********************************************************************
 * The <code>SIASearch</code> is a class which define 'a priori' the
 * geometrical form of the intersection with the SIA service's 
 * coverage. The VOQuery will use the <code>SIASearch</code> 
 * during exploration  
 *********************************************************************
 */
public class SIASearch {

	/**
	 * constructor
	 * @param ra the R.A of the target
	 * @param dec the DEC of the target
	 * @param sizeBox the regional size 
	 */
	public SIASearch(double ra, double dec, double sizeBox){
		this.ra = ra;
		this.dec = dec;
		this.size1 = sizeBox;
		this.size2 = sizeBox;
		init();
	}
	
	/**
	 * constructor
	 * @param ra the R.A of the target
	 * @param dec the DEC of the target
	 * @param size1 the regional longitudinal partof the target
	 * @param size2 the regional latitudinal partof the target
	 */
	public SIASearch(double ra, double dec, double size1, double size2){
		this.ra = ra;
		this.dec = dec;
		this.size1 = size1;
		this.size2 = size2;
		init();
	}
	
	/**
	 * constructor
	 * @param polygon the list of Vectors that delimits the convexp polygon
	 */
	public SIASearch(ArrayList<Point> polygon){
		// Orientation is taken from the first three points only; fewer than three throws
		// IndexOutOfBoundsException. hs1, hs2 and standardPolygon stay null, so testIntersection
		// must take the polygon branch.
		this.isClockwise = Polygon.isClockwise(polygon.get(0), polygon.get(1), polygon.get(2));
		this.polygon = new Polygon(polygon);
	}
	
	/**
	 * test if the serviceGeometry interesect this search
	 * @param  serviceGeometry the 3d geometry of the service
	 * @return <code>true</code> if there is an intersection
	 */
	public boolean testIntersection(Shape serviceGeometry){
		if(this.polygon == null) return standardIntersection(serviceGeometry);
		return convexPolygonIntersection(serviceGeometry);
	}
	
	///////////////// Private /////////////////
	
	private Polygon polygon = null;
	private MultiHalfSpace hs1=null;
	private MultiHalfSpace hs2=null;
	private double ra,dec,size1,size2;
	private boolean isClockwise = true;
	private Polygon standardPolygon = null;
	
	/**
	 * Plane indices from buildPlanes when size1 is between 180 and 360: 0 top, 1 bottom, 2 meridian
	 * at raMax, 3 meridian at raMin, 4 and 5 the bisecting plane with opposite sides. hs1 takes
	 * 0,1,2,5 and hs2 takes 0,1,3,4, so reordering buildPlanes breaks this split. Otherwise all
	 * planes form one region: two for 360 or more, three for exactly 180, four below 180.
	 */
	private void init(){
		// boundingBox must run here because it also sets isClockwise and standardPolygon, which
		// standardIntersection reads for Point shapes.
		ArrayList<Plane> listPlanes = buildPlanes(boundingBox());
		
		if (size1>180d && size1<360d){
	    	ArrayList<Plane> listPlane1 = new ArrayList<Plane>(4);
	    	listPlane1.add(listPlanes.get(0));
	    	listPlane1.add(listPlanes.get(1));
	    	listPlane1.add(listPlanes.get(2));
	    	listPlane1.add(listPlanes.get(5));
	    	hs1 = new MultiHalfSpace(listPlane1);

	    	ArrayList<Plane> listPlane2 = new ArrayList<Plane>(4);
	    	listPlane2.add(listPlanes.get(0));
	    	listPlane2.add(listPlanes.get(1));
	    	listPlane2.add(listPlanes.get(3));
	    	listPlane2.add(listPlanes.get(4));
	    	hs2 = new MultiHalfSpace(listPlane2);
	    }
		else hs1 = new MultiHalfSpace(listPlanes);
	}
	
	/**
	 * A Point is tested with a ray from the origin through it against the corner quad, and the
	 * result flips with isClockwise. Other shapes go to the half-space regions, either of the two
	 * when size1 is between 180 and 360.
	 */
	private boolean standardIntersection(Shape serviceGeometry){
  	  	boolean out=false;
  	  	if(serviceGeometry instanceof Point){
  	  		if(isClockwise){
  	  			if(TestGeometry.rayInPolygon(new Ray(new Point(0,0,0), serviceGeometry.vector(0)), standardPolygon)) out=true;
  	  			else out=false;
  	  		}
  	  		else{
  	  			if(TestGeometry.rayInPolygon(new Ray(new Point(0,0,0), serviceGeometry.vector(0)), standardPolygon)) out=false;
  	  			else out = true;
  	  		}
  	  	}
  	  	else{
  	  	  	if (size1>180.0d && size1<360.0d) {
  	  	  		//Greater than 180d, break into 2 half spaces.
  	  	  		out = (hs1.intersection(serviceGeometry) || hs2.intersection(serviceGeometry) );
  	  	  	}else{ 
  	  	  		out = hs1.intersection(serviceGeometry);
  	  	  	}
  	  	}
       	return out;
	}
	
	/**
	 * Both branches flip the test result on isClockwise. Any shape other than Point must be a
	 * Surface, or the cast throws ClassCastException.
	 */
	private boolean convexPolygonIntersection(Shape serviceGeometry) {
  	  	boolean out=true;
  	  	if(serviceGeometry instanceof Point){
  	  		System.out.println("point");
  	  		if(isClockwise){
  	  			if(TestGeometry.rayInPolygon(new Ray(new Point(0,0,0), serviceGeometry.vector(0)), polygon)) out=true;
  	  			else out=false;
  	  		}
  	  		else{
  	  			if(TestGeometry.rayInPolygon(new Ray(new Point(0,0,0), serviceGeometry.vector(0)), polygon)) out=false;
  	  			else out = true;
  	  		}
  	  	}
  	  	else{
    	 	  	if(!isClockwise) out = !TestGeometry.polyhedraInPolyhedra(polygon, (Surface)serviceGeometry);
      	 	  	else out = TestGeometry.polyhedraInPolyhedra(polygon, (Surface)serviceGeometry);
   	  	}
       	return out;
	}
	
	private ArrayList<Plane> buildPlanes(double[] box){
		ArrayList<Plane> listPlanes = new ArrayList<Plane>();
		 //maxLatitude
		 Plane planeUp = new Plane(new Vector3d(0d, 0d, 1d), Math.sin(Math.toRadians(box[3])));
		 planeUp.setHalfSpaceSelecting(false);
		 listPlanes.add(planeUp);
		
		//minLatitude
		Plane planeDown = new Plane(new Vector3d(0.0d, 0.0d, 1.0d), Math.sin(Math.toRadians(box[2])));
		planeDown.setHalfSpaceSelecting(true);
		listPlanes.add(planeDown);

	    // At 360 degrees or more only the band planes are kept, so RA does not restrict the
	    // region.
	    if (!(size1>=360.0d)) {
	    	if (size1>180.0d) {
				Vector3d pPole   = new Vector3d(new double[] {0.0d,0.0d,1.0d});
				Vector3d pmax    = new Vector3d(new double[] {Math.cos(Math.toRadians(box[1])), Math.sin(Math.toRadians(box[1])), 0.0d});
				Vector3d normalPmax = new Vector3d();
				// Pole cross a point on the equator gives the normal of the meridian plane through
				// raMax. The plane passes through the origin.
				normalPmax.cross(pPole,pmax);
				normalPmax.normalize();
				Plane planeRight = new Plane(normalPmax, 0d);
				planeRight.setHalfSpaceSelecting(false);
		    	listPlanes.add(planeRight);
		    	
				Vector3d pmin    = new Vector3d(new double[] {Math.cos(Math.toRadians(box[0])), Math.sin(Math.toRadians(box[0])), 0.0d});
				Vector3d normalPmin = new Vector3d();
				normalPmin.cross(pPole, pmin);
				normalPmin.normalize();
				Plane planeLeft = new Plane(normalPmin, 0d);
		    	listPlanes.add(planeLeft);
		    	
				// The sum of the two meridian normals bisects the RA range. The same plane is
				// added twice with opposite selection so init can split the wide range into two
				// halves.
				Vector3d halfplane = new Vector3d(normalPmin);
				halfplane.add(normalPmax);
				halfplane.normalize();
				
				Plane planeCenterLeft = new Plane(halfplane,0.0d);
		    	listPlanes.add(planeCenterLeft);
		    	
				Plane planeCenterRight = new Plane(halfplane,0.0d);
				planeCenterRight.setHalfSpaceSelecting(false);
		    	listPlanes.add(planeCenterRight);
	    	}else{
	    		if(size1 == 180d){
	    	    	// For exactly 180 degrees, a single plane through the pole whose normal points
	    	    	// toward ra.
	    	    	Plane plane180 = new Plane(new Vector3d(Math.cos(Math.toRadians(ra)), Math.sin(Math.toRadians(ra)), 0d), 0d);
	    	    	listPlanes.add(plane180);
	    		}else{
	    			Vector3d pPole   = new Vector3d(new double[] {0.0d,0.0d,1.0d});
	    			Vector3d pmax    = new Vector3d(new double[] {Math.cos(Math.toRadians(box[1])), Math.sin(Math.toRadians(box[1])), 0.0d});
	    			Vector3d normalPmax = new Vector3d();
	    			normalPmax.cross(pPole,pmax);
	    			normalPmax.normalize();
	    			Plane planeRight = new Plane(normalPmax, 0d);
	    			planeRight.setHalfSpaceSelecting(false);
	    	    	listPlanes.add(planeRight);
	    	    	
	    			Vector3d pmin    = new Vector3d(new double[] {Math.cos(Math.toRadians(box[0])), Math.sin(Math.toRadians(box[0])), 0.0d});
	    			Vector3d normalPmin = new Vector3d();
	    			normalPmin.cross(pPole, pmin);
	    			Plane planeLeft = new Plane(normalPmin, 0d);
	    	    	listPlanes.add(planeLeft);
	    		}
	    	}
	    }
	    
		return listPlanes;
	}
	
    /**
     * Returns raMin, raMax, decMin, decMax in degrees. RA wraps: ra=10, size1=30 gives raMin -5 ->
     * 355 and raMax 25. Dec is clamped: dec=80, size2=30 gives 65 to 90. A raMax of exactly 360 is
     * not wrapped.
     */
    private double[] boundingBox(){
	      double[] box = new double[4];
	      box[0] = this.ra - this.size1/2d;
	      if (box[0]<0) box[0] = box[0] + 360d;
	      box[1] = this.ra + this.size1/2d;
	      if (box[1]>360) box[1] = box[1] - 360d;
	      if (this.dec - this.size2/2d < -90d) box[2] = -90d;
	      else box[2] = this.dec - this.size2/2d;
	      if (this.dec + this.size2/2d > 90d) box[3] = 90d;
	      else box[3] = this.dec + this.size2/2d;
	      
			Point p1 = transformSkyCoord(box[0], box[2]);
			Point p2 = transformSkyCoord(box[0], box[3]);
			Point p3 = transformSkyCoord(box[1], box[3]);
			Point p4 = transformSkyCoord(box[1], box[2]);
			ArrayList<Point> list = new ArrayList<Point>();
			list.add(p1);
			list.add(p2);
			list.add(p3);
			list.add(p4);
			// Corners run raMin/decMin, raMin/decMax, raMax/decMax, raMax/decMin. As in the polygon
			// constructor, the turn of the first three is the flag the Point tests later flip on.
			this.isClockwise = Polygon.isClockwise(p1, p2, p3);
			standardPolygon = new Polygon(list);
	      return box;
    }
    
    /**
     * Converts degrees to a unit vector using colatitude 90-dec: ra=0, dec=0 gives (1,0,0) and
     * dec=90 gives (0,0,1).
     */
    private static Point transformSkyCoord(double ra, double dec){
		//Polar Coordinate Decl
		//X  =  r Sin(theta)*Cos(Phi)
		//Y  =  r Sin(theta)*Sin(Phi)
		//Z  =  r Cos(theta)
		Point v = new Point(Math.sin(Math.toRadians(90d-dec))*Math.cos(Math.toRadians(ra)),
					  Math.sin(Math.toRadians(90d-dec))*Math.sin(Math.toRadians(ra)),
					  Math.cos(Math.toRadians(90d-dec)));
		return v;
    }
	
}
