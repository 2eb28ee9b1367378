package text.charset;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.mozilla.universalchardet.UniversalDetector;

public final class CharsetDetector {
	private int detectionLevel;
	private String charset;
	private boolean ascii =false; 

	static String setCharset(CharsetDetector detector, String charset) {
		detector.charset = charset;
		return charset;
	}

	static boolean setAscii(CharsetDetector detector) {
		detector.ascii = true;
		return true;
	}

	public final String[] detect(InputStream inputStream) throws IOException {
		detectionLevel = 2;
		this.ascii = false;
		
		UniversalDetector encodingDtector = new UniversalDetector(new DetectorListener(this));
		BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
		byte[] buffer = new byte[1024];
		int numBytes;
		boolean isAscii = true;
		try {
		while ((numBytes = bufferedInputStream.read(buffer, 0, buffer.length)) != -1) {
			/*
			 * While everything read so far is ASCII, keep reading. From the
			 * first non-ASCII chunk on, feed the detector until it is done.
			 */
			if (isAscii) {
				isAscii = isAscii(buffer, numBytes);
			}
			if (!isAscii) {
				encodingDtector.handleData(buffer, 0, numBytes);
				if (encodingDtector.isDone()) {
					break;
				}
			}
		}
		
		} finally {
		bufferedInputStream.close();
		inputStream.close();
		}
		
		encodingDtector.dataEnd();
		
		String[] detectedCharsets = null;
		
		/*
		 * If it is all ascii, don't use the detector's guesses.
		 */
		if (isAscii) {
			this.ascii=true;
			detectedCharsets = new String[] {"ASCII"};
		} else if(this.ascii){
			detectedCharsets = new String[] {this.charset};
		}
		else {
			String detected = encodingDtector.getDetectedCharset();
			detectedCharsets = detected != null ? new String[] {detected} : new String[0];
		}
		
		return detectedCharsets;
	}

	// True when none of the first length bytes has the high bit set.
	private static boolean isAscii(byte[] buffer, int length) {
		for (int i = 0; i < length; i++) {
			if ((buffer[i] & 0x80) != 0) {
				return false;
			}
		}
		return true;
	}
	
	
}
