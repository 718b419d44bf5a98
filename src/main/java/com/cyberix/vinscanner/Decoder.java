/*
 * Declares native decoding entry points from the "decoder" library, which is loaded when the class
 * initializes; CODE_39 and CODE_128 are values for decode's symbology argument.
 */
package com.cyberix.vinscanner;

public class Decoder {
	static {
		System.loadLibrary("decoder");
	}
	
	public static int CODE_39 = 1;
	public static int CODE_128 = 2;

	public int symbology;
	public int processed;
	public int locations;

	public native int evaluate(byte[] inputImage, int width, int height,
			int xd, int yd);

	public native String decode(byte[] inputImage, int width, int height,
			int xd, int yd, int symbology);

	public native String decodeDM(byte[] inputImage, int width, int height,
			int xd, int yd);
}
