/*
 * Plain holder for the book metadata the parser fills in from header records, plus the raw cover
 * image bytes; every field is public.
 */
package com.jaltelio.QDReader.paging.umd;

public final class UmdHeader {
	public  byte encoding;
	public  short flags;
	public String title;
	public String author;
	public String cover;
	public String category;
	public String publisher;
	public String date;
	public String description;
	public String subject;
	public int totalBlocks;
	public byte[] coverBytes;
	
	public UmdHeader()
	{
		
	}
	
}
