/*
 * Carries app-wide signals between screens that share this view model: postEvent publishes a bare
 * event name, and postData wraps a name and payload in EventData, each on its own UnPeekLiveData.
 * The public streams are the very same objects as the triggers, so observers of getEventStream or
 * getDataStream receive whatever the post methods set.
 */
package com.zaltatro.composesinger.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.Objects;

public final class EventBusViewModel extends ViewModel {
    private final com.kunminx.architecture.ui.callback.UnPeekLiveData<String> eventTrigger = new com.kunminx.architecture.ui.callback.UnPeekLiveData<>();
    private final com.kunminx.architecture.ui.callback.UnPeekLiveData<String> eventStream = this.eventTrigger;
    private final com.kunminx.architecture.ui.callback.UnPeekLiveData<com.zaltatro.composesinger.viewmodel.EventBusViewModel.EventData> dataTrigger = new com.kunminx.architecture.ui.callback.UnPeekLiveData<>();
    private final com.kunminx.architecture.ui.callback.UnPeekLiveData<com.zaltatro.composesinger.viewmodel.EventBusViewModel.EventData> dataStream = this.dataTrigger;

    public final com.kunminx.architecture.ui.callback.UnPeekLiveData<String> getEventStream() {
        return this.eventStream;
    }

    public final com.kunminx.architecture.ui.callback.UnPeekLiveData<com.zaltatro.composesinger.viewmodel.EventBusViewModel.EventData> getDataStream() {
        return this.dataStream;
    }

    public final void postEvent(String event) {
        // LiveData.setValue must run on the main thread, and it dispatches even when the same
        // string is posted twice in a row.
        this.eventTrigger.setValue(event);
    }

    public final void postData(String event, Object data) {
        this.dataTrigger.setValue(new EventData(event, data));
    }

    /**
     * Value object pairing an event name with an optional payload; equals and hashCode both use
     * the two fields.
     */
    public static final class EventData {

        private final String event;

        private final Object data;

        public EventData(String event, Object data) {
            this.event = event;
            this.data = data;
        }

        public final String getEvent() {
            return this.event;
        }

        public final Object getData() {
            return this.data;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof EventData)) {
                    return false;
                }
                EventData eventData = (EventData) obj;
                if (!Objects.equals(this.event, eventData.event) || !Objects.equals(this.data, eventData.data)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the hashes as event hash times 31 plus the data hash, with null data adding
            // 0, in line with equals comparing both fields.
            int hashCode = this.event.hashCode() * 31;
            Object data = this.data;
            return hashCode + (data == null ? 0 : data.hashCode());
        }

        @Override
        public String toString() {
            return "EventData(event=" + this.event + ", data=" + this.data + ")";
        }
    }
}
