/*
 * Static helpers that store a setting through ReaderDataAccess and read it back.
 */
package com.jaltelio.QDReader.DataAccess;

import com.jaltelio.QDReader.model.CoverInfo;

public final class ContentHelper
{
    public static void store(ReaderDataAccess data, String key, String value)
    {
        data.saveSetting(key, value);
    }
    
    public static String lookup(ReaderDataAccess data, String key, String defValue)
    {
    	CoverInfo c = data.getSetting(key);
        // A missing entry returns defValue; otherwise its localPath field is the result.
        if(c != null)
        {
        	return c.localPath;
        }
        return defValue;
    }
}
