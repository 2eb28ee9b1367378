package pinyin.format;

/**
 * 本类用于定义输出拼音的格式。
 * 
 * 　　它包含三个成员变量，每个成员变量又有几个可选值，表示可能有几种取值方法
 * 
 * 　　这样，你就可以根据需要选择输出拼音的格式：
 * 
 * 　　通过调用setCaseFormat方法设置拼音的大小写格式 
 * 　　通过调用setToneFormat方法设置音调的表示方式 
 * 　　你可以把各个成员变量设成不同的取值，以得到不同格式的拼音
 * 
 */
public final class PinyinOutputFormat {
	private VCharFormat vCharFormat = VCharFormat.WITH_U_AND_COLON;
	private CaseFormat caseFormat = CaseFormat.LOWERCASE;
	private ToneFormat toneFormat = ToneFormat.WITH_TONE_NUMBER;
	
	/**
	 * 获取目前的VCharFormat
	 * @return 目前的VCharFormat
	 */
	public final VCharFormat getVCharFormat() {
		return vCharFormat;
	}
	
	/**
	 * 获取目前的TONEFORMAT
	 * @return 目前的ToneFormat
	 */
	public final ToneFormat getToneFormat() {
		return toneFormat;
	}
	
	/**
	 * 获取目前的CaseFormat
	 * @return 目前的CaseFormat
	 */
	public final CaseFormat getCaseFormat() {
		return caseFormat;
	}

	/**
	 * 设置声调类型
	 * @param toneFormat 要设置的ToneFormat
	 */
	public final void setToneFormat(ToneFormat toneFormat) {
		this.toneFormat = toneFormat;
	}
	
	/**
	 * 设置大小写类型
	 * @param caseFormat 要设置的CaseFormat
	 */
	public final void setCaseFormat(CaseFormat caseFormat) {
		this.caseFormat = caseFormat;
	}
}
