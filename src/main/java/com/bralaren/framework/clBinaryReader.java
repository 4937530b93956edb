/*
 * Loads a whole file into memory, then hands out values in sequence. Each read takes its bytes at
 * position and advances it, so values must be read in the order and types they were written. Every
 * read catches its own exception, prints it and returns a default (empty string, 0, 0f or false),
 * so reading past the end or from an unloaded file never throws.
 */
package com.bralaren.framework;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class clBinaryReader {
	/**
	 * Stays null when the constructor loaded nothing; reads then fail inside their try blocks and
	 * return defaults.
	 */
	private byte[] data; 
	private int position; 
	/**
	 * True only after an Internal or Local file that exists has been read; External and Classpath
	 * never load.
	 */
	public boolean loaded;
	
	public clBinaryReader( String aFilePath, Files.FileType aFileType ) { 
		// loads the whole file into a byte array (internal and local files only)
		FileHandle file;
		file = null;
		loaded = false;
		
		switch( aFileType ) {
		case External:
			break;
		case Internal:
			file = Gdx.files.internal( aFilePath );			
			break;
		case Classpath:
			break;
		case Local:
			file = Gdx.files.local( aFilePath );			
			break;
		}
		
		if (file != null) {
			if (file.exists()) {
				position = 0;
				data = new byte[(int) file.length()];
				data = file.readBytes();
				loaded = true;
			}
		}
	}  

	public String readString() {
		String valAsString;
		valAsString = "";
 
		try {
			// the first byte holds the string length
			int length = (int) data[position] & 0xFF;
			position += 1;
			
			// it will hold the string char array
			byte[] bits = new byte[length];
			// If fewer than length bytes remain this throws and the method returns an empty
			// string, with position already moved past the length byte.
			System.arraycopy(data, position, bits, 0, length);
			
			// string value
			valAsString = new String(bits);
			position += length;
		} catch(Exception e) {
			e.printStackTrace(System.out);
		}
		
		return valAsString;
	}  

	public int readInt() {
		byte[] bits;
		bits = new byte[0];
		int valAsInt;
		valAsInt = 0;

		try {
			// Both branches decode the four bytes as little-endian: on a big-endian machine they
			// are reversed and read big-endian, otherwise read as stored. Bytes 01 00 00 00 give 1
			// either way.
			if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
				// first, move to big-endian
				bits = new byte[] { data[position+3], data[position+2], data[position+1], data[position+0] };
			}
			if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
				// first, move to little-endian
				bits = new byte[] { data[position+0], data[position+1], data[position+2], data[position+3] };
			}

			ByteBuffer b = ByteBuffer.wrap(bits);
			b.order(ByteOrder.nativeOrder());
			valAsInt = b.getInt();
			// Advanced only after a successful read, so a failed read leaves position unchanged.
			position += 4;
		} catch(Exception e) {
			e.printStackTrace(System.out);
		}
		
		return valAsInt;
	}  

	public boolean readBoolean() {
		byte val;
		val = 0;
		boolean valAsBoolean;
		valAsBoolean = false;

		try {
			val = data[position];
			position += 1;
		} catch(Exception e) {
			e.printStackTrace(System.out);
		}
		// Any nonzero byte is true, so the 1 or 0 from clBinaryWriter.writeBoolean both
		// round-trip.
		valAsBoolean = (val != 0);
		
		return valAsBoolean;
	}

	public byte readByte() {
		byte valAsByte;
		valAsByte = 0;

		try {
			valAsByte = data[position];
			position += 1;
		} catch(Exception e) {
			e.printStackTrace(System.out);
		}
		
		return valAsByte;
	}
	
	public float readFloat() {
		byte[] bits;
		bits = new byte[0];
		float valAsFloat;
		valAsFloat = 0.0f;

		try {
			if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
				// first, move to big-endian
				bits = new byte[] { data[position+3], data[position+2], data[position+1], data[position+0] };
			}
			if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
				// first, move to little-endian
				bits = new byte[] { data[position+0], data[position+1], data[position+2], data[position+3] };
			}
			// get float data from bytes using ByteBuffer
			ByteBuffer b = ByteBuffer.wrap(bits);
			b.order(ByteOrder.nativeOrder());
			valAsFloat = b.getFloat();
			position += 4;
		} catch(Exception e) {
			e.printStackTrace(System.out);
		}
		
		return valAsFloat;
	}
	
	public static final int cFILE_LOCATION_LOCAL    = 0;
	public static final int cFILE_LOCATION_INTERNAL	= 1;

	public void clear() {
		loaded = false;
		position = 0;
		// After clear every read fails at index 0 and returns its default.
		data = new byte[0];
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			loaded = false;
			position = 0;
			data = new byte[0];
		} finally {
			super.finalize();
		}
	}
	
}
