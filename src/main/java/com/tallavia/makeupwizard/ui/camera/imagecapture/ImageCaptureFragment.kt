/*
 * Shows a captured photo, passed in as a File argument, and lets the user share it or save it to
 * the device gallery. newInstance stores the file in the arguments, and onViewCreated reads it
 * back, loads it through the Glide loader, styles the first hashtag of a caption and wires the
 * close, save and share buttons. Sharing exposes the file through a FileProvider URI and a
 * chooser. Saving is throttled, asks for the storage permission when it is missing, decodes the
 * file to a bitmap and writes a PNG through MediaStore on Android 10 and later, or into a public
 * Pictures folder on older versions. A successful save shows a Snackbar and a preview that hides
 * itself after two seconds, and failures are recorded in Crashlytics and reported with a generic
 * message.
 */
package com.tallavia.makeupwizard.ui.camera.imagecapture

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isGone

import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.DataBindingReactiveFragment
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import com.tallavia.makeupwizard.ui.camera.CameraState
import com.tallavia.makeupwizard.ui.camera.CameraViewModel
import com.tallavia.makeupwizard.util.customview.ORTextView
import com.tallavia.makeupwizard.util.getString
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Random

import javax.inject.Inject

class ImageCaptureFragment : DataBindingReactiveFragment<CameraState, CameraViewModel>() {

    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage

    @Inject
    lateinit var firebaseAnalytics: SharedFirebaseAnalytics

    @Inject
    lateinit var glideImageLoader: GlideImageLoader

    /**
     * Time of the last accepted save click, in SystemClock.elapsedRealtime milliseconds, used to
     * drop repeated clicks.
     */
    private var lastClickTime: Long = 0

    /**
     * Set from the fragment arguments in loadCapturedImage and read by both share and save; it
     * stays null if the argument is missing or is not a File.
     */
    private var imageFile: File? = null
    override val layoutResId: Int = R.layout.fragment_image_capture

