package app.model;

/**
 * One address found by the search: its title, its detail line and its location as "lat,lng".
 */
public final class SearchResult {
    public final String title;
    public final String detail;
    public final String location;

    public SearchResult(String title, String detail, String location) {
        this.title = title;
        this.detail = detail;
        this.location = location;
    }
}
