/*
 * Gson target for a response whose "concepts" key holds an array of Concept objects.
 */
package com.tallavia.makeupwizard.model;

import com.google.gson.annotations.SerializedName;

public class ConceptResponse {

    @SerializedName("concepts")
    private Concept[] mConcepts;

    public Concept[] getConcepts() {
        return mConcepts;
    }
}
