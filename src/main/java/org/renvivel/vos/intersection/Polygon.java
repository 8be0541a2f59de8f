package org.renvivel.vos.intersection;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3d;

public class Polygon extends Surface {

	protected List<Point> listPoints;
	
	private final double  PLANARITY_EPSILON =1e-07;
	
	 /* 
	  * Constructor: create a polygon from an array of at least 3 Points
	  * The polygon can be concave but CAN'T be self-intersecting
	  * For polygon edges, the normal An orientation between 1st and 2nd,
	  * from 2nd and 3rd, {..., last and first }  are computed and stored
	  * in the vector subclass
	  * 
	  */
	 public Polygon( List<Point> v ) {
		 
		// Clone the points to the class attribute
		 init( v );
	 }
		
	 /*
	  * Copy constructor
	  */
	 public Polygon( Polygon polygon ) {
		 // vectors() gives a new list holding the same Point objects, so both polygons share their
		 // vertices.
		 init ( polygon.vectors() ); 
	 }
	 
	 /*
	  * Void constructor for triangle which already have grant these position
	  */
	 protected Polygon(){
	 }
	 
	 protected void init( List<Point> v ){
		 
		// The list is new, but its Point objects are the caller's.
		listPoints = new ArrayList<Point>(v);
			
		// Order must be fixed before computeNormal, because edge normals depend on vertex order.
		fixClockwise();

		vectorsNormal = new ArrayList<Vector3d>(this.listPoints.size());
		computeNormal();
	}

	 /*
	  * Check if the polygon not intersect other geometry shapes
	  */
	 
	@Override
	public boolean intersection( Shape shape ){
		/* 
		 * Check the type which intersect the Shape
		 */
		if( shape instanceof Point )
			try {
				// A non-planar concave polygon throws an IllegalAccessException, passed on unchecked.
				return TestGeometry.pointInPolygon( shape.vector(0), new Polygon( listPoints ));
			} catch (IllegalAccessException ex) {
				throw new UnsupportedOperationException(ex.getMessage(), ex);
			}
		else if( shape instanceof Ray )
			return TestGeometry.rayInPolygon( new Ray( shape.vector(0), shape.vector(1) ), new Polygon( listPoints ));
		else if( shape instanceof Triangle )
			return TestGeometry.triangleInPolygon( new Triangle( shape.vectors() ), new Polygon( listPoints ) );
		// Expensive!
		else if( shape instanceof Polygon )
			return TestGeometry.polygonInPolygon( new Polygon( shape.vectors() ), new Polygon( listPoints ));
		else 
			throw new IllegalArgumentException("The Shape is not defined");

	}
	
	/*
	 *  Subtraction of a vector to all vertex of a Polygon, as new Points; the polygon stays
	 */
	public ArrayList<Point> sub( Point p){
		ArrayList<Point> list = new ArrayList<Point>(this.listPoints.size());
		for( Point it : this.listPoints ){
		    Point moved = new Point(it);
		    moved.sub( p.vector() );
		    list.add( moved );
		}
		
		return list;
		}
	
	/*
	 * Return if polygon is convex
	 */
	public boolean isConvex() {
		// The polygon is stored counter-clockwise, so it is convex when no corner turns
		// clockwise, the indices wrapping round.
		int n=listPoints.size();
		for(int i=0;i<n;i++)
		{
		if( isClockwise( listPoints.get(i), listPoints.get((i+1)%n), listPoints.get((i+2)%n) ) )
			return false;
		}
		return true;
	}
	
	
	public static boolean isConvexQuad( Point p1, Point p2, Point p3, Point p4 ) {
		Vector3d a=p1.vector();
		Vector3d b=p2.vector();
		Vector3d c=p3.vector();
		Vector3d d=p4.vector();
		Vector3d bd=new Vector3d(d);
		bd.sub(b);
		Vector3d ba=new Vector3d(a);
		ba.sub(b);
		Vector3d bc=new Vector3d(c);
		bc.sub(b);
		Vector3d bda=new Vector3d();
		bda.cross(bd,ba);
		Vector3d bdc=new Vector3d();
		bdc.cross(bd,bc);
		// dot product of the cross-products > 0 means that the segment bd lies on 
		// the interior side of both triangles and is therefore
		// an interior diagonal for a valid convex quadrilateral
		if( bda.dot( bdc ) >= 0.0 ) return false;
		// Mirror of the first test: diagonal ac must separate b and d. Zero, a vertex on the
		// diagonal, also fails.
		Vector3d ac=new Vector3d(c);
		ac.sub(a);
		Vector3d ad=new Vector3d(d);
		ad.sub(a);
		Vector3d ab=new Vector3d(b);
		ab.sub(a);
		Vector3d acd=new Vector3d();
		acd.cross(ac,ad);
		Vector3d acb=new Vector3d();
		acb.cross(ac,ab);
		if( acd.dot( acb ) >= 0.0 ) return false;
		return true;
	}
	
