/*
 * Holds an app version reply: version, subject, intro, download url, force and news strings, an
 * invite string, a Link of label and href, and a Changelog of per-area strings. toString builds a
 * one-line summary from part of these fields. Every value is stored as given, and no method
 * compares versions.
 */
package com.soldetix.grand.model;

import java.io.Serializable;

public class Version extends Base {
    /**
     * Public with no accessor, so callers read and write it directly; it reads 0 until assigned.
     */
    public int vid;

    private String version;
    private String subject;
    private String intro;
    private Link logics;
    private String download;
    /**
     * force and news are strings, not booleans, so callers compare their text.
     */
    private String force;
    private String news;
    private String invite;

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public void setLogics(Link logics) {
        this.logics = logics;
    }

    private Changelog changelog;

    public void setChangelog(Changelog changelog) {
        this.changelog = changelog;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }


    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public Changelog getChangelog() {
        return changelog;
    }


    public void setStartup(String startup) {
        this.startup = startup;
    }

    public Link getLogics() {
        return logics;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * startup and updatedAt have setters only and are left out of toString.
     */
    private String startup;
    private String updatedAt;

    /**
     * Prints with the prefix "Vers" and leaves out invite, changelog, startup and updatedAt, so
     * Versions differing only there print alike.
     */
    @Override
    public String toString() {
        // download is printed under the label url. logics prints through Object's default
        // toString, a class name and hash, since Link does not override it; null fields print as
        // null.
        return "Vers{" +
                "version='" + version + '\'' +
                ", subject='" + subject + '\'' +
                ", intro='" + intro + '\'' +
                ", logics=" + logics +
                ", url='" + download + '\'' +
                ", force='" + force + '\'' +
                ", news='" + news + '\'' +
                '}';
    }

    /**
     * Two public strings with no accessors, read and written directly.
     */
    public static class Link {
        public String label;
        public String href;
    }

    /**
     * Per-area strings: trade, user and register have getters and setters, while cash and pay have
     * setters only.
     */
    public static class Changelog implements Serializable {
        private String cash;

        public String getTrade() {
            return trade;
        }

        public void setTrade(String trade) {
            this.trade = trade;
        }

        private String trade;
        private String pay;

        public String getUser() {
            return user;
        }

        public void setRegister(String register) {
            this.register = register;
        }

        public String getRegister() {
            return register;
        }

        public void setUser(String user) {
            this.user = user;
        }

        private String user;

        private String register;
        public void setPay(String pay) {
            this.pay = pay;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }
    }

}
