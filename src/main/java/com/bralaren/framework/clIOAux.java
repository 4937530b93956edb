package com.bralaren.framework;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Vector;

public class clIOAux {

    /**
     * Returns the name after the last path separator, with or without its extension. The path must
     * not be null, and an empty path gives "". For example, "a/b/c.png" gives "c.png" with
     * extension and "c" without.
     */
    public static String mExtractFileName( String path, boolean extension )
    {
        // path: The file path to extract the name from.
        // extension: If true, will return the extension with the name, otherwise it'll just return the name.
        if( path.isEmpty() )
            return "";

        // Find where the extension starts.
        int ext = path.lastIndexOf( '.' );
        // A backslash takes precedence. Forward slashes are only searched when the path has no
        // backslash at all.
        int end = path.lastIndexOf( '\\' );
        if( end == -1 )
            end = path.lastIndexOf( '/' );

        // Is there an extension after the last path separator?
        if( ext > end )
        {
            if( extension )
                // Get the name, along with the extension.
                return path.substring( end + 1, path.length() );
            else
                // Find the filename without the extension.
                return path.substring( end >= 0? end + 1 : 0, ext );
        }
        else
            // No extension, so take everything after the last separator.
            return path.substring( end >= 0? end + 1 : 0 );
    }

    /**
     * Only Internal and Local are checked. Any other type returns false without touching the file
     * system.
     */
    public static boolean mFileExists( String path, Files.FileType type )
    {
        // type: Should be Files.FileType.Internal or Files.FileType.Local
        FileHandle f = null;
        switch( type )
        {
            case Internal:
                f = Gdx.files.internal( path );
                break;
            case Local:
                f = Gdx.files.local( path );
                break;
            default:
                break;
        }

        if( f == null )
            return false;
        return f.exists();
    }

    // Searches for only the given file extension in the given fileDirPath, and adds them
    // to the given vector.
    public static void mFindFiles( Vector files, String fileDirPath, String fileExtension, boolean recursive )
    {
        FileHandle dir = Gdx.files.internal( fileDirPath );
        if( !dir.isDirectory() )
            return;
        FileHandle[] subFiles = dir.list();
        for( int i = 0; i < subFiles.length; i++ )
        {
            if( subFiles[i].isDirectory() )
            { // Recursively check sub-directories.
                if( recursive )
                    mFindFiles( files, subFiles[i].path(), fileExtension, recursive );
            }
            else
            if( ( subFiles[i].extension()
                .equalsIgnoreCase( fileExtension ) ) )
            { // Add it to the list.
                files.add( subFiles[i].path() );
            }
        }
    }

    // Searches for only the given file extension in the given fileDirPath, and adds them
    // to the given vector.
    // Assumes filenames will always include an extension.
    public static void mFindFilesFast( Vector files, String fileDirPath, String fileExtension, boolean recursive )
    {
        FileHandle dir = Gdx.files.internal( fileDirPath );
        if( !dir.isDirectory() )
            return;
        FileHandle[] subFiles = dir.list();

        for( int i = 0; i < subFiles.length; i++ )
        {
            String extension = subFiles[i].extension();
            if( extension.length() == 0 )
            { // Recursively check sub-directories.
                if( recursive )
                    mFindFilesFast( files, subFiles[i].path(), fileExtension, recursive );
            }
            else
            { // Add it to the list.
                if( extension.equalsIgnoreCase( fileExtension ) )
                    files.add( subFiles[i].path() );
            }
        }
    }

    /**
     * On Android, assets resolve relative to the internal root, so the prefix is empty. App types
     * other than Android and Desktop also get "".
     */
    public static String mGetAssetsPath()
    {
        String path = "";
        switch( Gdx.app.getType() )
        {
            case Android:
                path = "";
                break;
            case Desktop:
                path = "C:/Projects/Java/Dragon/Dragon-android/assets/";
                break;
            default:
                break;
        }

        return path;
    }

    /**
     * Desktop only gets a path on Windows, built from APPDATA with a trailing backslash. Other
     * desktop systems and other app types get "".
     */
    public static String mGetDataPath()
    {
        String path = "";
        switch( Gdx.app.getType() )
        {
            case Android:
                path = Gdx.files.getLocalStoragePath();
                break;
            case Desktop:
            {
                String os = java.lang.System.getProperty( "os.name" );
                os = os.toLowerCase();
                if( os.indexOf( "win" ) >= 0 )
                    path = System.getenv( "APPDATA" ).concat( "\\FTDragon\\" );
            }
            break;
            default:
                break;
        }

        return path;
    }

    public static String mGetMusicPath()
    {
        String path = "";
        switch( Gdx.app.getType() )
        {
            case Android:
                path = "Sounds/Music/";
                break;
            case Desktop:
                path = "C:/Projects/Java/Dragon/Dragon-android/assets/Sounds/Music/";
                break;
            default:
                break;
        }

        return path;
    }

    public static String mGetSfxPath()
    {
        String path = "";
        switch( Gdx.app.getType() )
        {
            case Android:
                path = "Sounds/Sfx/";
                break;
            case Desktop:
                path = "C:/Projects/Java/Dragon/Dragon-android/assets/Sounds/Sfx/";
                break;
            default:
                break;
        }

        return path;
    }

}
