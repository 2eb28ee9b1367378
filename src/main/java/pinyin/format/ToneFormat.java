/*
 * Fixed set of three tone options, each tagged with its own name; the private constructor blocks
 * any other instance.
 */
package pinyin.format;

/**
 * 取值WITH_TONE_NUMBER表示以数字表示音调，取值WITHOUT_TONE表示无声调，取值WITH_TONE_MARK表示有声调
 */
public final class ToneFormat {
	public static final ToneFormat WITH_TONE_NUMBER = new ToneFormat("WITH_TONE_NUMBER");
	public static final ToneFormat WITHOUT_TONE = new ToneFormat("WITHOUT_TONE");
	public static final ToneFormat WITH_TONE_MARK = new ToneFormat("WITH_TONE_MARK");
	

	
	
	protected String value;
	private ToneFormat(String value) {
		this.value = value;
	}
}
