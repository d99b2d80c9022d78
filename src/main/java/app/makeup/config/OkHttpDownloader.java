/*
 * Picasso Downloader that fetches images through an OkHttp client, sending each request to its URL
 * stripped down to scheme, host, port and path.
 */
package app.makeup.config;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDownloader implements Downloader {

    public final Call.Factory callFactory;
    public final Cache cache;

    public OkHttpDownloader(final OkHttpClient client) {
        this.callFactory = client;
        this.cache = client.cache();
    }

    @Override
    public Response load(Request request) throws IOException {
        // Rebuild the url from scheme, port, path and host only; the query string is dropped.
        HttpUrl httpUrl = request.url();
        // User info and fragment are dropped along with the query; port() reports the scheme's
        // default when none was given, so the effective port is preserved.
        HttpUrl newHttpUrl = new HttpUrl.Builder()
                .scheme(httpUrl.scheme())
                .port(httpUrl.port())
                .encodedPath(httpUrl.encodedPath())
                .host(httpUrl.host())
                .build();

        Request newRequest = request.newBuilder()
                .url(newHttpUrl)
                .build();

        // Executes synchronously on the calling thread and returns the response whatever its
        // status; the caller must close it.
        return callFactory.newCall(newRequest).execute();
    }

    @Override
    public void shutdown() {
        // No-op.
    }
}
