/*
 * Fetches content JSON from the content server and posts feedback forms, all through one OkHttp
 * client whose interceptor adds the X-Common-Params header. Public methods only build a lazy
 * Observable, and the request is made when it is subscribed. The request goes through execute,
 * which turns a non-2xx response into an IOException delivered to the subscriber. Content replies
 * are parsed by the shared Gson into the requested class. The feedback reply is copied into memory
 * before the connection is closed.
 */
package com.calnozo.fit.engine.http;

import com.google.gson.Gson;
import com.calnozo.fit.SportApp;
import com.calnozo.fit.engine.manager.HttpHeaderCrypto;
import com.calnozo.fit.entity.model.response.CampResponse;
import com.calnozo.fit.entity.model.response.CourseResponse;
import com.calnozo.fit.entity.model.response.MainListResponse;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * Client of the content server (base URL: R.string.content_server_url) and of the feedback
 * server (R.string.feedback_server_url). Each call runs when subscribed, on the subscribing
 * thread; a non-2xx status is an error.
 */
public class HttpService {

    private static final String HEADER_COMMON_PARAMS = "X-Common-Params";

    private final OkHttpClient client;
    /**
     * Gson instances are thread-safe, so one is shared by all subscriptions.
     */
    private final Gson gson = new Gson();

    public static HttpService getInstance() {
        return Holder.INSTANCE;
    }

    private HttpService() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The header value is fetched anew for every request, and header()
                        // replaces any value already set under that name.
                        return chain.proceed(chain.request().newBuilder()
                                .header(HEADER_COMMON_PARAMS, HttpHeaderCrypto.getEncryptedHeader())
                                .build());
                    }
                })
                .build();
    }

    public Observable<MainListResponse> getMainList() {
        // The URL is the content server base with the single segment "mainlist" added.
        return get(contentUrl("mainlist"), MainListResponse.class);
    }

    /**
     * The course id is added as one encoded path segment after "course"; an id of "42" makes the
     * URL end in /course/42.
     */
    public Observable<CourseResponse> getCourse(String courseId) {
        return get(contentUrl("course", courseId), CourseResponse.class);
    }

    public Observable<CampResponse> getTrainingCamp(String campId) {
        return get(contentUrl("camp", campId), CampResponse.class);
    }

    /**
     * Posts the feedback form to the path of url on the feedback server.
     */
    public Observable<ResponseBody> postFeedback(String url, String softid, String des, String email,
                                                 String language, String version, String cnum, String typeNumber) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url at the moment
        // postFeedback is called, not when the Observable is subscribed.
        HttpUrl path = HttpUrl.get(url);
        // Only the path and query of url are kept; scheme, host and port always come from
        // feedback_server_url.
        final HttpUrl target = HttpUrl.get(SportApp.getAppContext().getString(R.string.feedback_server_url)).newBuilder()
                .encodedPath(path.encodedPath())
                .encodedQuery(path.encodedQuery())
                .build();
        final FormBody body = new FormBody.Builder()
                .add("softid", softid)
                .add("des", des)
                .add("email", email)
                .add("language", language)
                .add("Vnum", version)
                .add("Cnum", cnum)
                .add("TypeNumber", typeNumber)
                .build();
        return Observable.fromCallable(new Callable<ResponseBody>() {
            @Override
            public ResponseBody call() throws Exception {
                Response response = execute(new Request.Builder().url(target).post(body).build());
                try {
                    ResponseBody responseBody = response.body();
                    // The bytes are read before the finally block closes the response, so the
                    // returned body stays readable after the connection is released.
                    return ResponseBody.create(responseBody.contentType(), responseBody.bytes());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Segments are appended in order and percent-encoded by addPathSegment, so a slash inside a
     * segment stays part of it.
     */
    private HttpUrl contentUrl(String... segments) {
        HttpUrl.Builder builder = HttpUrl.get(SportApp.getAppContext().getString(R.string.content_server_url)).newBuilder();
        for (String segment : segments) {
            builder.addPathSegment(segment);
        }
        return builder.build();
    }

    private <T> Observable<T> get(final HttpUrl url, final Class<T> type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Response response = execute(new Request.Builder().url(url).get().build());
                try {
                    // Parsing finishes inside the try, before the response is closed.
                    return gson.fromJson(response.body().charStream(), type);
                } finally {
                    response.close();
                }
            }
        });
    }

    private Response execute(Request request) throws IOException {
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            // The response is closed before throwing, since the caller never receives it to close;
            // the message holds the status and the URL, as in "HTTP 404 " followed by the URL.
            response.close();
            throw new IOException("HTTP " + response.code() + " " + request.url());
        }
        return response;
    }

    private static class Holder {
        private static final HttpService INSTANCE = new HttpService();
    }
}
