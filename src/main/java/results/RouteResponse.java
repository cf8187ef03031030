package results;

import java.util.List;

import model.ParseResult;
import model.Route;

/**
 * The map.ir routing reply: its routes in the order given.
 */
public final class RouteResponse implements ParseResult {

    public final List<Route> routes;

    public RouteResponse(List<Route> routes) {
        this.routes = routes;
    }
}
