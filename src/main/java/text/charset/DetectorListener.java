/*
 * Receives the charset the universal detector reports and stores it in the owning CharsetDetector.
 */
package text.charset;

import org.mozilla.universalchardet.CharsetListener;

final class DetectorListener implements  CharsetListener{
	final CharsetDetector outer;
	DetectorListener(CharsetDetector outer){
		this.outer=outer;
	}
	@Override
	public void report(String charsetName){
		 // Setting this flag makes detect return the reported name rather than query the detector
		 // again.
		 CharsetDetector.setAscii(this.outer);
		 CharsetDetector.setCharset(this.outer, charsetName);
	}
	
}
