package text.charset;

import $$000000.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$$0000000000;

final class DetectorListener implements  $$0000000000{
	final CharsetDetector outer;
	DetectorListener(CharsetDetector outer){
		this.outer=outer;
	}
	@Override
	public void $OOOOOOOOOOOOOOOO(String charsetName){
		 CharsetDetector.setAscii(this.outer);
		 CharsetDetector.setCharset(this.outer, charsetName);
	}
	
}
