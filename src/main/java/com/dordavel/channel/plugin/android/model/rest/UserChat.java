/*
 * A user's chat with its state, assignee and timestamps.
 */
package com.dordavel.channel.plugin.android.model.rest;

public class UserChat {
    private String id;
    /** "opened" or "closed" */
    private String state;
    private String assigneeId;
    private Long createdAt;
    private Long updatedAt;

    public String getId() {
        return id;
    }

    public boolean isClosed() {
        // Any state but "closed", null included, counts as open.
        return "closed".equals(state);
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public Long getUpdatedAt() {
        // Falls back to the creation time, which may itself be null.
        return updatedAt != null ? updatedAt : createdAt;
    }
}
