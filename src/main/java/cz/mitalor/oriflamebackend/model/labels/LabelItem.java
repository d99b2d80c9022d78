/*
 * Holds a key and its text, both fixed at construction; toString joins them, so key "title" and
 * value "Apps" give "title=Apps".
 */
package cz.mitalor.oriflamebackend.model.labels;

/**
 * One translated label: its key and its text.
 */
public class LabelItem {

    private String key;
    private String value;

    public LabelItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
