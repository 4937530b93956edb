/*
 * Loads, caches and plays libGDX music tracks and sound effects, and keeps an on/off switch and a
 * volume for each kind. Tracks and sounds are created from internal files on first use and kept in
 * two Vectors, found again by case-insensitive name. Sound effects can also be preloaded in
 * cSFX_LIST order so they can be played by index. Only the two enabled flags are saved, to a small
 * binary file whose path depends on the platform; mInitiate loads it or creates it. After dispose
 * the lists are null, so no other method may be called.
 */
package com.bralaren.framework;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;

import java.util.Vector;

public class clSoundManager {
/****************************************************************************
	VARIABLES
****************************************************************************/
	private final String soundFileName = "sound.dat";

	/**
	 * Full path under the data directory, used on desktop; other platforms use the bare file name.
	 */
	private String soundFilePath;
	private clSoundPath paths;
	/**
	 * Enabled flags and volumes for music and sfx; the play methods read them on every call.
	 */
	private clSoundManagerDefs.clCapabilities capabilities;
	
	/**
	 * Raw Vectors holding clSfx and clMusic entries, so every read casts back to those types.
	 */
	private Vector sfxList;
	private Vector musicList;
	
/****************************************************************************
	METHODS
****************************************************************************/
	public clSoundManager(){
		this.capabilities = new clSoundManagerDefs.clCapabilities();
		this.paths = new clSoundPath();
		
		musicList = new Vector();
		sfxList   = new Vector();
		
		this.paths.musicPath = clIOAux.mGetMusicPath();
		this.paths.sfxPath   = clIOAux.mGetSfxPath();
		
		this.capabilities.music.enabled = true;
		this.capabilities.sfx.enabled   = true;
		
		this.soundFilePath = clIOAux.mGetDataPath() + soundFileName;
	}
	
	/**
	 * Case-insensitive linear search that returns the first match or -1; setting i to iCount ends
	 * the loop after a hit.
	 */
	private int indexOfMusic( final String name ) {
		int ret = -1;
		
		int iCount = this.musicList.size();
		for( int i=0; i<iCount; i++ ){
			if( ( ( clSoundManagerDefs.clMusic) this.musicList.get( i ) ).name.equalsIgnoreCase( name ) ) {
				ret = i;
				i   = iCount;
			}
		}
		
		return ret;
	}
	
	/**
	 * Same search, over sfxList.
	 */
	private int indexOfSfx( final String name ) {
		int ret = -1;
		
		int iCount = this.sfxList.size();
		for( int i=0; i<iCount; i++ ){
			if( ( ( clSoundManagerDefs.clSfx) this.sfxList.get( i ) ).name.equalsIgnoreCase( name ) ) {
				ret = i;
				i   = iCount;
			}
		}
		
		return ret;
	}
	
	private String getSoundFilePath() {
		String ret = "";
		
		switch ( Gdx.app.getType() ) {
			case Android:
				ret = this.soundFileName;
				break;
			case Desktop:
				ret = this.soundFilePath;
				break;
			default:
				ret = this.soundFileName;
				break;
		}
		
		return ret;
	}
	
	/**
	 * Disposes every cached track and sound, then nulls both lists; any later call that touches
	 * them throws NullPointerException.
	 */
	public void dispose(){
		int iCount = this.musicList.size();
		for( int i=0; i<iCount; i++ ){
			if( this.musicList.get( i ) != null ) {
				( (clSoundManagerDefs.clMusic) this.musicList.get( i ) ).music.dispose();
			}
		}
		this.musicList.clear();
		this.musicList = null;
		
		iCount = this.sfxList.size();
		for( int i=0; i<iCount; i++ ){
			if( this.sfxList.get( i ) != null ) {
				( (clSoundManagerDefs.clSfx) this.sfxList.get( i ) ).sound.dispose();
			}
		}
		this.sfxList.clear();
		this.sfxList = null;
	}

	/**
	 * Stores the volume for future plays and applies it at once to every loaded track, playing or
	 * not.
	 */
	public void setMusicVolume( float volume ) {
		this.capabilities.music.volume = volume;
		int iCount = this.musicList.size();
		
		for( int i=0; i<iCount; i++ ) {
			if( ( ( clSoundManagerDefs.clMusic ) this.musicList.get( i ) ).music != null ) {
				( ( clSoundManagerDefs.clMusic ) this.musicList.get( i ) ).music.setVolume( volume );
			}
		}
		
	}
	
	public void releaseMusic( String name ) {
	}
	
