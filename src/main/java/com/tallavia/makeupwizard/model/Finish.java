/*
 * Finish words that Product's isGlossy, isShimmer and isMetallic compare against its finish
 * string.
 */
package com.tallavia.makeupwizard.model;

public class Finish {
    public static final String GLOSSY = "glossy";
    public static final String SHIMMER = "shimmer";
    public static final String PEARLY = "pearly";
    public static final String METALLIC = "metallic";
    public static final String NONE = "none";
}
