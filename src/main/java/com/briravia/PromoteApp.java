/*
 * Holds one promoted app as eight strings, set together by the constructor and read by
 * DialogMoreApp through the getters. pkm is used as the package id for the store link and the
 * install check, linkIcon and linkCover are loaded by Picasso, colorApp is parsed as a colour, and
 * actionApp labels the button while title, dev and des fill the text views.
 */
package com.briravia;

public class PromoteApp {
    public String pkm;
    public String linkIcon;
    public String linkCover;
    public String des;
    public String colorApp;
    public String actionApp;
    public String title;
    public String dev;
    /**
     * The parameter order differs from the key order read in RemoteApps: icon and cover come
     * second and third, title and dev come last. A swapped argument would compile and quietly show
     * the wrong text.
     */
    public PromoteApp(String pkm, String linkIcon, String linkCover, String des, String colorApp, String actionApp, String title, String dev) {
        this.pkm = pkm;
        this.linkIcon = linkIcon;
        this.linkCover = linkCover;
        this.des = des;
        this.colorApp = colorApp;
        this.actionApp = actionApp;
        this.title = title;
        this.dev = dev;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getPkm() {
        return pkm;
    }

    public void setPkm(String pkm) {
        this.pkm = pkm;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public String getLinkCover() {
        return linkCover;
    }

    public void setLinkCover(String linkCover) {
        this.linkCover = linkCover;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getColorApp() {
        return colorApp;
    }

    public void setColorApp(String colorApp) {
        this.colorApp = colorApp;
    }

    public String getActionApp() {
        return actionApp;
    }

    public void setActionApp(String actionApp) {
        this.actionApp = actionApp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