	/**
	 * Stops every entry with this name. With delete, it disposes and removes the first match and
	 * returns at once, which keeps the loop from reading past the shortened list.
	 */
	public void stopMusic( String name, boolean delete ) {
		int iCount = this.musicList.size();
		
		for( int i=0; i<iCount; i++ ){
			if( ( ( clSoundManagerDefs.clMusic ) this.musicList.get( i ) ).name.equalsIgnoreCase( name ) ) {
				if( ( ( clSoundManagerDefs.clMusic ) this.musicList.get( i ) ).music != null ) {
					// stop music
					( (clSoundManagerDefs.clMusic) this.musicList.get( i ) ).music.stop();
					if( delete == true ) {
						( (clSoundManagerDefs.clMusic) this.musicList.get( i ) ).music.dispose();
						this.musicList.remove( i );
						return;
					}
				}
			}
		}
		
	}
	
	/**
	 * Changing a flag neither stops nor starts anything already playing; it only gates later play
	 * calls. With save true, both flags are written at once.
	 */
	public void setCapabilities( boolean musicEnabled, boolean sfxEnabled, boolean save ) {
		this.capabilities.music.enabled = musicEnabled;
		this.capabilities.sfx.enabled   = sfxEnabled;
		if( save == true ) {
			this.saveSettings();
		}
	}
	
	/**
	 * Runs only while sfxList is empty, loading files in cSFX_LIST order so positions match the
	 * cSFX_* ids used by mPlaySfx(int). A file that fails to load is skipped, so later entries
	 * move down one place. If mPlaySfx(String) has cached a sound first, this does nothing.
	 */
	public void loadSfxList() {
		if( this.sfxList.size() == 0 ){
			int iCount  = clSoundManagerDefs.cSFX_LIST.length;
			for( int i=0; i<iCount; i++ ) {
				try{
					clSoundManagerDefs.clSfx sound = new clSoundManagerDefs.clSfx();
					sound.name  = clSoundManagerDefs.cSFX_LIST[ i ];
					sound.sound = Gdx.audio.newSound( Gdx.files.internal( this.paths.sfxPath + clSoundManagerDefs.cSFX_LIST[ i ] ) );
					sfxList.add( sound );
				}
				catch( Exception e ) {
					e.printStackTrace( System.out );
				}
			}
		}
	}

	/**
	 * Only stored; it takes effect on the next sfx play, not on sounds already playing.
	 */
	public void setSfxVolume( float volume ) {
		this.capabilities.sfx.volume = volume;
	}
	
	/**
	 * Does nothing while music is off or when the name has no cached track.
	 */
	public void pauseMusic( String name ) {
		if( this.capabilities.music.enabled == true ){
			try {
				int index = this.indexOfMusic( name );
				if( index != -1 ){
					( (clSoundManagerDefs.clMusic) this.musicList.get( index ) ).music.pause();
				}
			}
			catch( Exception e ){
				e.printStackTrace( System.out );
			}
		}
	}
	
	/**
	 * Reads the two flags in the order saveSettings writes them: music, then sfx. Volumes are not
	 * stored. Returns false if the reader loaded nothing or an exception was caught.
	 */
	public boolean loadSettings() {
		boolean ret = false;
		String iPath = this.getSoundFilePath();
		
		clBinaryReader iStream = null;
		try {
			iStream = new clBinaryReader( iPath, Files.FileType.Local );
			if( iStream.loaded ) {
				this.capabilities.music.enabled = iStream.readBoolean();
				this.capabilities.sfx.enabled   = iStream.readBoolean();
				
				ret = true;
			}
			else {
				ret = false;
			}
			iStream.clear();
		}
		catch( Exception e ) {
			e.printStackTrace( System.out );
		}
		
		return ret;
	}
	
	/**
	 * Returns false only when an exception was caught.
	 */
	public boolean saveSettings() {
		boolean ret = false;
		
		clBinaryWriter oStream = null;
		try {
			oStream = new clBinaryWriter( this.getSoundFilePath() );
			
			oStream.writeBoolean( this.capabilities.music.enabled );
			oStream.writeBoolean( this.capabilities.sfx.enabled   );
			
			oStream.flush();
			
			ret = true;
		}
		catch( Exception e ) {
			e.printStackTrace( System.out );
		}
		
		return ret;
	}
	
	public boolean mGetMusicCapabilities() {
		return this.capabilities.music.enabled;
	}
	
	public boolean mGetSfxCapabilities() {
		return this.capabilities.sfx.enabled;
	}
	
	/**
	 * On first run there is no file, so the current flags (by default both on) are written;
	 * otherwise the saved flags replace them.
	 */
	public void mInitiate() {
		
		if( clIOAux.mFileExists( this.getSoundFilePath(), Files.FileType.Local ) ) {
			this.loadSettings();
		}
		else {
			this.saveSettings();
		}
	}
	
