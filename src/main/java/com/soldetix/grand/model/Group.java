package com.soldetix.grand.model;

import java.io.Serializable;
import java.util.List;

/**
 * page and pages are stored as set; nothing checks one against the other or against the
 * size of messages.
 */
public class Group extends Base {

    private int page;
    private int pages;
    private List<GroupMember> messages;


    /**
     * The page count as the server sent it; adding messages does not change it.
     */
    public int getPages() {
        return pages;
    }

    public void setMessages(List<GroupMember> messages) {
        this.messages = messages;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<GroupMember> getMessages() {
        return messages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * Member details are plain strings, including createdAt, which is not parsed as a date.
     */
    public static class GroupMember implements Serializable{
        private String inboxId;
        private String title;
        private String content;
        private String isread;
        private String createdAt;

        public String getTitle() {
            return title;
        }

        public void setInboxId(String inboxId) {
            this.inboxId = inboxId;
        }

        public String getContent() {
            return content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIsread(String isread) {
            this.isread = isread;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }


    }
}
