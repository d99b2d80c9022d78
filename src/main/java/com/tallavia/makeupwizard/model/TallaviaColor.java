/*
 * Holder for a color's thumbnail URI and its primary and secondary color codes, all set only in
 * the constructor. The constructor takes the thumbnail first, then primary and secondary, while
 * the fields list the codes first, so argument order matters when building one.
 */
package com.tallavia.makeupwizard.model;

public class TallaviaColor {

    private String mColorCodePrimary;
    private String mColorCodeSecondary;
    private String mColorThumbnailUri;

    public TallaviaColor(String colorThumbnailUri, String colorCodePrimary, String colorCodeSecondary) {
        mColorCodePrimary = colorCodePrimary;
        mColorCodeSecondary = colorCodeSecondary;
        mColorThumbnailUri = colorThumbnailUri;
    }

    public String getColorThumbnailUri() {
        return mColorThumbnailUri;
    }

    public String getColorCodePrimary() {
        return mColorCodePrimary;
    }

    public String getColorCodeSecondary() {
        return mColorCodeSecondary;
    }

}
