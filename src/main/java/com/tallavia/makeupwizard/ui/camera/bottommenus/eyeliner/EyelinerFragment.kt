/*
 * Drives the eyeliner bottom menu of the camera screen: a color list of try-on products, a shape
 * list for the chosen product, and a drawer with a three-step thickness seek bar. Adapter
 * callbacks and seek bar changes go into the shared CameraViewModel, which keeps the current
 * eyeliner SelectedProduct in selectedProducts under PRODUCT_EYELINER. From that stored entry the
 * fragment can restore color, shape and thickness when its view is recreated or when the view
 * model renders ApplySearchProduct. populateProducts loads the color list once and caches it on
 * the view model, then reSelectProduct and reselectStyle replay the stored selection into try-on.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.eyeliner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.architecture.ReactiveFragment
import com.tallavia.makeupwizard.data.analytics.SharedFirebaseAnalytics
import com.tallavia.makeupwizard.data.database.entities.Category
import com.tallavia.makeupwizard.data.domain.ColorListItem
import com.tallavia.makeupwizard.data.domain.ColorListItemType
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.data.domain.ProductCategoryType
import com.tallavia.makeupwizard.data.domain.SelectedProduct
import com.tallavia.makeupwizard.ui.camera.CameraState
import com.tallavia.makeupwizard.ui.camera.CameraViewModel
import com.tallavia.makeupwizard.ui.camera.bottommenus.shared.ColorAdapter
import com.tallavia.makeupwizard.ui.camera.bottommenus.shared.ColorSelectedListener
import com.tallavia.makeupwizard.ui.camera.bottommenus.shared.StyleAdapter
import com.tallavia.makeupwizard.ui.camera.bottommenus.shared.StyleSelectedListener
import com.tallavia.makeupwizard.util.getDp
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.MakeupStyle
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.StyleParameter
import com.elmera.trycore.model.TryOnGroup
import kotlinx.android.synthetic.main.fragment_eyeliner.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class EyelinerFragment : ReactiveFragment<CameraState, CameraViewModel>(), ColorSelectedListener,
  StyleSelectedListener {

  override val viewModelClass: Class<CameraViewModel> = CameraViewModel::class.java
  override val layoutResId: Int = R.layout.fragment_eyeliner

  @Inject
  lateinit var firebaseAnalytics: SharedFirebaseAnalytics
  /**
   * Lazy, so the adapter is built on first use in onViewCreated; this fragment receives its color
   * clicks.
   */
  private val colorAdapter: ColorAdapter by lazy { ColorAdapter(this) }

  @Inject
  lateinit var imageLoader: GlideImageLoader
  /**
   * Lazy, because imageLoader is a lateinit injected field and must not be read before the adapter
   * is first used.
   */
  private val styleAdapter: StyleAdapter by lazy { StyleAdapter(imageLoader, this) }
  /**
   * Color items sorted by product id; findProductAndNavigate searches this list for the stored
   * product.
   */
  private var allProducts: List<ColorListItem> = emptyList()
  /**
   * Group, product and concept of the last applied color; reselectStyle looks up the stored style
   * among this group's styles.
   */
  private var selectedTriplet: Triple<TryOnGroup, ProductItem, Concept>? = null

  /**
   * True while the drawer is hidden; each handle click flips it before any animation starts.
   */
  private var isDrawerClosed = true
  private val productCategoryType = ProductCategoryType.PRODUCT_EYELINER

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Bound to viewLifecycleOwner, so the back callback is removed together with the view.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
      findNavController().navigateUp()
    }
    val transitions = TransitionInflater.from(requireContext())
      .inflateTransition(R.transition.drawer_toggle)

    // Opening sets alpha to 0 and shows the drawer, then fades it in. Closing fades it out first
    // and only hides it once the animation ends, so the fade stays visible.
    drawerHandle.setOnClickListener { _ ->
      isDrawerClosed = isDrawerClosed.not()
      transitions.duration = 300L
      if (isDrawerClosed.not()) {
        viewModel.toggleDrawer(isDrawerClosed)
        drawer.alpha = 0F
        drawer.visibility = if (isDrawerClosed) View.GONE else View.VISIBLE
        drawer.animate().setInterpolator(LinearInterpolator()).setDuration(300)
          .alpha(1F).start()
      } else {
        drawer.alpha = 1F
        drawer.animate().setInterpolator(LinearInterpolator()).setDuration(300)
          .alpha(0F)
          .apply {
            start()
            setListener(object : AnimatorListenerAdapter() {
              override fun onAnimationEnd(animation: Animator) {
                viewModel.toggleDrawer(isDrawerClosed)
                drawer.visibility = if (isDrawerClosed) View.GONE else View.VISIBLE
                super.onAnimationEnd(animation)
              }
            })
          }
      }
      // Animates the parent's layout changes (arrow rotation, seek bar visibility) with the
      // inflated drawer transition at 300 ms, matching the fade.
      TransitionManager.beginDelayedTransition(view.parent as ViewGroup, transitions)
      arrow_iv.rotation = if (isDrawerClosed.not()) -180F else 0F
      thickSeekerLayout.visibility = if (isDrawerClosed.not()) View.VISIBLE else View.GONE
      val selectedProduct = viewModel.selectedProducts[productCategoryType]
      // On opening, the seek bar jumps to the stored thickness step. If that differs from the
      // current progress, SeekBar fires onProgressChanged, which applies the parameter again.
      if (isDrawerClosed.not() && selectedProduct != null) {
        thickSeeker.progress = selectedProduct.selectedStyleParameterIndex
      }
    }

    thickSeeker.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val parameter = StyleParameter()
        var parameterSelectedIndex = 0
        // Maps step to parameter as 0→0, 1→50, 2→100; any other progress falls back to parameter 0
        // and index 0. For example, progress 1 stores index 1 and sends 50.
        when (progress) {
          0 -> {
            parameter.parameter = 0
            parameterSelectedIndex = 0
          }
          1 -> {
            parameter.parameter = 50
            parameterSelectedIndex = 1
          }
          2 -> {
            parameter.parameter = 100
            parameterSelectedIndex = 2
          }
          else -> {
            parameter.parameter = 0
            parameterSelectedIndex = 0
          }
        }
        // Records the step on the stored selection so that reopening the drawer and
        // reSelectProduct restore it. With no eyeliner selected, nothing is stored but the
        // parameter is still sent.
        viewModel.selectedProducts[productCategoryType]?.let {
          it.selectedStyleParameterIndex = parameterSelectedIndex
        }
        viewModel.didSelectStyleParameterForTryOn(parameter)
      }

      override fun onStartTrackingTouch(seekBar: SeekBar?) {  }
      override fun onStopTrackingTouch(seekBar: SeekBar?) {  }
    })

    eyelinerColorList.adapter = colorAdapter
    eyelinerShapeList.adapter = styleAdapter
    populateProducts()
  }

  /**
   * A COLOR_ITEM logs the product id, records its triplet and applies it with the previously
   * chosen style index, or 0 if none. The style id is the pk of the style at that index in the
   * group's styles, or -1 if absent: a stored index of 2 with only two styles gives -1.
   * reselectStyle then refreshes the shapes. A CLEAR_ITEM removes eyeliner and hides the shapes,
   * drawer and handle. Other types are ignored.
   */
  override fun onColorItemSelected(colorListItem: ColorListItem) {
    when (colorListItem.colorListItemType) {
      ColorListItemType.COLOR_ITEM -> {
        colorListItem.product?.id?.let {
          firebaseAnalytics.selectProduct(it)
        }
        selectedTriplet = colorListItem.triplet
        val selectedStyleIndex =
          viewModel.selectedProducts[productCategoryType]?.selectedStyleIndex ?: 0
        // The !! throws if a color item carries no product.
        viewModel.didSelectProductForTryOn(
          colorListItem.triplet,
          SelectedProduct(
            productCategoryType,
            colorListItem.product!!,
            colorListItem.triplet,
            colorListItem.triplet?.first?.styles?.toList()?.getOrNull(selectedStyleIndex)?.pk ?: -1,
            selectedStyleIndex
          )
        )
        reselectStyle()
      }
      ColorListItemType.CLEAR_ITEM -> {
        viewModel.removeProductFromTryOn(productCategoryType)
        styleAdapter.submitList(emptyList())
        eyelinerShapeList.visibility = View.GONE
        isDrawerClosed = true
        drawer.visibility = View.GONE
        drawerHandle.visibility = View.GONE
      }
      else -> {
      }
    }
  }

  /**
   * Applies the style, then stores both its pk and its list position. reselectStyle matches the
   * pk, and the adapter highlight uses the position.
   */
  override fun onStyleSelected(makeupStyle: MakeupStyle, position: Int) {
    viewModel.didSelectStyleForTryOn(makeupStyle)
    val selectedProduct =  viewModel.selectedProducts[productCategoryType]
    selectedProduct?.let {
      it.selectedStyleId = makeupStyle.pk
    }
    val selectedProduct1 =  viewModel.selectedProducts[productCategoryType]
    selectedProduct1?.let {
      it.selectedStyleIndex = position
    }
  }

  /**
   * The first call shows the loader, and the load callback fills both the adapter and the view
   * model cache. Later view creations reuse the cache without reloading. Both paths then replay
   * the stored selection.
   */
  private fun populateProducts() {
    if (viewModel.eyelinerColorList.isNullOrEmpty()) {
      loader.visibility = View.VISIBLE
      viewModel.loadTryOnProducts(Category.EYELINER) { list ->
        loader.visibility = View.GONE
        allProducts = list.sortedBy { it.product?.id }
        colorAdapter.submitList(allProducts)
        viewModel.eyelinerColorList = allProducts
        reSelectProduct()
        reselectStyle()
      }
    } else {
      allProducts = viewModel.eyelinerColorList!!
      colorAdapter.submitList(allProducts)
      reSelectProduct()
      reselectStyle()
    }
  }

  /**
   * Returns without changes for a null triplet. With no styles, the shape list and handle keep
   * their current visibility.
   */
  private fun populateStyles(triplet: Triple<TryOnGroup, ProductItem, Concept>?) {
    val styles = triplet?.run {
      first.styles.toList()
    } ?: return

    if (styles.isNotEmpty()) {
      eyelinerShapeList.visibility = View.VISIBLE
      drawerHandle.visibility = View.VISIBLE
      styleAdapter.submitList(styles)
      styleAdapter.setSelectionIndicator(viewModel.selectedProducts[productCategoryType]?.selectedStyleIndex?:0)
    }
  }

  /**
   * Re-applies the stored eyeliner as a fresh SelectedProduct that includes the thickness index,
   * then brings its color into view.
   */
  private fun reSelectProduct() {
    viewModel.selectedProducts[productCategoryType]?.let { selectedProduct ->
      colorAdapter.setSelectionIndicator(selectedProduct.uniqueId)
      selectedTriplet = selectedProduct.selectedProductTriplet
      viewModel.didSelectProductForTryOn(
        selectedTriplet,
        SelectedProduct(
          productCategoryType, selectedProduct.product, selectedTriplet,
          selectedProduct.selectedStyleId, selectedProduct.selectedStyleIndex, selectedProduct.selectedStyleParameterIndex
        )
      )
      findProductAndNavigate(selectedProduct.product)
    }
  }

  /**
   * The stored style is matched by pk against the styles of the fragment's selectedTriplet field,
   * not the stored triplet. The match is launched on the main dispatcher, so it runs after the
   * current call returns.
   */
  private fun reselectStyle() {
    viewModel.selectedProducts[productCategoryType]?.let { selectedProduct ->
      populateStyles(selectedProduct.selectedProductTriplet)
      styleAdapter.setSelectionIndicator(selectedProduct.selectedStyleIndex)
      val selectedTriplet = this@EyelinerFragment.selectedTriplet
      val eyelinerStyles = selectedTriplet?.run {
        first.styles.toList()
      } ?: emptyList()
      if(eyelinerStyles.isNotEmpty()) {
        GlobalScope.launch(Dispatchers.Main) {
          val eyelinerStyle = eyelinerStyles.firstOrNull { it.pk == selectedProduct.selectedStyleId }
          eyelinerStyle?.let { style -> viewModel.didSelectStyleForTryOn(style) }
        }
      }
    }
  }

  /**
   * Keeps the last index whose product id matches; if none is found or the index is 0, nothing
   * happens. Otherwise it scrolls position index+1 to the list width over two minus 41 dp: width
   * 1000 px at density 2 gives 1000/2−82 = 418. After 300 ms it clicks that row, which goes
   * through onColorItemSelected.
   */
  private fun findProductAndNavigate(product: Product) {
    var index = -1
    allProducts.forEachIndexed { i, colorListItem ->
      if (colorListItem.product?.id == product.id) {
        index = i
      }
    }
    if(index > 0) {
      eyelinerColorList?.post {
        (eyelinerColorList?.layoutManager as LinearLayoutManager)
          .scrollToPositionWithOffset(index + 1, (requireView().findViewById<RecyclerView>(R.id.eyelinerColorList).width / 2) - 41.getDp())
      }
      eyelinerColorList.postDelayed({
        eyelinerColorList?.findViewHolderForAdapterPosition(index + 1)?.itemView?.performClick()
      }, 300)
    }
  }

  /**
   * Only ApplySearchProduct is handled; it replays the stored product and style.
   */
  override fun render(state: CameraState) {
    when (state) {
      is CameraState.ApplySearchProduct -> {
        reSelectProduct()
        reselectStyle()
      }
      else -> {
      }
    }
  }

}
