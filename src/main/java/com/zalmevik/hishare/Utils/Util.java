/*
 * Static helpers for an Android app. They compare the server's update version with the installed
 * one, copy a bundled apk from assets into the app's files directory and launch the system
 * installer, and check storage, Wi-Fi, running services and installed packages. They also show
 * toasts and keep lists of video, image and music entries in the default SharedPreferences.
 * getString reads resources through the context held by HisenseShareApplication, so transShowName
 * and both installApk overloads depend on that context being set. The save*Array and load*Array
 * pairs share one key scheme, and RemoveArray clears its count; mediaToast is shared by
 * onShowToast and dismissToast.
 */
package com.zalmevik.hishare.Utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.Update.UpdateApkInfo;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Util {
    public static final  String TAG = "Util";
    // Vibrator
    private static final int VIBRATE_DURATION = 100;
    /**
     * Byte multipliers for getLengthHuman: kb is 1024 and mb is 1024 * 1024 = 1048576.
     */
    private static final int kb = 1024 , mb = kb * kb;
    /**
     * The custom toast on screen, if any; onShowToast cancels it before showing a new one and
     * dismissToast cancels and clears it, so these two methods show at most one such toast at a
     * time.
     */
    public static Toast mediaToast = null;
    /**
     * Column index and file path of the last row that getAllPicPathFromSdcard examined; they keep
     * those values after the method returns.
     */
    private static int photoIndex ;
    private static String  photoPath;
    public final static int ShowToast = 1999;

    /**
     * 判断app是否有新的版本
     *
     * @param context
     * @return
     */
    public static boolean checkVersionName(Context context) {
        boolean haveNewVersion = false;
        // The server version comes from UpdateApkInfo, so it has to be filled in before this call;
        // split takes a regex, hence the escaped dot.
        String serverVersion = UpdateApkInfo.getApkUpdateVersion();
        String[] serverParts = serverVersion.split("\\.");
        // 获取本地版本号
        String localVersion = VersionCompare.getVersionName(context);
        String[] localParts = localVersion.split("\\.");
        // Compares the parts as integers and pads the shorter version with "0"; the first unequal
        // part decides, and equal versions give false. Example: server 1.2.10 against local 1.2.9
        // has equal parts 1 and 2, then 10 > 9, so true. 1.3 against 1.3.0 compares 0 with 0 and
        // returns false. A part that isn't a decimal integer makes Integer.parseInt throw
        // NumberFormatException to the caller.
        for (int i = 0; i < MaxLength(serverParts, localParts); ++i) {
            String serverPart = (i >= serverParts.length ? "0" : serverParts[i]);
            String localPart = (i >= localParts.length ? "0" : localParts[i]);
            if (Integer.parseInt(serverPart) > Integer.parseInt(localPart)) {
                haveNewVersion = true;
                break;
            } else if (Integer.parseInt(serverPart) < Integer.parseInt(localPart)) {
                haveNewVersion = false;
                break;
            }
        }
        return haveNewVersion;
    }

    /**
     * Number of rounds for the loop in checkVersionName: the length of the longer part array.
     */
    private static int MaxLength(String[] str1, String[] str2) {
        return str1.length > str2.length ? str1.length : str2.length;
    }

    /**
     * builds the name shown on the mobile from a resource prefix and the
     * last two characters of the origin service name
     *
     * @param serviceName
     * @return
     */
    public static String transShowName(String serviceName) {
        if (serviceName == null) {
            return null;
        }
        String nameEnd = null;
        try {
            // Keeps the last two characters. A name shorter than two characters makes substring
            // throw; nameEnd then stays null, and the concatenation appends the text "null".
            nameEnd = serviceName.substring(serviceName.length() - 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getString returns an empty prefix when the application context is not available.
        return Util.getString(R.string.namefront) + nameEnd;
    }

    /**
     * Only null and the zero-length string count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    public static void toast(Context context, String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads a whole asset into memory in 1024-byte chunks; the asset stream is closed in finally
     * even when a read fails, and any IOException reaches the caller.
     */
    public static byte[] readFile(Context context, String filename) throws IOException {
        InputStream fis = context.getAssets().open(filename);
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        int len;
        try {
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            fis.close();
        }

        return bos.toByteArray();
    }

    /**
     * Creates filePath and any missing parent directories, then writes content to
     * filePath/filename, replacing an existing file; the stream is closed in finally, and a failed
     * open or write throws IOException.
     */
    public static void saveToSdCard(String filePath,String filename, byte[] content) throws IOException {
        String sDir = filePath;
        File destDir = new File(sDir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File file = new File(sDir, filename);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(content);
        } finally {
            fos.close();
        }
    }

    // get apk file from /assets, save it to the app's files directory and install it: not to
    // shared storage at filePath, where another app could swap the apk before the installer reads it
    public static void installApk(Context context, int resId, String filePath, String filename) {
        toast(context, Util.getString(resId));// given update process user
        // feelings

        String destPath = context.getFilesDir().getAbsolutePath() + "/";
        Log.i(TAG, "[/Data]--------------------->filePath:" + destPath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File file;
        try {
            // Copies the asset of the same name into destPath; a failure in reading, writing or
            // the chmod below returns early, so the installer starts only after the copy has been
            // written.
            saveToSdCard(destPath, filename, readFile(context, filename));
            file = new File(destPath + filename);
            // chmod 644 makes the private file readable by other users, which lets the package
            // installer open it through the file Uri below; exec starts the command without
            // waiting for it to finish.
            Runtime.getRuntime().exec(new String[] { "chmod", "644", file.getAbsolutePath() });
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A file Uri with the apk MIME type lets ACTION_VIEW resolve to the package installer;
        // FLAG_ACTIVITY_NEW_TASK is set above because context need not be an Activity.
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // copy apk file from /assets into the app's files directory and install it
    public static void installApk(Context context, int resId, String filename) {
        // Same flow as the four-argument overload, but it reads and writes with explicit streams
        // and saves through openFileOutput.
        toast(context, getString(resId));

        File filesDir = context.getFilesDir();
        String destPath = filesDir.getAbsolutePath() + "/";
        Log.i(TAG, "[/Data]------------------>filesDir:" + destPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // get file as a input stream
        InputStream fis = null;
        try {
            // A missing asset ends the method here, before anything is written or the installer is
            // started.
            fis = context.getAssets().open(filename);
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }
        // save file as a bytes
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] module = null;

        if (fis != null) {
            try {

                int len;
                while ((len = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
            } catch (IOException e) {
                // On a read error the partial buffer is dropped and nothing is installed.
                e.printStackTrace();

                if (bos != null) {
                    try {
                        bos.close();
                        bos = null;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                return;
            }

        }

        module = bos.toByteArray();

        FileOutputStream fos = null;
        try {
            // openFileOutput with MODE_PRIVATE writes to getFilesDir()/filename, the same path
            // that destPath + filename builds below, and replaces any earlier copy.
            fos = context.openFileOutput(filename, android.content.Context.MODE_PRIVATE);
            fos.write(module);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {

            // Both streams are closed here whether the write succeeded or not; a failed close is
            // only logged.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }

        File file = new File(destPath + filename);
        try {
            // As in the other overload, the file is made readable before the installer is asked to
            // open it.
            Runtime.getRuntime().exec(new String[] { "chmod", "644", file.getAbsolutePath() });
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);

    }

    // argu: R.xx.xx------resId
    public static String getString(int tag) {// get res's String by resId
        // Returns "" instead of throwing when the application context or its resources are
        // unavailable; an unknown resource id still makes Resources.getString throw.
        String res = "";
        Context ctx = HisenseShareApplication.getAppContext();
        if (ctx != null) {
            Resources rs = ctx.getResources();
            if (rs != null) {
                res = rs.getString(tag);
            }
        }
        return res;
    }

    public static boolean isSDCardAvailable() {
        // True only for the MEDIA_MOUNTED state, so storage that is mounted read-only or removed
        // counts as unavailable.
        return (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED);
    }

    public static void deleteDirs() {
        // Empties the hisense/base directory under the external storage root; deleteFile decides
        // what is left behind.
        String destPath = getRootPath() + "hisense/base/";
        File file2delete = new File(destPath);
        deleteFile(file2delete);
    }

    public static String getRootPath() {

        File dir = Environment.getExternalStorageDirectory();
        // Appends a slash so callers can concatenate relative paths directly.
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Empties the app's private files directory, which also holds the apks that installApk copies
     * there.
     */
    public static void deleteDirs(Context context) {
        File filesDir = context.getFilesDir();
        String destPath = filesDir.getAbsolutePath() + "/";
        File file2delete = new File(destPath);
        deleteFile(file2delete);
    }

    // recursively delete a file, or the files inside a directory
    private static void deleteFile(File file) {
        // Null or missing input returns at once. Files are deleted and directories are walked
        // recursively, but the directories themselves are not deleted, so a tree of empty folders
        // remains.
        if (file == null || !file.exists()) {
            return;
        } else {
            Log.i(TAG, "--------------------->file:" + file.getAbsolutePath() + " deleted!");
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        }
    }

    public static boolean isWifiConnect() {
        // True only when the active network is connected and has type TYPE_WIFI. No manager, no
        // active network, any other type, or any exception such as a null application context
        // gives false.
        boolean Connect = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) HisenseShareApplication.getAppContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            if (netWorkInfo == null || !netWorkInfo.isConnected()) {
                return false;
            }

            if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Connect = true;
            } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                Connect = false;
            }
        } catch (Exception e) {
        }
        return Connect;
    }

    public static void toVibrate(Context context) {
        Vibrator myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for VIBRATE_DURATION, 100 milliseconds.
        myVibrator.vibrate(VIBRATE_DURATION);
    }

    public static String getLengthHuman(int size) {
        String sizeHunman = "";
        // Sizes of at least one mb are shown in megabytes, cut to four characters without
        // rounding: 3000000 bytes gives 2.861023, then "2.86M". Smaller sizes use whole kilobytes
        // by integer division: 500000 bytes gives 488, so "488K", and anything under 1024 bytes
        // gives "0K".
        if ((size / (mb)) >= 1) {
            String temp = String.valueOf((float) size / mb);
            if (temp.length() > 4) {
                temp = temp.substring(0, 4);
            }
            sizeHunman = temp + "M";
        } else {
            String temp = String.valueOf(size / kb);
            sizeHunman = temp + "K";
        }
        return sizeHunman;
    }
    public static String getRootFilePath(){
		// Uses the external storage root when it is mounted, otherwise the data directory followed
		// by data/.
		if(isSDCardAvailable()){
			return   Environment.getExternalStorageDirectory().getAbsolutePath() + "/" ;
		}else{
			return  Environment.getDataDirectory().getAbsolutePath() + "/data/" ;
		}
	}
    /**
     * twords is a string resource id, not text; showToastLong below differs only in duration.
     */
    public static void showToast(Context context,int twords){
    	Toast.makeText(context, twords,Toast.LENGTH_SHORT).show();
    }
    public static void showToastLong(Context context,int twords){
    	Toast.makeText(context, twords,Toast.LENGTH_LONG).show();
    }
    
    /**
     * 判断服务是否开启
     * 
     * @return
     */
    public static boolean isRunning(Context c, String serviceName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) c
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 40 running services that the system returns are checked, and a match
        // needs the exact fully qualified class name.
        List<ActivityManager.RunningServiceInfo> lists = am.getRunningServices(40);
        for (int i = 0; i < lists.size(); i++) {
            String name = lists.get(i).service.getClassName().toString();
            if (name.equals(serviceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
    public static boolean saveVideoArray(Context mContext,ArrayList<MediaContent.VideoInfo> videoargs,String videoKey)
    { 
        // Stores each entry under videoKey plus field name plus index, and the count under
        // videoKey + "sizeNum". With videoKey "videoList", for example, the first path goes to
        // "videoListfilePath0". Entries left from an earlier, longer list keep their keys, but
        // loadVideoArray reads only sizeNum of them.
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(mContext);
         
        SharedPreferences.Editor mEdit1 =sp.edit();
         
        mEdit1.putInt(videoKey+"sizeNum", videoargs.size());
         
        for(int i=0;i<videoargs.size();i++)  
        {
         mEdit1.remove(videoKey+i);
         mEdit1.putString(videoKey+"mimeType"+i, videoargs.get(i).mimeType);  
         mEdit1.putString(videoKey+"filePath"+i, videoargs.get(i).filePath);
         mEdit1.putString(videoKey+"title"+i, videoargs.get(i).title);
         mEdit1.putInt(videoKey+"ID"+i, videoargs.get(i).ID); 
         mEdit1.putString(videoKey+"resolution"+i, videoargs.get(i).resolution);
         mEdit1.putInt(videoKey+"time"+i, videoargs.get(i).time); 
         mEdit1.putInt(videoKey+"size"+i, videoargs.get(i).size); 
        }  
        // commit writes synchronously and returns whether the values reached persistent storage.
        return mEdit1.commit();
   }
	public static void loadVideoArray(Context mContext,ArrayList<MediaContent.VideoInfo> videargs,String videoKey)  
	{  
	    SharedPreferences mSharedPreference1 =PreferenceManager.getDefaultSharedPreferences(mContext);
	    // The target list is cleared first, so it ends up holding exactly the stored entries, or
	    // nothing when no count is stored.
	    videargs.clear();
	    int size = mSharedPreference1.getInt(videoKey+"sizeNum", 0);  
	    for(int i=0;i<size;i++)  
	    {
	        MediaContent.VideoInfo  mediaInfo = new MediaContent.VideoInfo();
	    
	        // Fields that were never stored come back as null or 0 instead of failing.
	        mediaInfo.filePath =(mSharedPreference1.getString(videoKey+"filePath"+i,null)); 

			mediaInfo.title = (mSharedPreference1.getString(videoKey+"title"+i, null));   
			mediaInfo.ID = (mSharedPreference1.getInt(videoKey+"ID"+i, 0)); 
			mediaInfo.time = (mSharedPreference1.getInt(videoKey+"time"+i, 0));
			mediaInfo.size = (mSharedPreference1.getInt(videoKey+"size"+i, 0)); 
			mediaInfo.mimeType = (mSharedPreference1.getString(videoKey+"mimeType"+i, null));
			mediaInfo.resolution = (mSharedPreference1.getString(videoKey+"resolution"+i, null));
			videargs.add(mediaInfo); 
	    }
	} 
	public static boolean saveImageArray(Context mContext,ArrayList<MediaContent.ImageInfo> imageargs,String imageKey)
	    { 
	        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(mContext);
	        SharedPreferences.Editor mEdit1 =sp.edit();
	        // Same key scheme as saveVideoArray, with date and resolution in place of the
	        // video-only fields.
	        mEdit1.putInt(imageKey+"sizeNum", imageargs.size()); 
	        for(int i=0;i<imageargs.size();i++)  
	        {
	        mEdit1.remove(imageKey+i);
	        mEdit1.putString(imageKey+"date"+i, imageargs.get(i).date);
	        mEdit1.putString(imageKey+"filePath"+i, imageargs.get(i).filePath);
	        mEdit1.putString(imageKey+"title"+i, imageargs.get(i).title);
	        mEdit1.putInt(imageKey+"ID"+i, imageargs.get(i).ID); 
	        mEdit1.putString(imageKey+"resolution"+i, imageargs.get(i).resolution); 
	        }  
	        return mEdit1.commit();
	   }
		public static void loadImageArray(Context mContext,ArrayList<MediaContent.ImageInfo> imageargs,String imageKey)  
		{  
		    SharedPreferences mSharedPreference2 =PreferenceManager.getDefaultSharedPreferences(mContext);  
		    imageargs.clear();
		    int size = mSharedPreference2.getInt(imageKey+"sizeNum", 0);  
		    for(int i=0;i<size;i++)  
		    {
		        MediaContent.ImageInfo  imageInfo = new MediaContent.ImageInfo();
		        imageInfo.filePath = (mSharedPreference2.getString(imageKey+"filePath"+i,null));
		        // Entries whose file no longer exists, or whose stored path is null, are skipped,
		        // so the loaded list can be shorter than the stored count and its indexes can
		        // differ from the stored ones.
		        if(fileIsExists(imageInfo.filePath)){
		        	Log.d("Util","imageInfo.filePath ="+ imageInfo.filePath);
		        imageInfo.title = (mSharedPreference2.getString(imageKey+"title"+i, null));   
				imageInfo.ID = (mSharedPreference2.getInt(imageKey+"ID"+i, 0)); 
				imageInfo.date = (mSharedPreference2.getString(imageKey+"date"+i, null));
				imageInfo.resolution = (mSharedPreference2.getString(imageKey+"resolution"+i, null));
				imageargs.add(imageInfo);
		        }
		    }
		} 
		
		public static boolean fileIsExists(String strFile) 
		  { 
		  try 
		  { 
		  // new File(null) throws NullPointerException, which the catch turns into false, as it
		  // does any other failure.
		  File f=new File(strFile); 
		  if(!f.exists()) 
		  { 
		  return false; 
		  } 
		  
		  } 
		  catch (Exception e) 
		  { 
		  return false; 
		  } 
		  
		  return true; 
		  } 
		@SuppressLint("SimpleDateFormat")
		public static String fileLastModified(String strFile) 
		  { 
		  try 
		  { 
		      File f = new File(strFile); 
		      
              if (f.exists()) {
              
                   long time = f.lastModified();
                   Date d = new Date() ;
                   d.setTime(time) ;
                   // Formats the modification time in the default time zone, with hh as the 1-12
                   // hour field; a missing file or an exception gives a single space instead of a
                   // date.
                   SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                   String dateString = formatter.format(d);
                   return dateString;
               }
		  }catch (Exception e) 
		  { 
              return " "; 
		  }
		return " "; 
		}
		public static boolean saveMusicArray(Context mContext,ArrayList<MediaContent.MusicInfo> musicargs,String musicKey)
		    { 
		        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(mContext);
		        SharedPreferences.Editor mEdit1 =sp.edit();
		        
		        // Same key scheme as saveVideoArray, adding album and artist.
		        mEdit1.putInt(musicKey+"sizeNum", musicargs.size()); 
		        for(int i=0;i<musicargs.size();i++)  
		        {
		        mEdit1.remove(musicKey+i);
		        mEdit1.putString(musicKey+"mimeType"+i, musicargs.get(i).mimeType);  
		        mEdit1.putString(musicKey+"filePath"+i, musicargs.get(i).filePath);
		        mEdit1.putString(musicKey+"title"+i, musicargs.get(i).title);
		        mEdit1.putInt(musicKey+"ID"+i, musicargs.get(i).ID); 
		        mEdit1.putString(musicKey+"album"+i, musicargs.get(i).album);
		        mEdit1.putString(musicKey+"artist"+i, musicargs.get(i).artist);
		        mEdit1.putInt(musicKey+"time"+i, musicargs.get(i).time); 
		        mEdit1.putInt(musicKey+"size"+i, musicargs.get(i).size); 
		        }  
		        return mEdit1.commit();
		   }
			public static void loadMusicArray(Context mContext,ArrayList<MediaContent.MusicInfo> musicargs,String musicKey)  
			{  
			    SharedPreferences mSharedPreference3 =PreferenceManager.getDefaultSharedPreferences(mContext);
			    // Unlike loadImageArray, entries are kept even when their file is gone.
			    musicargs.clear();
			    int size = mSharedPreference3.getInt(musicKey+"sizeNum", 0);  
			    for(int i=0;i<size;i++)  
			    {
			        MediaContent.MusicInfo  musicInfo = new MediaContent.MusicInfo();
			        musicInfo.filePath = (mSharedPreference3.getString(musicKey+"filePath"+i, null));   
			        musicInfo.title = (mSharedPreference3.getString(musicKey+"title"+i, null));   
					musicInfo.ID = (mSharedPreference3.getInt(musicKey+"ID"+i, 0)); 
					musicInfo.time = (mSharedPreference3.getInt(musicKey+"time"+i, 0));
					musicInfo.size = (mSharedPreference3.getInt(musicKey+"size"+i, 0)); 
					musicInfo.mimeType = (mSharedPreference3.getString(musicKey+"mimeType"+i, null));
					musicInfo.album = (mSharedPreference3.getString(musicKey+"album"+i, null));  
					musicInfo.artist = (mSharedPreference3.getString(musicKey+"artist"+i, null)); 
					musicargs.add(musicInfo); 
			    }
			} 
			public static void RemoveArray(Context mContext,String sKey){
			    SharedPreferences mSharedPreferenceRemove =PreferenceManager.getDefaultSharedPreferences(mContext);
			    SharedPreferences.Editor mEditRemove =mSharedPreferenceRemove.edit();
			    // Removing only the count makes each load*Array call for this key return an empty
			    // list; the per-entry keys stay stored until the next save overwrites them.
			    mEditRemove.remove(sKey+"sizeNum");
			    mEditRemove.commit();
			    // The three known keys also clear the matching in-memory list in MediaContent; any
			    // other key only clears the stored count.
			    if(sKey.equals("videoList"))
		        MediaContent.videoList.clear();
		        else if(sKey.equals("imageList"))
		        MediaContent.imageList.clear();
		        else if(sKey.equals("musicList"))
		        MediaContent.musicList.clear();
			}
			public static boolean isAPPInstall(String packageName,PackageManager pm) {
			    boolean installed = false;
			    // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their
			    // data. A package counts when packageName ends with its name, so an exact name
			    // always matches; the loop scans every package without stopping at a match.
			    List<PackageInfo> pakageinfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			    for (PackageInfo pi : pakageinfos) {
			        String pi_packageName = pi.packageName;
			        if (packageName.endsWith(pi_packageName)) {
			            installed = true;
			        }
			    }
			    return installed;
			}
			public static String getSaveFilePath(){
				if(isSDCardAvailable()){
					// Both branches build the same suffix, so the result differs only in the root
					// that getRootFilePath picks.
					return getRootFilePath() + "com.geniusgithub/files/";
				}else{
					return getRootFilePath() + "com.geniusgithub/files/";
				}
			}
			public static void onShowToast(Context mContext,String sPromat){

				// Inflates layout_toast and puts the text into its showtext view; the Toast is
				// built directly so it can host this custom view.
				LayoutInflater inflater= LayoutInflater.from(mContext);
				View layout=inflater.inflate(com.zalmevik.hishare.hall.R.layout.layout_toast, null);		
				TextView text = (TextView) layout.findViewById(com.zalmevik.hishare.hall.R.id.showtext);
				text.setText(sPromat);

				// Cancelling the previous toast first keeps repeated calls from queueing several
				// toasts one after another.
				if(mediaToast !=null){
					mediaToast.cancel();
					mediaToast=null;
				}
				

				mediaToast = new Toast(mContext);
				mediaToast.setDuration(1000);
				mediaToast.setView(layout);			
				mediaToast.show();	
			}

			public static void dismissToast(){
				if(mediaToast !=null){
					mediaToast.cancel();
					mediaToast =null;
				}
			}
			/**
			 * Queries the external MediaStore images and returns true as soon as one listed _data
			 * path exists on disk; it returns false when none exists or the query gives a null
			 * cursor.
			 */
			public static boolean getAllPicPathFromSdcard(Context context) {
		        String[] photoProjection = new String[] {
		        		"_data", "_id", "title", "_display_name"
		        		};
		        
		        Cursor cursorPhoto = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		        		photoProjection, null, null, null);
		        if (cursorPhoto != null) {
		        	// getColumnIndexOrThrow throws IllegalArgumentException if _data is missing
		        	// from the result.
		        	photoIndex = cursorPhoto.getColumnIndexOrThrow("_data");
		            while (cursorPhoto.moveToNext()) {
		            	// The current row's path goes into the static photoPath, so after a true
		            	// result it holds the first existing image found.
		            	photoPath = cursorPhoto.getString(photoIndex);
		            	if (fileIsExists(photoPath)){
		            		return true;
		            	}
		            }
		            cursorPhoto.close();
		        }
		        return false;
		    }

}
