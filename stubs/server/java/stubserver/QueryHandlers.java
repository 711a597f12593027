// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// query and account-book jobs (issue 12): performance, consumption, reservation queries, customer analysis, bills, account books.
package stubserver;

import java.util.Map;

final class QueryHandlers {

    private final Store store;

    QueryHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
    }
}
