/*
 * Holds a single long timestamp value, which is zero until set.
 */
package cz.mitalor.oriflamebackend.model;

public class Timestamp {

    private long timestamp = 0;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
