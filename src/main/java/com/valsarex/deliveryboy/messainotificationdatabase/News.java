/*
 * Plain holder for a stored notification row, with no Gson annotations. Rows are either built from
 * a notification's parts with the five-argument constructor, or filled from the table through
 * setters on an empty instance.
 */
package com.valsarex.deliveryboy.messainotificationdatabase;

/**
 * One stored notification, a row of DatabaseHandler's Notification table. seen is "N" or "Y".
 */
public class News {

    /**
     * Written only through setId; there is no getter, so nothing read from this class exposes the
     * id.
     */
    private String id;
    private String title;
    private String messages;
    private String image;
    private String link;
    /**
     * Neither constructor sets this field, so it stays null until setSeen is called, and there is
     * no getter for it.
     */
    private String seen;
    private String dateformat;

    /**
     * Used when reading rows, with each column copied in through a setter.
     */
    public News() {
    }

    /**
     * Argument order is title, messages, link, image, dateformat: link comes before image, unlike
     * the field order, and two String arguments are easy to swap without a compile error.
     */
    public News(String title, String messages, String link, String image, String dateformat) {
        this.title = title;
        this.messages = messages;
        this.link = link;
        this.image = image;
        this.dateformat = dateformat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public String getDateformat() {
        return dateformat;
    }

    public void setDateformat(String dateformat) {
        this.dateformat = dateformat;
    }
}
