/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.tallavia.makeupwizard;

public class DataBindingInfo {
}
