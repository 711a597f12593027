// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// account jobs (issue 4): login by code, register, passwords, phone, profile, settings, mine page.
package stubserver;

import java.util.Map;

final class AccountHandlers {

    private final Store store;

    AccountHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
    }
}
