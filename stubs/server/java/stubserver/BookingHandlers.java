// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// booking and order jobs (issue 6): book and pay, quick booking, orders, reviews.
package stubserver;

import java.util.Map;

final class BookingHandlers {

    private final Store store;

    BookingHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
    }
}
