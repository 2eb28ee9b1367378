/*
 * Loads one image off the UI thread for HtmlImageGetter. doInBackground passes the first URL to
 * loadDrawable. openCachedStream returns a stream on a local cache file, downloading it over HTTP
 * first if the file is absent, and loadDrawable decodes it with dpToPx-scaled bounds.
 * onPostExecute then attaches the drawable to the shared NestedDrawable and invalidates the
 * getter's view; a null result leaves the placeholder empty.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.jaltelio.QDReader.common.HashUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageLoadTask extends AsyncTask
{

    public ImageLoadTask(HtmlImageGetter htmlimagegetter, NestedDrawable nesteddrawable)
    {
        getter = htmlimagegetter;
        nestedDrawable = nesteddrawable;
    }

    private Drawable loadDrawable(String s)
    {
label0:
        {
            InputStream inputstream = null;
            Drawable drawable;
            try
            {
                inputstream = openCachedStream(s);
                drawable = Drawable.createFromStream(inputstream, "src");
                drawable.setBounds(0, 0, 0 + getter.activity.dpToPx(drawable.getIntrinsicWidth()), 0 + getter.activity.dpToPx(drawable.getIntrinsicHeight()));
            }
            catch (Exception exception)
            {
                // Any exception from opening, decoding or sizing leaves the labelled block and
                // returns null, after the finally clause has closed the stream.
                break label0;
            }
            finally
            {
                try
                {
                    if (inputstream != null)
                    {
                        inputstream.close();
                    }
                }
                catch (IOException ioexception)
                {
                }
            }
            return drawable;
        }
        return null;
    }

    private InputStream openCachedStream(String s) throws IOException
    {
        FileOutputStream fileoutputstream = null;
        String s2 = HashUtil.encode(s.getBytes());
        try
        {
            // A failure to create the directory is only printed. The file write below then fails
            // with an IOException instead.
            File file1 = new File(HtmlImageGetter.getCacheDir(getter));
            if (!file1.exists())
            {
                file1.mkdirs();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        // Cache file is named by the encoded URL
        File file = new File((new StringBuilder(String.valueOf(HtmlImageGetter.getCacheDir(getter)))).append(s2).toString());
        // When the file already exists, no request is made and the cached copy is opened as it is.
        if (!file.exists())
        {
            String s1 = (new StringBuilder("下载文件:")).append(file.getAbsolutePath()).append(",url:").append(s).toString();
            HttpResponse httpresponse = (new DefaultHttpClient()).execute(new HttpGet(s));
            int status = httpresponse.getStatusLine().getStatusCode();
            // Any status outside 200 to 299, such as 404, which gives 4 here, throws before a file
            // is created.
            if (status / 100 != 2)
            {
                throw new IOException((new StringBuilder("Unexpected HTTP status ")).append(status).append(",url:").append(s).toString());
            }
            HttpEntity httpentity = httpresponse.getEntity();
            // With no entity nothing is written, so the file stays absent and opening it below
            // yields null.
            if (httpentity != null)
            {
                InputStream inputstream = null;
                try
                {
                    inputstream = httpentity.getContent();
                    fileoutputstream = new FileOutputStream(file);
                    byte abyte0[] = new byte[32768];
                    int i;
                    // read returns -1 at end of stream, which ends the copy.
                    while ((i = inputstream.read(abyte0)) > 0)
                    {
                        fileoutputstream.write(abyte0, 0, i);
                    }
                }
                catch (Throwable throwable)
                {
                    // On any failure both streams are closed and the partial file is deleted, so a
                    // truncated download is never reused as a cache hit.
                    if (inputstream != null)
                    {
                        inputstream.close();
                    }
                    if (fileoutputstream != null)
                    {
                        fileoutputstream.close();
                    }
                    file.delete();
                    throw throwable;
                }
                if (inputstream != null)
                {
                    inputstream.close();
                }
                fileoutputstream.close();
            }
        }
        FileInputStream fileinputstream;
        try
        {
            // A missing or unreadable file gives null rather than an exception.
            fileinputstream = new FileInputStream(file);
        }
        catch (Exception exception1)
        {
            exception1.printStackTrace();
            fileinputstream = null;
        }
        return fileinputstream;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return loadDrawable(((String[])aobj)[0]);
    }

    protected final void onPostExecute(Object obj)
    {
        Drawable drawable = (Drawable)obj;
        if (drawable == null)
        {
            return;
        }
        // The placeholder takes the loaded drawable's intrinsic size, while the inner drawable
        // keeps the dp-scaled bounds it got in loadDrawable.
        nestedDrawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());
        nestedDrawable.innerDrawable = drawable;

        // The redraw lets NestedDrawable.draw paint the newly attached inner drawable.
        getter.view.invalidate();
    }

    final HtmlImageGetter getter;
    NestedDrawable nestedDrawable;
}
