/*
 * Disk-backed key/value cache whose files live in a subfolder, named after the cache, of the app's
 * external cache folder. Subclasses supply the file name for a key and how values are written and
 * read. get, put and clear do nothing until enableDiskCache succeeds, and enabling also starts a
 * background sweep that deletes files older than the expiry age. Existing files are never
 * overwritten, so a put for a key already on disk keeps the old value.
 */
package com.dalravan.library.common.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;

import com.dalravan.library.common.util.DebugUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

/**
 * Abstract L2 Write-through cache
 *
 */
public abstract class AbstractDiskCache<KeyT, ValT> {

    private static final String TAG= "AbstractFileCache";
    
    /**
     * Full path of this cache's folder; it stays null until enableDiskCache finds external storage
     * mounted.
     */
    protected String diskCacheDirectory;
    /**
     * Gate for get, put and clear; false when storage is unmounted or the folder could not be
     * created.
     */
    private boolean isDiskCacheEnabled;
    private String name;
    /**
     * Age limit for ExpiredCacheTask, compared with whole minutes since a file's last
     * modification.
     */
    private long expirationInMinutes;
    
	public AbstractDiskCache(String name, long expirationInMinutes){
            this.name = name;
            this.expirationInMinutes = expirationInMinutes;
    }
    
    /**
     * Runs one expiry sweep for each successful enableDiskCache call.
     */
    private void initDiskCache(Context context) {
            ExpiredCacheTask expiredCacheTask = new ExpiredCacheTask();
            expiredCacheTask.execute();
    }
    
    public boolean enableDiskCache(Context context) {
            Context appContext = context.getApplicationContext();
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // Example: package com.example.app and name "thumbs" give <external
                    // root>/Android/data/com.example.app/cache/thumbs.
                    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + appContext.getPackageName() + "/cache";
                    diskCacheDirectory = rootDir + "/" + name;
                    File outFile = new File(diskCacheDirectory);

                    // mkdirs returns true only when it created the folder, so .nomedia is made on
                    // first creation only.
                    if(outFile.mkdirs()) {
                            //create .nomedia to avoid adding gallery application
                            File nomediaFile = new File(diskCacheDirectory, ".nomedia");
                            try {
                                    nomediaFile.createNewFile();
                            } catch(IOException e) {
                                    Log.e(TAG, "Failed creating .nomedia file");
                            }
                    }
                    // Decided by whether the folder exists, so a folder left from an earlier run
                    // enables the cache even though mkdirs returned false.
                    isDiskCacheEnabled = outFile.exists();					
                    if (!isDiskCacheEnabled) {
                            DebugUtils.d(TAG, name + " cache Failed creating disk cache directory " + diskCacheDirectory);
                    }
                    else {
                            DebugUtils.d(TAG, name + " cache enabled write through to " + diskCacheDirectory);
                            initDiskCache(appContext);
                    }
                    return isDiskCacheEnabled;
            }
            else {
                    isDiskCacheEnabled = false;
                    return false;
            }
    }
	
    public String getDiskCacheDirectory() {
        return diskCacheDirectory;
    }
    
    private void cacheToDisk(KeyT key, ValT value) {
            // The key's file name is placed under the folder, and keys mapping to the same name
            // share one file.
            File diskCacheFile = new File(diskCacheDirectory + "/" + getFileNameForKey(key));
            try {
                    if (!diskCacheFile.exists()) {
                            // If writeValueToDisk throws, the created file is deleted again.
                            diskCacheFile.createNewFile();
                            writeValueToDisk(diskCacheFile,value);
                    }
            } catch (FileNotFoundException e) {
                    Log.w(TAG, e);
                    diskCacheFile.delete();
            } catch (IOException e) {
                    Log.w(TAG, e);
                    diskCacheFile.delete();
            }
    }
    
    /**
     * Returns null when the cache is disabled, no file exists for the key, or reading throws an
     * IOException, which is only logged.
     */
    public ValT get(KeyT key) {
            ValT value = null; 
            if(isDiskCacheEnabled) {
                    File diskCacheFile = new File(diskCacheDirectory + "/" + getFileNameForKey(key));
                    if (diskCacheFile.exists()) {	
                            try {
                                    value = readValueFromDisk(diskCacheFile);
                            } catch (IOException e) {
                                    Log.w(TAG, e);
                            }
                    }
            }

            return value;
    }
    
    public void put(KeyT key, ValT val) {
            if (isDiskCacheEnabled) {
                    cacheToDisk(key,val);
            }			
    }	
    
    public void clear() {
            if (isDiskCacheEnabled) {
                    File dir = new File(diskCacheDirectory);
                    // listFiles gives null when the folder is missing or unreadable, hence the
                    // check. clear deletes .nomedia as well.
                    File[] cachedFiles = dir.listFiles();
                    if(cachedFiles != null) {
                            for(File f : cachedFiles) {					
                                    f.delete();
                            }
                    }
            }
    }
    
    public abstract String getFileNameForKey(KeyT key);
    protected abstract void writeValueToDisk(File file, ValT value) throws IOException;
    protected abstract ValT readValueFromDisk(File file) throws IOException;
    
    /**
     * AsyncTask to delete expired items from cache
     */
    class ExpiredCacheTask extends AsyncTask<Void, Void, Void> {
    	    @Override
            protected Void doInBackground(Void... params) {
    	    	    File dir = new File(diskCacheDirectory);
                    File[] cachedFiles = dir.listFiles();
                    if(cachedFiles != null) {
                            for(File f : cachedFiles) {
                                    long lastModified = f.lastModified();
                                    Date now = new Date();
                                    Date modDate = new Date(lastModified);
                                    // delete files older than the expiration time, except .nomedia
                                    long diffInMilisec = now.getTime() - modDate.getTime();
                                    // Example: a file modified 90 minutes ago gives 5,400,000 ms /
                                    // 60,000 = 90 and is deleted when expirationInMinutes is 60;
                                    // integer division counts 59.9 minutes as 59.
                                    long expired = diffInMilisec / DateUtils.MINUTE_IN_MILLIS;

                                    if (expired >= expirationInMinutes) {
                                            // Any name containing "nomedia" is kept, whatever its
                                            // age.
                                            if (!f.getName().contains("nomedia")) {
                                                    f.delete();										
                                            }										
                                    }
                            }
                    }

                    return null;
            }
    }
}
