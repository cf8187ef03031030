package options;

/**
 * A $select option of the map.ir search service; value is the word sent.
 */
public enum SearchOption {
    NEARBY("nearby");

    public final String value;

    SearchOption(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
