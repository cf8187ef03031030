package results;

import java.util.List;

import model.ParseResult;
import model.SearchResult;

/**
 * The map.ir search reply: "odata.count" and the "value" items in their order.
 */
public final class SearchResponse implements ParseResult {

    public final int count;
    public final List<SearchResult> items;

    public SearchResponse(int count, List<SearchResult> items) {
        this.count = count;
        this.items = items;
    }
}
