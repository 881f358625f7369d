/*
 * Holds one news item as public fields with plain accessors, plus an isAds flag and a row number.
 * Only getLogo alters what it returns, giving "" for a missing logo.
 */
package com.quavavel.contacttraze.Model;

import android.text.TextUtils;

public class QuavavelNews {

    /**
     * SourceLogo is read and written through getLogo/setLogo. The property name there differs from
     * the field name.
     */
    public String NewsId, Title, Description, Image, Link, Source,SourceLogo;
    /**
     * RowNum is a primitive int, so it reads 0 when never set.
     */
    public int RowNum;
    public boolean isAds;

    public String getLogo() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so a null or "" logo
        // both come back as "".
        return TextUtils.isEmpty(SourceLogo)?"":SourceLogo;
    }

    public void setLogo(String logo) {
        this.SourceLogo = logo;
    }

    public String getNewsId() {
        return NewsId;
    }

    public void setNewsId(String newsId) {
        NewsId = newsId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public int getRowNum() {
        return RowNum;
    }

    public void setRowNum(int rowNum) {
        RowNum = rowNum;
    }

    public boolean isAds() {
        return isAds;
    }

    public void setAds(boolean ads) {
        isAds = ads;
    }
}
