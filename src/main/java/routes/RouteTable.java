/*
 * Holds a list of routes, each pairing a name and a path with a handler that builds a
 * WebResourceResponse for a request path. Route rejects any path that does not start and end with
 * a slash.
 */
package routes;

import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 		Routes a client may call, each with a path and a handler.
 */

public final class RouteTable {

	public final List<Route> routes;
	
	public RouteTable(ArrayList<Route> routes) {
		// The list is stored as passed, not copied, so later changes to it show through routes.
		this.routes = routes;
	}
	
    public interface RouteHandler {
    	
        /**
         * Returns the response for the given request path.
         */
        WebResourceResponse respond(String requestPath);
    }

    public static final class Route {

        public final String name;

        public final String path;

        public final boolean exact;

        public final RouteHandler handler;

        public Route(String name, String path, boolean exact, RouteHandler handler) {
            // Emptiness is checked first so charAt(0) cannot throw. For example, "/api/" passes,
            // while "api/" fails here and "/api" fails the next check; "/" alone passes both
            // checks.
            if (path.isEmpty() || path.charAt(0) != '/') {
                throw  new IllegalArgumentException("Path should start with a slash '/'.");
            }
            
            if (!path.endsWith("/")) {
                throw new IllegalArgumentException("Path should end with a slash '/'");
            }
            this.name = name;
            this.path = path;
            this.exact = exact;
            this.handler = handler;
        }
    }
}
