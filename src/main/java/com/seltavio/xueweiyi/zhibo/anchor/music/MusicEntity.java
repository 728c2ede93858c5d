/*
 * Holds the metadata of one music track and lets it travel between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and with
 * the same types. If a field is added to only one of them, every later field is read from the
 * wrong position.
 */
package com.seltavio.xueweiyi.zhibo.anchor.music;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音乐文件
 */

public class MusicEntity implements Parcelable {

    public int id;
    public String title;
    public String display_name;
    public String path;
    public int duration;
    public String albums;
    public String artist;
    public String singer; // 歌手
    public String durationStr; //显示歌曲时长
    public long size;//歌曲大小
    /**
     * Written to the parcel as an int and narrowed back to char on read; the no-argument
     * constructor sets it to 0.
     */
    public char state;  //音乐的状态
    public Uri fileUri;

    /**
     * Package-private, so only code in this package can create an empty entity; every field except
     * state keeps its Java default.
     */
    MusicEntity() {
        state = 0;
    }

    protected MusicEntity(Parcel in) {
        id = in.readInt();
        title = in.readString();
        display_name = in.readString();
        path = in.readString();
        duration = in.readInt();
        albums = in.readString();
        artist = in.readString();
        singer = in.readString();
        durationStr = in.readString();
        size = in.readLong();
        state = (char)in.readInt();
        // Uri's class loader is passed so the Uri can be rebuilt; a null Uri written by
        // writeParcelable reads back as null.
        fileUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<MusicEntity> CREATOR = new Creator<MusicEntity>() {
        @Override
        public MusicEntity createFromParcel(Parcel in) {
            return new MusicEntity(in);
        }

        @Override
        public MusicEntity[] newArray(int size) {
            return new MusicEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(display_name);
        dest.writeString(path);
        dest.writeInt(duration);
        dest.writeString(albums);
        dest.writeString(artist);
        dest.writeString(singer);
        dest.writeString(durationStr);
        dest.writeLong(size);
        dest.writeInt(state);
        dest.writeParcelable(fileUri, flags);
    }

    @Override
    public String toString() {
        // Debug text only; duration appears in quotes even though it is an int.
        return "MusicEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", display_name='" + display_name + '\'' +
                ", path='" + path + '\'' +
                ", duration='" + duration + '\'' +
                ", albums=" + albums +
                ", artist=" + artist +
                ", singer=" + singer +
                ", durationStr=" + durationStr +
                ", size=" + size +
                ", state=" + state +
                ", fileUri=" + fileUri +
                '}';
    }
}
