/*
 * Wraps HTTP access for the app in two styles. Static helpers get a fresh Apache DefaultHttpClient
 * from createHttpClient, which picks a carrier proxy from the active network, and a request from
 * createGet or createPost, which attach the session cookie, an optional gzip Accept-Encoding and
 * an encrypted QDInfo header. When Content-Encoding names gzip, readMagic checks the body's first
 * two bytes before it is read as bytes, text or a file. saveCookies copies any cmfuToken from
 * Set-Cookie headers into the WebView cookie store and AccountSession, where later createGet and
 * createPost calls pick it up. Instance methods use HttpURLConnection instead, calling
 * configureProxy first so the proxy field matches the current network.
 */
package com.jaltelio.QDReader.stat;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jaltelio.QDReader.alipay.AlipayDialogHelper;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;
import com.jaltelio.QDReader.support.AccountSession;
import com.jaltelio.QDReader.support.BookListAdapter;
import com.jaltelio.QDReader.util.QdInfoEncryptor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpProtocolParams;

/**
 * Objects of this class carry only the context, proxy and timeouts used by the two instance
 * methods; the static methods use none of this state and take a Context argument instead.
 */
public final class HttpUtil
{
    /**
     * Milliseconds passed to setConnectTimeout by both instance request methods; 30000 matches the
     * connection timeout createHttpClient gives the static client.
     */
    private int connectTimeout = 30000;

    /**
     * Set once by the constructor and read by configureProxy to reach the connectivity service.
     */
    Context context;
    /**
     * Null means a direct connection. Only configureProxy sets it, and it resets it on every call.
     */
    Proxy proxy = null;
    /**
     * Milliseconds a read may block on the socket, applied by both instance request methods.
     */
    private int readTimeout = 30000;

