/*
 * Collects error events into the list that Gson writes as the events array of a report.
 */
package com.cydanix.api.model.event;

import java.util.ArrayList;
import java.util.List;

public class HttpErrorEvents {

    private final List<HttpErrorEvent> events = new ArrayList<>();

    public void addEvent(HttpErrorEvent event) {
        events.add(event);
    }
}
