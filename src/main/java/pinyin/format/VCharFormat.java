/*
 * Fixed set of three options for writing the ü sound. PinyinOutputFormat starts with
 * WITH_U_AND_COLON, and the private constructor permits no other values.
 */
package pinyin.format;

/**
 * 取值WITH_U_AND_COLON表示要输出类似lu:、nu:的音，取值WITH_V表示你要以lv、nv的方式输出这些音，取值WITH_U_UNICODE表示要以lü、nü的方式输出这些音。默认为WITH_U_AND_COLON
 * 
 */
public final class VCharFormat {
	public static final VCharFormat WITH_U_AND_COLON = new VCharFormat("WITH_U_AND_COLON");
	public static final VCharFormat WITH_V = new VCharFormat("WITH_V");
	public static final VCharFormat WITH_U_UNICODE = new VCharFormat("WITH_U_UNICODE");
	
	
	protected String value;
	private VCharFormat(String value) {
		this.value = value;
	}
}
