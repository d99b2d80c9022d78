/*
 * Bottom panel that shows and edits the settings of the concept currently bound to it: a title, a
 * style picker, a product picker and, for eyebrows, a two-color slider and a thickness slider.
 * initViews inflates the layout, attaches touch and click listeners that each receive this view,
 * and prepares the two recyclers. bindConcept must then be called to fill them for a concept. hide
 * and show slide the whole view vertically by the settings container's height, and the shared
 * animatorListener clears the animating flag when the slide ends. Eyebrow slider positions are
 * kept across bindings, so binding the same product again restores them.
 */
package com.tallavia.makeupwizard.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.tallavia.makeupwizard.MainActivity;
import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.adapter.ProductAdapter;
import com.tallavia.makeupwizard.adapter.StyleAdapter;
import com.tallavia.makeupwizard.model.Concept;
import com.tallavia.makeupwizard.service.ServiceLocator;
import com.tallavia.makeupwizard.util.ConceptStore;
import com.tallavia.makeupwizard.util.ViewUtils;

/**
 * Main view for manipulating current concept. Capable of hiding and showing its settings.
 */
public class BottomView extends LinearLayout {

    /**
     * Parsed from the selected product's first color code whenever an eyebrow concept is bound or
     * its tint is reset.
     */
    int eyebrowColor;
    /**
     * Reset to 0 in resetEyebrowTint and sent with the eyebrow update broadcast.
     */
    float blendPercent;
    float progressFraction;
    public Concept currentConcept;
    ConceptStore conceptStore = ServiceLocator.get(ConceptStore.class);
    private ProductAdapter productAdapter;
    private StyleAdapter styleAdapter;
    private LinearLayoutManager colorLayoutManager, styleLayoutManager;
    private RecyclerView colorRecycler, styleRecycler;
    /**
     * The eyebrow concept bound most recently. bindConcept compares its product id with the new
     * concept's to decide whether to restore or reset the sliders.
     */
    private Concept lastConcept;
    /**
     * Saved slider positions that are written back to the seek bars when the same eyebrow product
     * is bound again. resetProgress zeroes them.
     */
    int eyebrowThickness;
    int duoColorProgress;
    ImageView beautifyButton;
    ImageView arrowUpView;
    ImageView arrowDownView;
    /**
     * While true, showIfUnlocked does nothing and clear skips the translation reset.
     */
    boolean locked;
    boolean shouldRestore = false;
    /**
     * Set after each hide, show or hideImmediately starts, and cleared by animatorListener.
     */
    boolean animating = false;
    boolean ready;
    OnTouchListener touchListener;
    private View shareButton;
    private View titleView;
    private TallaviaTextView titleTextView;
    private View settingsContainer;
    private RelativeLayout duoColorContainer;
    private SeekBar duoColorSeekBar;
    private RoundImageView duoColorFirst;
    private RoundImageView duoColorSecond;
    private SeekBar eyebrowThicknessSeekBar;
    private RelativeLayout eyebrowThicknessContainer;

    /**
     * Shared by all three animations. It clears animating on cancel as well as on end, so a
     * cancelled slide does not leave the flag set.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    public BottomView(Context context) {
        super(context);
        initViews(context);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The casts below require each id in bottom_view to be of the matching type. Both arrows are
     * prepared, and only the down arrow starts visible.
     */
    private void initViews(final Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.bottom_view, this);

        shareButton = findViewById(R.id.shareButton);
        titleView = findViewById(R.id.makeupTitleView);
        titleTextView = (TallaviaTextView) findViewById(R.id.makeupTitleTextView);

        beautifyButton = (ImageView) findViewById(R.id.beautifyButton);
        arrowUpView = (ImageView) findViewById(R.id.arrowUp);
        arrowDownView = (ImageView) findViewById(R.id.arrowDown);
        settingsContainer = findViewById(R.id.makeupSettingsContainer);
        styleRecycler = (RecyclerView) findViewById(R.id.styleRecyclerView);
        colorRecycler = (RecyclerView) findViewById(R.id.colorRecyclerView);
        duoColorSeekBar = (SeekBar) findViewById(R.id.duoColorSeekBar);
        duoColorContainer = (RelativeLayout) findViewById(R.id.duoColorContainer);
        duoColorFirst = (RoundImageView) findViewById(R.id.duoColorFirst);
        duoColorSecond = (RoundImageView) findViewById(R.id.duoColorSecond);
        eyebrowThicknessContainer = (RelativeLayout) findViewById(R.id.eyebrowThicknessContainer);
        eyebrowThicknessSeekBar = (SeekBar) findViewById(R.id.eyebrowThicknessSeekBar);

