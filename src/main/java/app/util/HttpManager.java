/*
 * Sends GET and JSON POST requests with OkHttp and turns each reply into a typed result for a
 * ResultCallback. Both verbs pass the url through toBackend and add the current user id as the
 * Authorization header. get appends params as a query string via buildUrl, while postJson
 * serializes them as the body. Replies arrive asynchronously, and deliverResult reads the body's
 * code field to choose between onSuccess with the parsed class and onError with the server's code
 * and message.
 */
package app.util;

import android.text.TextUtils;

import app.identity.UserSession;

import com.velvira.ivcamera.bean.BaseRequestResult;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpManager {
    /**
     * Created on the first getInstance call and shared afterwards, so one OkHttpClient serves all
     * requests.
     */
    public static HttpManager instance;
    public Gson gson = new Gson();
    public OkHttpClient httpClient;

    /**
     * onError gets one of three codes: -1 with an exception message for transport or parse
     * failures, the HTTP status for unsuccessful replies, or the server's nonzero code from the
     * body.
     */
    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onError(int code, String message);
    }

    public HttpManager() {
        httpClient = new OkHttpClient();
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public <T> void get(String url, Map<String, Object> params, final Class<T> clazz, final ResultCallback<T> callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError(-1, "url can not be null");
            return;
        }

        Request request = new Request.Builder()
                .addHeader("Authorization", UserSession.getInstance().getUserId())
                .url(buildUrl(toBackend(url), params))
                .build();
        // enqueue returns at once. The callback methods run later on an OkHttp worker thread, not
        // on the caller's thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body closes the response and reports the HTTP
                    // code and message.
                    if (body == null || !response.isSuccessful()) {
                        response.close();
                        if (callback != null) {
                            callback.onError(response.code(), response.message());
                        }
                        return;
                    }
                    deliverResult(callback, clazz, body);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }
            }
        });
    }

    public <T> void postJson(String url, Map<String, Object> params, final Class<T> clazz, final ResultCallback<T> callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError(-1, "url can not be null");
            return;
        }
        // params pass through gson.toJson and are sent as a UTF-8 JSON body.
        String json = gson.toJson(params);
        Request request = new Request.Builder()
                .addHeader("Authorization", UserSession.getInstance().getUserId())
                .url(toBackend(url))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    if (body == null || !response.isSuccessful()) {
                        response.close();
                        if (callback != null) {
                            callback.onError(response.code(), response.message());
                        }
                        return;
                    }
                    deliverResult(callback, clazz, body);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }
            }
        });

    }

    public final <T> void deliverResult(final ResultCallback<T> callback, final Class<T> clazz, ResponseBody body) throws IOException {
        if (callback != null) {
            // The body is read once into a string and parsed twice. The first parse, as
            // BaseRequestResult, reads code; only when code is 0 is it parsed again as the
            // caller's class.
            String content = body.string();
            BaseRequestResult result = gson.fromJson(content, BaseRequestResult.class);
            if (result.code == 0) {
                callback.onSuccess(gson.fromJson(content, clazz));
            } else {
                callback.onError(result.code, result.getMsg());
            }
        }
    }

    /**
     * The setting ivcamera.backend (a system property such as http://localhost:8090), when set, takes the place of
     * the scheme and host of every address, so that all calls go to that server.
     */
    public static String toBackend(String url) {
        String backend = System.getProperty("ivcamera.backend");
        // The pattern matches http or https, then "://", then everything up to the first slash.
        // Only the path and query of url are kept after the backend prefix.
        return TextUtils.isEmpty(backend) ? url : url.replaceFirst("^https?://[^/]+", backend);
    }

    public final String buildUrl(String url, Map<String, Object> params) {
        if (params == null) {
            return url;
        }
        // Keys and values come from two parallel iterators over keySet and values, relying on both
        // visiting entries in the same order. Only values are URL-encoded: {a=1, b="x y"} gives
        // "?a=1&b=x+y". A null value becomes "null", and an empty map leaves a bare "?".
        Iterator<String> it = params.keySet().iterator();
        Iterator<Object> itValue = params.values().iterator();
        StringBuilder buff = new StringBuilder();
        buff.append("?");
        for (int i = 0; i < params.size(); i++) {
            String value = null;
            try {
                value = URLEncoder.encode(String.valueOf(itValue.next()), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            buff.append(it.next() + "=" + value);
            if (i != params.size() - 1) {
                buff.append("&");
            }
        }
        return url + buff.toString();
    }
}
