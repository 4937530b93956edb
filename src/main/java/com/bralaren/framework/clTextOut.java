/*
 * Draws bitmap-font text through a libGDX SpriteBatch. mLoadFontDefinitions must run first: each
 * loadable file that clIOAux.mFindFilesFast lists for the path and the "def" filter becomes a font
 * with two image prefixes, metrics and a glyph table, and its place in the list is the font number
 * that callers pass. A draw call aligns a start point, then walks the characters or a prepared
 * list of glyph indexes. For each glyph it fetches the page texture from clDataContainer when the
 * page or font changes, draws the glyph's region and advances by its width.
 */
package com.bralaren.framework;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Vector;

public class clTextOut
{

/**
 * Horizontal and vertical codes share the values 1 to 3, so CENTER and MIDDLE are both 2; in
 * hAlign, LEFT matches no case and leaves x unchanged, while in vAlign the same 1 means TOP.
 */
public static final int cTEXT_ALIGN_CENTER	= 2;
public static final int cTEXT_ALIGN_LEFT	= 1;
public static final int cTEXT_ALIGN_MIDDLE	= 2;
public static final int cTEXT_ALIGN_RIGHT	= 3;
public static final int cTEXT_ALIGN_TOP		= 1;
public static final int cTEXT_ALIGN_BOTTOM	= 3;
/**
 * The format a draw method takes; the loader stores each type's image at type - 1, where the
 * draw methods read it.
 */
public static final int cTEXT_TYPE_NORMAL	= 1;
public static final int cTEXT_TYPE_COLOR	= 2;

private class clLetterDef
{
    int charCode;				// unicode
    int kerning;
    int regionX;
    int regionY;
    int regionWidth;
    int regionHeight;
    int advance;				// how much this glyph will advance
    int pageIndex;				// fontpage number

    clLetterDef()
    {
        charCode 		= 0;
        kerning 		= 0;
        regionX 		= 0;
        regionY 		= 0;
        regionWidth 	= 0;
        regionHeight 	= 0;
        advance 		= 0;
        pageIndex 		= 0;
    }
};

private class clFontDef
{
	String		name;
	String 		imageNames[];
    /**
     * The constructor leaves this null; the loader assigns it before the font is added.
     */
    Vector<clLetterDef>		letters;        // a collection of letters

    int lineSpacing;

    int ascent;
    int descent;
    int baseline;

    clFontDef()
    {
        // There is one slot per cTEXT_TYPE value, so a format outside 1..2 sends format - 1
        // outside this array.
        imageNames		= new String[2];

        name			= "";

        lineSpacing 	= 0;
        ascent 			= 0;
        descent 		= 0;
        baseline 		= 0;
    }
};

private class clFont
{
	String name;
    Vector<clFontDef> fontDefs;    // all loaded font definitions

    clFont()
    {
        fontDefs = new Vector<>();
    }
};

private class stImage
{
    clTypes.stImageID imageId;
    int 	   		  fontIndex;
    String			  imageKey;

