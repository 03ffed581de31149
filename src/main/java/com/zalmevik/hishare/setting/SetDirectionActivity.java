/*
 * Lets the user choose, from a grid of folders that hold images known to the media store, which
 * folder becomes the data store path. onResume starts InitViewThread, which only posts INIT_UI to
 * RefreshUI, so InitView runs on the main thread: it queries external images, keeps the parent
 * folder of each file that still exists and turns each distinct folder into one grid row. Tapping
 * a row saves the path in PersistenceHelper and in the "image_filepath" preferences, posts
 * Imagepath_Changed to the handler given through setHandler, and then closes the screen.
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
import android.provider.MediaStore.Images.Media;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.hishare.Utils.ScreenConfig;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint({ "HandlerLeak", "SdCardPath" })
public class SetDirectionActivity extends Activity {
	private static final String TAG = "SetDirectionActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_direction_activity);
		LinearLayout layout = (LinearLayout) findViewById(R.id.exit_layout);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(HisenseShareApplication.getAppContext(), "提示：点击窗口外部关闭窗口！",
						Toast.LENGTH_SHORT).show();
			}
		});

	}
	
	@Override 
	protected void onResume() { 
		super.onResume();
		initviewthread = new InitViewThread();
		initviewthread.start();
		

		Window window = this.getWindow();
		WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
		// Width is the full screen width and height is 78% of the screen height, so on a 1080x1920
		// screen this gives 1080x1497 (1920*0.78 = 1497.6, truncated by the cast).
		windowLayoutParams.width = (int) (ScreenConfig.screenWidth*1.0);
		windowLayoutParams.height = (int) (ScreenConfig.screenHeight*0.78);
		windowLayoutParams.y=0;
		Log.d(TAG, "width:height "+windowLayoutParams.width+":"+windowLayoutParams.height);
	} 

	
	// Activity touch handling only sees touches that no view consumed, so any such touch,
	// including one outside the window, closes the screen.
	public  boolean onTouchEvent(MotionEvent event) {
		finish();
    	return super.onTouchEvent(event);
    };

	private SimpleAdapter adapter;
	private GridView treeListView;
	// Data source of the adapter; each map must keep the keys "ItemImage", "fullpath" and
	// "pathname" that the adapter binds to the row views.
	private List<Map<String, Object>> list_path;
	// Holds each image folder once, so many photos in one folder give a single grid row; the grid
	// follows the set's iteration order, not the query order.
	private Set<String> dir_set;
	private String photoPath;
	private Cursor cursor;
	private int photoIndex;
	private TextView text2;
	private Handler RefreshUI = new Handler() {
		public void handleMessage(Message msg) {
			// By the time this runs, InitViewThread has already posted its only message.
			if (msg.what == INIT_UI) {
				InitView();
				initviewthread.interrupt();
				Log.d(TAG, "RefreshUI Handle to initview");
			}
		}
	};
	private InitViewThread initviewthread;
	private static final int INIT_UI = 0;
	  
	// Static, so the last handler set by any caller receives the path change notice.
	private static Handler SetDirectionHandler =null;
	public static void setHandler(Handler h) {
		SetDirectionHandler = h;
	}

	private void InitView() {
		Context mContext = HisenseShareApplication.getAppContext();
		String defaultpathtip = mContext.getResources()
				.getString(R.string.default_path);
		treeListView = (GridView) findViewById(R.id.tree_list);
		text2 = (TextView) findViewById(R.id.text2);
		// Shows the stored path first; a tap later replaces it with the new path before the screen
		// closes.
		text2.setText(defaultpathtip + PersistenceHelper.getDataStore());

		dir_set = new HashSet<String>();
		list_path = new ArrayList<Map<String, Object>>();
		// 获取图片文件夹
		getAllPicPathFromSdcard(mContext);

		// 创建适配器
		adapter = new SimpleAdapter(this, list_path,// 数据来源
				R.layout.path_list_items, // ListItem xml实现

				// 动态数组与ListItem 对应的子项
				new String[] { "ItemImage", "fullpath", "pathname" },

				// ListItem的xml文件里面的子项ID
				new int[] { R.id.ItemImage, R.id.title1, R.id.title2 });

		treeListView.setAdapter(adapter);
		// 添加点击
		treeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 在本例中position=id
				String path = list_path.get(position).get("fullpath").toString();

				// The path is saved in two places, the persistence helper and the "image_filepath"
				// preferences file, under the same key name.
				PersistenceHelper.setDataStore(path);
				SharedPreferences image_filepath = getSharedPreferences(
						"image_filepath", 0);
				SharedPreferences.Editor editor = image_filepath.edit();
				editor.putString("image_filepath", path);
				editor.commit();
				Log.i(TAG, path);
				try {
					 Message mMsg = SetDirectionHandler.obtainMessage(MediaContent.Imagepath_Changed);
					 if(SetDirectionHandler!=null){
					 SetDirectionHandler.sendMessage(mMsg);
					 Log.i(TAG, "mMsg: " + mMsg);
					 }
				} catch (Exception e) {
				}
				 
				text2.setText(defaultpathtip + path);
				finish();
			}
		});
	}

	private void getAllPicPathFromSdcard(Context context) {
		// Clearing first keeps rows from doubling when the view is built again on a later resume.
		dir_set.clear();
		list_path.clear();

		String[] projection = { Media.DATA, Media._ID, Media.TITLE,
				Media.DISPLAY_NAME };
		cursor = context.getContentResolver().query(
				Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		if (cursor != null)
		{
			// Only the file path column is read; the other projected columns are not used here.
			photoIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext())
			{
				photoPath = cursor.getString(photoIndex);
				// Media store rows whose file no longer exists are skipped, so their folders never
				// appear.
				boolean exist = Util.fileIsExists(photoPath);
				if (exist) {
					String picDir = getPicDir(photoPath);
					dir_set.add(picDir);
					Log.d(TAG, "picDir=" + picDir);
				}
			}
			cursor.close();
			cursor = null;
			Iterator<String> it = dir_set.iterator();
			while (it.hasNext()) {
				String a_path = it.next();
				getFoldList(a_path);
			}
		} else {
			Log.i(TAG, "cursor is null");
			// add DCIM folder
			dir_set.add("/mnt/sdcard/DCIM");
			Map<String, Object> tmpmap = new HashMap<String, Object>();
			tmpmap.put("fullpath", "/mnt/sdcard/DCIM"); // 路径
			tmpmap.put("pathname", "DCIM");// 显示的文件夹名称
			tmpmap.put("ItemImage", R.drawable.change_folder);// 图标
			list_path.add(tmpmap);
		}
	}

	/**
	 * 
	 * @param filepath
	 * @return 截取路径path
	 */

	private String getPicDir(String filepath) {
		// Expects at least one '/' in the path; "/mnt/sdcard/DCIM/Camera/a.jpg" gives
		// "/mnt/sdcard/DCIM/Camera".
		int pos = filepath.lastIndexOf("/");
		String temdir = filepath.substring(0, pos);
		return temdir;
	}

	private void getFoldList(String filedir) {
		// The text after the last '/' becomes the shown name, so "/mnt/sdcard/DCIM/Camera" is
		// listed as "Camera" with fullpath kept whole.
		int pos2 = filedir.lastIndexOf("/");
		String dirName = filedir.substring(pos2 + 1, filedir.length());

		Map<String, Object> tmpmap = new HashMap<String, Object>();

		tmpmap.put("fullpath", filedir);
		tmpmap.put("pathname", dirName);
		tmpmap.put("ItemImage", R.drawable.change_folder);// 图标
		list_path.add(tmpmap);
	}

	// Does no work off the main thread; its run only sends INIT_UI so the view is built through
	// the handler.
	class InitViewThread extends Thread {
		public InitViewThread() {
			super();
		}

		public void run() {
			Log.d(TAG, "=========InitViewThread");
			Message msg = new Message();
			msg.what = INIT_UI;
			RefreshUI.sendMessage(msg);
		}
	}
}
