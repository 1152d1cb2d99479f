// Stand-in for the outside common SDK's analytics service (com.tds.common.tracker.TdsTrackerManager), a
// service that is not rebuilt: it takes registrations and tracked events and sends nothing anywhere.
package com.tds.common.tracker;

import com.tds.common.tracker.model.BehaviorModel;

public final class TdsTrackerManager {

    private TdsTrackerManager() {
    }

    public static void registerTracker(TdsTrackerConfig config) {
    }

    /** Starts one send: set the tracker type and the event, then track(). */
    public static TdsTrackerManager getInstance() {
        return new TdsTrackerManager();
    }

    public TdsTrackerManager withTrackerType(int trackerType) {
        return this;
    }

    public TdsTrackerManager withTrackerEvent(TrackerEvent trackerEvent) {
        return this;
    }

    /** Nothing is sent. */
    public void track() {
    }

    public static final class TrackerEvent {

        public TrackerEvent withBehaviorModel(BehaviorModel behaviorModel) {
            return this;
        }
    }
}
