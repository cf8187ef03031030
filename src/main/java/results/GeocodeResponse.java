package results;

import model.ParseResult;

/**
 * A parsed map.ir reply whose values are not kept.
 */
public final class GeocodeResponse implements ParseResult {
}
