/*
 * Pairs a Media string with an int seq, both public and also reachable through plain getters and
 * setters.
 */
package com.quavavel.contacttraze.Model;

public class MediaModel {
    public String Media;
    public int seq;

    public String getMedia() {
        return Media;
    }

    public int getSeq() {
        return seq;
    }

    public void setMedia(String media) {
        Media = media;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
