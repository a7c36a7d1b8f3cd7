/*
 * Push data passed whole through intent extras as a Serializable: id, action URI, title and text.
 */
package com.cydanix.singlewikia.push;

import java.io.Serializable;

public class PushPayload implements Serializable {

    private final int id;
    private final String action;
    private final String title;
    private final String text;

    public PushPayload(int id, String action, String title, String text) {
        this.id = id;
        this.action = action;
        this.title = title;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    // The buttons' request codes differ from each other and from any other push's buttons.
    public int getUpvoteActionId() {
        // For id 7 upvote gets 14 and reply 15, and id 8 gives 16 and 17; codes stay distinct
        // while ids lie between 0 and Integer.MAX_VALUE / 2.
        return 2 * id;
    }

    public int getReplyActionId() {
        return 2 * id + 1;
    }
}
