/*
 * Carries four strings named AsOfDate, Recovered, Deaths and Confirmed, plus a Media string. The
 * counts are kept as String rather than numbers, so any arithmetic or sorting on them needs
 * parsing first, and nothing here checks their format.
 */
package com.quavavel.contacttraze.Model;

public class NewsModel {
    public String AsOfDate;
    public String Recovered;
    public String Deaths;
    public String Confirmed;
    public String Media;


    public String getAsOfDate() {
        return AsOfDate;
    }

    public String getConfirmed() {
        return Confirmed;
    }

    public String getDeaths() {
        return Deaths;
    }

    public String getMedia() {
        return Media;
    }

    public String getRecovered() {
        return Recovered;
    }

    public void setAsOfDate(String asOfDate) {
        AsOfDate = asOfDate;
    }

    public void setConfirmed(String confirmed) {
        Confirmed = confirmed;
    }

    public void setDeaths(String deaths) {
        Deaths = deaths;
    }

    public void setMedia(String media) {
        Media = media;
    }

    public void setRecovered(String recovered) {
        Recovered = recovered;
    }
}
