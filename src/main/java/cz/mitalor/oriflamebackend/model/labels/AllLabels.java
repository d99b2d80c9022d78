/*
 * Collects label items in a mutable list together with an optional last-updated time. Items are
 * appended through addLabel, and getLabels returns the same internal list rather than a copy.
 */
package cz.mitalor.oriflamebackend.model.labels;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllLabels {

    protected List<LabelItem> labels;
    protected Date lastUpdated;

    public AllLabels() {
        labels = new ArrayList<>();
    }

    public List<LabelItem> getLabels() {
        return labels;
    }

    public Date getLastUpdated() {
        // Falls back to the current time when no timestamp was set, so callers never receive null.
        return lastUpdated != null ? lastUpdated : new Date();
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void addLabel(LabelItem label) {
        labels.add(label);
    }

    @Override
    public String toString() {
        return "AllLabels{" +
                "labels=" + labels +
                ", lastUpdated=" + lastUpdated +
                '}';
    }
}
