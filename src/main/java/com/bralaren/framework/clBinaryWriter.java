/*
 * Collects values in an in-memory byte buffer and writes all of it to a local file only when flush
 * is called, replacing the file's contents. The layout mirrors clBinaryReader: a length byte
 * before the string bytes, four bytes per int and float, one byte per boolean.
 */
package com.bralaren.framework;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class clBinaryWriter {
	private ByteArrayOutputStream buffer;
	private FileHandle file;
	
	public clBinaryWriter( String aFilePath ) {
		// bytes are buffered in memory and written to the local file on flush
		file = Gdx.files.getFileHandle(aFilePath, Files.FileType.Local);
		buffer = new ByteArrayOutputStream();
	}
	
	/**
	 * Discards everything written since the last flush without touching the file.
	 */
	public void reset() {
		buffer.reset();
	}
	
	public void writeByte(byte aByteValue) {
		try {
			buffer.write(aByteValue);
		} catch(Exception err) {
			err.printStackTrace(System.out);
		}
	}

	public void writeFloat(float aFloatValue) {
		try {
			ByteBuffer b = ByteBuffer.allocate( 4 );
			b.order( ByteOrder.nativeOrder() );
			b.putFloat( aFloatValue );
			buffer.write( b.array() );
		} catch(Exception err) {
			err.printStackTrace(System.out);
		}
	}

	public void writeInt(int aIntValue) {
		try {
			ByteBuffer b = ByteBuffer.allocate( 4 );
			b.order( ByteOrder.nativeOrder() );
			b.putInt( aIntValue );
			buffer.write( b.array() );
		} catch(Exception err) {
			err.printStackTrace(System.out);
		}
	}

	public void writeString(String aStringValue) {
		try {
			byte length;
			byte[] bits;

			bits = aStringValue.getBytes();
			// Only the low eight bits of the length survive the cast; the reader treats that byte
			// as unsigned, so lengths up to 255 round-trip.
			length = (byte) bits.length;
			
			buffer.write( length );
			buffer.write( bits );
		} catch(Exception err) {
			err.printStackTrace(System.out);
		}
	}

	public void writeBoolean(boolean aBooleanValue) {
		byte val;
		val = (byte) (aBooleanValue ? 1 : 0);
		try {
			buffer.write( val );
		} catch(Exception err) {
			err.printStackTrace(System.out);
		}
	}

	
	public void flush() {
		try {
			file.writeBytes( buffer.toByteArray(), false );
		} catch(Exception err) {
			err.printStackTrace(System.out);
		}
		// Runs even when the write failed, so those buffered bytes are dropped either way.
		buffer.reset();
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			buffer.reset();
		} finally {
			super.finalize();
		}
	}
}
