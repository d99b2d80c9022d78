/*
 * A market entry with a locale, a name and a code. Gson fills it from the keys Locale, Name and
 * Code, or it is built from a "####"-delimited string. It moves between components as a
 * Parcelable, and its natural order sorts by locale string. A duplicate flag can be set by
 * callers.
 */
package com.tallavia.makeupwizard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Market implements Parcelable, Comparable {

    @SerializedName("Locale")
    private String                       mDefaultLocale;
    @SerializedName("Name")
    private String                       mBrand;
    @SerializedName("Code")
    private String                       mCode;
    /**
     * Not written to the Parcel, so it is always false on an unparceled copy.
     */
    private boolean                      mHaveDuplicate = false;

    public static final Parcelable.Creator<Market> CREATOR = new Parcelable.Creator<Market>() {

                                                               @Override
                                                               public Market createFromParcel(Parcel source) {
                                                                   return new Market(source);
                                                               }

                                                               @Override
                                                               public Market[] newArray(int size) {
                                                                   return new Market[size];
                                                               }

                                                           };

    protected Market(Parcel in) {
        // Reads the three strings in the order writeToParcel writes them.
        mDefaultLocale = in.readString();
        mBrand = in.readString();
        mCode = in.readString();
    }

    // raw string has the form locale####name####code
    public Market(String rawString) {

        // The raw string is split three times, once per field. For example, "xx####Shop####7"
        // gives locale xx, name Shop and code 7. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException; extra parts are ignored.
        mDefaultLocale = rawString.split("####")[0];
        mBrand = rawString.split("####")[1];
        mCode = rawString.split("####")[2];
    }

    public String getDefaultLocale() {
        return mDefaultLocale;
    }

    public String getName() {
        // Returns the value read from the Name key or from the middle part of the raw string.
        return mBrand;
    }

    public String getCode() {
        return mCode;
    }

    public void setDuplicateStatus(boolean status) {
        mHaveDuplicate = status;
    }

    public boolean getDuplicateStatus() {
        return mHaveDuplicate;
    }

    @Override
    public int compareTo(Object another) { // Comparable Interface

        // Lexicographic, case-sensitive order on locale. The argument is cast to Market, so a
        // different type throws ClassCastException; a null locale on either side throws
        // NullPointerException.
        return this.mDefaultLocale.compareTo(((Market) another).getDefaultLocale());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDefaultLocale);
        dest.writeString(mBrand);
        dest.writeString(mCode);
    }
}