    /**
     * Chooses a proxy host for the Apache client from the active network. Only a mobile network
     * whose extra info matches one of the tested prefixes yields a host; Wi-Fi, no network, an
     * unmatched APN and any exception all give null, which means a direct route.
     */
    private static HttpHost resolveProxyHost(Context paramContext)
    {
        HttpHost localHttpHost = null;
        try
        {

            // getActiveNetworkInfo returns null when no network is active, which skips every
            // branch and leaves the result null.
            NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable()))
            {
                String str1 = localNetworkInfo.getTypeName();
                String str2 = localNetworkInfo.getExtraInfo();
                // The type name is compared ignoring case, so MOBILE and mobile are handled alike.
                if (str1.equalsIgnoreCase("MOBILE"))
                {
                    if (str2 != null)
                    {
                        // The extra info is lower-cased before each prefix test, so an APN
                        // reported in upper case still selects the fixed proxy on port 80.
                        if ((str2.toLowerCase().startsWith("cmwap")) || (str2.toLowerCase().startsWith("uniwap")) || (str2.toLowerCase().startsWith("3gwap")))
                            localHttpHost = new HttpHost("10.0.0.172", 80);
                        // A value starting with #777 cannot also match the prefixes above, so for
                        // it the host is decided only by the preferred APN row read below.
                        if (str2.startsWith("#777"))
                        {
                            Uri localUri = Uri.parse("content://telephony/carriers/preferapn");
                            // Reads the preferred carrier row from the telephony provider; any
                            // exception from this query or the row access lands in the catch below
                            // and makes the result null.
                            Cursor localCursor = paramContext.getContentResolver().query(localUri, null, null, null, null);
                            if (localCursor.getCount() > 0)
                            {
                                localCursor.moveToFirst();
                                // The user column of the first row decides the proxy; a null or
                                // empty user leaves the host null.
                                String str3 = localCursor.getString(localCursor.getColumnIndex("user"));
                                if ((str3 != null) && (!str3.equals("")))
                                {
                                    String str4 = str3.toLowerCase();
                                    // This prefix is tested on the user value as stored, while the
                                    // wap and card tests use the lower-cased copy; for example a
                                    // user of CTWAP misses this test and the wap test, leaving the
                                    // host null.
                                    if (str3.startsWith("ctwap"))
                                    {
                                        localHttpHost = new HttpHost("10.0.0.200", 80);
                                    }
                                    else if (str4.startsWith("wap"))
                                    {
                                        localHttpHost = new HttpHost("10.0.0.200", 80);
                                    }
                                    else if ((!str3.startsWith("ctnet")) && (str4.startsWith("card")))
                                    {
                                        localHttpHost = null;
                                    }
                                }
                            }
                            localCursor.close();
                        }
                    }
                }
                else if ((str1.equalsIgnoreCase("WIFI")) || (str1.equalsIgnoreCase("WI FI")))
                    localHttpHost = null;
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            // Any exception discards a host already set earlier in the try, so the client then
            // connects directly.
            localHttpHost = null;
        }
        return localHttpHost;
    }

    /**
     * Builds a new Apache client for one request with 30-second connect and socket timeouts, the
     * application's user agent and, when resolveProxyHost finds one, a default proxy route. Every
     * static request method calls this, so each request reflects the network as it is at that
     * moment.
     */
    public static DefaultHttpClient createHttpClient(Context paramContext)
    {
        DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
        localDefaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
        localDefaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
        try
        {
            // The cast requires the application object to be a BaseApplication; if it is not, the
            // exception is caught and no user agent is set here, but the proxy step below still
            // runs.
            BaseApplication localBaseApplication = (BaseApplication) paramContext.getApplicationContext();
            HttpProtocolParams.setUserAgent(localDefaultHttpClient.getParams(), localBaseApplication.userAgent);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        // A null host leaves the default-proxy parameter unset, so the client connects directly.
        HttpHost localHttpHost = resolveProxyHost(paramContext);
        if (localHttpHost != null)
            localDefaultHttpClient.getParams().setParameter("http.route.default-proxy", localHttpHost);
        return localDefaultHttpClient;
    }

    /**
     * Only on mobile is the system default proxy used.
     * A null host, or any other network, leaves the proxy field null.
     */
    private void configureProxy()
    {
        proxy = null;
        // Unlike resolveProxyHost, the choice here rests on the platform's default proxy setting
        // rather than on APN names, and only a mobile network type can produce a proxy.
        NetworkInfo localNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (localNetworkInfo != null && localNetworkInfo.isAvailable())
        {
            if (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                String str = android.net.Proxy.getDefaultHost();
                int j = android.net.Proxy.getDefaultPort();
                // The port is used only together with a non-null host, so a missing default proxy
                // never produces a socket address.
                if (str != null)
                {
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(str, j));
                }
            }
        }
    }

    /**
     * Reads this UID's received-byte counter. Returns 0 when the read gives null or empty text, or
     * when the text does not parse as a long.
     */
    public static long getTcpRecvBytes()
    {
        // The counter lives in a per-UID file under /proc/uid_stat, so the value covers all
        // traffic of this app's UID, not one request.
        String str1 = "/proc/uid_stat/" + android.os.Process.myUid() + "/tcp_rcv";
        long l = 0;
        String str2 = BookListAdapter.readFile(new File(str1));
        if (str2 != null && str2.length() != 0)
        {
            try
            {
                // trim strips surrounding whitespace such as a trailing newline, which parseLong
                // would reject; for example the text 1024 followed by a newline becomes 1024. A
                // non-numeric value is caught and 0 is kept.
                l = Long.parseLong(str2.trim());
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
        return l;
    }

    /**
     * Mirrors getTcpRecvBytes but reads the sent-bytes counter tcp_snd; returns 0 when the file's
     * text is null, empty or not a number.
     */
    public static long getTcpSendBytes()
    {
        String str1 = "/proc/uid_stat/" + android.os.Process.myUid() + "/tcp_snd";
        long l = 0;
        String str2 = BookListAdapter.readFile(new File(str1));
        if (str2 != null && str2.length() != 0)
        {
            try
            {
                l = Long.parseLong(str2.trim());
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
        return l;
    }

    /**
     * Looks up the active network again after isNetworkAvailable and repeats the null and
     * availability checks before comparing the type, so a network that disappears between the two
     * lookups still yields false rather than an exception.
     */
    public static boolean isWifi(Context paramContext)
    {
        if (isNetworkAvailable(paramContext))
        {
            NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return (localNetworkInfo != null) && (localNetworkInfo.isAvailable()) && (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
        }
        return false;
    }

    /**
     * GETs a URL and returns the whole body as bytes, or null on any status other than 200 or on
     * any exception. Gzip is not requested (createGet gets false), yet a body whose
     * Content-Encoding contains gzip is still unwrapped when its first two bytes are the gzip
     * magic.
     */
    public static byte[] getBytes(Context paramContext, String paramString)
    {
        byte[] arrayOfByte = null;
        DefaultHttpClient localDefaultHttpClient = createHttpClient(paramContext);
        HttpGet localHttpGet = createGet(paramString, paramContext, false);
        try
        {
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpGet);
            int responseCode = localHttpResponse.getStatusLine().getStatusCode();
            if (responseCode == 200)
            {
                // Cookies are stored only for a 200 response and before the body is read, so a
                // failure while reading does not lose a new token.
                saveCookies(localHttpResponse);
                HttpEntity localHttpEntity = localHttpResponse.getEntity();
                InputStream localInputStream = localHttpEntity.getContent();
                try
                {
                    Header localHeader = localHttpEntity.getContentEncoding();
                    if (localHeader != null)
                    {
                        String str2 = localHeader.getValue();
                        if (str2.contains("gzip"))
                        {
                            // The buffered wrapper supports mark and reset, so the two peeked
                            // bytes are pushed back and the gzip or plain reader still sees the
                            // body from its first byte.
                            BufferedInputStream localBufferedInputStream = new BufferedInputStream(localInputStream);
                            localBufferedInputStream.mark(2);
                            byte[] arrayOfByte2 = new byte[2];
                            // read may return fewer than two bytes; -1 means an empty body, which
                            // skips gzip decoding.
                            int i = localBufferedInputStream.read(arrayOfByte2);
                            localBufferedInputStream.reset();
                            int j = readMagic(arrayOfByte2);
                            // Both conditions must hold: a header that claims gzip over a body
                            // without the magic bytes is read as is, which avoids the ZipException
                            // GZIPInputStream throws on a non-gzip header.
                            if ((i != -1) && (j == 8075))
                            {
                                String str3 = "HttpTask use GZIPInputStream," + paramString;
                                localInputStream = new GZIPInputStream(localBufferedInputStream);
                            }
                            else
                            {
                                String str4 = "HttpTask not use GZIPInputStream," + paramString;
                                localInputStream = localBufferedInputStream;
                            }
                        }
                        else
                        {
                            String str5 = "HttpTask not use GZIPInputStream," + paramString;
                        }
                    }
                    else
                    {
                        String str6 = "HttpTask not use GZIPInputStream," + paramString;
                    }
                }
                catch (Exception localException1)
                {
                    localException1.printStackTrace();
                }
                ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
                byte[] arrayOfByte3 = new byte[1024];
                try
                {
                    while (true)
                    {
                        int k = localInputStream.read(arrayOfByte3);
                        // Stops when read returns -1 at end of stream; the 1024-byte buffer only
                        // bounds each chunk, and the whole body is collected in memory.
                        if (k <= 0)
                            break;
                        localByteArrayOutputStream.write(arrayOfByte3, 0, k);
                    }
                    arrayOfByte = localByteArrayOutputStream.toByteArray();
                }
                finally
                {
                    // Closing in finally releases the response content even when a read throws;
                    // that exception then reaches the outer catch and null is returned.
                    localInputStream.close();
                }
                localByteArrayOutputStream.close();
            }
            else
            {
                // Any status other than 200, including other 2xx codes such as 204, leaves the
                // result null and skips saveCookies.
                String str1 = "结果:responseCode != 200," + responseCode + "," + paramString;
            }
        }
        catch (SocketTimeoutException localSocketTimeoutException)
        {
            localSocketTimeoutException.printStackTrace();
        }
        catch (Exception localException2)
        {
            localException2.printStackTrace();
        }
        return arrayOfByte;
    }

    /**
     * Decodes the body as UTF-8; see the three-argument overload for the result rules.
     */
    public static String getString(Context paramContext, String paramString)
    {
        return getString(paramContext, paramString, "UTF-8");
    }

    /**
     * GETs a URL with gzip requested and returns the body as text decoded with the given charset
     * name, or null on a non-200 status or any exception. Line breaks are dropped because readLine
     * strips them and lines are appended directly, so a body of a, newline, b comes back as ab.
     */
    public static String getString(Context paramContext, String paramString1, String paramString2)
    {
        String str1 = null;
        DefaultHttpClient localDefaultHttpClient = createHttpClient(paramContext);
        HttpGet localHttpGet = createGet(paramString1, paramContext, true);
        InputStream localInputStream;
        try
        {
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpGet);
            int responseCode = localHttpResponse.getStatusLine().getStatusCode();
            if (responseCode == 200)
            {
                saveCookies(localHttpResponse);
                HttpEntity localHttpEntity = localHttpResponse.getEntity();
                InputStream localInputStream1 = localHttpEntity.getContent();
                localInputStream = localInputStream1;
                try
                {
                    Header localHeader = localHttpEntity.getContentEncoding();
                    if (localHeader != null)
                    {
                        String str4 = localHeader.getValue();
                        if (str4.contains("gzip"))
                        {
                            BufferedInputStream localBufferedInputStream = new BufferedInputStream(localInputStream);
                            // Here the buffered wrapper replaces the stream at once, so when the
                            // magic check fails the body is still read through the wrapper that
                            // holds the two peeked bytes.
                            localInputStream = localBufferedInputStream;
                            localBufferedInputStream.mark(2);
                            byte[] arrayOfByte2 = new byte[2];
                            int i = localBufferedInputStream.read(arrayOfByte2);
                            localBufferedInputStream.reset();
                            int j = readMagic(arrayOfByte2);
                            if ((i != -1) && (j == 8075))
                            {
                                String str5 = "HttpTask use GZIPInputStream," + paramString1;
                                localInputStream = new GZIPInputStream(localBufferedInputStream);
                            }
                            else
                            {
                                String str6 = "HttpTask not use GZIPInputStream," + paramString1;
                            }
                        }
                        else
                        {
                            String str7 = "HttpTask not use GZIPInputStream," + paramString1;
                        }
                    }
                    else
                    {
                        String str8 = "HttpTask not use GZIPInputStream," + paramString1;
                    }
                }
                catch (Exception localException1)
                {
                    localException1.printStackTrace();
                    // If sniffing fails, reading falls back to the raw stream taken from the
                    // entity.
                    localInputStream = localInputStream1;
                }
                StringBuilder localStringBuilder = new StringBuilder();
                // A null or empty charset name falls back to UTF-8; an unknown name makes
                // Charset.forName throw, which the outer catch turns into a null result.
                Charset localCharset = ((paramString2 != null) && (paramString2.length() != 0)) ? Charset.forName(paramString2) : Charset.forName("UTF-8");
                BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream, localCharset));
                try
                {
                    String str9 = localBufferedReader.readLine();
                    while (str9 != null)
                    {
                        localStringBuilder.append(str9);
                        str9 = localBufferedReader.readLine();
                    }
                }
                finally
                {
                    // Closing the underlying stream in finally releases the response even if
                    // decoding fails partway through the body.
                    localInputStream.close();
                }
                str1 = localStringBuilder.toString();
                String str10 = "请求:" + paramString1 + ",结果:" + str1;
            }
            else
            {
                String str11 = "结果:responseCode != 200," + responseCode + "," + paramString1;
            }
        }
        catch (SocketTimeoutException localSocketTimeoutException)
        {
            localSocketTimeoutException.printStackTrace();
        }
        catch (Exception localException2)
        {
            localException2.printStackTrace();
        }
        return str1;
    }

    /**
     * Builds a GET carrying the session cookie, optionally Accept-Encoding gzip, and the QDInfo
     * header; createHttpClient adds proxy and user agent separately. Failures while adding headers
     * are caught, so a request object is always returned, possibly with fewer headers.
     */
    public static HttpGet createGet(String paramString, Context paramContext, boolean paramBoolean)
    {
        HttpGet localHttpGet = new HttpGet(paramString);
        String str2 = AccountSession.getCookie();
        if ((str2 != null) && (str2.length() > 0))
            localHttpGet.addHeader("Cookie", str2);
        try
        {
            BaseApplication localBaseApplication = (BaseApplication)paramContext.getApplicationContext();
            // Gzip is asked for only when the caller passes true and the application has it
            // enabled; getBytes passes false, while getString and downloadFile pass true.
            if ((paramBoolean) && (localBaseApplication.isGzipEnabled()))
                localHttpGet.addHeader("Accept-Encoding", "gzip");
            int i = localBaseApplication.hasBookAssets() ? 42 : 1;
            // Joins eleven values with | in a fixed order ending in the literal 2, for example
            // appVersion|imei|platform|osVersion|deviceModel|userId|1|channel|guid|source|2 when
            // hasBookAssets is false; a value that itself contains | would shift every field after
            // it.
            String str5 = new StringBuilder(String.valueOf(localBaseApplication.appVersion)).append("|").append(localBaseApplication.imei).append("|").append(localBaseApplication.platform).append("|").append(localBaseApplication.osVersion).append("|").append(localBaseApplication.deviceModel).append("|").append(localBaseApplication.userId).append("|").append(i).append("|").append(localBaseApplication.channel).append("|").append(localBaseApplication.guid).append("|").append(localBaseApplication.source).append("|").append(2).toString();
            String str6;
            try
            {
                // Encrypted with a fixed key; if encryption throws, the QDInfo header is still
                // added, with an empty value.
                str6 = QdInfoEncryptor.encrypt(str5, "YOUR_QDINFO_KEY");
            }
            catch (Exception localException2)
            {
                localException2.printStackTrace();
                str6 = "";
            }
            localHttpGet.addHeader("QDInfo", str6);
        }
        catch (Exception localException1)
        {
            // Reached when the application object is not a BaseApplication; the Cookie header
            // added above is kept, but no gzip or QDInfo header is sent.
            localException1.printStackTrace();
        }
        return localHttpGet;
    }

    /**
     * True when an active network exists and reports itself available; connected state is not
     * checked, and any exception from the lookup gives false.
     */
    public static boolean isNetworkAvailable(Context paramContext)
    {
        try
        {
            NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable()))
                return true;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return false;
    }

    /**
     * Streams a GET response into the file at paramString2 and returns true only after every byte
     * is written. A non-200 status, a null entity or any exception, including failure to open the
     * file, gives false.
     */
    public static boolean downloadFile(Context paramContext, String paramString1, String paramString2)
    {
        DefaultHttpClient localDefaultHttpClient = createHttpClient(paramContext);
        HttpGet localHttpGet = createGet(paramString1, paramContext, true);
        try
        {
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpGet);
            if (localHttpResponse.getStatusLine().getStatusCode() == 200)
            {
                saveCookies(localHttpResponse);
                HttpEntity localHttpEntity = localHttpResponse.getEntity();
                if (localHttpEntity != null)
                {
                    InputStream localInputStream1 = localHttpEntity.getContent();
                    // A null content stream is turned into an exception before the file is opened,
                    // so the outer catch returns false without touching the file.
                    if (localInputStream1 == null)
                        throw new RuntimeException("stream is null");
                    try
                    {
                        Header localHeader = localHttpEntity.getContentEncoding();
                        if (localHeader != null)
                        {
                            String str1 = localHeader.getValue();
                            if (str1.contains("gzip"))
                            {
                                BufferedInputStream localBufferedInputStream = new BufferedInputStream(localInputStream1);
                                localBufferedInputStream.mark(2);
                                byte[] arrayOfByte2 = new byte[2];
                                int k = localBufferedInputStream.read(arrayOfByte2);
                                localBufferedInputStream.reset();
                                int m = readMagic(arrayOfByte2);
                                if ((k != -1) && (m == 8075))
                                {
                                    String str2 = "HttpTask use GZIPInputStream," + paramString1;
                                    localInputStream1 = new GZIPInputStream(localBufferedInputStream);
                                }
                                else
                                {
                                    String str3 = "HttpTask not use GZIPInputStream," + paramString1;
                                    localInputStream1 = localBufferedInputStream;
                                }
                            }
                            else
                            {
                                String str4 = "HttpTask not use GZIPInputStream," + paramString1;
                            }
                        }
                        else
                        {
                            String str5 = "HttpTask not use GZIPInputStream," + paramString1;
                        }
                    }
                    catch (Exception localException2)
                    {
                        localException2.printStackTrace();
                    }
                    try
                    {
                        // FileOutputStream creates or truncates the file; if the parent directory
                        // does not exist the constructor throws and false is returned.
                        FileOutputStream localFileOutputStream = new FileOutputStream(new File(paramString2));
                        try
                        {
                            byte[] arrayOfByte1 = new byte[1024];
                            while (true)
                            {
                                int j = localInputStream1.read(arrayOfByte1);
                                if (j <= 0)
                                    break;
                                localFileOutputStream.write(arrayOfByte1, 0, j);
                            }
                        }
                        finally
                        {
                            // The nested finally blocks close the file before the network stream,
                            // and each close runs even if the copy or the other close throws.
                            localFileOutputStream.close();
                        }
                    }
                    finally
                    {
                        localInputStream1.close();
                    }
                    return true;
                }
            }
        }
        catch (Exception localException1)
        {
            localException1.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the charset parameter of the entity's Content-Type, or null when there is no
     * Content-Type or it has no charset; for text/html; charset=GBK it returns GBK. A null entity
     * throws inside the try and is reported as UTF-8.
     */
    private static String getCharset(HttpEntity paramHttpEntity)
    {
        String str = null;
        try
        {
            if (paramHttpEntity == null)
                throw new IllegalArgumentException("HTTP entity may not be null");
            if (paramHttpEntity.getContentType() != null)
            {
                HeaderElement[] arrayOfHeaderElement = paramHttpEntity.getContentType().getElements();
                if (arrayOfHeaderElement.length > 0)
                {
                    NameValuePair localNameValuePair = arrayOfHeaderElement[0].getParameterByName("charset");
                    if (localNameValuePair != null)
                        str = localNameValuePair.getValue();
                }
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            str = "UTF-8";
        }
        return str;
    }

    /**
     * POSTs paramArrayList as a UTF-8 form body with gzip requested and returns the body as text,
     * or an empty string on any exception. The status code is not checked, so an error page's body
     * is returned like any other and cookies are saved from every response.
     */
    public static String postString(Context paramContext, String paramString, ArrayList paramArrayList)
    {
        DefaultHttpClient localDefaultHttpClient = createHttpClient(paramContext);
        HttpPost localHttpPost = createPost(paramString, paramContext, true);
        String str1 = "";
        try
        {
            // The list is passed unchecked to UrlEncodedFormEntity, which expects NameValuePair
            // elements; pairs (a,1) and (b,x y) encode as a=1&b=x+y, and an element of another
            // type throws, giving an empty result.
            localHttpPost.setEntity(new UrlEncodedFormEntity(paramArrayList, "UTF-8"));
            // Turning off expect-continue sends the form together with the headers instead of
            // waiting for a 100 Continue reply first.
            localHttpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            HttpEntity localHttpEntity = localHttpResponse.getEntity();
            InputStream localInputStream1 = localHttpEntity.getContent();
            InputStream localInputStream2 = null;
            try
            {
                Header localHeader = localHttpEntity.getContentEncoding();
                if (localHeader != null)
                {
                    String str3 = localHeader.getValue();
                    if (str3.contains("gzip"))
                    {
                        BufferedInputStream localBufferedInputStream2 = new BufferedInputStream(localInputStream1);
                        // When the magic check fails the buffered wrapper is kept, while a
                        // non-gzip encoding or a missing header uses the raw stream directly.
                        localInputStream2 = localBufferedInputStream2;
                        localBufferedInputStream2.mark(2);
                        byte[] arrayOfByte2 = new byte[2];
                        int k = localBufferedInputStream2.read(arrayOfByte2);
                        localBufferedInputStream2.reset();
                        int m = readMagic(arrayOfByte2);
                        if ((k != -1) && (m == 8075))
                        {
                            String str4 = "HttpTask use GZIPInputStream," + paramString;
                            localInputStream2 = new GZIPInputStream(localBufferedInputStream2);
                        }
                        else
                        {
                            String str5 = "HttpTask not use GZIPInputStream," + paramString;
                        }
                    }
                    else
                    {
                        String str6 = "HttpTask not use GZIPInputStream," + paramString;
                        localInputStream2 = localInputStream1;
                    }
                }
                else
                {
                    String str7 = "HttpTask not use GZIPInputStream," + paramString;
                    localInputStream2 = localInputStream1;
                }
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
                localInputStream2 = localInputStream1;
            }
            saveCookies(localHttpResponse);
            StringBuilder localStringBuilder = new StringBuilder();
            // The charset comes from the response's Content-Type rather than from a caller
            // argument; null falls back to UTF-8, and as with the GET text helper line breaks are
            // dropped.
            String str9 = getCharset(localHttpEntity);
            Charset localCharset = Charset.forName(str9 != null ? str9 : "UTF-8");
            BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream2, localCharset));
            try
            {
                String str2 = localBufferedReader.readLine();
                while (str2 != null)
                {
                    localStringBuilder.append(str2);
                    str2 = localBufferedReader.readLine();
                }
            }
            finally
            {
                localInputStream2.close();
            }
            str1 = localStringBuilder.toString();
            String str8 = "请求:" + paramString + ",结果:" + str1;
            return str1;
        }
        catch (Exception localException1)
        {
            localException1.printStackTrace();
        }
        return str1;
    }

    /**
     * POSTs the form without requesting gzip and returns the full body as bytes, or null on any
     * exception; the status code is not checked here either.
     */
    public static byte[] postBytes(Context paramContext, String paramString, ArrayList paramArrayList)
    {
        DefaultHttpClient localDefaultHttpClient = createHttpClient(paramContext);
        HttpPost localHttpPost = createPost(paramString, paramContext, false);
        byte[] arrayOfByte = null;
        try
        {
            localHttpPost.setEntity(new UrlEncodedFormEntity(paramArrayList, "UTF-8"));
            localHttpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
            HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
            HttpEntity localHttpEntity = localHttpResponse.getEntity();
            InputStream localInputStream1 = localHttpEntity.getContent();
            InputStream localInputStream2 = null;
            try
            {
                Header localHeader = localHttpEntity.getContentEncoding();
                if (localHeader != null)
                {
                    String str1 = localHeader.getValue();
                    if (str1.contains("gzip"))
                    {
                        BufferedInputStream localBufferedInputStream = new BufferedInputStream(localInputStream1);
                        localInputStream2 = localBufferedInputStream;
                        localBufferedInputStream.mark(2);
                        byte[] arrayOfByte2 = new byte[2];
                        int i = localBufferedInputStream.read(arrayOfByte2);
                        localBufferedInputStream.reset();
                        int j = readMagic(arrayOfByte2);
                        if ((i != -1) && (j == 8075))
                        {
                            String str2 = "HttpTask use GZIPInputStream," + paramString;
                            localInputStream2 = new GZIPInputStream(localBufferedInputStream);
                        }
                        else
                        {
                            String str3 = "HttpTask not use GZIPInputStream," + paramString;
                        }
                    }
                    else
                    {
                        String str4 = "HttpTask not use GZIPInputStream," + paramString;
                        localInputStream2 = localInputStream1;
                    }
                }
                else
                {
                    String str5 = "HttpTask not use GZIPInputStream," + paramString;
                    localInputStream2 = localInputStream1;
                }
            }
            catch (Exception localException1)
            {
                localException1.printStackTrace();
                localInputStream2 = localInputStream1;
            }
            saveCookies(localHttpResponse);
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            // Reads in 8192-byte chunks and stops only at -1, so an empty body yields a
            // zero-length array rather than null.
            byte[] arrayOfByte1 = new byte[8192];
            try
            {
                while (true)
                {
                    int k = localInputStream2.read(arrayOfByte1);
                    if (k == -1)
                        break;
                    localByteArrayOutputStream.write(arrayOfByte1, 0, k);
                }
                arrayOfByte = localByteArrayOutputStream.toByteArray();
            }
            finally
            {
                localInputStream2.close();
            }
            localByteArrayOutputStream.close();
        }
        catch (Exception localException2)
        {
            localException2.printStackTrace();
        }
        return arrayOfByte;
    }

    /**
     * Builds a POST the same way createGet builds a GET; here the cookie lookup sits inside the
     * try, so an exception from it also skips the gzip and QDInfo headers.
     */
    private static HttpPost createPost(String paramString, Context paramContext, boolean paramBoolean)
    {
        HttpPost localHttpPost = new HttpPost(paramString);
        try
        {
            String str2 = AccountSession.getCookie();
            if ((str2 != null) && (str2.length() > 0))
                localHttpPost.addHeader("Cookie", str2);
            BaseApplication localBaseApplication = (BaseApplication)paramContext.getApplicationContext();
            if ((paramBoolean) && (localBaseApplication.isGzipEnabled()))
                localHttpPost.addHeader("Accept-Encoding", "gzip");
            int i = localBaseApplication.hasBookAssets() ? 42 : 1;
            String str5 = new StringBuilder(String.valueOf(localBaseApplication.appVersion)).append("|").append(localBaseApplication.imei).append("|").append(localBaseApplication.platform).append("|").append(localBaseApplication.osVersion).append("|").append(localBaseApplication.deviceModel).append("|").append(localBaseApplication.userId).append("|").append(i).append("|").append(localBaseApplication.channel).append("|").append(localBaseApplication.guid).append("|").append(localBaseApplication.source).append("|").append(2).toString();
            String str6;
            try
            {
                str6 = QdInfoEncryptor.encrypt(str5, "YOUR_QDINFO_KEY");
            }
            catch (Exception localException2)
            {
                localException2.printStackTrace();
                str6 = "";
            }
            localHttpPost.addHeader("QDInfo", str6);
        }
        catch (Exception localException1)
        {
            localException1.printStackTrace();
        }
        return localHttpPost;
    }

    /**
     * Scans every Set-Cookie header for a cmfuToken entry and, for each one found, writes it to
     * the WebView CookieManager under a fixed domain, stores it in AccountSession.cookie and syncs
     * CookieSyncManager; other cookies are ignored. Failures are caught, so a request never fails
     * because of this step.
     */
    public static void saveCookies(HttpResponse paramHttpResponse)
    {
        try
        {
            Header[] arrayOfHeader = paramHttpResponse.getHeaders("Set-Cookie");
            if (arrayOfHeader != null)
                for (int i = 0; i < arrayOfHeader.length; i++)
                {
                    Header localHeader = arrayOfHeader[i];
                    String str1 = localHeader.getValue();
                    // Each header is split into ;-separated parts and each part at =; for
                    // cmfuToken=abc; path=/ the first part gives name cmfuToken and value abc. A
                    // value that itself contains = keeps only the text before its first =.
                    String[] arrayOfString1 = str1.split(";");
                    for (int j = 0; j < arrayOfString1.length; j++)
                    {
                        String[] arrayOfString2 = arrayOfString1[j].split("=");
                        if (arrayOfString2 != null)
                        {
                            String str2 = arrayOfString2[0].trim();
                            String str3 = "";
                            if (arrayOfString2.length > 1)
                                str3 = arrayOfString2[1].trim();
                            // The name match ignores case, and a later cmfuToken in the same or
                            // another header overwrites the one stored before it.
                            if (str2.equalsIgnoreCase("cmfuToken"))
                            {
                                String str4 = "cmfuToken=" + str3 + "; domain=reader.example";
                                CookieManager localCookieManager = CookieManager.getInstance();
                                localCookieManager.setAcceptCookie(true);
                                localCookieManager.setCookie("reader.example", str4);
                                // createGet and createPost send AccountSession.getCookie as the
                                // Cookie header, so whatever it returns after this assignment is
                                // what later requests carry.
                                AccountSession.cookie = str4;
                                // CookieSyncManager.getInstance throws when the sync manager was
                                // never created; that exception is caught below after the cookie
                                // store and AccountSession have already been updated.
                                CookieSyncManager.getInstance().sync();
                                String str5 = "写入cmfuToken:" + str4;
                            }
                        }
                    }
                }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * Downloads the update description, which also lists the plugins, into the update directory
     * where UpdateChecker.parsePluginList reads it. False when offline or the download fails.
     */
    public static boolean syncPluginList(Context paramContext)
    {
        if (!isNetworkAvailable(paramContext))
            return false;
        try
        {
            BaseApplication localBaseApplication = (BaseApplication)paramContext.getApplicationContext();
            // The target file name is fixed and sits in the helper's update directory, so each
            // successful download overwrites the previous copy.
            String str = localBaseApplication.getHelper().getUpdateDir() + "/QDReaderAndroidUpdateNew.xml";
            return downloadFile(paramContext, "https://updates.example/QDReaderAndroidUpdate.aspx?IsAutoCheck=0", str);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the Tencent Weibo access token of the signed-in user to the book server, on its own
     * thread, so the account stays bound after a new login.
     */
    public static void syncToken(Context paramContext, String paramString)
    {
        // The token is URL-encoded and appended to a fixed HTTPS endpoint; the response is
        // discarded and nothing tells the caller whether it succeeded.
        sendInBackground(paramContext, "https://api.reader.example/api/SyncTencentToken.ashx?token=", paramString);
    }

    /**
     * Sends the Tencent Weibo open id of the signed-in user to the book server, on its own thread.
     */
    public static void saveTencentAuth(Context paramContext, String paramString)
    {
        // Same pattern as syncToken, but this endpoint is reached over plain HTTP.
        sendInBackground(paramContext, "http://api.reader.example/api/SaveTencentAuth.ashx?openid=", paramString);
    }

    /**
     * Fire-and-forget GET of a fixed endpoint prefix plus the URL-encoded value; a null value or
     * no network returns at once without starting a thread.
     */
    private static void sendInBackground(final Context paramContext, final String paramString1, final String paramString2)
    {
        if ((paramString2 == null) || (!isNetworkAvailable(paramContext)))
            return;
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // getString runs on the new thread so the caller is never blocked, and a
                    // cmfuToken in the response still reaches saveCookies. For example the value a
                    // b&c is sent as a+b%26c.
                    getString(paramContext, paramString1 + java.net.URLEncoder.encode(paramString2, "UTF-8"));
                }
                catch (Exception localException)
                {
                    localException.printStackTrace();
                }
            }
        }).start();
    }

    // Combines the first two bytes into one value; 8075 (0x1f8b) is the gzip magic number.
    private static int readMagic(byte[] paramArrayOfByte)
    {
        // For bytes 0x1f and 0x8b: 0x1f shifted left by 8 is 7936, and 0x8b, which is -117 as a
        // Java byte, masks to 139, giving 8075. Only the second byte is masked, so a first byte of
        // 0x80 or above gives a negative value that never matches.
        return paramArrayOfByte[0] << 8 | paramArrayOfByte[1] & 0xFF;
    }
    /**
     * Instances are needed only for the two-argument downloadFile and postRequestData, which read
     * this context through configureProxy.
     */
    public HttpUtil(Context context){
        this.context = context;
    }
    /**
     * Streams url into the file at path through HttpURLConnection, using the current mobile proxy
     * if any, and returns true once the body is fully written. Only IOException is caught;
     * getInputStream throws one for an HTTP error status such as 404, so such responses give
     * false.
     */
    public final boolean downloadFile(String url, String path){
        this.configureProxy();
        boolean flag;
        try {
            URL targetUrl;

            targetUrl = new URL(url);
            HttpURLConnection conn;
            if ( this.proxy != null ) {
                conn = (HttpURLConnection) targetUrl.openConnection(this.proxy);
            } else {
                conn = (HttpURLConnection) targetUrl.openConnection();
            }

            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoInput(true);

            try {
                conn.connect();

                InputStream inStream = conn.getInputStream();
                try {
                    File destFile = new File(path);
                    // createNewFile returns false when the file already exists, and that result is
                    // ignored; the FileOutputStream that follows truncates the file either way.
                    destFile.createNewFile();
                    FileOutputStream destStream = new FileOutputStream(destFile);
                    try {
                        int count = 0;
                        byte[] buf = new byte[1024];
                        while ((count = inStream.read(buf)) > 0) {
                            destStream.write(buf, 0, count);
                        }
                    } finally {
                        destStream.close();
                    }
                } finally {
                    inStream.close();
                }
            } finally {
                // disconnect sits in the outermost finally, so the connection is released even
                // when opening the file or copying throws.
                conn.disconnect();
            }

            return true;
        }catch (IOException e){
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
    /**
     * POSTs a single UTF-8 form field named requestData to url and returns the text produced by
     * AlipayDialogHelper.readStream, or null on IOException. disconnect in finally releases the
     * connection on both paths.
     */
    public final String postRequestData(String requestData, String url){
        this.configureProxy();
        ArrayList<BasicNameValuePair> paramsAll = new ArrayList<BasicNameValuePair>();
        paramsAll.add(new BasicNameValuePair("requestData", requestData));
        HttpURLConnection conn = null;
        UrlEncodedFormEntity entityParam;
        String result = null;

        try {
            // The entity is built before any connection is opened, so an encoding error costs no
            // network work; for requestData a=b the body is requestData=a%3Db.
            entityParam = new UrlEncodedFormEntity(paramsAll, "utf-8");

            URL targetUrl;
            targetUrl = new URL(url);
            if ( proxy != null ) {
                conn = (HttpURLConnection) targetUrl.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) targetUrl.openConnection();
            }

            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoOutput(true);
            // The entity's own Content-Type is not copied onto the connection, so this header is
            // the one the server receives, and it names the same UTF-8 encoding the entity uses.
            conn.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");

            conn.connect();

            // getOutputStream is called after connect; the written body goes out no later than
            // when getInputStream requests the response.
            OutputStream os = conn.getOutputStream();
            entityParam.writeTo(os);
            os.flush();

            InputStream inStream = conn.getInputStream();
            result = AlipayDialogHelper.readStream(inStream);
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }
}
