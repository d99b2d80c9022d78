package com.tallavia.makeupwizard.model;

import com.google.b.a.c_2;

/**
 * Holds the concepts array from a response. The getter returns the array itself.
 */
public class ConceptResponse {

    @c_2(a = "concepts")
    private Concept[] mConcepts;

    public Concept[] getConcepts() {
        return mConcepts;
    }
}
