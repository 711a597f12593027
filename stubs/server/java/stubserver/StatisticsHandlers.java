// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// statistics jobs (issue 11): dashboard, registrations, reservations, sales, consumption, points, customer charts.
package stubserver;

import java.util.Map;

final class StatisticsHandlers {

    private final Store store;

    StatisticsHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
    }
}
