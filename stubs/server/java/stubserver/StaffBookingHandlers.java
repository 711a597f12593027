// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// staff booking jobs (issue 9): dashboards, manage bookings, booking detail and edit, book for a customer, arrange times, followers.
package stubserver;

import java.util.Map;

final class StaffBookingHandlers {

    private final Store store;

    StaffBookingHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
    }
}
