/*
 * Describes one entry with title, singer, size, path and duration. The constructor sets only
 * index, so the other fields start null or 0 until assigned.
 */
package com.dalsara.esender.model.bean;

public class Song {
   public String song;
   public String singer;
    public long size;
   public String path;
   public int duration;
   public int index;

    public Song(int index) {
        this.index = index;
    }
}
