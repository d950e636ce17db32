/*
 * Wraps the period in a nested event_time object, so a reader must get event_time first. That
 * object stays null until it is set.
 */
package com.jalrirex.point.model;

import java.io.Serializable;

/**
 * The week-win round's counting period, start and end in seconds.
 */
public class WeekWinTimeBean implements Serializable {
    private EventTime event_time;

    public EventTime getEvent_time() {
        return event_time;
    }

    public void setEvent_time(EventTime event_time) {
        this.event_time = event_time;
    }

    public static class EventTime implements Serializable {
        /**
         * Both are seconds held as long. Multiply by 1000 for Java millisecond times, so 60
         * becomes 60000. Nothing here checks that start_time is not after end_time.
         */
        private long start_time;
        private long end_time;

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }
    }
}
