/*
 * Keeps a registry of loaded images in one static list and answers lookups by name or id. Callers
 * hold a clTypes.stImageID whose group is the image id and whose index caches its list position.
 * The getters fill in group from the name on first use and repair index when entries have shifted.
 * A clDataContainer must be constructed before any static method runs, since the list is null
 * until then.
 */
package com.bralaren.framework;

import com.badlogic.gdx.graphics.Texture;

import java.util.Vector;

/**
 * All state is static and shared; each constructor call replaces the list with a new empty one.
 * An instance disposes only the list it made, so a collected earlier instance leaves the current
 * images alone.
 */
public class clDataContainer {
	/**
	 * Entries keep insertion order; ids are unique because addImage rejects duplicates, but names
	 * need not be.
	 */
	static private Vector images;
	private Vector ownImages;
	
	public clDataContainer() {
		images = new Vector();
		ownImages = images;
	}
	
	/**
	 * Calls dispose on every texture of the list; entries without a texture are only dropped.
	 */
	private static void disposeAll(Vector aImages) {
		int vcount;
		int i;
		vcount = aImages.size();
		
		for (i=0; i < vcount; i++) {
			if (((stDataImage) aImages.get( i )).texture != null)
				((stDataImage) aImages.get( i )).texture.dispose();
		}
		
		aImages.clear();
	}
	
	public static class stDataImage {
		stDataImage() {
			id = -1;
			name = "";
			extension = "";
			width = 0;
			height = 0;
			texture = null;
		}
		
		public int id;
		public String name;
		public String extension;
		public int width;
		public int height;
		public Texture texture;
	}
	
	/**
	 * Takes the first case-insensitive name match that has a texture; if none matches, aImageIndex
	 * is left unchanged.
	 */
	public static void resolveImageId( String aName, clTypes.stImageID aImageIndex ) { 
		int i;
		int vcount;
	
		vcount = images.size();

		for (i=0; i<vcount; i++) {
			if ( (((stDataImage) images.get( i )).name.equalsIgnoreCase( aName ) ) 
				&& ((stDataImage) images.get( i )).texture != null ) 
			{
				aImageIndex.group = ((stDataImage) images.get( i )).id;
				aImageIndex.index = i;
				break;
			}
		}
	}
	
	/**
	 * Returns -1 when no entry with a texture has that name; a matching name with a null texture
	 * is skipped.
	 */
	public static int findIdByName(String aName) { 
		int val;
		int vcount;
		int i;
		
		val = -1;
		vcount = images.size();
		
		for (i=0; i<vcount; i++) {
			if ( ((((stDataImage) images.get( i )).name.equalsIgnoreCase( aName ) ) ) 
					&& ( ((stDataImage) images.get( i )).texture != null ) ) {
				val = ((stDataImage) images.get( i )).id;
				break;
			}
		}
		return val;
	}
	
	public static boolean containsId( int aId ) {
		boolean val;
		int vcount;
		int i;

		vcount = images.size();

		val = false;
		for (i=0; i<vcount;i++) {
			if (((stDataImage) images.get( i )).id == aId) {
				val = true;
				break;
			}
		}
		
		return val;
	}
	
	/**
	 * Returns false for null or for an id already present, leaving the list unchanged.
	 */
	public static boolean addImage( stDataImage aImage ) {
		boolean val;
		val = false;

		if ( (aImage != null) ) {
			if (!containsId( aImage.id )) {
				images.addElement( aImage );
				val = true;
			}
		}

		return val;
	}
	
	public static int getWidth( clTypes.stImageID aImageIndex, String aName ) {
		int val;
		val = -1;
		
		// A group of -1 means not yet resolved; the name is consulted only then, so once the id is
		// known the name no longer matters.
		if ( aImageIndex.group == -1 ) {
			aImageIndex.group = findIdByName( aName );
			if (aImageIndex.group == -1 ) 			
				return val;	
		}
		
		// Fast path: the cached index is used only if it is in range and still holds the same id.
		if ( (aImageIndex.index > -1) && (aImageIndex.index < images.size()) ) {
			if (((stDataImage) images.get( aImageIndex.index )).id == aImageIndex.group) {
				val = ((stDataImage) images.get( aImageIndex.index )).width;
				return val;
			}
		}

		int icount;
		int i;

		icount = images.size();
		
		// find the image
		for (i=0; i < icount; i++) {
			if ( ((stDataImage) images.get( i )).id == aImageIndex.group) {
				aImageIndex.index = i;
				val = ((stDataImage) images.get( aImageIndex.index )).width;
				break;
			}
		}

		return val;
	}

	/**
	 * Same cached lookup as getWidth, returning the height instead.
	 */
	public static int getHeight( clTypes.stImageID aImageIndex, String aName ) {
		int val;
		val = -1;
		
		if ( aImageIndex.group == -1 )
		{
			aImageIndex.group = findIdByName( aName );
			if (aImageIndex.group == -1)  			
				return val;
		}
		
		if ( (aImageIndex.index > -1) && (aImageIndex.index < images.size()) ) {
			if (((stDataImage) images.get( aImageIndex.index )).id == aImageIndex.group) {
				val = ((stDataImage) images.get( aImageIndex.index )).height;
				return val;
			}
		}

		int icount;
		int i;

		icount = images.size();
		
		// find the image
		for (i=0; i < icount; i++) {
			if ( ((stDataImage) images.get( i )).id == aImageIndex.group) {
				aImageIndex.index = i;
				val = ((stDataImage) images.get( aImageIndex.index )).height;
				break;
			}
		}

		return val;
		
	}

	public static boolean removeImage(int aId) {
		boolean val;
		int i;
		int vcount;

		val = false;
		// An id of -1 is rejected at once; otherwise only the first entry with that id is disposed
		// and removed, and every later entry moves down one place.
		if (aId > -1) {
			vcount = images.size();

			for (i=0; i<vcount; i++) {
				if ( ((stDataImage) images.get( i )).id == aId) {
					if (((stDataImage) images.get( i )).texture != null)
						((stDataImage) images.get( i )).texture.dispose();
					images.removeElementAt( i );
					val = true;
					break;
				}
			}
		}

		return val;
	}
	
	/**
	 * Same cached lookup as getWidth; it can still return null when the entry found by id has no
	 * texture.
	 */
	public static Texture getTexture( clTypes.stImageID aImageIndex, String aName ) { 
		Texture val;
		val = null;
		
		if ( aImageIndex.group == -1 ) {
			aImageIndex.group = findIdByName( aName );
			if (aImageIndex.group == -1)  			
				return val;
		}
				
		if ( (aImageIndex.index > -1) && (aImageIndex.index < images.size()) ) {
			if (((stDataImage) images.get( aImageIndex.index )).id == aImageIndex.group) {
				val = ((stDataImage) images.get( aImageIndex.index )).texture;
				return val;
			}
		}

		int vcount;
		int i;

		vcount = images.size();

		// find the image
		for (i=0; i<vcount; i++) {
			if ( ((stDataImage) images.get( i )).id == aImageIndex.group ) {
				aImageIndex.index = i;
				val = ((stDataImage) images.get( i )).texture;
				break;
			}
		}

		return val;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			disposeAll(ownImages);
		} finally {
			super.finalize();
		}
	}
	
}
