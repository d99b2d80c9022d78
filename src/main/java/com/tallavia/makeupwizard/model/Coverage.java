/*
 * Coverage words that Product.getCoverage maps to levels 3, 2 and 1.
 */
package com.tallavia.makeupwizard.model;

public class Coverage {
    public static final String HIGH = "high";
    public static final String MEDIUM = "medium";
    public static final String SHEER = "sheer";
}
