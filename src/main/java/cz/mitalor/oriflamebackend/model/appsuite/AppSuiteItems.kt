/*
 * Holds the app suite's application list and labels; either may be null.
 */
package cz.mitalor.oriflamebackend.model.appsuite

import java.util.ArrayList

class AppSuiteItems {
    var applications: ArrayList<Application>? = null
    var labels: Labels? = null
}
