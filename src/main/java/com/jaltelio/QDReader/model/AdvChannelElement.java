package com.jaltelio.QDReader.model;

/**
 * One entry of a configured channel or top list: key is the name shown, value the id sent to the
 * book server (ConfigLoader.getChannelList/getTopList).
 */
public final class AdvChannelElement {
	public String key;
	public String value;
}
