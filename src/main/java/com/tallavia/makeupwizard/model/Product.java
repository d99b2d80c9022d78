/*
 * One product variant parsed by Gson. It holds ids, names, a color code string with one or two
 * comma-separated codes, coverage and finish words, two prices and two flags. Helpers turn the
 * finish into booleans, split the color code and map coverage to a level from 0 to 3. As a
 * Parcelable it sends all ten fields as strings, numbers and booleans included, and the Parcel
 * constructor parses them back in the same order.
 */
package com.tallavia.makeupwizard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Product implements Parcelable {

    @SerializedName("productId")
    private String mProductId;
    @SerializedName("productName")
    private String mProductName;
    @SerializedName("colorName")
    private String mColorName;
    @SerializedName("colorCode")
    private String mColorCode;
    @SerializedName("coverage")
    private String mCoverage;
    @SerializedName("price")
    private float mPrice;
    @SerializedName("origPrice")
    private float mOriginalPrice;
    @SerializedName("discount")
    private boolean mDiscount;
    @SerializedName("finish")
    private String mFinish;
    @SerializedName("isNew")
    private boolean mIsNew;

    public boolean isGlossy() {
        // Substring checks, so a finish such as "glossy-pearly" counts. A pearly finish is
        // reported as both glossy and shimmer.
        return mFinish != null && (mFinish.contains(Finish.PEARLY) || mFinish.contains(Finish.GLOSSY)) ? true : false;
    }

    public boolean isShimmer() {
        // True only when the finish contains "pearly"; a finish of exactly "shimmer" returns
        // false.
        return mFinish != null && (mFinish.contains(Finish.PEARLY)) ? true : false;
    }

    public boolean isMetallic() {
        // Exact match, unlike the other checks: "metallic-glossy" returns false.
        return mFinish != null && (Finish.METALLIC.equals(mFinish)) ? true : false;
    }

    public boolean hasNonEmptyColorCode() {
        // A string of spaces counts as non-empty. Concept's filter keeps or drops products by this
        // result.
        return mColorCode != null && !"".equals(mColorCode);
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getColorCode1() {
        // Always returns the first part, whatever the count. For example, "#AA0000, #00BB00" gives
        // "#AA0000" and a single "#AA0000" gives itself. A null color code throws
        // NullPointerException, so callers should check hasNonEmptyColorCode first.
        String[] colorCodes = mColorCode.split(",");
        return colorCodes.length == 2 ? colorCodes[0].trim() : colorCodes[0].trim();
    }

    public String getColorCode2() {
        String[] colorCodes = mColorCode.split(",");
        // Returns a second code only when there are exactly two parts. For example, "#AA0000,
        // #00BB00" gives "#00BB00", while one or three parts give "".
        return colorCodes.length == 2 ? colorCodes[1].trim() : "";
    }

    public int getCoverage() {
        // Null or unrecognized words give 0. Matching is case-sensitive, so "High" also gives 0.
        int coverage = 0;
        if (mCoverage != null) {
            if (Coverage.HIGH.equals(mCoverage)) {
                coverage = 3;
            } else if (Coverage.MEDIUM.equals(mCoverage)) {
                coverage = 2;
            } else if (Coverage.SHEER.equals(mCoverage)) {
                coverage = 1;
            }
        }
        return coverage;
    }

    public String getColorCode() {
        return mColorCode;
    }

    public String getColorName() {
        return mColorName;
    }

    public float getPrice() {
        return mPrice;
    }

    public float getOriginalPrice() {
        return mOriginalPrice;
    }

    public boolean isDiscount() {
        return mDiscount;
    }

    public boolean isNew() {
        return mIsNew;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Numbers and booleans go through String.valueOf so the Parcel constructor can parse them
        // back. The order must match that constructor.
        dest.writeStringArray(new String[] { mProductId, mProductName, mColorName, mColorCode, mCoverage,
                String.valueOf(mPrice), String.valueOf(mOriginalPrice), String.valueOf(mDiscount), mFinish,
                String.valueOf(mIsNew) });
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }

    };

    public Product(Parcel in) {
        String[] strings = new String[10];
        in.readStringArray(strings);

        mProductId = strings[0];
        mProductName = strings[1];
        mColorName = strings[2];
        mColorCode = strings[3];
        mCoverage = strings[4];
        // Float.parseFloat reads back exactly what String.valueOf wrote, so prices survive the
        // round trip unchanged.
        mPrice = Float.parseFloat(strings[5]);
        mOriginalPrice = Float.parseFloat(strings[6]);
        mDiscount = Boolean.parseBoolean(strings[7]);
        mFinish = strings[8];
        mIsNew = Boolean.parseBoolean(strings[9]);
    }

}
