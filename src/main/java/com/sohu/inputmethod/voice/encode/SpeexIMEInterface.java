/*
 * Wraps a native Speex codec library behind a lazily created singleton. The static block loads the
 * library, the Context constructor opens the encoder with default settings, and the Java helpers
 * pass 16-bit PCM sample arrays to the native encode, size and preprocess calls. Every helper
 * catches exceptions from its native call and returns 0 or false instead, so callers must treat
 * those values as failure. destroy clears the singleton before closing, so the next getInterface
 * call builds a fresh instance.
 */
package com.sohu.inputmethod.voice.encode;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class SpeexIMEInterface {
	private static final String TAG = "Speex";
	/**
	 * Set by getInterface and cleared by destroy.
	 */
	private static SpeexIMEInterface sInterface;
	public final static int HIGH_BAND = 1;
	public final static int LOW_BAND = 0;
	private Context mContext;
	private int mNativeContext;
	public static final int DEFAULT_SPEECH_REC_MODE = 0;
	public static final int DEFAULT_SPEECH_REC_QUALITY = 4;
	public static final int DEFUALT_SPEECH_CHANNAL = 1;
	public static final int DEFAULT_BAND = 1;

	public static final int DEFAULT_MULTIMEDIA_MODE = 1;
	public static final int DEFAULT_MULTIMEDIA_QUALITY = 7;
	public static final int DEFUALT_MULTIMEDIA_CHANNAL = 1;

	static {
		SpeexIMEInterface.load();
		LOGD("speex opened");
	}

	private SpeexIMEInterface(Context context) {
		mContext = context;
		// Opens the native codec at once; the mode constants fill the band and channels arguments
		// of open.
		this.open(DEFAULT_SPEECH_REC_QUALITY, DEFAULT_SPEECH_REC_MODE,
				DEFAULT_MULTIMEDIA_QUALITY, DEFAULT_MULTIMEDIA_MODE);
	}

	private SpeexIMEInterface() {
	}

	private static void load() {
		// A load failure is only printed, so the class still initializes; any native method called
		// afterwards throws UnsatisfiedLinkError.
		try {
			System.loadLibrary("speex_sogou_v42");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public native int destSize(int Flag, int srcSize);

	public native int encodeSpeech(short[] originShort, int off,
			byte[] encodedSpeechByteArray, int i);

	public native int encodeMultimedia(short[] originShort, final int off,
			byte[] encodedSpeechByteArray, int i);

	public native int dspPreprocess(short[] before, short[] after);

	public native int dspDestSize(int bandFlag, int srcSize);

	public native int getEncFrameSizeSpeech();

	public native int getEncFrameSizeMultimedia();

	public native int getDecFrameSizeSpeech();

	public native int getDecFrameSizeMultimedia();

	public native int open(int speechQuality, int band, int multimediaQuality,
			int channels);

	public native int dspOpen(int band);

	public native void close();

	public native int decodeSpeech(byte[] input, short[] output, int off);

	public native int decodeMultimedia(byte[] input, short[] output, int off);

	public native void dspClose();

	/**
	 * Reads the stream as native-order 16-bit samples, encodes them into a buffer as large as the
	 * input, and writes only the encoded bytes to destName. For example, 320 bytes give 160
	 * samples, and 160 is the count passed to the encoder. Returns false if encoding yields no
	 * bytes or throws, if an existing file cannot be deleted, or if writing fails.
	 */
	public boolean encodeToRaw(ByteArrayOutputStream baos, String destName,
			boolean isSpeech) {
		boolean result = false;
		int originLength = baos.toByteArray().length;
		byte[] encodedSpeechByteArray = new byte[originLength];
		short[] originShortArray = new short[encodedSpeechByteArray.length / 2];
		// An odd trailing byte is dropped, since the short view holds length / 2 whole samples.
		ShortBuffer buf = ByteBuffer.wrap(baos.toByteArray())
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		buf.get(originShortArray);
		int totalsize = 0;
		if (isSpeech) {
			try {
				totalsize = this.encodeSpeech(originShortArray, 0,
						encodedSpeechByteArray, originLength / 2);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			try {
				totalsize = this.encodeMultimedia(originShortArray, 0,
						encodedSpeechByteArray, originLength / 2);

			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A non-positive size, including the 0 left by a caught exception, skips writing the file.
		if (totalsize > 0) {

			File rawFile = new File(destName);
			// An existing file is replaced; if it cannot be deleted, the method returns false
			// without writing.
			if (rawFile.exists()) {
				boolean fileResult = rawFile.delete();
				if (!fileResult) {
					return result;
				}
			}
			try {
				rawFile.createNewFile();
				BufferedOutputStream outputStream = new BufferedOutputStream(
						new FileOutputStream(destName));
				outputStream.write(encodedSpeechByteArray, 0, totalsize);
				outputStream.flush();
				outputStream.close();
				result = true;
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * 把short数据编码为byte记录
	 */
	public int encodeToRaw(short[] beforeEncodeShort, byte[] afterEncodeByte,
			boolean isSpeech) {
		// The whole array length is passed as the sample count, and afterEncodeByte must have room
		// for the encoded result; returns 0 when the native call throws.
		int shortLength = beforeEncodeShort.length;
		int totalSize = 0;
		if (isSpeech) {
			try {
				totalSize = this.encodeSpeech(beforeEncodeShort, 0,
						afterEncodeByte, shortLength);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			try {
				totalSize = this.encodeMultimedia(beforeEncodeShort, 0,
						afterEncodeByte, shortLength);

			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return totalSize;
	}

	/**
	 * Stores number little-endian at byte index offset*2, with offset counted in samples; 0x1234
	 * gives 0x34 then 0x12, and -1 gives 0xff, 0xff. Returns false without writing when offset*2
	 * is not inside the array.
	 */
	public static boolean shortToByte(short number, byte[] encodeByte, int offset) {
		if (encodeByte.length <= offset * 2) {
			return false;
		}
		encodeByte[offset * 2] = new Integer(number & 0xff).byteValue();
		encodeByte[offset * 2 + 1] = new Integer(number >> 8 & 0xff).byteValue();
		return true;
	}

	/**
	 * A speech request maps to HIGH_BAND (1) and any other to LOW_BAND (0) as the native band
	 * flag; a thrown exception yields 0.
	 */
	public int getDestSize(boolean speechFlag, int srcSize) {
		int ret = 0;
		int frequencyFlag = LOW_BAND;
		if (speechFlag) {
			frequencyFlag = HIGH_BAND;
		}
		try {
			ret = this.destSize(frequencyFlag, srcSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 启动SPEEXdsp进行预处理
	 */
	public int startSpeexdsp(short[] beforeSpeexdsp, short[] afterSpeexdsp) {
		// Returns the native result, or 0 when preprocessing throws.
		int ret = 0;
		try {
			ret = this.dspPreprocess(beforeSpeexdsp, afterSpeexdsp);

		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int getDspDestSize(int bandFlag, int srcSize) {
		int ret = 0;
		try {
			ret = this.dspDestSize(bandFlag, srcSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Prefixes the message with the caller's simple class and method name, taken from frame 1 of a
	 * new exception's stack trace; "com.a.Foo" becomes "Foo". With DEBUG false nothing is logged.
	 */
	private static void LOGD(String str) {
		if (DEBUG) {
			Exception e = new Exception("LOGD"); // for getting stack trace info
			StackTraceElement[] trace = e.getStackTrace();
			String classname = trace[1].getClassName();
			int pos = classname.lastIndexOf('.');
			if (pos >= 0) {
				classname = classname.substring(pos + 1);
			}
			Log.d(TAG, classname + "." + trace[1].getMethodName() + "(): " + str);
		}
	}

	/**
	 * Whichever overload runs first fixes the instance: after getInterface(), a later call with a
	 * context returns that unopened instance and ignores the context.
	 */
	public static SpeexIMEInterface getInterface(Context context) {
		if (sInterface == null) {
			sInterface = new SpeexIMEInterface(context);
		}
		return sInterface;
	}

	public static SpeexIMEInterface getInterface() {
		if (sInterface == null) {
			sInterface = new SpeexIMEInterface();
		}
		return sInterface;

	}

	/**
	 * Clears the singleton before closing, so a later getInterface call creates a new instance.
	 */
	public void destroy() {
		sInterface = null;
		close();
	}

	private static final boolean DEBUG = false;

}
