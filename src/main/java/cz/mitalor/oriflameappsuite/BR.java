/*
 * Maps each listed name to a fixed int id: 0 for _all, then 1 to 7 for the other names in
 * alphabetical order.
 */
package cz.mitalor.oriflameappsuite;

public class BR {
  public static final int _all = 0;

  public static final int clickListener = 1;

  public static final int color = 2;

  public static final int concept = 3;

  public static final int market = 4;

  public static final int product = 5;

  public static final int searchItem = 6;

  public static final int vm = 7;
}
