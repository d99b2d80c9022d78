/*
 * Holds one makeup concept that Gson fills from JSON. A concept has an array of Product variants
 * and an index choosing one of them. It travels between Android components as a Parcelable:
 * writeToParcel writes five strings, the selected index, the product count, the typed product
 * array and the styles string, and the Parcel constructor reads them back in that order. The
 * static filter trims products without a color code, sorts the rest by product id, stamps the type
 * and fills default styles for eyeliner and eyebrows. Equality and hashing depend only on type and
 * concept id.
 */
package com.tallavia.makeupwizard.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Concept implements Parcelable {

    @SerializedName("conceptId")
    private String mConceptId;
    @SerializedName("displayName")
    private String mDisplayName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("type")
    private String mType;
    @SerializedName("brand")
    private String mBrand;
    @SerializedName("products")
    private Product[] mProducts;
    @SerializedName("styles")
    private String mStyles;

    /**
     * Defaults to 0, the first product. It must stay within 0 to products length minus 1, or
     * getSelectedProduct throws ArrayIndexOutOfBoundsException.
     */
    private int mSelectedProductIndex = 0;

    /**
     * Same six values as the matching ConceptType constants; look is not among them.
     */
    public static final String[] TYPES = new String[]{"eyeliner", "eyeshadow", "mascara", "blush", "lips",
            "eyebrows"};

    public Concept() {
    }

    public Concept(String conceptId, String displayName, String description, String type, String brand,
            Product[] products, String styles) {
        mConceptId = conceptId;
        mDisplayName = displayName;
        mDescription = description;
        mBrand = brand;
        mProducts = products;
        mType = type;
        mStyles = styles;
    }

    public Concept(String conceptId, String displayName, String description, String type, String brand,
            Product[] products) {
        // An empty styles string is not the same as null here: getStyleArray turns "" into a
        // one-element array holding null, while the filter's default-style fill treats both null
        // and "" as missing.
        this(conceptId, displayName, description, type, brand, products, "");
    }

    public String getProductId() {
        // Returns the concept id, not a Product's id; equals and hashCode use this same value.
        return mConceptId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getBrand() {
        return mBrand;
    }

    public Product[] getProducts() {
        return mProducts;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly, since a Parcel carries no
        // field names.
        dest.writeStringArray(new String[]{mConceptId, mDisplayName, mDescription, mType, mBrand});
        dest.writeInt(mSelectedProductIndex);
        // The count is written before the array so the reader can allocate an array of the right
        // length before readTypedArray fills it. mProducts must be non-null here or .length throws
        // NullPointerException.
        dest.writeInt(mProducts.length);
        dest.writeTypedArray(mProducts, flags);
        dest.writeString(mStyles);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Concept createFromParcel(Parcel source) {
            return new Concept(source);
        }

        @Override
        public Concept[] newArray(int size) {
            return new Concept[size];
        }
    };

    public Concept(Parcel in) {
        // Reads fields in the order writeToParcel wrote them; a change to either method must be
        // mirrored in the other.
        String[] strings = new String[5];
        in.readStringArray(strings);

        mConceptId = strings[0];
        mDisplayName = strings[1];
        mDescription = strings[2];
        mType = strings[3];
        mBrand = strings[4];
        mSelectedProductIndex = in.readInt();
        int length = in.readInt();
        mProducts = new Product[length];
        in.readTypedArray(mProducts, Product.CREATOR);
        mStyles = in.readString();
    }

    public void setProducts(Product[] products) {
        mProducts = products;
    }

    public void setSelectedProductIndex(int selectedProductIdx) {
        mSelectedProductIndex = selectedProductIdx;
    }

    public int getSelectedProductIndex() {
        return mSelectedProductIndex;
    }

    public Product getSelectedProduct() {
        // Throws if mProducts is null or the selected index is out of range.
        return mProducts[mSelectedProductIndex];
    }

    public Product getProduct(int idx) {
        return mProducts[idx];
    }

    public String getStyles() {
        return mStyles;
    }

    public void setStyles(String styles) {
        mStyles = styles;
    }

    public String[] getStyleArray() {
        // Blank entries become null rather than being dropped, so positions line up with the
        // comma-separated parts. For example, "cat-eye, ,winged-eye" gives [cat-eye, null,
        // winged-eye]. String.split drops trailing empty parts, so "a,b," gives [a, b].
        String[] styleArray;
        if (mStyles == null) {
            styleArray = new String[0];
        } else {
            String[] stringArray = mStyles.split(",");
            styleArray = new String[stringArray.length];
            for (int i = 0; i < stringArray.length; i++) {
                stringArray[i] = stringArray[i].trim();
                styleArray[i] = TextUtils.isEmpty(stringArray[i]) ? null : stringArray[i];
            }
        }
        return styleArray;
    }

    /**
     * Mutates the passed concepts in place (products, type, styles) and returns the same
     * instances, leaving out any concept left with no product that has a color code. Every concept
     * needs a non-null product array, since Arrays.asList on null throws.
     */
    public static List<Concept> filterOutUnsupportedProductsAndSetType(final List<Concept> concepts, String type) {
        List<Concept> outputConcepts = new ArrayList<Concept>();

        List<Product> products;
        for (Concept concept : concepts) {
            products = Arrays.asList(concept.getProducts());

            // remove empty color codes
            List<Product> filteredProducts = new ArrayList<Product>();
            for (Product aProduct : products) {
                if (aProduct.hasNonEmptyColorCode() == true) {
                    filteredProducts.add(aProduct);
                }
            }

            if (filteredProducts.size() > 0) {

                // Ids compare as strings, so "10" sorts before "9". A null product id throws
                // NullPointerException.
                Collections.sort(filteredProducts, new Comparator<Product>() {
                    public int compare(Product leftHand, Product rightHand) {
                        return leftHand.getProductId().compareTo(rightHand.getProductId());
                    }
                });

                concept.setProducts(filteredProducts.toArray(new Product[filteredProducts.size()]));

                // The concept is added before its type and styles are set, but the list holds the
                // same reference, so the returned entry still sees those changes.
                outputConcepts.add(concept);

                // explicitly add correct style values if they were missing
                concept.setType(type);
                // Defaults apply only when styles are null or exactly empty; a string of spaces
                // counts as present and is kept.
                if (type.equals("eyeliner") && (concept.getStyles() == null || concept.getStyles().isEmpty()))
                    concept.setStyles(
                            "thin-to-thick-eye,cat-eye,dramatic-cat-eye,framed-eye,graphic-eye,sharp-contour-eye,smokey-eye,winged-smokey-eye,winged-eye");

                if (type.equals("eyebrows") && (concept.getStyles() == null || concept.getStyles().isEmpty()))
                    concept.setStyles("eyebrow-flat,eyebrow-hardangled,eyebrow-higharchslope,eyebrow-rounded");
            }
        }
        return outputConcepts;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Concept))
            return false;
        Concept concept = (Concept) o;
        // mType and mConceptId must be non-null on this object or the call throws
        // NullPointerException.
        return (mType.equals(concept.getType()) && mConceptId.equals(concept.getProductId()));
    }

    @Override
    public int hashCode() {
        // Consistent with equals because it hashes the same two fields. For example, type "lips"
        // and id "7" hash the string "lips7". Different pairs that concatenate alike only share a
        // hash; equals still tells them apart.
        return (mType + "" + mConceptId).hashCode();
    }
}
