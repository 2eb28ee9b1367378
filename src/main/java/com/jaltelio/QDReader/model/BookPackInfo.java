/*
 * Describes one downloadable book package, built from a pipe-delimited token string by parse. When
 * that token carries a positive file id, the package can be looked up in the application's
 * download directory. If no local copy is found, downloadIfMissing asks BookDownloader for a URL
 * and starts a download. parse must run first, because the constructor is private and fileId stays
 * 0 unless the token has at least 11 fields. With a zero fileId, both findLocalFile and
 * downloadIfMissing do nothing.
 */
package com.jaltelio.QDReader.model;

import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;

import java.io.File;

public final class BookPackInfo {
    public long   bookId;
    public String nickName;
    public String url;
    public long   fileSize;
    public  int    version;
    public String md5;
    public String     token;

    public long   modifyTime;
    public long fileId;
    public String extra;

    private BookPackInfo(long bookId, String nickName, String url, long fileSize, int version, String md5) {
        this.bookId = bookId;
        this.nickName = nickName;
        this.url = url;
        this.fileSize = fileSize;
        this.version = version;
        this.md5 = md5;
    }

    /**
     * Returns null for a null or empty string or fewer than 7 fields. Number fields go through
     * valueOf, so a non-numeric field throws NumberFormatException to the caller, and bookId must
     * fit in an int. Example: "12|n|u|300|2|m|x" yields bookId 12, fileSize 300, version 2, md5
     * "m", with fileId left 0.
     */
    public static BookPackInfo parse(String str) {
        BookPackInfo info = null;
        if (str != null && str.length() > 0) {
            // The pipe is escaped because split takes a regex. Fields 6 and 7 are read by nothing
            // here.
            String[] strs = str.split("\\|");
            if (strs != null && strs.length >= 7) {
                info = new BookPackInfo(Integer.valueOf(strs[0]).intValue(), strs[1], strs[2], Long.valueOf(strs[3]),
                        Integer.valueOf(strs[4]), strs[5]);
                // Only tokens with 11 or more fields fill fileId, modifyTime and extra from fields
                // 8 to 10.
                if(strs.length >= 11){
                    info.fileId = Long.valueOf(strs[8]);
                    info.modifyTime = Long.valueOf(strs[9]);
                    info.extra = strs[10];
                }
                // The whole original string is kept so the package can be written back out
                // unchanged.
                info.token = str;
            }
        }
        return info;
    }

    public final void downloadIfMissing(BaseApplication app) {
        if(fileId>0){
            String file = findLocalFile(app);
            if(file==null){
            	// The download is started only when fileId is positive, no local file matches, and
            	// the downloader returns a non-empty URL for that id.
            	BookDownloader downloader = new BookDownloader(app, 0);
                String url = downloader.getFilePath(fileId);
                if(url!=null&&url.length()>0){
                	downloader.download(url, fileId);
                }
            }
        }
    }

    /**
     * Returns the download directory joined with the first matching file name, or null when fileId
     * is not positive, the directory is absent, or nothing matches.
     */
    public final String findLocalFile(BaseApplication app){
        if(fileId>0){
            File dir = new File(app.getHelper().getDownloadDir());
            if(dir.exists()){
                String[] files = dir.list();
                String id = String.valueOf(fileId);
                for (int i = 0; i < files.length; i++){
                    String name = files[i].substring(files[i].lastIndexOf("/") + 1);
                    // A name matches when it begins with the id and the next character, if any, is
                    // not a digit. For id 12, "12.zip" and "12" match but "123.zip" does not, so a
                    // longer id sharing the prefix is never taken.
                    if(name.startsWith(id) && (name.length() == id.length()
                            || !Character.isDigit(name.charAt(id.length())))){
                        return app.getHelper().getDownloadDir() + files[i];
                    }
                }
            }
        }
        return null;
    }
}
