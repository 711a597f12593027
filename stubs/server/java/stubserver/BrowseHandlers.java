// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// browsing jobs (issue 5): home, categories, search, nearby stores, store and item detail.
package stubserver;

import java.util.Map;

final class BrowseHandlers {

    private final Store store;

    BrowseHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
    }
}