	/**
	 * Does nothing while music is off, so no track is loaded then. Loop and volume are set on
	 * every call, so a cached track picks up the latest settings.
	 */
	public void mPlayMusic( String name, boolean loop ) {
		int index;
		clSoundManagerDefs.clMusic music;
		
		try {
			if( this.capabilities.music.enabled == true ){
				index = this.indexOfMusic( name );
				if( index == -1 ){
					// first use of this track: load and cache it
					music = new clSoundManagerDefs.clMusic();
					music.name = name;
					music.music = Gdx.audio.newMusic( Gdx.files.getFileHandle( this.paths.musicPath + name, Files.FileType.Internal ) );
					this.musicList.add( music );
				}
				else {
					music = (clSoundManagerDefs.clMusic) this.musicList.get( index );
				}

				music.music.setLooping( loop );
				music.music.setVolume( this.capabilities.music.volume );
				music.music.play();
			}
		}
		catch( Exception e ){
			e.printStackTrace( System.out );
		}
	}
	
	/**
	 * id is checked only against the list size; a negative id makes get throw, which is caught and
	 * printed. soundId keeps only the instance id of the latest play.
	 */
	public void mPlaySfx( int id ) {
		if( ( this.capabilities.sfx.enabled == true ) && ( id < this.sfxList.size() ) ) {
			try {
				clSoundManagerDefs.clSfx sound = (clSoundManagerDefs.clSfx) this.sfxList.get( id );
				
				if( (sound != null) && (sound.sound != null) ) {
					sound.soundId = sound.sound.play( this.capabilities.sfx.volume );
				}
			}
			catch( Exception e ) {
				e.printStackTrace( System.out );
			}
		}
	}
	
	/**
	 * Unlike the int overload, this can load a sound on demand, appending it after any entries
	 * already in the list.
	 */
	public void mPlaySfx( String name ){
		int index;
		clSoundManagerDefs.clSfx sound;
		
		try {
			if( this.capabilities.sfx.enabled == true ){
				index = this.indexOfSfx( name );
				
				if( index == -1 ){
					// first use of this sound: load and cache it
					sound = new clSoundManagerDefs.clSfx();
					sound.name = name;
					sound.sound = Gdx.audio.newSound( Gdx.files.internal( this.paths.sfxPath + name ) );
					this.sfxList.add( sound );
				}
				else {
					sound = (clSoundManagerDefs.clSfx) this.sfxList.get( index );
				}
				
				sound.soundId = sound.sound.play( this.capabilities.sfx.volume );
			}
		}
		catch( Exception e ){
			e.printStackTrace( System.out );
		}
	}
	
	/**
	 * Toggles music (true becomes false and the reverse) while sfx keeps its flag;
	 * mSetSfxCapabilities(boolean) does the same for sfx.
	 */
	public void mSetMusicCapabilities( boolean save ) {
		this.setCapabilities( !this.capabilities.music.enabled, this.capabilities.sfx.enabled, save );
	}
	
	public void mSetMusicCapabilities( boolean capability, boolean save ) {
		this.setCapabilities( capability, this.capabilities.sfx.enabled, save );
	}
	
	public void mSetSfxCapabilities( boolean save ) {
		this.setCapabilities( this.capabilities.music.enabled, !this.capabilities.sfx.enabled, save );
	}
	
	public void mSetSfxCapabilities( boolean capability, boolean save ) {
		this.setCapabilities( this.capabilities.music.enabled, capability, save );
	}
	
	/**
	 * With delete, every track is disposed and the list is emptied, so the next mPlayMusic loads
	 * from file again.
	 */
	public void mStopAllMusic( boolean delete ) {
		int iCount = this.musicList.size();
		
		for( int i=0; i<iCount; i++ ){
			if( ( ( clSoundManagerDefs.clMusic ) this.musicList.get( i ) ).music != null ) {
				( (clSoundManagerDefs.clMusic) this.musicList.get( i ) ).music.stop();
				if( delete == true ) {
					( (clSoundManagerDefs.clMusic) this.musicList.get( i ) ).music.dispose();
				}
			}
		}
		
		if( delete == true ) {
			this.musicList.clear();
		}
	}
	
	public void mStopAllSfx(){
	}
	
	/****************************************************************************
		SUBCLASSES
	****************************************************************************/
	private class clSoundPath {
		/**
		 * Folder prefixes from clIOAux, joined directly to file names when loading.
		 */
		String musicPath;
		String sfxPath;
		
		clSoundPath(){
			musicPath = "";
			sfxPath   = "";
		}
	}
}
