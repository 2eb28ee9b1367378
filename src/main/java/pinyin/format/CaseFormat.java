/*
 * Fixed set of two case options; the private constructor means no others can be created.
 */
package pinyin.format;

/**
 * 取值为UPPERCASE表示以大写字母表示拼音，取值LOWERCASE表示以小写字母表示，默认值为LOWERCASE
 * 
 */
public final class CaseFormat {
	public static final CaseFormat UPPERCASE = new CaseFormat("UPPERCASE");
	public static final CaseFormat LOWERCASE = new CaseFormat("LOWERCASE");

	

		
	protected String value;
	private CaseFormat(String value) {
		this.value = value;
	}
}
