package org.renvivel.vos.intersection;

import java.util.ArrayList;

public class MultiHalfSpace{
	
	/**
	 * The given list is kept, not copied, so addHalfSpace also changes the caller's list.
	 */
	private ArrayList<Plane> listPlane;
	/**
	 * Overwritten on every plane test in intersection, so it only holds the last plane's side.
	 */
	boolean positif;
	/*
	 * Constructor: create a multihalf space for each (several) plane
	 * The different half-spaces are convex
	 */
	public MultiHalfSpace( ArrayList<Plane> b ){listPlane = b;}

	/*
	 *  Add a HalfSpace to a multi HalfSpace
	 */
	public void addHalfSpace(Plane e){listPlane.add(e);}
	
	/*
	 * Check if a multiHalfSpace intersect other type of geometry shape
	 */
	
	
	public boolean intersection(Shape shape){
		/* 
		 * Check each HalfSpace included in other geometry object
		 */
		for(int i=0;i<shape.nbPoints();i++){
			// Counts the planes that either cross the edge from point i to the next point, or have
			// point i on their selected side.
			double in = 0.;
		    for(int j=0;j<listPlane.size();j++){
	    		Plane b = listPlane.get(j);
	    		// The edge wraps from the last point back to the first.
	    		Point pt1 = shape.vector(i);
			    Point pt2 = null;
		    		/*
		    		 * Treat the case which is on the edge of shape(plane) because 
		    		 * the normal is false and it is lost the point with a scalar product.
		    		 */
		    		  if(i==shape.nbPoints()-1)
		    			 pt2 = shape.vector(0);
		    		  else
		    			 pt2 = shape.vector(i+1);
			    
			    if(TestGeometry.planeInSegment(pt1,pt2,b))
			       in++;
		    		else
		    		{
		    	   		positif = b.getHalfSpaceSelecting();
		    	   		double m = b.normal().dot(shape.vector(i).vector());
		    	   	    // Points lying on the plane count as inside, for either selected side.
		    	   	    if((positif && m>=b.getPointDot())||(!positif && m<=b.getPointDot()))
		    		       in++;
		    		}
		    }
		    // The first point satisfied by every plane decides the result as true.
		    if(in==listPlane.size())
		    	return true;
	    }
	    return false;
	}
	
	/*
	 * Check if the shape is enclosed in the multi HalfSpaces
	 */
	public boolean isEnclosed(Shape shape){
		// Every point must be inside every plane. An empty shape or an empty plane list gives
		// true.
		int cpt=0;
	    for(int i=0;i<shape.nbPoints();i++){
	    	cpt=0;
		    for(int j=0;j<listPlane.size();j++){
		    	Plane b = listPlane.get(j);
		    	boolean positif = b.getHalfSpaceSelecting();
		    	double m = b.normal().dot(shape.vector(i).vector());
		    	if((positif && m>=b.getPointDot())||(!positif && m<=b.getPointDot()))
		    		cpt++;
		    }
		    if(cpt!=listPlane.size())
		    	return false;
	    }
	    return true;
	}

	public Plane getHalfSpace(int i){
		return listPlane.get(i);
	}
	
	public int getNbHalfSpace(){
		return listPlane.size();
	}

}
