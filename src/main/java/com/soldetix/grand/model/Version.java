package com.soldetix.grand.model;

import java.io.Serializable;

/**
 * Version record; each field is stored as set, with no comparison or parsing of version text.
 */
public class Version extends Base {
    public int vid;

    private String version;
    private String subject;
    private String intro;
    private Link logics;
    private String url;
    /**
     * A String rather than a boolean; any meaning depends on how callers compare the text, since
     * nothing here parses it.
     */
    private String force;
    private String news;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Changelog getChangelog() {
        return changelog;
    }


    public void setBuild(String build) {
        this.build = build;
    }

    public Link getLogics() {
        return logics;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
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

    private String build;
    private String platform;

    /**
     * Prints with the prefix "Vers" and leaves out title, changelog, build and platform, so
     * Versions differing only there print alike.
     */
    @Override
    public String toString() {
        return "Vers{" +
                "version='" + version + '\'' +
                ", subject='" + subject + '\'' +
                ", intro='" + intro + '\'' +
                ", logics=" + logics +
                ", url='" + url + '\'' +
                ", force='" + force + '\'' +
                ", news='" + news + '\'' +
                '}';
    }

    /**
     * Public fields with no toString of its own, so toString above shows logics as class name and
     * hash code, or null.
     */
    public static class Link {
        public String label;
        public String href;
    }

    /**
     * All five parts are free-text strings and each is null until set.
     */
    public static class Changelog implements Serializable {
        private String features;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        private String summary;
        private String fixes;

        public String getBreakingChanges() {
            return breakingChanges;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthor() {
            return author;
        }

        public void setBreakingChanges(String breakingChanges) {
            this.breakingChanges = breakingChanges;
        }

        private String breakingChanges;

        private String author;
        public void setFixes(String fixes) {
            this.fixes = fixes;
        }

        public void setFeatures(String features) {
            this.features = features;
        }
    }

}
