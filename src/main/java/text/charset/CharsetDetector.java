package text.charset;

import $$000000.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOO;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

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
		
		$OOOOOOOOOOO encodingDtector = new $OOOOOOOOOOO(detectionLevel);
		encodingDtector.$OOOOOOOOOOOOOOOO(new DetectorListener(this));
		BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
		byte[] buffer = new byte[1024];
		int numBytes;
		boolean isAscii = true;
		while ((numBytes = bufferedInputStream.read(buffer, 0, buffer.length)) != -1) {
			/*
			 * While everything read so far is ASCII, keep reading. From the
			 * first non-ASCII chunk on, feed the detector until it is done.
			 */
			if (isAscii) {
				isAscii = $OOOOOOOOOOO.$OOOOOOOOOOOOO(buffer, numBytes);
			}
			if (!isAscii && encodingDtector.$OOOOOOOOOOOOOOOO(buffer, numBytes)) {
				break;
			}
		}
		
		bufferedInputStream.close();
		inputStream.close();
		
		encodingDtector.$OOOOOOOOOOOOOOOO();
		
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
			detectedCharsets = encodingDtector.$OOOOOOOOOOOOO();
		}
		
		return detectedCharsets;
	}
	
	
}
