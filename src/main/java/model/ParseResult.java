package model;

/**
 * What ResponseParser.parseResponse returns for a map.ir web API reply; RouteResponseCallback
 * hands it to the ResultCallback (image results are decoded first).
 */
public interface ParseResult {
}
