/*
 * Lets the user pick the folder where images are stored, listing every folder that holds at least
 * one existing image known to the MediaStore. initView fills the list through
 * getAllPicPathFromSdcard, which gathers distinct parent folders. getFoldList turns each folder
 * into a row map, and the rows and their modification times are handed to DirctoryAdaptor. A tap
 * only records the choice and shows its path. The OK button saves the path through
 * PersistenceHelper and SharedPreferences and tells the handler registered with setHandler that
 * the image path changed.
 */
package com.zalmevik.hishare.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.hall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PicDirectoryActivity extends Activity {
    private String TAG = "COCO";
    private DirctoryAdaptor mAdapter = null;
    private List<Map<String, Object>> list_path;
    private ListView mListView;
    private Set<String> dir_set;
    @SuppressLint("SdCardPath")
    private String dir_path = "/mnt/sdcard/DCIM";
    private String photoPath;
    private int photoIndex;
    private Cursor cursor;
    /**
     * Index of the chosen row. It stays 0 if nothing is tapped, so OK then saves the first row.
     */
    int mSelectNum = 0;
    TextView mPathTv=null;
    private ArrayList<String> mPathModifiedTimes = new ArrayList<String>();
    /**
     * Static and set from outside. It must be registered before OK is pressed for the change to be
     * announced.
     */
    private static Handler SetDirectionHandler = null;
    public static void setHandler(Handler h) {
        SetDirectionHandler =  h;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_direction);
        initView();
    }

    public void initView() {
        mPathTv=(TextView) findViewById(com.zalmevik.hishare.hall.R.id.directory_file_path);
        // Shows the currently stored folder until a row is tapped.
        mPathTv.setText(PersistenceHelper.getDataStore());
        mListView = (ListView) findViewById(com.zalmevik.hishare.hall.R.id.directory_list);

        mAdapter = new DirctoryAdaptor(getApplicationContext());
        mListView.setAdapter(mAdapter);
        dir_set = new HashSet<String>();
        list_path = new ArrayList<Map<String, Object>>();
        getAllPicPathFromSdcard(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                mSelectNum = arg2;
                mPathTv.setText(list_path.get(arg2).get("fullpath").toString());
            }
        });

    }

    /***
     * 获取sd卡存储的所有图片的路径
     *
     * @param context
     */

    private void getAllPicPathFromSdcard(Context context) {
        // All three collections are cleared first, so a repeat call rebuilds the list instead of
        // appending to it.
        dir_set.clear();
        list_path.clear();
        mPathModifiedTimes.clear();
        String[] mImageProjection = { MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DISPLAY_NAME };
        cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mImageProjection,
                null, null, null);
        if (cursor != null) {

            photoIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            // Rows whose file no longer exists are skipped. The set keeps each folder once,
            // however many images it holds.
            while (cursor.moveToNext()) {
                photoPath = cursor.getString(photoIndex);
                boolean isexist=Util.fileIsExists(photoPath);

                if (isexist) {
                    String picDir = getPicDir(photoPath);
                    dir_set.add(picDir);

                }
            }
            cursor.close();
            cursor = null;
            // HashSet iteration order is not defined, so folders appear in no fixed order. Each
            // folder's row and time are still added in the same pass, so the two lists stay
            // aligned.
            Iterator iter = dir_set.iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();

                /** 对所有图片路径存放答list中 */
                getFoldList(key);
                String modifiedTime = Util
                        .fileLastModified(key);
                mPathModifiedTimes.add(modifiedTime);
            }
            mAdapter.addData(list_path, mPathModifiedTimes);
            mAdapter.notifyDataSetChanged();
     } else {
         // Without a cursor, a single DCIM row is put in list_path so that OK still has an entry
         // to save.
         dir_set.add(dir_path);
         Map<String, Object> tmpmap = new HashMap<String, Object>();
         tmpmap.put("fullpath", dir_path);
          tmpmap.put("pathname", "DCIM");
          tmpmap.put("ItemImage", R.drawable.change_folder);
          list_path.add(tmpmap);

       }
      }

    @SuppressLint("DefaultLocale")
    private String getPicDir(String filepath) {

        int mPos;
        // Returns the parent folder, e.g. /mnt/sdcard/DCIM/Camera/a.jpg gives
        // /mnt/sdcard/DCIM/Camera. A path without a slash makes lastIndexOf return -1, and
        // substring then throws.
        mPos = filepath.lastIndexOf("/");
        return filepath.substring(0, mPos);

    }

    private void getFoldList(String filedir) {

        int mPos;
        // The last path segment becomes the label, e.g. /mnt/sdcard/DCIM/Camera gives Camera. With
        // no slash, -1 + 1 is 0 and the whole string is used.
        mPos = filedir.lastIndexOf("/");
        String folderName = filedir.substring(mPos + 1, filedir.length());
        Map<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("fullpath", filedir);
        tmpmap.put("pathname", folderName);
        Log.d(TAG, "filedir=" + filedir);
        Log.d(TAG, "folderName=" + folderName);
        tmpmap.put("ItemImage", R.drawable.change_folder);
        list_path.add(tmpmap);

    }

    public void whenClicked(View v) {
        switch (v.getId()) {
        case com.zalmevik.hishare.hall.R.id.btn_back:
            Log.d("ff","2222");
            finish();
            break;
        case com.zalmevik.hishare.hall.R.id.directory_back:
            Log.d("ff","1111");
            finish();
            break;
        case com.zalmevik.hishare.hall.R.id.ok_btn:
            Log.d("ff","333");
            // The size check keeps an out-of-range index from being read. The path is saved both
            // through PersistenceHelper and under the "image_filepath" preference key.
            if (list_path != null && list_path.size() > mSelectNum) {
                String filepath = list_path.get(mSelectNum).get("fullpath")
                        .toString();
                PersistenceHelper.setDataStore(filepath);
                SharedPreferences mPref=getSharedPreferences("image_filepath", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = mPref.edit();
                edit.putString("image_filepath", filepath);
                edit.commit();
                Log.i(TAG, filepath);

                // Any exception here is swallowed, so the activity still finishes when the message
                // cannot be sent.
                try {
                    // 36: notify that the storage directory was changed
                    Message mMsg = SetDirectionHandler.obtainMessage(MediaContent.Imagepath_Changed);
                    if (SetDirectionHandler != null) {
                        SetDirectionHandler.sendMessage(mMsg);
                        Log.i(TAG, "mMsg: " + mMsg);
                    }
                } catch (Exception e) {
                }
            }
            // OK closes the screen whether or not a folder was saved.
            finish();
            break;
            default:
                Log.d("ff","4444");
        }
    }
}
