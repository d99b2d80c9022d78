/*
 * Concept type names. The first six match Concept.TYPES and the keys of Style's map; look appears
 * only here.
 */
package com.tallavia.makeupwizard.model;

public class ConceptType {
    public static final String EYELINER = "eyeliner";
    public static final String EYESHADOW = "eyeshadow";
    public static final String MASCARA = "mascara";
    public static final String BLUSH = "blush";
    public static final String LIPS = "lips";
    public static final String EYEBROWS = "eyebrows";
    public static final String LOOK = "look";
}
