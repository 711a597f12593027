// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// staff card jobs (issue 10): customers, cards, consumption records, card deduction, product sale, kouka history.
package stubserver;

import java.util.Map;

final class StaffCardHandlers {

    private final Store store;

    StaffCardHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
    }
}
