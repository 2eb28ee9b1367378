package com.jaltelio.QDReader.stat;

/**
 * Sends one page-view report on the stat executor.
 */
final class StatTask implements Runnable {
	final UedasStat stat;
	private final String referrer;
	private final String pageTitle;
	private final String pageName;
	private final String webPageTitle;
	private final String url;
	private final String topPageUrl;

	StatTask(UedasStat stat, String referrer, String pageTitle, String pageName,
			String webPageTitle, String url, String topPageUrl) {
		this.stat = stat;
		this.referrer = referrer;
		this.pageTitle = pageTitle;
		this.pageName = pageName;
		this.webPageTitle = webPageTitle;
		this.url = url;
		this.topPageUrl = topPageUrl;
	}

	@Override
	public final void run() {
		UedasStat.report(stat, referrer, pageTitle, pageName, webPageTitle, url, topPageUrl);
	}
}
