/*
 * Backs a device list view from a list of maps, one map per row. Rows are inflated from
 * device_list_item and reused through a ViewHolder kept in the view tag. Each map gives the label
 * under "lbName" and a selection flag under "selectFlag". setData swaps in new rows and triggers a
 * redraw.
 */
package com.zalmevik.hishare.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.hall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceAdapter extends BaseAdapter {
    static final class ViewHolder {

        public ImageView imgSelected;
        public TextView lbName;
        public ImageView imgSplitLine;

    }
    private LayoutInflater mInflater;
    private List<Map<String, Object>> deviceData = new ArrayList<Map<String, Object>>();

    @Override
    public int getCount() {
        return deviceData.size();
    }

    @SuppressWarnings("unchecked")
    public void setData(List<Map<String, Object>> data) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(data);
        deviceData.clear();
        deviceData.addAll(rows);
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public DeviceAdapter(Context context, List<Map<String, Object>> data) {

        this.mInflater = LayoutInflater.from(context);
        this.deviceData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row looks up its child views once and caches them in the tag. A recycled row
        // reuses the cached holder, so every value set below must be reset for each position.
        ViewHolder holder = null;
        if(convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.device_list_item, null);
            holder.lbName = (TextView)convertView.findViewById(com.zalmevik.hishare.hall.R.id.lb_name);
            holder.imgSelected = (ImageView)convertView.findViewById(com.zalmevik.hishare.hall.R.id.img_selected);
            holder.imgSplitLine = (ImageView)convertView.findViewById(com.zalmevik.hishare.hall.R.id.img_split_line);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.lbName.setText((String) deviceData.get(position).get("lbName"));

        // The value is cast to Integer and unboxed, so a row without "selectFlag" throws. Only
        // FLAG_SELECT_TRUE marks the row selected; any other value clears the mark.
        int SelectFlag = (Integer) deviceData.get(position).get("selectFlag");
        if(SelectFlag == Config.FLAG_SELECT_TRUE){
            holder.imgSelected.setSelected(true);
        }else{
            holder.imgSelected.setSelected(false);
        }
        return convertView;
    }
}
