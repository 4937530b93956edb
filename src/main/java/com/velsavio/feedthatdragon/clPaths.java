/*
 * Asset location constants. There are two parallel sets of music, sound-effect and asset roots,
 * the cPC_ ones absolute and the cAD_ ones relative, plus relative graphics, font and particle
 * folders that the screens use as path prefixes.
 */
package com.velsavio.feedthatdragon;

//------------------------------------------------------------------------------
//--- CLASS DECLARATION --------------------------------------------------------
//------------------------------------------------------------------------------
public class clPaths
{
  /**
   * The music and sound-effect roots end with a slash, unlike cGRAPHICS_PATH, which callers follow
   * with "/" themselves. For example, "Graphics" + "/MainMenu/MM_BtBack.spr" gives
   * Graphics/MainMenu/MM_BtBack.spr.
   */
  public static final String cPC_MUSIC_PATH     = "C:/Projects/Java/Dragon/Dragon-android/assets/Sounds/Music/";
  public static final String cPC_SFX_PATH       = "C:/Projects/Java/Dragon/Dragon-android/assets/Sounds/Sfx/";
  public static final String cPC_ASSETS_PATH    = "C:/Projects/Java/Dragon/Dragon-android/assets/";
  public static final String cAD_MUSIC_PATH     = "Sounds/Music/";
  public static final String cAD_SFX_PATH       = "Sounds/Sfx/";
  public static final String cAD_ASSETS_PATH    = "";
  public static final String cFONTS_PATH        = "Graphics/Fonts";
  public static final String cGRAPHICS_PATH     = "Graphics";
  /**
   * Built from cGRAPHICS_PATH, so it evaluates to "Graphics/Particles".
   */
  public static final String cPARTICLE_PATH     = cGRAPHICS_PATH + "/Particles";
}
//------------------------------------------------------------------------------
//--- END OF CLASS ------------------------------------------------------------
//------------------------------------------------------------------------------
