/*
 * Lists media and document files from the device's external MediaStore and deletes them again, all
 * through one shared ContentResolver. getInstance must run first, because every other method reads
 * the static resolver it stores. Each listing method queries one collection, skips rows whose DATA
 * path no longer exists on disk, and wraps the rest in beans. On any exception a listing method
 * returns the entries collected up to that point. Each delete method first removes the MediaStore
 * row that matches the path, and only deletes the file directly when no row was removed.
 */
package com.jp.clear.transcendency.fileutils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManager {
    private static FileManager mInstance;
    private static Object mLock = new Object();
    private static ContentResolver mContentResolver;
    private static Context mContext;

    /**
     * 单例
     *
     * @param context 上下文
     * @return 返回FileManager
     */
    public static FileManager getInstance(Context context) {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (null == mInstance) {
            synchronized (mLock) {
                if (null == mInstance) {
                    mInstance = new FileManager();
                    // Only the first call's context is kept; later calls return the existing
                    // instance and ignore the context they pass.
                    mContext = context;
                    mContentResolver = context.getContentResolver();
                }
            }
        }
        return mInstance;
    }



    public List<AudioBean> getMusics() {
        List<AudioBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // All columns are requested and rows are sorted by TITLE_KEY. If the query yields
            // null, moveToNext throws, the catch swallows it and an empty list is returned.
            cursor = mContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Audio.Media.TITLE_KEY);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // Index rows can outlive their files, so a path with nothing on disk is dropped
                // rather than listed.
                if (!new File(path).exists())
                    continue;
                String title = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                long size = cursor
                        .getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                // AudioBean takes the title first and then the path, the reverse of the VideoPhoto
                // constructor below.
                AudioBean musicEntity = new AudioBean(title, path, size);
                list.add(musicEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws partway
            // through.
            if (null != cursor)
                cursor.close();
        }
        return list;
    }

    public List<VideoPhoto> getPhotos() {
        List<VideoPhoto> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Ordering by bucket display name keeps photos from the same folder together.
            cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (!new File(path).exists())
                    continue;
                String title = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                long size = cursor
                        .getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                // The last argument 1 marks an image; deleteVideoPhoto routes on this value to
                // deletePhoto.
                VideoPhoto videoPhoto = new VideoPhoto(path, title, size, 1);
                Log.e("123:", videoPhoto.toString());
                list.add(videoPhoto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return list;
    }

    public List<VideoPhoto> getVideos() {
        List<VideoPhoto> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Video.Media.TITLE);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                if (!new File(path).exists())
                    continue;
                String title = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                long size = cursor
                        .getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // The value 2 marks a video, which deleteVideoPhoto routes to deleteVideo.
                VideoPhoto videoPhoto = new VideoPhoto(path, title, size, 2);
                Log.e("123:", videoPhoto.toString());
                list.add(videoPhoto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return list;
    }

    /**
     * Takes a MediaStore video row id, not a path, and asks the platform for its micro-size
     * thumbnail decoded as 32-bit ARGB.
     */
    public Bitmap getVideoThumbnail(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, options);
        return bitmap;
    }

    /**
     * 根据不同的文件类型，查询出不同的文件
     */
    public List<FileBean> getFilesByType(int type) {
        List<FileBean> mList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The files collection spans every indexed file type, so no selection is passed and
            // the type filter runs in Java on each path.
            Uri uri = MediaStore.Files.getContentUri("external");
            cursor = mContentResolver.query(uri, null, null, null, null);
            // Column indexes are looked up once before the loop instead of once per row.
            int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            // The name comes from the TITLE column, not from DISPLAY_NAME as in the media lists.
            int nameIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
            while (cursor.moveToNext()) {
                String path = cursor.getString(pathIndex);
                // type is compared with FileUtils.getFileType, so TYPE_DOC, TYPE_APK or TYPE_ZIP
                // select those extensions, and -1 selects every file whose extension matches none
                // of them. A null path makes getFileType throw, which ends the scan with the
                // matches found so far.
                if (FileUtils.getFileType(path) == type && FileUtils.isExists(path)) {
                    long fileSize = cursor.getLong(sizeIndex);
                    String name = cursor.getString(nameIndex);
                    mList.add(new FileBean(path, name, fileSize));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mList;
    }

    /**
     * 删除APK
     */
    public boolean deleteApk(FileBean fileBean) {
        // Deletes by exact DATA path in the files collection, the same collection that
        // getFilesByType reads.
        Uri uri = MediaStore.Files.getContentUri("external");
        String where = MediaStore.Images.Media.DATA + "=?";
        try {
            int delete = mContentResolver.delete(uri, where, new String[]{fileBean.getPath()});
            // No row matched, so the file is removed directly if it is still there, and the result
            // of that call becomes the return value.
            if (delete == 0) {
                File file = new File(fileBean.getPath());
                if (file.exists()) {
                    return file.delete();
                }
            }
            // Reached when a row was deleted or the file was already gone; for example, a path
            // with no index row and no file returns true.
            return true;
        } catch (Exception e) {
            // Any exception from the resolver or from File.delete is reported only as false.
            return false;
        }
    }


    /**
     * Dispatches on the type code set by getPhotos (1) and getVideos (2); any other code deletes
     * nothing and returns false.
     */
    public boolean deleteVideoPhoto(VideoPhoto video) {
        if (video.getMode_type() == 1) {
            return deletePhoto(video);
        } else if (video.getMode_type() == 2) {
            return deleteVideo(video);
        }
        return false;
    }


    /**
     * Uses the same row-then-file deletion as deleteApk, applied to the video collection.
     */
    public boolean deleteVideo(VideoPhoto video) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String where = MediaStore.Video.Media.DATA + "=?";
        try {
            int delete = mContentResolver.delete(uri, where, new String[]{video.getPath()});
            if (delete == 0) {
                File file = new File(video.getPath());
                if (file.exists()) {
                    return file.delete();
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the same pattern against the images collection, for entries built by getPhotos.
     */
    public boolean deletePhoto(VideoPhoto video) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String where = MediaStore.Images.Media.DATA + "=?";
        try {
            int delete = mContentResolver.delete(uri, where, new String[]{video.getPath()});
            if (delete == 0) {
                File file = new File(video.getPath());
                if (file.exists()) {
                    return file.delete();
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the same pattern against the audio collection; it also returns true when no row matched
     * and no file exists at the path.
     */
    public boolean deleteAudio(AudioBean audio) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String where = MediaStore.Audio.Media.DATA + "=?";
        try {
            int delete = mContentResolver.delete(uri, where, new String[]{audio.getPath()});
            if (delete == 0) {
                File file = new File(audio.getPath());
                if (file.exists()) {
                    return file.delete();
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
