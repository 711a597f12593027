// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// wallet jobs (issue 7): coupons, cards, sign-in, points, collected items, followed stores.
package stubserver;

import java.util.Map;

final class WalletHandlers {

    private final Store store;

    WalletHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
    }
}