        ViewUtils.prepareIcon(arrowUpView);
        ViewUtils.prepareIcon(arrowDownView);

        arrowUpView.setVisibility(GONE);
        arrowDownView.setVisibility(VISIBLE);
        locked = false;
        ready = false;

        // The title and settings stay hidden until a concept with something to choose is bound.
        hideTitle();

        touchListener = new BottomViewTouchListener(this);
        setOnTouchListener(touchListener);

        titleView.setOnTouchListener(new TitleTouchListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));

        ready = true;
        beautifyButton.setOnClickListener(new BeautifyClickListener(this));
        colorRecycler = (RecyclerView) findViewById(R.id.colorRecyclerView);
        styleRecycler = (RecyclerView) findViewById(R.id.styleRecyclerView);
        // Each recycler gets its own layout manager, because a RecyclerView layout manager can
        // belong to only one RecyclerView at a time.
        styleLayoutManager = new LinearLayoutManager(context);
        colorLayoutManager = new LinearLayoutManager(context);
        styleLayoutManager.a(LinearLayoutManager.HORIZONTAL);
        colorLayoutManager.a(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(colorLayoutManager);
        styleRecycler.setLayoutManager(styleLayoutManager);
    }

    /**
     * Slides down from 0 to the settings container's height over 200 ms, so only that height moves
     * out of sight. The height is read at call time, so before the first layout it is 0 and the
     * view does not move.
     */
    final void hide() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0, settingsContainer.getHeight());
        animator.setDuration(200);
        animator.addListener(animatorListener);
        animator.start();
        animating = true;
    }

    final void show() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", settingsContainer.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(animatorListener);
        animator.start();
        animating = true;
    }

    /**
     * A zero-length animation from the container height to 0 that jumps translationY to 0. It
     * still goes through animatorListener, so animating is cleared.
     */
    private void hideImmediately() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", settingsContainer.getHeight(), 0);
        animator.setDuration(0);
        animator.addListener(animatorListener);
        animator.start();
        animating = true;
    }

    public final void showIfUnlocked() {
        if (!locked)
            show();
    }

    /**
     * The concept is stored first, then each control is shown or hidden by the concept's type, the
     * number of products and the number of styles. Finally the product adapter is attached.
     */
    public final void bindConcept(Concept concept) {
        this.currentConcept = concept;

        titleView.setVisibility(VISIBLE);
        settingsContainer.setVisibility(VISIBLE);

        titleTextView.setText(ViewUtils.getTypeTitle(concept.getType(), false));

        // The duo-color slider replaces the product list only for eyebrows whose selected product
        // has two non-empty color codes. Both codes must be non-null here, because isEmpty is
        // called on them.
        if (concept.getType().equals("eyebrows") && !concept.getSelectedProduct().getColorCode1().isEmpty() && !concept.getSelectedProduct().getColorCode2().isEmpty()) {
            colorRecycler.setVisibility(GONE);
            duoColorContainer.setVisibility(VISIBLE);
            duoColorFirst.setColor(concept.getSelectedProduct().getColorCode1());
            duoColorSecond.setColor(concept.getSelectedProduct().getColorCode2());
            // The slider starts at 0 with a listener tied to this concept. A saved position may be
            // restored further down.
            duoColorSeekBar.setProgress(0);
            duoColorSeekBar.setOnSeekBarChangeListener(new DuoColorSeekBarListener(this, concept));
        } else {
            duoColorContainer.setVisibility(GONE);
            // productAdapter is rebuilt only in this branch. In every other case, the adapter from
            // an earlier binding, or null, is the one attached at the end.
            if (concept.getProducts().length > 1) {
                productAdapter = new ProductAdapter(getContext(), concept, new ProductSelectionListener(this));
                colorRecycler.setVisibility(VISIBLE);
            } else {
                colorRecycler.setVisibility(GONE);
            }
        }

        if (concept.getType().equals("eyebrows")) {
            // Color.parseColor throws IllegalArgumentException when the first color code is not a
            // parseable color.
            eyebrowColor = Color.parseColor(concept.getSelectedProduct().getColorCode1());

            eyebrowThicknessContainer.setVisibility(VISIBLE);
            // The saved positions are restored only when the previous eyebrow concept had the same
            // product id. On the first binding or a different product, the tint and thickness are
            // reset.
            if (lastConcept != null) {
                if (lastConcept.getProductId().equals(concept.getProductId())) {
                    eyebrowThicknessSeekBar.setProgress(eyebrowThickness);
                    duoColorSeekBar.setProgress(duoColorProgress);
                } else {
                    resetEyebrowTint(concept);
                }
            } else {
                resetEyebrowTint(concept);
            }
            // Updated only for eyebrow concepts, so binding a different type in between still
            // compares against the last eyebrow concept.
            lastConcept = concept;
            // Attached after the positions above are set, so those setProgress calls reach only a
            // listener left from an earlier binding, if there is one.
            eyebrowThicknessSeekBar.setOnSeekBarChangeListener(new EyebrowThicknessSeekBarListener(this));
        } else {
            eyebrowThicknessContainer.setVisibility(GONE);
        }

        String[] styleArray = concept.getStyleArray();
        if (styleArray.length > 1) {
            styleAdapter = new StyleAdapter(getContext(), styleArray, concept.getType(), concept.getDisplayName());
            styleRecycler.setAdapter(styleAdapter);

            styleRecycler.setVisibility(VISIBLE);

            if (concept.getProducts().length > 1) {
                // The rebuilt params have a top margin of 0 and place the color recycler below the
                // style recycler. Both pickers are shown only when there is more than one product.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(colorRecycler.getLayoutParams());
                params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
                params.addRule(RelativeLayout.BELOW, R.id.styleRecyclerView);
                colorRecycler.setLayoutParams(params);
            }
        } else {
            styleRecycler.setVisibility(GONE);
        }

        // With fewer than two styles and fewer than two products there is nothing to choose, so
        // the title and settings that were shown above are hidden again.
        if (styleArray.length < 2 && concept.getProducts().length < 2) {
            hideTitle();
        }

        colorRecycler.setAdapter(productAdapter);
        // The offset is half the view width minus half the setting bar height minus half of the
        // small margin. For example, width 1080, bar 120 and half-margin 8 give 540 − 60 − 8 =
        // 472. Before the first layout the width is 0, which gives −68.
        colorLayoutManager.e(concept.getSelectedProductIndex(), getWidth() / 2 - (int) getResources().getDimension(R.dimen.makeupSettingBarHeight) / 2 - (int) getResources().getDimension(R.dimen.smallMarginHalf));
    }

    /**
     * The fields are set before the broadcast, which carries the first color code and a blend of
     * 0. The thickness slider then goes back to 0.
     */
    private void resetEyebrowTint(Concept concept) {
        blendPercent = 0.0f;
        eyebrowColor = Color.parseColor(concept.getSelectedProduct().getColorCode1());
        getContext().sendBroadcast(MainActivity.createUpdateEyebrowsIntent(Color.parseColor(concept.getSelectedProduct().getColorCode1()), blendPercent));
        eyebrowThicknessSeekBar.setProgress(0);
    }

    /**
     * Each ARGB channel is mixed linearly, where percent 0 gives color1 and 100 gives color2.
     * Percent is expected to be in the range 0 to 100. For example, red channels 200 and 100 at 25
     * give 200·0.75 + 100·0.25 = 175. Fractions are dropped by the int casts.
     */
    static int blendColors(int color1, int color2, int percent) {
        final float ratio = percent / 100f;
        final float inverseRatio = 1f - ratio;
        final float r = Color.red(color1) * inverseRatio + Color.red(color2) * ratio;
        final float g = Color.green(color1) * inverseRatio + Color.green(color2) * ratio;
        final float b = Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio;
        final float a = Color.alpha(color1) * inverseRatio + Color.alpha(color2) * ratio;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    private void hideTitle() {
        titleView.setVisibility(GONE);
        settingsContainer.setVisibility(GONE);
    }

    /**
     * Only the saved values change. The seek bars keep their positions until the next binding of
     * the same product.
     */
    public final void resetProgress() {
        duoColorProgress = 0;
        eyebrowThickness = 0;
    }

    /**
     * Removes the view's touch listener, although the touchListener field still holds it.
     * translationY is reset only when the view is not locked and a concept is bound. Then the
     * panel is emptied and the concept is unbound.
     */
    public final void clear() {
        setOnTouchListener(null);
        if (!locked && currentConcept != null)
            hideImmediately();

        titleView.setVisibility(GONE);
        settingsContainer.setVisibility(GONE);

        currentConcept = null;
    }

    public final void disableClicks() {
        beautifyButton.setClickable(false);
        shareButton.setClickable(false);
    }

    public final void enableClicks() {
        beautifyButton.setClickable(true);
        shareButton.setClickable(true);
    }

}
