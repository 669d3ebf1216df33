package app.notification;

/**
 * Told by FeedNotifier whether the feed gave an item.
 */
public interface LoadCallback {
    void onDataLoaded(FeedItem item);

    void onError();
}
