/*
 * Feeds a folder list view from two parallel lists filled by addData. The row maps supply the
 * "pathname" text for the first label, and the modification-time strings at the same index supply
 * the second. Rows are inflated from layout_directory_inflater and reused through a ViewHolder
 * kept in the view tag. Each row is sized to the full screen width and to the directory row height
 * from ScreenConfig.
 */
package com.zalmevik.hishare.setting;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hishare.Utils.ScreenConfig;
import com.zalmevik.hishare.hall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DirctoryAdaptor extends BaseAdapter {
    public String TAG = "DirctoryAdaptor";
    class ViewHolder {
        LinearLayout layout;
        TextView mTv1;
        TextView mTv2;

    }

    /**
     * Entry i here and entry i in mPathModifiedTimes describe the same folder, so the caller must
     * supply both lists in the same order.
     */
    private List<Map<String, Object>> list_path = new ArrayList<Map<String, Object>>();
    private ArrayList<String> mPathModifiedTimes = new ArrayList<String>();
    private Context mContext;
    private ViewHolder mViewHolder = null;
    static Handler mHandler=null;

    public DirctoryAdaptor(Context context) {
        mContext = context;
    }
    public static void setHandler(Handler h){
        mHandler = h;
    }

    @Override
    public int getCount() {
        return list_path.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_directory_inflater, null);
            mViewHolder = new ViewHolder();
            mViewHolder.layout = (LinearLayout)convertView.findViewById(com.zalmevik.hishare.hall.R.id.directoryLinearlayout);
            mViewHolder.mTv1 = (TextView) convertView.findViewById(com.zalmevik.hishare.hall.R.id.tv1);
            mViewHolder.mTv2 = (TextView) convertView.findViewById(com.zalmevik.hishare.hall.R.id.tv2);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Layout params are rebuilt on every call, so a recycled row also gets the current
        // ScreenConfig sizes.
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(
                ScreenConfig.screenWidth, ScreenConfig.mDirectoryListHeight);
        mViewHolder.layout.setLayoutParams(rlparams);
        // If either list has no entry at this position, or the map has no "pathname", the
        // exception is printed and the row keeps whatever text it already had.
        try {

            mViewHolder.mTv1.setText(list_path.get(position).get("pathname")
                    .toString());
            mViewHolder.mTv2.setText(mPathModifiedTimes.get(position)
                    .toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public void addData(List<Map<String, Object>> data, ArrayList<String> time) {
        list_path.clear();
        list_path.addAll(data);
        mPathModifiedTimes.clear();
        mPathModifiedTimes.addAll(time);
    }
}
