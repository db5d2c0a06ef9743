package com.dalsara.esender.model.bean;

/**
 * Same fields as Song without index. It keeps the default no-argument constructor.
 */
public class SongBean {

    public String song;//歌曲名
    public String singer;//歌手
    public long size;//歌曲大小
    public String path;//全路径
    public int duration;//时长
}
