package app.lock;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Either the storage settings of the active environment (raw config_aws: url and app name), or a
 * lock on a file in the app's files folder that keeps other processes out while it is held.
 */
public class FileLockHolder {

    private static final String LOCK_FILE_NAME = "generatefid.lock";

    public final int kind;

    public final String url;

    public final String appName;

    private final FileChannel channel;

    private final FileLock lock;

    public FileLockHolder(int kind, String url, String appName) {
        this.kind = kind;
        this.url = url;
        this.appName = appName;
        this.channel = null;
        this.lock = null;
    }

    private FileLockHolder(FileChannel channel, FileLock lock) {
        this.kind = 0;
        this.url = null;
        this.appName = null;
        this.channel = channel;
        this.lock = lock;
    }

    /**
     * The address of a service path under the storage url.
     */
    public String getUrl(String path) {
        return url + path;
    }

    /**
     * Waits for the lock; null when the file can't be opened or locked.
     */
    public static FileLockHolder acquire(Context context) {
        FileChannel channel = null;
        try {
            channel = new RandomAccessFile(new File(context.getFilesDir(), LOCK_FILE_NAME), "rw").getChannel();
            return new FileLockHolder(channel, channel.lock());
        } catch (IOException | Error e) {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    public void release() {
        try {
            lock.release();
            channel.close();
        } catch (IOException ignored) {
        }
    }
}
