/*
 * A Look is a titled, image-backed set of concept references parsed by Gson. It carries
 * comma-separated product and style strings, an enabled flag, and popup header, description, start
 * and end strings. After parsing, a caller supplies resolved Concept objects with matching product
 * indices through setConceptObjects, and getConceptObjectsWithSelectedSkus pushes each index into
 * its concept. Only the ten string-backed fields cross a Parcel; unparceling resets the concept
 * and index lists to empty, so they must be set again afterwards.
 */
package com.tallavia.makeupwizard.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Look implements Parcelable {

    @SerializedName("displayName")
    private String mTitle;
    @SerializedName("image")
    private String mImageUrl;
    @SerializedName("enabled")
    private boolean mEnabled;
    @SerializedName("products")
    private String mProducts;
    @SerializedName("styles")
    private String mStyles;
    @SerializedName("identifier")
    private String mIdentifier;
    @SerializedName("popup_start")
    private String mPopupStart;
    @SerializedName("popup_end")
    private String mPopupEnd;
    @SerializedName("popup_header")
    private String mPopupHeader;
    @SerializedName("popup_description")
    private String mPopupDescription;
    /**
     * Parallel to mProductIndices: entry i of one pairs with entry i of the other, and concept
     * entries may be null. It is assigned only in the Parcel constructor and in setConceptObjects,
     * so a Gson-built Look has it null until setConceptObjects is called.
     */
    private List<Concept> mConceptObjects;
    private List<Integer> mProductIndices;

    public Look(Parcel in) {
        // Ten slots, matching the array writeToParcel writes, in the same order. enabled travels
        // as "true" or "false"; parseBoolean yields false for anything else, including null.
        String[] strings = new String[10];
        in.readStringArray(strings);

        mTitle = strings[0];
        mImageUrl = strings[1];
        mProducts = strings[2];
        mStyles = strings[3];
        mEnabled = Boolean.parseBoolean(strings[4]);
        mIdentifier = strings[5];
        mPopupStart = strings[6];
        mPopupEnd = strings[7];
        mPopupHeader = strings[8];
        mPopupDescription = strings[9];

        // empty values to be filled up later
        mConceptObjects = new ArrayList<Concept>();
        mProductIndices = new ArrayList<Integer>();
    }

    public List<Concept> getConceptObjectsWithSelectedSkus() {

        // Writes into the shared Concept objects, so callers holding them see the new selection. A
        // null concept is skipped, but its index position is still consumed, which keeps the two
        // lists aligned. mProductIndices must be at least as long as mConceptObjects.
        for (int i = 0 ; i < mConceptObjects.size() ; i++) {
            if (mConceptObjects.get(i) != null) {
                mConceptObjects.get(i).setSelectedProductIndex(mProductIndices.get(i));
            }
        }

        return mConceptObjects;
    }

    public String[] getProductArray() {
        // Keeps empty parts as "", unlike getStyleArray. For example, " a , b" gives [a, b]. A
        // null products string throws NullPointerException.
        String[] outputStrings = mProducts.split(",");
        String[] stringArray = new String[outputStrings.length];
        for (int i = 0; i < outputStrings.length; i++)
            stringArray[i] = outputStrings[i].trim();
        return stringArray;
    }

    public List<String> getStyleArray() {
        // Drops blank parts entirely. For example, "smokey-eye, ,cat-eye" gives [smokey-eye,
        // cat-eye]. Concept.getStyleArray keeps nulls in those positions instead.
        List<String> styles = new ArrayList<String>();
        String[] outputStrings = mStyles.split(",");

        for (int i = 0; i < outputStrings.length; i++) {
            outputStrings[i] = outputStrings[i].trim();
            if (!TextUtils.isEmpty(outputStrings[i]))
                styles.add(outputStrings[i]);
        }
        return styles;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setPopupHeader(String popupHeader) {
        mPopupHeader = popupHeader;
    }

    public String getPopupHeader() {
        return mPopupHeader;
    }

    public void setPopupDescription(String popupDescription) {
        mPopupDescription = popupDescription;
    }

    public String getPopupDescription() {
        return mPopupDescription;
    }

    public void setPopupStart(String popupStart) {
        mPopupStart = popupStart;
    }

    public String getPopupStart() {
        return mPopupStart;
    }

    public void setPopupEnd(String popupEnd) {
        mPopupEnd = popupEnd;
    }

    public String getPopupEnd() {
        return mPopupEnd;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public String getStyles() {
        return mStyles;
    }

    public void setStyles(String styles) {
        mStyles = styles;
    }

    public String getProducts() {
        return mProducts;
    }

    public void setProducts(String products) {
        mProducts = products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. The enabled flag is written as text, and
        // the concept objects and indices are not written at all.
        dest.writeStringArray(new String[]{mTitle, mImageUrl, mProducts, mStyles, String.valueOf(mEnabled), mIdentifier,
                mPopupStart, mPopupEnd, mPopupHeader, mPopupDescription});
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Look createFromParcel(Parcel source) {
            return new Look(source);
        }

        @Override
        public Look[] newArray(int size) {
            return new Look[size];
        }

    };

    public void setConceptObjects(List<Concept> conceptObjects, List<Integer> productIndices) {

        // Both lists are stored by reference, not copied. The index list needs an entry for every
        // concept position that getConceptObjectsWithSelectedSkus will read.
        mConceptObjects = conceptObjects;
        mProductIndices = productIndices;

    }

}
