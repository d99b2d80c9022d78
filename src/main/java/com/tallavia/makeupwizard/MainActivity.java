/*
 * Drives the live makeup camera screen: a camera view feeds a MakeupGLSurfaceView, and its
 * MakeupFilter is set from whatever concepts the ConceptStore holds. onCreate builds the views,
 * receivers and fixed filter textures and picks the front camera. onResume registers seven
 * broadcast receivers, applies any concept or clear stashed by onNewIntent, re-applies makeup and
 * opens the camera when permission allows; onPause unregisters the same receivers and releases the
 * camera. refreshMakeup maps the lips, eyeliner, eyeshadow, mascara, blush and eyebrows concepts
 * to filter flags, colours and style textures. The static factories build the intents that reach
 * these receivers and this activity.
 */
package com.tallavia.makeupwizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tallavia.makeupwizard.activity.ShoppingCartActivity;
import com.tallavia.makeupwizard.adapter.DrawerAdapter;
import com.tallavia.makeupwizard.model.Concept;
import com.tallavia.makeupwizard.services.ServiceLocator;
import com.tallavia.makeupwizard.util.ActivityHelper;
import com.tallavia.makeupwizard.util.AssetCopier;
import com.tallavia.makeupwizard.util.CartService;
import com.tallavia.makeupwizard.util.ColorParser;
import com.tallavia.makeupwizard.util.ConceptStore;
import com.tallavia.makeupwizard.util.ScreenUtils;
import com.tallavia.makeupwizard.util.SessionManager;
import com.tallavia.makeupwizard.view.BottomView;
import com.tallavia.makeupwizard.view.CaptureView;
import com.tallavia.makeupwizard.view.ShoppingCartView;
import com.quabefen.core.opengl.MakeupGLSurfaceView;
import com.quabefen.core.util.BitmapLoader;
import com.quabefen.core.util.FaceTracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends BaseActivity {

	static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Resolved once when the activity is constructed; the receivers read conceptStore straight
	 * from this field, which is why it is package-private.
	 */
	ConceptStore conceptStore = ServiceLocator.get(ConceptStore.class);
	CartService cartStore = ServiceLocator.get(CartService.class);

	private View addAllView;
	private View actionBarContainer;
	MakeupCamView cameraView;
	MakeupGLSurfaceView glSurfaceView;
	ShoppingCartView shoppingCartView;
	/**
	 * Taken from the GL surface's renderer in onCreate; refreshMakeup and applyEyebrows write all
	 * makeup state into it.
	 */
	com.quabefen.core.makeupfilter.MakeupFilter makeupFilter;

	private int cameraOrientation;
	/**
	 * Set to the front-facing value in onCreate; cameraIndex is the camera chosen for it by
	 * findCameraWithFacing and is what openCamera opens.
	 */
	int cameraFacing;
	int cameraIndex;

	private ExecutorService executor = Executors.newFixedThreadPool(1);

	/**
	 * True between onPause and the next onResume.
	 */
	boolean paused = false;

	com.google.android.gms.analytics.q appTracker;
	FaceTracker faceTracker;
	ActivityHelper helper;

	private BroadcastReceiver shareReceiver;
	private BroadcastReceiver beautifyReceiver;
	private BroadcastReceiver captureReceiver;
	private BroadcastReceiver updateReceiver;
	private BroadcastReceiver openBottomViewReceiver;
	private BroadcastReceiver shoppingCartReceiver;
	private BroadcastReceiver updateEyebrowsReceiver;

    /**
     * Built with drawerLayout in onCreate; onOptionsItemSelected gives it the first chance at each
     * menu item.
     */
    android.support.v7.app.b_2 drawerToggle;

	private Toolbar toolbar;
	private ActionBar actionBar;
	DrawerLayout drawerLayout;
	private RelativeLayout drawerView;
	private ListView drawerList;
	DrawerAdapter drawerAdapter;
	BottomView bottomView;
	CaptureView captureView;

	private FrameLayout makeupContainer;
	ImageView cameraProgress;
	ImageView switchCameraAnimatingImage;
	private ImageView switchCameraView;
	private ImageView removeAllView;

	Animation rotateAnimation;

	private Context context;

	/**
	 * Starts true in onCreate and is rebroadcast on every resume through createBeautifyIntent.
	 */
	boolean beautifyEnabled;
	/**
	 * Eyebrow overrides read by applyEyebrows: a null colour code means use the selected product's
	 * first colour code, and UpdateReceiver resets thickness to 0.
	 */
	float eyebrowThickness;
	String eyebrowColorCode;

	/**
	 * Stashed by onNewIntent and consumed once by the next onResume, after the receivers are
	 * registered.
	 */
	private Concept pendingConcept;
	private boolean clearBottomPending;

	/**
	 * Attached to drawerLayout in onCreate.
	 */
	private android.support.v4.widget.w drawerListener = new MainDrawerListener(this);

	@Override
	public void onPause() {
		super.onPause();
		c.a_2.a(new PauseOnSubscribe(this)).b(c.g.i.a()).a();
		paused = true;
		glSurfaceView.setMirrored(false);
		glSurfaceView.onPause();
		// A failure while releasing the camera is only logged, so pausing still goes on to
		// unregister every receiver below.
		try {
			cameraView.releaseCamera();
		} catch (Exception e) {
			Log.e(TAG, "onPauseCameraBug : " + e.getLocalizedMessage());
		}
		// Each receiver here was registered in onResume, so the two methods must keep the same
		// seven receivers in step.
		unregisterReceiver(shareReceiver);
		unregisterReceiver(beautifyReceiver);
		unregisterReceiver(captureReceiver);
		unregisterReceiver(updateReceiver);
		unregisterReceiver(openBottomViewReceiver);
		unregisterReceiver(shoppingCartReceiver);
		unregisterReceiver(updateEyebrowsReceiver);
    }

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		glSurfaceView.setMirrored(false);

		registerReceiver(shareReceiver, new IntentFilter("com.tallavia.makeupwizard.action.share"));
		registerReceiver(beautifyReceiver, new IntentFilter("com.tallavia.makeupwizard.action.beautify"));
		registerReceiver(captureReceiver, new IntentFilter("com.tallavia.makeupwizard.action.capture"));
		registerReceiver(updateReceiver, new IntentFilter("com.tallavia.makeupwizard.action.apply_products"));
		registerReceiver(openBottomViewReceiver, new IntentFilter("com.tallavia.makeupwizard.action.open_bottom_view"));
		registerReceiver(shoppingCartReceiver, ShoppingCartActivity.createUpdateFilter());
		registerReceiver(updateEyebrowsReceiver, new IntentFilter("com.tallavia.makeupwizard.action.update_eyebrows"));

		// Same steps as MainActivity$OpenBottomViewReceiver, then the field is nulled so the
		// concept is shown only once.
		if (pendingConcept != null) {
			bottomView.bindConcept(pendingConcept);
			bottomView.showIfUnlocked();
			bottomView.setVisibility(View.VISIBLE);
			captureView.setVisibility(View.GONE);
			pendingConcept = null;
		}
		// Runs after the bind above, so when an intent carried both a concept and clear_bottom,
		// clear() acts on the view just bound.
		if (clearBottomPending) {
			bottomView.clear();
			clearBottomPending = false;
		}
		refreshMakeup();

		// The cart view is null once hideCartForLocale has run for the "zh-CN" locale.
		if (shoppingCartView != null)
			shoppingCartView.setCount(cartStore.getCount());

		// copyLicenseFiles was called on this tracker in onCreate, before this reads license.vlc
		// from the files directory.
		faceTracker.initTracker(getFilesDir().getAbsolutePath() + "/license.vlc");
		// The camera is opened here only when CAMERA permission is already granted; otherwise the
		// permission name goes to a_2.a and openCamera is not called.
		if (android.support.v4.content.a_2.a(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
			android.support.v4.app.a_2.a(this, new String[]{ "android.permission.CAMERA" });
		} else {
			openCamera();
		}

		// Sent after beautifyReceiver is registered above, so this activity's own receiver can
		// pick up the current setting.
		sendBroadcast(createBeautifyIntent(beautifyEnabled));

		hideCartForLocale();
	}

	/**
	 * For "zh-CN" hides the cart and add-all views and nulls their fields; every later use of them
	 * is null-checked, so on later resumes this does nothing more.
	 */
	private void hideCartForLocale() {
		if (SessionManager.getLocale().equals("zh-CN")) {
			if (shoppingCartView != null) {
				shoppingCartView.setVisibility(View.GONE);
				shoppingCartView = null;
			}
			if (addAllView != null) {
				addAllView.setVisibility(View.GONE);
				addAllView = null;
			}
		}
	}

	/**
	 * Opens cameraIndex on the camera view, then passes the start and setup steps, each built on
	 * this activity, to the c.a_2 chains.
	 */
	private void openCamera() {
		cameraView.openCamera(cameraIndex);

		c.a_2.a(new CameraStartOnSubscribe(this)).b(c.g.i.a()).a();

		c.a_2 setupObservable = c.a_2.a(new CameraSetupOnSubscribe(this)).b(c.g.i.a()).a(c.a.b.a_2.a());
		c.a_2.a(new CameraSetupSubscriber(this), setupObservable);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The status bar is translucent, which is why the action-bar container and drawer view
		// below get a top margin equal to its height.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.activity_main);

		context = this;
		beautifyEnabled = true;

		helper = new ActivityHelper(MainActivity.this);
		helper.init();
		appTracker = ((MainApplication)getApplication()).getTracker(TrackerId.APP_TRACKER);
		// Created and its license files copied here, before onResume calls initTracker.
		faceTracker = new FaceTracker(MainActivity.this);
		faceTracker.copyLicenseFiles();

		toolbar = (Toolbar)findViewById(R.id.toolbar);
		a(toolbar);

		// Receivers are created once here; onResume and onPause only register and unregister these
		// same instances.
		shareReceiver = new ShareReceiver(this);
		beautifyReceiver = new BeautifyReceiver(this);
		captureReceiver = new CaptureReceiver(this);
		updateReceiver = new MainActivity$UpdateReceiver(this);
		openBottomViewReceiver = new MainActivity$OpenBottomViewReceiver(this);
		updateEyebrowsReceiver = new UpdateEyebrowsReceiver(this);

		actionBar = d().a();
		actionBar.a();
		actionBar.a(true);
		actionBar.d();
		actionBar.h();

		actionBarContainer = findViewById(R.id.actionBarContainer);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)actionBarContainer.getLayoutParams();
		layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
		actionBarContainer.setLayoutParams(layoutParams);

		bottomView = (BottomView)findViewById(R.id.bottomView);
		bottomView.setVisibility(View.VISIBLE);
		captureView = (CaptureView)findViewById(R.id.captureView);
		drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
		drawerList = (ListView)findViewById(R.id.drawerList);
		drawerView = (RelativeLayout)findViewById(R.id.drawerView);

        drawerToggle = new android.support.v7.app.b_2(this, drawerLayout);

		switchCameraView = (ImageView)findViewById(R.id.switchCameraView);
		shoppingCartView = (ShoppingCartView)findViewById(R.id.shoppingCartView);
		shoppingCartView.applyActiveStyle();

		actionBarContainer.post(new ActionBarLayoutRunnable(this));

		drawerLayout.a(drawerListener);

		actionBar.b();
		actionBar.c();

		shoppingCartReceiver = new ShoppingCartReceiver(this);
		shoppingCartView.setOnClickListener(new ShoppingCartClickListener(this));
		DrawerLayout.LayoutParams layoutParams1 = (DrawerLayout.LayoutParams)drawerView.getLayoutParams();
		layoutParams1.topMargin = ScreenUtils.getStatusBarHeight(this);
		drawerView.setLayoutParams(layoutParams1);
		drawerLayout.e(drawerView);
		removeAllView = (ImageView)findViewById(R.id.removeAllView);

		removeAllView.setOnClickListener(new RemoveAllClickListener(this));
		addAllView = findViewById(R.id.addAllView);
		addAllView.setOnClickListener(new AddAllClickListener(this));

		makeupContainer = (FrameLayout)findViewById(R.id.makeupContainer);
		// The GL surface is added first and the camera view second, so the camera view sits above
		// it in the FrameLayout's drawing order.
		makeupContainer.removeAllViews();
		cameraProgress = (ImageView)findViewById(R.id.cameraProgress);
		switchCameraAnimatingImage = (ImageView)findViewById(R.id.switchCameraAnimatingImage);
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		cameraView = new MakeupCamView(this);
		glSurfaceView = new MakeupGLSurfaceView(this);
		makeupContainer.addView(glSurfaceView);
		// Must come after the GL surface exists, since the filter is read from its renderer.
		makeupFilter = glSurfaceView.renderer.makeupFilter;

		// The face-frame image is set as the "oval" overlay texture and enabled; the smoothing
		// mask is set once; neither is touched again by refreshMakeup.
		Bitmap faceFrameBitmap = BitmapLoader.loadFromAssets(this, "makeup/face_frame.png");
		makeupFilter.setOverlayTexture("oval", faceFrameBitmap);
		makeupFilter.overlayEnabled = true;
		
		Bitmap smoothMaskBitmap = BitmapLoader.loadFromAssets(this, "makeup/smooth/smooth_mask.png");
		makeupFilter.setMaskTexture("smooth_mask", smoothMaskBitmap);
		cameraView.attachGLSurfaceView(glSurfaceView);
		makeupContainer.addView(cameraView);
		// Prefers the front camera; with no front camera findCameraWithFacing yields the last
		// camera, whose orientation is recorded.
		cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		cameraIndex = findCameraWithFacing(cameraFacing);
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraIndex, info);
		cameraOrientation = info.orientation;

		drawerAdapter = new DrawerAdapter(this);
		drawerList.setAdapter(drawerAdapter);
		// Posted, so the rows are measured at the list's width once it has been laid out.
		drawerList.post(new Runnable() {
			@Override
			public void run() {
				fitListViewHeight(drawerList);
			}
		});
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

		findViewById(R.id.lookItem).setOnClickListener(new LookItemClickListener(this));
		switchCameraView.setOnClickListener(new SwitchCameraClickListener(this));
	}

	// Sets the list's height to the sum of its measured item heights plus dividers.
	private static void fitListViewHeight(ListView listView) {
		// Width is capped at the list's own width while height is UNSPECIFIED, so each row reports
		// its full natural height; for example three 48px rows with a 2px divider give 48*3 + 2*2
		// = 148px.
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
			View view = null;
			int viewHeightSum = 0;
			for (int index = 0; index < adapter.getCount(); ++index) {
				// The previous row's view is handed back as convertView, so only the first row
				// needs layout params set before measuring.
				view = adapter.getView(index, view, listView);
				if (index == 0)
					view.setLayoutParams(new ViewGroup.LayoutParams(widthMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
				view.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
				viewHeightSum += view.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
			layoutParams.height = viewHeightSum + (listView.getDividerHeight() * (adapter.getCount() - 1));
			listView.setLayoutParams(layoutParams);
			listView.requestLayout();
		}
	}

	/**
	 * Disables the camera switch, shows the spinner and rotating image above other views, hides
	 * the GL surface, blocks bottom-view and cart clicks and resets face tracking; hideLoading
	 * undoes all of it except the tracking reset.
	 */
	final void showLoading() {
		switchCameraView.setEnabled(false);

		cameraProgress.setVisibility(View.VISIBLE);
		cameraProgress.bringToFront();
		switchCameraAnimatingImage.setVisibility(View.VISIBLE);
		switchCameraAnimatingImage.bringToFront();

		switchCameraView.setVisibility(View.INVISIBLE);
		switchCameraAnimatingImage.startAnimation(rotateAnimation);

		glSurfaceView.setVisibility(View.INVISIBLE);

		bottomView.disableClicks();
		if (shoppingCartView != null)
			shoppingCartView.setClickable(false);

		faceTracker.resetTracking();
	}

	final void hideLoading() {
		glSurfaceView.setVisibility(View.VISIBLE);

		cameraProgress.setVisibility(View.INVISIBLE);

		switchCameraAnimatingImage.setVisibility(View.INVISIBLE);
		switchCameraAnimatingImage.clearAnimation();

		switchCameraView.setVisibility(View.VISIBLE);
		switchCameraView.setEnabled(true);

		bottomView.enableClicks();
		if (shoppingCartView != null)
			shoppingCartView.setClickable(true);
	}

	/**
	 * Rebuilds the whole filter state from the ConceptStore on each call: a makeup type is enabled
	 * exactly when its concept exists, and absent types are switched off. The remove-all and
	 * add-all buttons show only when at least one concept was applied. onResume and
	 * MainActivity$UpdateReceiver both call it.
	 */
	public final void refreshMakeup() {
		boolean madeChanges = false;

		// Refreshes the drawer rows first so they match the store whatever happens below.
		drawerAdapter.notifyDataSetChanged();

		Concept lipsConcept = conceptStore.getConcept("lips");
		makeupFilter.makeupEnabled = true;

		if (lipsConcept != null) {
			makeupFilter.lipsEnabled = true;

			boolean isGlossy = lipsConcept.getSelectedProduct().isGlossy();
			boolean isShimmer = lipsConcept.getSelectedProduct().isShimmer();
			int coverage = lipsConcept.getSelectedProduct().getCoverage();
            // Lips use only the first colour code; glossy and shimmer are passed as 1 or 0.
            makeupFilter.setLips(ColorParser.parse(lipsConcept.getSelectedProduct().getColorCode1()), coverage, isGlossy ? 1 : 0,
					isShimmer ? 1 : 0);
			madeChanges = true;
		} else {
			makeupFilter.lipsEnabled = false;
		}

		Concept eyelinerConcept = conceptStore.getConcept("eyeliner");

		if (eyelinerConcept != null) {
			makeupFilter.setEyelinerEnabled(true);

			makeupFilter.setEyelinerColor(ColorParser.parse(
					eyelinerConcept.getSelectedProduct().getColorCode1()));

			// Style textures are loaded from asset paths built from the style name, e.g. the
			// default gives "makeup/eyeliner/thin-to-thick-eye_top.png" and "..._btm.png".
			String style = conceptStore.getStyle("eyeliner");
			if (style == null)
				style = "thin-to-thick-eye";

            Bitmap topBitmap = AssetCopier.loadBitmap(this,
					"makeup/eyeliner/" + style + "_top.png");
            Bitmap btmBitmap = AssetCopier.loadBitmap(this,
					"makeup/eyeliner/" + style + "_btm.png");

            makeupFilter.setEyelinerTextures(style, topBitmap, btmBitmap);
			madeChanges = true;
		} else {
			makeupFilter.setEyelinerEnabled(false);
		}

		Concept eyeshadowConcept = conceptStore.getConcept("eyeshadow");

		if (eyeshadowConcept != null) {
			makeupFilter.setEyeshadowEnabled(true);

			float[] shadowC1 = ColorParser.parse(eyeshadowConcept
					.getSelectedProduct().getColorCode1());
			float[] shadowC2 = ColorParser.parse(eyeshadowConcept
					.getSelectedProduct().getColorCode2());

			boolean isMetallic = eyeshadowConcept
					.getSelectedProduct().isMetallic();

			int coverage = eyeshadowConcept.getSelectedProduct().getCoverage();
            // The single coverage value and metallic flag are passed for both colours.
            makeupFilter.setEyeshadow(shadowC1, shadowC2, coverage, coverage, isMetallic,
					isMetallic);

			String style = conceptStore.getStyle("eyeshadow");
			if (style == null) {
				// With no chosen style, a second colour code that parses to null picks
				// "single_eyeshadow", otherwise "duo_eyeshadow"; all four c1/c2 textures are
				// loaded either way.
				style = (shadowC2 == null) ? "single_eyeshadow" : "duo_eyeshadow";
			}

            Bitmap c1TopBitmap = AssetCopier.loadBitmap(this,
					"makeup/eyeshadow/" + style + "_c1_top.png");
            Bitmap c1BtmBitmap = AssetCopier.loadBitmap(this,
					"makeup/eyeshadow/" + style + "_c1_btm.png");
            Bitmap c2TopBitmap = AssetCopier.loadBitmap(this,
					"makeup/eyeshadow/" + style + "_c2_top.png");
            Bitmap c2BtmBitmap = AssetCopier.loadBitmap(this,
					"makeup/eyeshadow/" + style + "_c2_btm.png");

			makeupFilter.setEyeshadowTextures(style, c1TopBitmap, c1BtmBitmap,
					c2TopBitmap, c2BtmBitmap);

			madeChanges = true;
		} else {
			makeupFilter.setEyeshadowEnabled(false);
		}

		Concept mascaraConcept = conceptStore.getConcept("mascara");

		if (mascaraConcept != null) {
			makeupFilter.setMascaraEnabled(true);

			makeupFilter.setMascaraColor(ColorParser.parse(mascaraConcept
					.getSelectedProduct().getColorCode1()));

			String style = conceptStore.getStyle("mascara");
			if (style == null)
				style = "default_mascara";

            Bitmap topBitmap = AssetCopier.loadBitmap(this,
					"makeup/mascara/" + style + "_top.png");
            Bitmap btmBitmap = AssetCopier.loadBitmap(this,
					"makeup/mascara/" + style + "_btm.png");

            makeupFilter.setMascaraTextures(style, topBitmap,
					btmBitmap);

			madeChanges = true;
		} else {
			makeupFilter.setMascaraEnabled(false);
		}

		Concept blushConcept = conceptStore.getConcept("blush");

		if (blushConcept != null) {
			makeupFilter.blushEnabled = true;

			float[] blushC2 = ColorParser.parse(blushConcept
					.getSelectedProduct().getColorCode2());

            makeupFilter.setBlushColors(ColorParser.parse(
					blushConcept.getSelectedProduct().getColorCode1()), blushC2);

			String style = conceptStore.getStyle("blush");
			if (style == null) {
				// Same rule as eyeshadow: no second colour gives "single_blush", otherwise
				// "duo_blush".
				style = (blushC2 == null) ? "single_blush" : "duo_blush";
			}

            Bitmap c1Bitmap = AssetCopier.loadBitmap(this,
					"makeup/blush/" + style + "_c1.png");
            Bitmap c2Bitmap = AssetCopier.loadBitmap(this,
					"makeup/blush/" + style + "_c2.png");

            makeupFilter.setBlushTextures(style, c1Bitmap, c2Bitmap);

			madeChanges = true;
		} else {
			makeupFilter.blushEnabled = false;
		}

		Concept eyebrowsConcept = conceptStore.getConcept("eyebrows");
		if (eyebrowsConcept != null) {
			makeupFilter.eyebrowsEnabled = true;
			// applyEyebrows looks the eyebrows concept up again, so it relies on this non-null
			// check.
			applyEyebrows();
			madeChanges = true;
		} else {
			makeupFilter.eyebrowsEnabled = false;
		}

		// madeChanges is true if any of the six concepts was present.
		if (madeChanges) {
			removeAllView.setVisibility(View.VISIBLE);
			if (addAllView != null)
				addAllView.setVisibility(View.VISIBLE);

		} else {
			removeAllView.setVisibility(View.INVISIBLE);
			if (addAllView != null)
				addAllView.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs an eyebrows concept in the store, since it reads its selected product twice without a
	 * null check. The colour comes from eyebrowColorCode when set, otherwise the product's first
	 * colour code; thickness comes from eyebrowThickness.
	 */
	final void applyEyebrows() {
		float[] shadowc1;
		if (eyebrowColorCode != null)
			shadowc1 = ColorParser.parse(eyebrowColorCode);
		else
			shadowc1 = ColorParser.parse(
					conceptStore.getConcept("eyebrows")
							.getSelectedProduct().getColorCode1());

		// Colour id is 2 unless the product id is "32033" (gives 3) or "31430" (gives 1).
		int colorId = 2;
		String productId = conceptStore.getConcept("eyebrows")
				.getSelectedProduct().getProductId();
		if (productId.equals("32033"))
			colorId = 3;
		else if (productId.equals("31430"))
			colorId = 1;

		makeupFilter.setEyebrows(shadowc1, colorId, eyebrowThickness);
		String style = conceptStore.getStyle("eyebrows");
		// Falls back to the first default eyebrow style when none has been chosen.
		if (style == null)
			style = "eyebrow-flat";
        Bitmap bitmap = AssetCopier.loadBitmap(this,
				"makeup/eyebrows/" + style + ".png");
        makeupFilter.setEyebrowsTexture(style, bitmap);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			drawerLayout.a(false);

			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				String concept = intent.getStringExtra("product_type");
				pendingConcept = conceptStore.getConcept(concept);
				clearBottomPending = intent.getBooleanExtra("clear_bottom", false);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (drawerToggle.a(item))
			return true;

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);

		// The first menu item shows the cart view unless the locale check removed it.
		if (shoppingCartView != null)
			menu.getItem(0).setActionView(shoppingCartView);

		return true;
	}

	// Returns the first camera with the given facing, or the last camera if none matches.
	private static int findCameraWithFacing(int facing) {
		// Returns -1 when the device has no cameras. For example, with camera 0 back and 1 front,
		// asking for front gives 1; with two back cameras it gives 1, the last one.
		int index = -1;

		int count = Camera.getNumberOfCameras();
		for (int i = 0; i < count; ++i) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			index = i;
			if (info.facing == facing) {
				break;
			}
		}

		return index;
	}

	/**
	 * Adds FLAG_ACTIVITY_CLEAR_TASK on top of the CLEAR_TOP and NEW_TASK flags from
	 * createViewIntent.
	 */
	public static Intent createClearTopIntent(Context context) {
		Intent intent = createViewIntent(context);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return intent;
	}

	/**
	 * ACTION_VIEW is what onNewIntent checks before reading "product_type" and "clear_bottom", so
	 * every activity intent below is built on this one.
	 */
	public static Intent createViewIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent createClearBottomIntent(Context context, boolean
			clear) {
		Intent intent = createViewIntent(context);
		intent.putExtra("clear_bottom", clear);
		return intent;
	}

	public static Intent createProductTypeIntent(Context context, String
			productType) {
		Intent intent = createViewIntent(context);
		intent.putExtra("product_type", productType);
		return intent;
	}

	/**
	 * Broadcast matching openBottomViewReceiver's filter; "product_type" names the concept to
	 * show.
	 */
	public static Intent createOpenBottomViewIntent(String productType) {
		Intent intent = new Intent("com.tallavia.makeupwizard.action.open_bottom_view");
		intent.putExtra("product_type", productType);
		return intent;
	}

	/**
	 * Broadcast matching shareReceiver's filter.
	 */
	public static Intent createShareIntent(boolean share) {
		Intent intent = new Intent("com.tallavia.makeupwizard.action.share");
		intent.putExtra("extra_open_share", share);
		return intent;
	}

	/**
	 * Broadcast matching beautifyReceiver's filter; onResume sends one with the current setting.
	 */
	public static Intent createBeautifyIntent(boolean enabled) {
		Intent intent = new Intent("com.tallavia.makeupwizard.action.beautify");
		intent.putExtra("extra_beautify", enabled);
		return intent;
	}

	public static Intent createCaptureIntent() {
		return new Intent("com.tallavia.makeupwizard.action.capture");
	}

	/**
	 * The clearTop argument is stored as "clear_bottom", and "close_drawer" is always false.
	 * removedProduct must not be null, because MainActivity$UpdateReceiver calls equals on it.
	 */
	public static Intent createApplyProductsIntent(boolean clearTop, String
            removedProduct) {
		Intent intent = new Intent("com.tallavia.makeupwizard.action.apply_products");
		intent.putExtra("clear_bottom", clearTop);
		intent.putExtra("close_drawer", false);
		intent.putExtra("removed_product", removedProduct);
		return intent;
	}

	/**
	 * Broadcast matching updateEyebrowsReceiver's filter, carrying an int "color" and a float
	 * "thickness".
	 */
	public static Intent createUpdateEyebrowsIntent(int value, float thickness) {
		Intent intent = new Intent("com.tallavia.makeupwizard.action.update_eyebrows");
		intent.putExtra("color", value);
		intent.putExtra("thickness", thickness);
		return intent;
	}

}
