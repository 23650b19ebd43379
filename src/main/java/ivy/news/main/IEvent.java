package ivy.news.main;

import java.util.ArrayList;

/**
 * The listeners a host registers on NewsConfig: ActionEvent hears an article opened or an app link
 * followed, RecommendEvent hears the articles of a loaded first page.
 */
public interface IEvent {

/**
 * Each event type names the class a listener must implement for NewsConfig.registerEvent to accept
 * it.
 */
    enum EventType {

        // types of events allowed here
        ACTION_EVENT("action_event", 1, ActionEvent.class),
        RECOMMEND_EVENT("recommend_event", 1, RecommendEvent.class);

        private final String eventName;
        private final int weight;
        private final Class eventClass;

        private EventType(String eventName, int weight, Class eventClass) {
            this.eventName = eventName;
            this.weight = weight;
            this.eventClass = eventClass;
        }

        public Class getEventClass() {
            return eventClass;
        }
    }

    interface ActionEvent {
        /** An article was opened; action is its URL. */
        void onAction(String action);

        /** A link to an app (market:// or an intent) was followed inside an article. */
        void onActionPackage(String actionPkg);
    }

    interface RecommendEvent {
        /** The articles (NewsModel) of a freshly loaded first page. */
        void onRecommend(ArrayList articles);
    }
}
