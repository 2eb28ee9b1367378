// Stand-in for the passport SDK's server calls: posts a form to the passport service (answered by the
// book server replacement) and reads its JSON answer {code, message, ticket}. The Weibo SSO stand-in
// posts its token request through it too.
package com.quararex.passport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public final class PassportServer {

    static final String BASE = "http://cas.passport.example/";

    private PassportServer() {
    }

    /** Posts name/value pairs to the passport page; null when the service cannot be reached. */
    public static JSONObject post(String page, String... pairs) {
        return postForm(BASE + page, ExtParamHolder.timeout * 1000, pairs);
    }

    /** Posts the form to url and reads its JSON answer (the Weibo stand-in's token request too); null on failure. */
    public static JSONObject postForm(String url, int timeoutMillis, String... pairs) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (form.length() > 0)
                    form.append('&');
                form.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0)
                body.write(buffer, 0, n);
            in.close();
            return new JSONObject(new String(body.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
