/*
 * Builds Song objects from the MediaStore external audio table and formats their durations.
 * getMusicData keeps files larger than 800,000 bytes and splits a dash-separated display name into
 * singer and song. formatTime turns the stored millisecond duration into m:ss.
 */
package com.dalsara.esender.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dalsara.esender.model.bean.Song;

import java.util.ArrayList;
import java.util.List;

public class MusicUtils {

    public static List<Song> getMusicData(Context context) {
        List<Song> songs = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Audio.Media.IS_MUSIC);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Song song = new Song(1);
                song.song = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                song.singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                song.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                song.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                song.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

                if (song.size > 1000 * 800) {
                    if (song.song.contains("-")) {
                        // Only the first two pieces are used: Artist - Song.mp3 gives singer
                        // Artist and song Song.mp3, and A-B-C gives singer A and song B.
                        String[] parts = song.song.split("-");
                        song.singer = parts[0].trim();
                        song.song = parts[1].trim();
                    }
                    songs.add(song);
                }
            }
            cursor.close();
        }
        return songs;
    }

    public static String formatTime(int duration) {
        int time = duration / 1000;
        int minute = time / 60;
        int second = time % 60;
        // Pads seconds to two digits, and minutes are not wrapped: 125000 ms gives 2:05, and
        // 3725000 ms gives 62:05.
        if (second < 10) {
            return minute + ":0" + second;
        }
        return minute + ":" + second;
    }
}