    override val viewModelClass: Class<CameraViewModel> = CameraViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with removeFragmentTag in onDestroyView, so the tag is registered only while this
        // fragment's view exists.
        viewModel.addFragmentTag("fragment_image_capture")
        loadCapturedImage()
        formatHashTagText()
        view.findViewById<ImageView>(R.id.close_button)?.setOnClickListener { requireActivity().onBackPressed() }
        view.findViewById<ImageButton>(R.id.save_button).setOnClickListener { onSaveClicked() }
        view.findViewById<ImageButton>(R.id.share_button).setOnClickListener { onShareClicked() }
    }

    override fun onDestroyView() {
        viewModel.removeFragmentTag("fragment_image_capture")
        super.onDestroyView()
    }

    /**
     * The body is empty, so camera state updates do not change this screen.
     */
    override fun render(state: CameraState) {
    }

    private fun loadCapturedImage() {
        // The safe cast yields null instead of throwing when the argument is absent. In that case
        // no image is shown, save does nothing and share falls into its error message.
        imageFile = arguments?.getSerializable(EXTRA_IMAGE_URL) as? File
        imageFile?.let {
            glideImageLoader.loadImageFromFile(requireView().findViewById<ImageView>(R.id.imageCaptured), it)
        }
    }

    private fun formatHashTagText() {
        val spannable = SpannableString(getStringFromPrefs(R.string.image_postTagTitle))
        // Matches a '#' followed by word characters, so in "Post #makeup now" it finds "#makeup".
        val pattern = Regex("#\\w+")
        if (pattern.containsMatchIn(spannable)) {
            // Only the first match is styled; a second hashtag in the caption keeps the default
            // look.
            pattern.find(spannable).let {
                val tag = it?.value
                if (tag != null) {
                    // The span range comes from indexOf, so for "#makeup" at index 5 it covers
                    // characters 5 to 12 (end exclusive).
                    spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.text_primary_on_light)), spannable.indexOf(tag), spannable.indexOf(tag) + tag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The size of 17 is in density-independent pixels because the second argument
                    // is true.
                    spannable.setSpan(AbsoluteSizeSpan(17, true), spannable.indexOf(tag), spannable.indexOf(tag) + tag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        binding?.root?.findViewById<ORTextView>(R.id.info_tv)?.text = spannable
    }

    private fun onShareClicked() {
        firebaseAnalytics.shareImage()
        try {
            // The authority is the app package name plus ".provider". A null imageFile throws here
            // and is handled by the catch block below.
            val fileUri = FileProvider.getUriForFile(requireContext(), requireContext().applicationContext.packageName + ".provider", imageFile!!)
            val sendIntent = Intent(Intent.ACTION_SEND)
            // The flag lets the share sheet start in its own task.
            sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            sendIntent.type = "image/*"
            sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getStringFromPrefs(R.string.image_shareGetTheApp))
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    getStringFromPrefs(R.string.image_shareText) + "\n" + getStringFromPrefs(R.string.shareApp_link))
            val chooser = Intent.createChooser(sendIntent, "Share file")
            // grant read and write to all activities in chooser
            for (resolveInfo in requireContext().packageManager.queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)) {
                val packageName = resolveInfo.activityInfo.packageName
                requireContext().grantUriPermission(
                        packageName,
                        fileUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(chooser)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            showMessage(getStringFromPrefs(R.string.error_somethingWrong))
        }
    }

    private fun onSaveClicked() {
        // Throttles clicks to one every 2000 ms. For example, with an accepted click at 10,000 ms,
        // a click at 11,500 ms is dropped without updating lastClickTime, so a later click at
        // 12,100 ms is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) return

        lastClickTime = SystemClock.elapsedRealtime()
        // The analytics event is sent before the permission check, so it fires even if the user
        // later denies access.
        firebaseAnalytics.downloadImage()
        // Storage Permissions
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadAndSaveBitmap()
        } else {
            // The request code is matched in onRequestPermissionsResult, which resumes the save
            // once access is granted.
            requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    MY_PERMISSIONS_REQUEST_WRITE_STORAGE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_WRITE_STORAGE -> {
                // Only the first result is checked because exactly one permission was requested; a
                // denial, or an empty array from a cancelled request, ends here silently.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    loadAndSaveBitmap()
                }
                return
            }
        }
    }

    private fun loadAndSaveBitmap() {
        imageFile?.let {
            // The bitmap arrives in a callback, so saveImage runs whenever the loader finishes,
            // not inside this call.
            glideImageLoader.loadBitmap(it, requireContext()) {
                saveImage(it)
            }
        }
    }

    private fun saveImage(finalBitmap: Bitmap) {
        // Declared outside the try block so the catch block can delete a MediaStore row that was
        // inserted before a failure.
        var externalContentUri: Uri? = null
        try {
            var fos: OutputStream? = null
            //generate the file name
            val rnd = Random()
            // Names range from 0.png to 99999.png. On older versions a new name is drawn while a
            // file with the same name exists.
            val fileName = rnd.nextInt(100000).toString() + ".png"
            // From Android 10 the image is added through MediaStore with a relative path in
            // Pictures. Older versions write the file directly and then scan it into the gallery.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val resolver = requireContext().contentResolver
                // The row exists as soon as the insert returns, before any bytes are written,
                // which is why the catch block removes it on failure.
                externalContentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                externalContentUri?.let {
                    fos = resolver.openOutputStream(it)
                }
            } else {
                val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                val myDir = File("$root/makeupwizard")
                myDir.mkdirs()
                var file = File(myDir, fileName)
                while (file.exists()) file = File(myDir, rnd.nextInt(100000).toString() + ".png")
                fos = FileOutputStream(file)
                // On older versions the success UI is triggered by this scan callback rather than
                // by the check after the stream is closed.
                MediaScannerConnection.scanFile(requireContext(), arrayOf(file.toString()), null) { _, _ ->
                    showSavedImageUI()
                }
            }
            try {
                if (!finalBitmap.isRecycled) {
                    // PNG is lossless, so the quality value of 100 does not affect the output.
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
                fos?.flush()
            } finally {
                fos?.close()
            }
            // A non-null URI means the MediaStore path ran and its write finished, so success is
            // shown here; the older path waits for the scan instead.
            if (externalContentUri != null) showSavedImageUI()

        } catch (e: Exception) {
            // Removes the partly written MediaStore entry so no empty image is left in the
            // gallery.
            externalContentUri?.let { context?.contentResolver?.delete(it, null, null) }
            FirebaseCrashlytics.getInstance().recordException(e)
            showMessage(getStringFromPrefs(R.string.error_somethingWrong))
        }
    }

    private fun showSavedImageUI() {
        // The scan callback does not arrive on the main thread, so the message and view work are
        // posted to the UI thread.
        activity?.runOnUiThread {
            showMessage("Image saved")
            val saved = view?.findViewById<ImageView>(R.id.saved_image_iv)
            if (saved != null) {
                val savedImageView = view?.findViewById<ImageView>(R.id.imageCaptured)
                // Copies the drawable already loaded into the main image, so the preview needs no
                // second load.
                saved.setImageDrawable(savedImageView?.drawable)
            }
            view?.findViewById<MaterialCardView>(R.id.saved_image_cv)?.isGone = false
            view?.findViewById<ImageView>(R.id.saved_image_iv)?.isGone = false
            // The Handler is created inside runOnUiThread and so posts to the main looper. After
            // 2000 ms it clears and hides the preview, and the view lookups return null if the
            // view has been destroyed.
            Handler().postDelayed({
                view?.findViewById<ImageView>(R.id.saved_image_iv)?.setImageResource(android.R.color.transparent)
                view?.findViewById<ImageView>(R.id.saved_image_iv)?.isGone = true
                view?.findViewById<MaterialCardView>(R.id.saved_image_cv)?.isGone = true
            }, (2 * 1000).toLong())
        }
    }

    private fun getStringFromPrefs(res: Int): String {
        // Resolves the text through the shared getString helper with the preference storage and
        // the application context, not through the plain resource lookup.
        return getString(sharedPreferenceStorage, requireContext().applicationContext, res)
    }

    private fun showMessage(message: String) {
        // The view is read once into a local value, so a message that arrives after the view is
        // destroyed is dropped.
        val v = view
        if (v != null) {
            Snackbar.make(v, message, BaseTransientBottomBar.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val EXTRA_IMAGE_URL = "IMAGE_URL"
        /**
         * Request code that ties the storage permission result back to onSaveClicked.
         */
        private const val MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 100

        fun newInstance(imageUrl: File): ImageCaptureFragment {
            val args = Bundle()
            // The File is stored as a Serializable under the same key that loadCapturedImage
            // reads.
            args.putSerializable(EXTRA_IMAGE_URL, imageUrl)
            val fragment = ImageCaptureFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
