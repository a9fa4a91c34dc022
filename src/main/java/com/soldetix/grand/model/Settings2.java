package com.soldetix.grand.model;

import java.util.List;

/**
 * Shared by Profile and Account; extends Base, so it also carries code, status and message.
 */
public class Settings2 extends Base {

    private String locale;
    private String timeZone;
    private String dateFormat;
    private String numberFormat;
    /**
     * Kept as text; no numeric value or unit is parsed from it.
     */
    private String fontSize ;
    private String fontFamily;

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    private String theme;

    /**
     * Raw List, so no element type is checked; readers must cast each element, which can throw
     * ClassCastException.
     */
    public void setPlugins(List plugins) {
        this.plugins = plugins;
    }

    public String getLocale() {
        return locale;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    private List plugins;

    public String getNumberFormat() {
        return numberFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }
}
