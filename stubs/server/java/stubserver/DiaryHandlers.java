// Stand-in for the salon backend (the real server can't be had here): the endpoints of the
// diary jobs (issue 8): feed, detail, comments, posting, my diaries, review.
package stubserver;

import java.util.Map;

final class DiaryHandlers {

    private final Store store;

    DiaryHandlers(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Endpoint> routes) {
    }
}
