/*
 * Fixed values for the game: screen size, purchase item IDs and the texts of the out-of-solutions
 * dialog.
 */
package com.velsavio.feedthatdragon;

public class clGameDefs
{
    /**
     * Screen size of 800 by 480.
     */
    public static final int cGAME_SCREEN_RESOLUTION_WIDTH   = 800;
    public static final int cGAME_SCREEN_RESOLUTION_HEIGHT  = 480;

    public static final String cIAP_REMOVE_ADS              = "removeads2";
    
    public static final String cIAP_ALL_LEVEL_SOLUTIONS    = "alllevelsolutions";
    public static final String cIAP_5_LEVEL_SOLUTIONS      	= "5levelsolutions";
    public static final String cIAP_ALL_WORLDS    					= "allworlds";
    
    /**
     * Texts for the out-of-solutions dialog: the question, a cancel choice and two purchase
     * choices.
     */
    public static final String cSTR_DO_YOU_WANT_TO_BUY_MORE_SOLUTIONS = "You are out of solutions! Do you want to buy more solutions?";
    public static final String  cSTR_CANCEL  =      "Cancel";
    public static final String  cSTR_BUY_5_SOLUTIONS  = "Buy 5 Solutions";
    public static final String  cSTR_BUY_ALL_SOLUTIONS  = "Buy All Solutions";
    public static final String  cSTR_OUT_OF_SOLUTIONS  = "OUT OF SOLUTIONS!";
}
