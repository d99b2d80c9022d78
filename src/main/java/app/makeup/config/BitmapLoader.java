package app.makeup.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;

/**
 * Loads the images of two lists of URLs off the main thread, one call after the other so that the binders run in
 * the order they were asked for (the last look asked for is the one drawn), then hands both bitmap lists to a
 * layer binder on the main thread. A list that fails to load drops the whole call.
 */
public class BitmapLoader {
    public final Picasso picasso;

    public BitmapLoader(Context context) {
        this.picasso = new Picasso.Builder(context).downloader(new OkHttpDownloader(new OkHttpClient())).build();
    }

    public void load(List<String> upperUrls, List<String> lowerUrls, Function2<List<Bitmap>, List<Bitmap>, ?> binder) {
        Observable.fromCallable(() -> {
            List<List<Bitmap>> bitmaps = new ArrayList<>();
            bitmaps.add(loadAll(upperUrls));
            bitmaps.add(loadAll(lowerUrls));
            return bitmaps;
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmaps -> binder.invoke(bitmaps.get(0), bitmaps.get(1)),
                        error -> Log.w("BitmapLoader", "images not loaded", error));
    }

    private List<Bitmap> loadAll(List<String> urls) throws IOException {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String url : urls) {
            bitmaps.add(this.picasso.load(url).get());
        }
        return bitmaps;
    }
}
