package com.soldetix.grand.model;

import java.io.Serializable;
import java.util.List;

/**
 * capacity and size are stored as set; nothing keeps size within capacity or equal to
 * members.size().
 */
public class Group extends Base {

    private int capacity;
    private int size;
    private List<GroupMember> members;


    /**
     * Three members in the list still return 0 here until setSize(3) is called.
     */
    public int getSize() {
        return size;
    }

    public void setMembers(List<GroupMember> members) {
        this.members = members;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public List<GroupMember> getMembers() {
        return members;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Member details are plain strings, including joinedAt, which is not parsed as a date.
     */
    public static class GroupMember implements Serializable{
        private String name;
        private String role;
        private String email;
        private String phone;
        private String joinedAt;

        public String getRole() {
            return role;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getJoinedAt() {
            return joinedAt;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setJoinedAt(String joinedAt) {
            this.joinedAt = joinedAt;
        }


    }
}
