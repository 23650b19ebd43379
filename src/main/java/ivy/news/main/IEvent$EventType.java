package ivy.news.main;

/**
 * Each event type names the class a listener must implement for NewsConfig.registerEvent to accept
 * it.
 */
public enum IEvent$EventType {

        // types of events allowed here
        ACTION_EVENT("action_event", 1, IEvent$ActionEvent.class),
        RECOMMEND_EVENT("recommend_event", 1, IEvent$RecommendEvent.class);

        private final String eventName;
        private final int weight;
        private final Class eventClass;

        private IEvent$EventType(String eventName, int weight, Class eventClass) {
            this.eventName = eventName;
            this.weight = weight;
            this.eventClass = eventClass;
        }

        public Class getEventClass() {
            return eventClass;
        }
    }