	private void fixClockwise(){
		// The polygon is stored counter-clockwise, as triangulate, pointInPolygon and Plane expect.
		// The turn is judged over all vertices: the Newell plane runs clockwise when its dot is <= 0.
		if( newellPlane().getPointDot() <= 0.0 ){
			// read listPoint
			ArrayList<Point> real= new ArrayList<Point>(listPoints);
			for(int i=0;i<real.size();i++){
				// j mirrors i; with 5 points, index 0 takes the vertex at index 4.
				int j=real.size()-1-i;
				listPoints.set(i,real.get(j));
			}
		}
		
	}
	
	/*
	 * Orientation test of the first three vertices of the polygon
	 */
    public boolean isClockwise() {
		
        // Only the first three vertices decide the orientation. The sign is taken relative to the
        // origin through the dot product with a.
        Vector3d a = listPoints.get(0).vector();
        Vector3d b = listPoints.get(1).vector();
        Vector3d c = listPoints.get(2).vector();
		
		Vector3d ba = new Vector3d(a);
		ba.sub(b);
		
		Vector3d bc = new Vector3d(c);
		bc.sub(b);
		
		ba.cross(ba, bc);

		if ( ba.dot ( a ) >= 0.0 ) return true;
		
		else return false;
	}
 
    /*
     * Select the clockwise of 3 points
     */
    public static boolean isClockwise(Point point1,Point point2, Point point3){
    	
        Vector3d a = point1.vector();
        Vector3d b = point2.vector();
        Vector3d c = point3.vector();
		
		Vector3d ba = new Vector3d(a);
		ba.sub(b);
		
		Vector3d bc = new Vector3d(c);
		bc.sub(b);
		
		ba.cross(ba, bc);

		if ( ba.dot ( a ) >= 0.0 ) return true;
		
		else return false;
    }
    /*
     * Return the given list unchanged
     */
    public ArrayList<Point> getCounterClockwise(ArrayList<Point> list){
    	if(isClockwise()){
			// read listPoint
			ArrayList<Point> real= new ArrayList<Point>(listPoints);
			for(int i=0;i<real.size();i++){
				listPoints.set(i,real.get(i));
			}
    	}
    	else return list;
		
    	return list;
    }
    
    

    public ArrayList<Triangle> triangulate(){
    	ArrayList<Triangle> triangles = new ArrayList<Triangle>();
    	int n = listPoints.size();
    	/*
    	 * Quick solution for quadrilateral
    	 */
    	if( n == 4 ){
    		// Fan from vertex 0: n_remain 4 gives (0,2,3) and 3 gives (0,1,2). The split runs
    		// along the diagonal from 0 to 2.
    		for( int n_remain = n; n_remain >= 3; n_remain-- ){
    	    	ArrayList<Point> pt = new ArrayList<Point>(); 
    			pt.add(listPoints.get(0));  			
    	    	pt.add(listPoints.get(n_remain-2));
    	    	pt.add(listPoints.get(n_remain-1));
    			Triangle tri = new Triangle( pt );
    			triangles.add(tri);
    		}
    		return triangles;
    	}
    	/*
    	 *  Ear triangulation
    	 */
    	   		
    	int[] prec = new int[n];
    	// prec and suiv form a circular doubly linked list of the vertex indices not yet clipped.
    	int[] suiv = new int[n];
    	
    	for(int i=0; i<n;i++){
    		
    		prec[i]=i-1;
    		suiv[i]=i+1;
    	}
    	
		prec[0]=n-1;
		suiv[n-1]=0;

    	int i=0;
    	
    	while( n > 3 ){
    		
    		boolean isEar = true; 		
    		ArrayList<Point> pt = new ArrayList<Point>(); // to triangle edge  	
    		pt.add(listPoints.get(prec[i]));  			
    		pt.add(listPoints.get(i));
    		pt.add(listPoints.get(suiv[i]));
    		Triangle tri = new Triangle( pt );
    		
    		// Only a vertex with the right orientation can be an ear
    		if( !tri.isClockwise() ){
    			
    			// Only vertices outside the candidate triangle are tested, from the one after next
    			// round to the one before prec[i].
    			for(int k= suiv[suiv[i]]; k != prec[i]; k= suiv[k]){
    				    				
    	    		if( TestGeometry.pointInTriangle( listPoints.get(k), tri ) ) {
    					isEar=false;
    					break;
    				}
    			}
    		}
    		else
    			isEar=false;
    		
    		if(isEar){
    			triangles.add(tri);
    			// Unlinks vertex i from the ring.
    			suiv[prec[i]] = suiv[i];
    			prec[suiv[i]] = prec[i];
    			n--;
    			// Steps back so the corner at prec[i], now changed, is tested again.
    			i=prec[i];
    		}
    		else i=suiv[i];
    	}
    	
    	// The three vertices still linked around i form the last triangle.
    	ArrayList<Point> list = new ArrayList<Point>(); 		
		list.add(listPoints.get(prec[i]));  			
		list.add(listPoints.get(i));
		list.add(listPoints.get(suiv[i]));
		
		Triangle t = new Triangle( list );
		triangles.add(t);
		
		return triangles;
    }