    stImage()        
    {            
        imageId 	= new clTypes.stImageID(-1, -1);
        fontIndex 	= -1;    
        imageKey	= "";
    }
};


private clFont 			fonts;	
private SpriteBatch		batch;
private Texture			texture;
private stImage			image;
private clTypes.stColor	color;

public clTextOut(SpriteBatch spriteBatch)
{
	fonts  		= null;
	batch  		= null;
	texture		= null;
	image		= null;
	color		= null;
	
	batch 		= spriteBatch;
	fonts 		= new clFont();

	image 		= new stImage();  // initialize font imageID
	
	color		= new clTypes.stColor(1.0f, 1.0f, 1.0f, 1.0f);
}

/**
 * A linear search by character code. A character missing from the font yields 0, the first glyph
 * loaded, so callers' index > -1 tests always pass and the character is drawn as that glyph; an
 * empty table makes their get(0) throw.
 */
private int findLetterIndex(int font, int unicode)
{
	int index;
	int i;
	int size;
	
	for(i = 0, size = fonts.fontDefs.get(font).letters.size(); 
			i < size; 
			i++)
	{
		if(fonts.fontDefs.get(font).letters.get(i).charCode == unicode)
		{
			index = i;
			return index;
		}
	}
	index = 0;
	return index;
}

/**
 * Sums each glyph's advance, and kerning is not read: advances 10, 12 and 10 for "aba" give 32.
 */
private int measureString(String text, int font)
{
	int width = 0;
	int i;

	for(i = 0; i < text.length(); i++)
	{
		int index = findLetterIndex(font, (int)text.charAt(i));
		width += this.fonts.fontDefs.get(font).letters.get(index).advance;
	}
	
	return width;
}

/**
 * The vector holds Integer glyph indexes, not character codes; negative entries add nothing, and a
 * non-Integer element fails the cast.
 */
private int measureVector(Vector vector, int font)
{
	int width = 0;
	int i;
	
	for(i = 0; i < vector.size(); i++)
	{
		int index = (Integer)vector.get(i);
		width = (index > -1) ? width + this.fonts.fontDefs.get(font).letters.get(index).advance : width;
	}
	
	return width;
}

private void drawStringInternal(String text,
							float x, 
							float y, 
							int font, 
							int format, 
							int hAlign, 
							int vAlign, 
							boolean align,
							clTypes.stColor color)
{
	// An empty string returns before any alignment or texture lookup; a null text throws here.
	if(text.isEmpty())
		return;

	clTypes.stPointF pos = new clTypes.stPointF(x, y);
	
	if(align)
	{
		// Every drawString method passes true, so strings are always aligned before drawing.
		alignString(text, hAlign, vAlign, font, pos);
	}
	
	// The first glyph fetches its page's texture; the glyphs after it on the same page reuse it.
	int newPageIndex = -1;
	int index, i;
	int len  		 = text.length();

	for(i = 0; i < len; i++)
	{
		index = findLetterIndex(font, (int)text.charAt(i));
		if(index > -1)
		{
			clLetterDef letter = this.fonts.fontDefs.get(font).letters.get(index);

			if((newPageIndex != letter.pageIndex) || (image.fontIndex != font))
			{
				newPageIndex = letter.pageIndex;

				// The key is the format's image prefix followed by the page number, so a prefix P
				// and page 2 give P2.
				image.imageKey	= this.fonts.fontDefs.get(font).imageNames[format - 1] + 
							Integer.toString(newPageIndex);
				image.fontIndex = font;
				
				image.imageId 	= new clTypes.stImageID(-1, -1);

				texture = clDataContainer.getTexture(image.imageId, image.imageKey);
			}
			
			// If no texture comes back, the glyph is skipped and pos.X does not advance, so the
			// glyphs after it shift left by its advance.
			if(texture != null)
			{
				// The tint stays on the shared batch after this call returns, so later draws by
				// other code use it unless they set their own.
				this.batch.setColor(color.Red, color.Green, color.Blue, color.Alpha);
				// libGDX draws the source region at its own size from the given lower-left corner,
				// so each glyph spans pos.Y - regionHeight to pos.Y; drawVectorInternal passes
				// pos.Y unshifted.
				this.batch.draw(texture, 
						pos.X, 
						pos.Y - letter.regionHeight, 
						letter.regionX, 
						letter.regionY, 
						letter.regionWidth, 
						letter.regionHeight);				
				
				pos.X += (float)letter.advance;
			}
					
		}
	}
}

private void alignString(String text, int hAlign, int vAlign, int font, clTypes.stPointF pos)
{
	// CENTER moves x left by half the measured width, and the float division keeps the fraction:
	// 75 units gives 37.5.
	switch(hAlign)
	{
		case cTEXT_ALIGN_CENTER :
		{
			int width = measureString(text, font);
			pos.X -= width / 2.0f;
			break;
		}
		case cTEXT_ALIGN_RIGHT :
		{
			int width = measureString(text, font);
			pos.X -= (float)width;
			break;
		}
	}

	// TOP subtracts ascent, MIDDLE adds baseline and BOTTOM adds baseline minus descent, so
	// baseline 20 and descent 5 move y by 15; any other code leaves y unchanged.
	switch(vAlign)
	{
		case cTEXT_ALIGN_TOP :
		{
			pos.Y -= (float)this.fonts.fontDefs.get(font).ascent;
			break;
		}
		case cTEXT_ALIGN_MIDDLE :
		{
			pos.Y += this.fonts.fontDefs.get(font).baseline;
			break;
		}
		case cTEXT_ALIGN_BOTTOM :
		{
			float baseline 	= (float)this.fonts.fontDefs.get(font).baseline;
			float descent 	= (float)this.fonts.fontDefs.get(font).descent;
			pos.Y = (pos.Y + baseline - descent);
			break;
		}
	}
}

/**
 * Unlike the string path, there is no empty check and no align flag, so alignment always runs and
 * an empty vector simply draws nothing.
 */
private void drawVectorInternal(Vector vector, 
							float x,
							float y,
							int font, 
							int format, 
							int hAlign, 
							int vAlign, 
							clTypes.stColor color)
{	
	clTypes.stPointF pos = new clTypes.stPointF(x, y);
	
	alignVector(vector, hAlign, vAlign, font, pos);
	
	int newPageIndex = -1;
	int index, i;
	int len  		 = vector.size();

	for(i = 0; i < len; i++)
	{
		index = (Integer)vector.get(i);
		if(index > -1)
		{
			clLetterDef letter = this.fonts.fontDefs.get(font).letters.get(index);

			if((newPageIndex != letter.pageIndex) || (image.fontIndex != font))
			{
				newPageIndex = letter.pageIndex;

				image.imageKey	= this.fonts.fontDefs.get(font).imageNames[format - 1] + 
							Integer.toString(newPageIndex);
				image.fontIndex = font;
			
				image.imageId 	= new clTypes.stImageID(-1, -1);

				texture = clDataContainer.getTexture(image.imageId, image.imageKey);
			}
			
			if(texture != null)
			{
				this.batch.setColor(color.Red, color.Green, color.Blue, color.Alpha);
				this.batch.draw(texture, 
						pos.X, 
						pos.Y, 
						letter.regionX, 
						letter.regionY, 
						letter.regionWidth, 
						letter.regionHeight);				
				
				pos.X += (float)letter.advance;
			}
					
		}
	}
}

/**
 * Plain variants use the instance's opaque white colour with LEFT and MIDDLE alignment, while
 * Alpha variants build a white colour with the given alpha on each call.
 */
public void drawString(String text, float x, float y, int font, int format)
{
	drawStringInternal(text, x, y, font, format, cTEXT_ALIGN_LEFT, cTEXT_ALIGN_MIDDLE, true, color);				
}

public void drawStringAlpha(String text, 
						float x, 
						float y, 
						int font, 
						int format, 
						float alpha)
{
	drawStringInternal(text, x, y, font, format, cTEXT_ALIGN_LEFT, cTEXT_ALIGN_MIDDLE, true, new clTypes.stColor(1.0f, 1.0f, 1.0f, alpha));				
}	

public void drawStringAligned(String text, 
						float x, 
						float y, 
						int font, 
						int format, 
						int hAlign, 
						int vAlign)
{
	drawStringInternal(text, x, y, font, format, hAlign, vAlign, true, color);				
}

public void drawStringAlignedAlpha(String text, 
							   float x, 
							   float y, 
							   int font, 
							   int format, 
							   int hAlign, 
							   int vAlign, 
							   float alpha)
{
	drawStringInternal(text, x, y, font, format, hAlign, vAlign, true, new clTypes.stColor(1.0f, 1.0f, 1.0f, alpha));				
}

public void drawStringAlignedColor(String text, 
							   float x, 
							   float y, 
							   int font, 
							   int format, 
							   int hAlign, 
							   int vAlign, 
							   clTypes.stColor color)
{	
	drawStringInternal(text, x, y, font, format, hAlign, vAlign, true, color);				
}

public void drawStringColor(String text, 
						float x, 
						float y, 
						int font, 
						int format, 
						clTypes.stColor color)
{	
	drawStringInternal(text, x, y, font, format, cTEXT_ALIGN_LEFT, cTEXT_ALIGN_MIDDLE, true, color);				
}

public void drawVector(Vector vector, 
					   int x, 
					   int y, 
					   int font, 
					   int format)
{
	drawVectorInternal(vector, x, y, font, format, cTEXT_ALIGN_LEFT, cTEXT_ALIGN_MIDDLE, color);				
}

public void drawVectorAlpha(Vector vector,
						int x, 
						int y, 
						int font, 
						int format, 
						float alpha)
{
	drawVectorInternal(vector, x, y, font, format, cTEXT_ALIGN_LEFT, cTEXT_ALIGN_MIDDLE, new clTypes.stColor(1.0f, 1.0f, 1.0f, alpha));				
}	

public void drawVectorAligned(Vector vector, 
					   int x, 
					   int y, 
					   int font, 
					   int format, 
					   int hAlign, 
					   int vAlign)
{
	drawVectorInternal(vector, x, y, font, format, hAlign, vAlign, color);				
}

public void drawVectorAlignedAlpha(Vector vector, 
							   int x, 
							   int y, 
							   int font, 
							   int format, 
							   int hAlign, 
							   int vAlign, 
							   float alpha)
{
	drawVectorInternal(vector, x, y, font, format, hAlign, vAlign, new clTypes.stColor(1.0f, 1.0f, 1.0f, alpha));				
}

public void drawVectorAlignedColor(Vector vector, 
							   int x, 
							   int y, 
							   int font, 
							   int format, 
							   int hAlign, 
							   int vAlign, 
							   clTypes.stColor color)
{	
	drawVectorInternal(vector, x, y, font, format, hAlign, vAlign, color);				
}

public void drawVectorColor(Vector vector, 
						int x, 
						int y, 
						int font, 
						int format, 
						clTypes.stColor color)
{	
	drawVectorInternal(vector, x, y, font, format, cTEXT_ALIGN_LEFT, cTEXT_ALIGN_MIDDLE, color);				
}

/**
 * Follows the same rules as alignString but measures through measureVector, and it moves pos in
 * place.
 */
public void alignVector(Vector vector, int hAlign, int vAlign, int font, clTypes.stPointF pos)
{
	switch(hAlign)
	{
		case cTEXT_ALIGN_CENTER :
		{
			int width = measureVector(vector, font);
			pos.X -= width / 2.0f;
			break;
		}
		case cTEXT_ALIGN_RIGHT :
		{
			int width = measureVector(vector, font);
			pos.X -= (float)width;
			break;
		}
	}

	switch(vAlign)
	{
		case cTEXT_ALIGN_TOP :
		{
			pos.Y -= (float)this.fonts.fontDefs.get(font).ascent;
			break;
		}
		case cTEXT_ALIGN_MIDDLE :
		{
			pos.Y += this.fonts.fontDefs.get(font).baseline;
			break;
		}
		case cTEXT_ALIGN_BOTTOM :
		{
			float baseline 	= (float)this.fonts.fontDefs.get(font).baseline;
			float descent 	= (float)this.fonts.fontDefs.get(font).descent;
			pos.Y = (pos.Y + baseline - descent);
			break;
		}
	}
}

/**
 * Fonts are appended in the order the file list gives, so calling this again adds duplicates after
 * the existing fonts rather than replacing them.
 */
public void mLoadFontDefinitions(String filePath)
{
	int i, j;
	int letterCount;
	
	Vector resourceList = new Vector();
	
	clIOAux.mFindFilesFast(resourceList, filePath, "def", false);

	for(i = 0; i < resourceList.size(); i++)
	{
		clBinaryReader fileReader = new clBinaryReader((String)resourceList.get(i), Files.FileType.Internal);
		
		// A file that fails to load leaves no slot, so the font number of every later file drops
		// by one.
		if(fileReader.loaded)
		{			
			clFontDef font = new clFontDef();
			
			font.name 			= clIOAux.mExtractFileName((String)resourceList.get(i), true);

			// Field order in the file is fixed: two image prefixes, then line spacing, ascent,
			// descent and baseline, then a glyph count, then eight ints per glyph in the order
			// below. Any change to it misassigns every later value.
			font.imageNames[cTEXT_TYPE_NORMAL - 1] 		= fileReader.readString();
			font.imageNames[cTEXT_TYPE_COLOR - 1] 		= fileReader.readString();
		
			font.lineSpacing 						= fileReader.readInt();

			font.ascent								= fileReader.readInt();
			font.descent							= fileReader.readInt();
			font.baseline							= fileReader.readInt();
			
			font.letters = new Vector<>();
			
			letterCount								= fileReader.readInt();
			
			for(j = 0; j < letterCount; j++)
			{
		        clLetterDef letter = new clLetterDef();
		        
		        letter.charCode							= fileReader.readInt();
		        letter.kerning							= fileReader.readInt();
		        letter.regionX							= fileReader.readInt();
		        letter.regionY							= fileReader.readInt();
		        letter.regionWidth						= fileReader.readInt();
		        letter.regionHeight						= fileReader.readInt();
		        letter.advance							= fileReader.readInt();
		        letter.pageIndex						= fileReader.readInt();

				font.letters.add(letter);
			}
			fonts.fontDefs.add(font);
		}
		fileReader.clear();		
	}
}

}
