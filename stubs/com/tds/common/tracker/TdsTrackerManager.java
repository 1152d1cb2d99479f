// Stand-in for the outside common SDK's analytics service (com.tds.common.tracker.TdsTrackerManager), a
// service that is not rebuilt: it keeps the registered trackers and, for each, the events tracked through it
// (a copy of the behaviour model as it was when tracked); nothing is sent anywhere.
package com.tds.common.tracker;

import com.tds.common.tracker.model.BehaviorModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TdsTrackerManager {

    private static final Map<Integer, TdsTrackerConfig> TRACKERS = new ConcurrentHashMap<>();
    private static final Map<Integer, List<BehaviorModel>> EVENTS = new ConcurrentHashMap<>();

    private int trackerType;
    private TrackerEvent trackerEvent;

    private TdsTrackerManager() {
    }

    /** A later registration of the same tracker type replaces the earlier one. */
    public static void registerTracker(TdsTrackerConfig config) {
        TRACKERS.put(config.trackerType, config);
    }

    /** Starts one send: set the tracker type and the event, then track(). */
    public static TdsTrackerManager getInstance() {
        return new TdsTrackerManager();
    }

    /** The events kept for a tracker type, oldest first. */
    public static List<BehaviorModel> getTrackedEvents(int trackerType) {
        return new ArrayList<>(EVENTS.getOrDefault(trackerType, new ArrayList<>()));
    }

    public TdsTrackerManager withTrackerType(int trackerType) {
        this.trackerType = trackerType;
        return this;
    }

    public TdsTrackerManager withTrackerEvent(TrackerEvent trackerEvent) {
        this.trackerEvent = trackerEvent;
        return this;
    }

    /** Kept only when a tracker of this type is registered and the event has a model. */
    public void track() {
        if (!TRACKERS.containsKey(trackerType) || trackerEvent == null || trackerEvent.behaviorModel == null) {
            return;
        }
        EVENTS.computeIfAbsent(trackerType, type -> new CopyOnWriteArrayList<>()).add(trackerEvent.behaviorModel.copy());
    }

    public static final class TrackerEvent {

        BehaviorModel behaviorModel;

        public TrackerEvent withBehaviorModel(BehaviorModel behaviorModel) {
            this.behaviorModel = behaviorModel;
            return this;
        }
    }
}
