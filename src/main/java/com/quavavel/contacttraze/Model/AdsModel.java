/*
 * Plain data holder for one advertisement: an id, a title, a description, logo and banner image
 * references, a link with its label text, a video address and an int ShowCloseInterval. Fields can
 * be set directly or through the setters. The getters for title, description, both images and
 * video turn null into an empty string, so callers can concatenate or test length without a null
 * check.
 */
package com.quavavel.contacttraze.Model;

public class AdsModel {
    public String AdsId;
    public String MainTitle;
    public String LogoImage;
    public String AdsImage;
    public String MainDescription;
    public String MainLinkText;
    public String MainLink;
    public String VideoUrl;
    public int ShowCloseInterval;

    public String getAdsId() {
        return AdsId;
    }

    /**
     * An ad whose AdsImage was never set returns "" here rather than null, and the same holds for
     * the other null-guarded getters.
     */
    public String getAdsImage() {
        return AdsImage == null ? "" :  AdsImage;
    }

    public String getLogoImage() {
        return LogoImage == null ? "" :  LogoImage;
    }

    public String getMainDescription() {
        return MainDescription == null ? "" : MainDescription;
    }

    /**
     * MainLink, like MainLinkText and AdsId, is returned as stored, so this may be null.
     */
    public String getMainLink() {
        return MainLink;
    }

    public String getMainLinkText() {
        return MainLinkText;
    }

    public String getMainTitle() {
        return MainTitle == null ? "" :  MainTitle;
    }

    public int getShowCloseInterval() {
        return ShowCloseInterval;
    }

    public String getVideoUrl() {
        return VideoUrl == null ? "" :  VideoUrl;
    }

    public void setAdsId(String adsId) {
        AdsId = adsId;
    }

    public void setAdsImage(String adsImage) {
        AdsImage = adsImage;
    }

    public void setLogoImage(String logoImage) {
        LogoImage = logoImage;
    }

    public void setMainDescription(String mainDescription) {
        MainDescription = mainDescription;
    }

    public void setMainLink(String mainLink) {
        MainLink = mainLink;
    }

    public void setMainLinkText(String mainLinkText) {
        MainLinkText = mainLinkText;
    }

    public void setMainTitle(String mainTitle) {
        MainTitle = mainTitle;
    }

    public void setShowCloseInterval(int showCloseInterval) {
        ShowCloseInterval = showCloseInterval;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }
}
