/*
 * Shows a captured image whose file path comes from the intent and offers a custom share dialog.
 * The dialog lists the apps that accept an image ACTION_SEND and passes them a FileProvider Uri to
 * the same file. The file is registered with AssetCopier in onCreate and unregistered in
 * onDestroy. addWatermark draws a scaled watermark in the top-left corner and writes the result
 * back over the file as PNG. Share, close and the dialog's click, dismiss and cancel events are
 * handled by listener classes built with this activity.
 */
package com.tallavia.makeupwizard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tallavia.makeupwizard.BaseActivity;
import com.tallavia.makeupwizard.MainApplication;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.TrackerId;
import com.tallavia.makeupwizard.adapter.ShareAdapter;
import com.tallavia.makeupwizard.model.ShareItem;
import com.tallavia.makeupwizard.network.model.translation.TranslationHelper;
import com.tallavia.makeupwizard.util.AssetCopier;
import com.tallavia.makeupwizard.util.DisplayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageCaptureActivity extends BaseActivity {

    Context context;
    ImageView captureImageView;
    /**
     * The single file the screen loads, shares and, through saveBitmap, overwrites.
     */
    String imageFilePath;
    private View shareButton;
    private View closeView;

    com.google.android.gms.analytics.q tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_image);
        tracker = ((MainApplication) getApplication())
                .getTracker(TrackerId.APP_TRACKER);
        context = this;

        captureImageView = (ImageView) findViewById(R.id.captureImageView);

        imageFilePath = getIntent().getStringExtra(EXTRA_IMAGE_FILE_PATH);
        CaptureImageTarget target = new CaptureImageTarget(this);
        // Storing the target as the view's tag gives it a strong reference for as long as the view
        // lives.
        captureImageView.setTag(target);
        com.c.a.aj.a(this).a(Uri.fromFile(new File(imageFilePath))).a(target);
        // Paired with unregisterFile in onDestroy.
        AssetCopier.registerFile(imageFilePath);

        shareButton = findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new ShareClickListener(this));

        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(new CaptureCloseClickListener(this));
    }


    private Bitmap addWatermark(Bitmap src) {
        float px = src.getWidth();
        float py = src.getHeight();

        // The output keeps the source's size and pixel config, and the source is drawn at the
        // origin first.
        Bitmap result = Bitmap.createBitmap(Math.round(px), Math.round(py),
                src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0f, 0f, null);

        Bitmap watermark = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.watermark);
        // The watermark is one fifth of the image width, and its height is 37 percent of that
        // width: a 1000-pixel-wide image gets a 200x74 watermark.
        float px2 = px / 5f;
        float py2 = px2 / 100f * 37f;
        watermark = Bitmap.createScaledBitmap(watermark, Math.round(px2),
                Math.round(py2), false);

        Paint paint = new Paint();
        paint.setAlpha(153);
        // Drawn 5 pixels in from the top-left corner.
        canvas.drawBitmap(watermark, 5f, 5f, null);

        // Overwrites the file at imageFilePath, so a later share sends the watermarked image.
        saveBitmap(result);
        return result;
    }

    private void saveBitmap(Bitmap bitmap) {
        File file = new File(imageFilePath);
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showShareDialog() {
        com.b.a.p listSettings = new com.b.a.p();

        new File(imageFilePath);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(context, "com.tallavia.makeupwizard.fileProvider", new File(imageFilePath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, TranslationHelper.getString(R.string.shareText));
        // Without this flag the receiving app could not read the content Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, TranslationHelper.getString(R.string.shareText) + " \n" + TranslationHelper.getString(R.string.shareGetTheApp) + " \n" + TranslationHelper.getString(R.string.shareGetTheAppLink));
        shareIntent.setType("image/*");

        // Every activity that accepts the intent becomes a ShareItem; one whose icon cannot be
        // found is logged and skipped.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
        ArrayList<ShareItem> shareApps = new ArrayList<>();
        for (ResolveInfo resolveInfo : resInfo) {
            try {
                String packageName = resolveInfo.activityInfo.packageName;
                String label = resolveInfo.loadLabel(getPackageManager()).toString();
                Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
                // Entries with either of these two labels are left out of the list.
                if (!label.equals("WeChat Favorites") && !label.equals("添加到微信收藏")) {
                    shareApps.add(new ShareItem(packageName, label, icon));
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.v("AppIcon", "PackageManager.NameNotFoundException");
            }
        }

        ShareAdapter adapter = new ShareAdapter(context, shareApps);
        com.b.a.h builder = com.b.a.a_2.a(this);
        builder.d = listSettings;
        builder.k = R.layout.header;
        builder.j = true;
        // Dialog width is the screen width minus DisplayUtils' horizontal margin, e.g. 1080 - 96 =
        // 984 pixels.
        int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.getHorizontalMargin(context);
        com.b.a.h dialogBuilder = builder.a().a(width);
        dialogBuilder.b = adapter;
        dialogBuilder.f = new ShareDialogClickListener(this);
        // Receives the same shareApps list and the prepared shareIntent built above.
        dialogBuilder.e = new ShareItemClickListener(this, shareApps, shareIntent);
        dialogBuilder.g = new ShareDialogDismissListener(this);
        dialogBuilder.h = new ShareDialogCancelListener(this);
        dialogBuilder.l = true;
        dialogBuilder.b().a();
    }

    public static Intent createCaptureIntent(final Context ctx,
                                             final String imageFilePath) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(ctx, ImageCaptureActivity.class);
        // Only CLEAR_TOP is set, with no NEW_TASK, unlike the other screens' factories.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_IMAGE_FILE_PATH, imageFilePath);
        return intent;
    }

    private static final String EXTRA_IMAGE_FILE_PATH = "image_file_path";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed so destruction always completes.
        try {
            AssetCopier.unregisterFile(imageFilePath);
        } catch (Exception ignored) {
        }
    }
}