    /*
     *  Calcul of the normal to the plane Newell_candidate
     *  Return the normal of the plane ant its dot product to the centroid of the polygon
     *  This methodology is practical in the case in where the polygon possession several points
     *  and the plane avoid all its points
     */
  
    public Plane newellPlane() {
    	
    	// Newell's sums over each edge, starting with the closing edge from the last vertex to the
    	// first.
    	Vector3d normal = new Vector3d();
        Vector3d centroid = new Vector3d();
        int i = listPoints.size() - 1;

        for (int j = 0; j < listPoints.size(); j++) {
            normal.x += (listPoints.get(i).vector().y - listPoints.get(j).vector().y) *
            (listPoints.get(i).vector().z + listPoints.get(j).vector().z);
            normal.y += (listPoints.get(i).vector().z - listPoints.get(j).vector().z) *
            (listPoints.get(i).vector().x + listPoints.get(j).vector().x);
            normal.z += (listPoints.get(i).vector().x - listPoints.get(j).vector().x) *
            (listPoints.get(i).vector().y + listPoints.get(j).vector().y);

            centroid.add(listPoints.get(j).vector());
            i = j;
        }

        normal.normalize();
        // Dotting the vertex sum and then dividing by the count equals the dot with the mean
        // vertex.
        Plane plane = new Plane(normal,centroid.dot(normal) / listPoints.size());
        return plane;
    }
    
    
    /*
     * Return if the polygon is planar by the Newell_candidate method
     */
    public boolean isPlanar(){
    	
    	Plane plane = newellPlane();
    	for(int i=0; i<listPoints.size(); i++){
    		// The normal is unit length, so this is the signed distance in coordinate units.
    		double dist = plane.normal().dot(listPoints.get(i).vector()) - plane.getPointDot();
    		if (Math.abs(dist) > PLANARITY_EPSILON)
    			return false;
    	}
    	return true;
    }
    
    protected List<Vector3d> vectorsNormal;
    public int nbPoints(){return listPoints.size();}
    public Point vector(int i){return new Point(listPoints.get(i));}
    public ArrayList<Point> vectors(){return new ArrayList<Point>(listPoints);}
    protected void computeNormal(){
    	int i=0;
    	Vector3d t = new Vector3d();
    	for(Point it : listPoints){
    		// Length of i less then i+1
    		if(i<listPoints.size()-1)
    		   t=listPoints.get(i+1).vector();
    		else
    		   t=listPoints.get(0).vector(); // for last point
			Vector3d x = new Vector3d();
			// The edge normal is the cross product of the two vertex positions. For example,
			// (1,0,0)×(0,1,0) gives (0,0,1). The last edge wraps to the first vertex.
			x.cross(it.vector(), t);
    	    vectorsNormal.add(x);
    	    i++;
    	}
    	
    }
    
    /*
     * Compute the barycenter of the polygon
     * 
     * @see org.renvivel.vos.intersection.Shape#getBarycenter()
     */
    public Point getBarycenter(){
    	Vector3d barycenter = new Vector3d();
    	
    	for(Point it:listPoints)
    		barycenter.add(it.vector());
    		
    	barycenter.scale(1./listPoints.size());
    	
    	return new Point(barycenter);
    }
    
    /*
     * Compute the closest point on an edge of the polygon
     * @see org.renvivel.vos.intersection.Shape#closestPoint(org.renvivel.vos.intersection.Point)
     */
    public Point closestPoint(Point point){
		ArrayList<Point> listClosestPt = new ArrayList<Point>();
		
	    // One candidate per edge, including the closing edge. Strict < keeps the earliest edge on
	    // ties.
	    for(int i=0;i<listPoints.size()-1;i++){
	    	Ray ray = new Ray(listPoints.get(i),listPoints.get(i+1));
	    	listClosestPt.add(ray.closestPoint(point));
	    }
		    	
	    Ray ray = new Ray(listPoints.get(listPoints.size()-1),listPoints.get(0));
	    listClosestPt.add(ray.closestPoint(point));
	    	
	    Vector3d tmp = new Vector3d(listClosestPt.get(0).vector());
	    tmp.sub(point.vector());
	    double distMin = tmp.length();
	    int indice=0;
	    	
	    for(int i=1;i<listClosestPt.size();i++){
	    	tmp = new Vector3d(listClosestPt.get(i).vector());
	    	tmp.sub(point.vector());
		    if(tmp.length()<distMin){
		    	indice=i;
		    	distMin=tmp.length();
			}
	    }
		return new Point(listClosestPt.get(indice));
	}

	public ArrayList<Vector3d> normalEdge(){
		  // The list is new but holds the stored vectors themselves. normalEdge(i) returns a copy
		  // instead.
		  return new ArrayList<Vector3d>(vectorsNormal);
	}

	public Vector3d normalEdge( int i ) {
		return new Vector3d(vectorsNormal.get(i));
	}
}
