/*
 * Binds the images in MediaContent.imageList into list rows of three image slots each, cycling
 * through three row layouts by row position. getView picks the row's layout, inflates a new row or
 * reuses a recycled one with its holder, then computes type_pos as the list size minus three times
 * the row position. Row 0 therefore shows the last three images, and each later row steps three
 * back toward index 0. display_safety loads or hides each slot, and setOnClickListener opens
 * ImagePlayerActivity on the tapped image by way of the shared MediaContent.ImagePosition. The row
 * count is fixed at construction rather than read from the list.
 */
package com.zalmevik.hishare.MultiMedia.ImageManage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalmevik.hishare.Fragment.MediaFragment;
import com.zalmevik.hishare.MultiMedia.ImagePlayer.ImagePlayerActivity;
import com.zalmevik.hishare.MultiMedia.UtilClass.BaseViewHolder;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.hall.R;

public class ImageAdapter extends BaseAdapter {
    private static final String TAG = "MediaImageAdapter";

    /**
     * Row count returned by getCount. It is set once and not re-read from imageList, so rows past
     * the end of the images bind negative indices and show only hidden slots.
     */
    private int mCount;
    private Context mContext;
    private Utils utils;
    private ImageLoader mImageLoader;

    /**
     * View type ids; BaseAdapter expects them to run from 0 to getViewTypeCount() - 1, so 0, 1 and
     * 2 fit the count of 3.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    private final int TYPE_3 = 2;

    /**
     * Holders for the row being bound. getView assigns the one matching the row's type on every
     * call before using it, so only that one is current.
     */
    private ViewHolder_TYPE1 viewHolder_TYPE1 = null;
    private ViewHolder_TYPE2 viewHolder_TYPE2 = null;
    private ViewHolder_TYPE3 viewHolder_TYPE3 = null;
    /**
     * Shared between getView and its helpers: one more than the image index shown in the row's
     * first slot. It starts at -1.
     */
    private int type_pos = -1;

    /**
     * count is the number of rows, not images. With 7 images and a count of 3, the rows show 3, 3
     * and 1 images.
     */
    public ImageAdapter(int count, Context context) {
        mCount = count;
        mContext = context;
        utils = new Utils();
        mImageLoader = new ImageLoader(context);
    }

    public Utils getUtils(){
        return utils;
    }

    public ImageLoader getImageLoader(){
        return mImageLoader;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows 0, 3 and 6 use the first layout, rows 1, 4 and 7 the second, and rows 2, 5 and 8 the
     * third.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position % 3) {
            case 0:
                return TYPE_1;
            case 1:
                return TYPE_2;
            case 2:
                return TYPE_3;
            default:
                return 111;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        try {
            // Example: with 10 images, row 1 gives 10 - 3 = 7, so its slots show indices 6, 5 and
            // 4. If this throws, the trace is printed and type_pos keeps its previous value.
            type_pos = MediaContent.imageList.size() - position * 3 ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // New row: inflate the layout for this type and tag it with a holder whose three slots
        // point at that layout's image views.
        if(convertView == null) {
            switch(type) {
                case TYPE_1 :
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.mediacnt_imagelist_item1, null);
                    viewHolder_TYPE1 = new ViewHolder_TYPE1();
                    viewHolder_TYPE1.viewHolder_TYPE1.ImageView = (ImageView)convertView.findViewById(R.id.imageview1);
                    viewHolder_TYPE1.viewHolder_TYPE2.ImageView = (ImageView)convertView.findViewById(R.id.imageview2);
                    viewHolder_TYPE1.viewHolder_TYPE3.ImageView = (ImageView)convertView.findViewById(R.id.imageview3);
                    convertView.setTag(viewHolder_TYPE1);
                    break;

                case TYPE_2 :
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.mediacnt_imagelist_item2, null);
                    viewHolder_TYPE2 = new ViewHolder_TYPE2();
                    viewHolder_TYPE2.viewHolder_TYPE1.ImageView = (ImageView)convertView.findViewById(R.id.imageview4);
                    viewHolder_TYPE2.viewHolder_TYPE2.ImageView = (ImageView)convertView.findViewById(R.id.imageview5);
                    viewHolder_TYPE2.viewHolder_TYPE3.ImageView = (ImageView)convertView.findViewById(R.id.imageview6);
                    convertView.setTag(viewHolder_TYPE2);
                    break;

                case TYPE_3 :
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.mediacnt_imagelist_item3, null);
                    viewHolder_TYPE3 = new ViewHolder_TYPE3();
                    viewHolder_TYPE3.viewHolder_TYPE1.ImageView = (ImageView)convertView.findViewById(R.id.imageview7);
                    viewHolder_TYPE3.viewHolder_TYPE2.ImageView = (ImageView)convertView.findViewById(R.id.imageview8);
                    viewHolder_TYPE3.viewHolder_TYPE3.ImageView = (ImageView)convertView.findViewById(R.id.imageview9);
                    convertView.setTag(viewHolder_TYPE3);
                    break;
            }
        } else {
            // Recycled row: it was inflated for this same type, so its tag is this type's holder.
            switch (type) {
                case TYPE_1 :
                    viewHolder_TYPE1 = (ViewHolder_TYPE1)convertView.getTag();
                    break;

                case TYPE_2 :
                    viewHolder_TYPE2 = (ViewHolder_TYPE2)convertView.getTag();
                    break;

                case TYPE_3 :
                    viewHolder_TYPE3 = (ViewHolder_TYPE3)convertView.getTag();
                    break;
            }
        }

        // Click targets are type_pos, type_pos - 1 and type_pos - 2, each one more than the slot's
        // shown index; setOnClickListener subtracts that one again. Listener errors are dropped so
        // the slots still get loaded.
        switch (type) {
            case TYPE_1 :
                try {
                    setOnClickListener(viewHolder_TYPE1.viewHolder_TYPE1.ImageView, type_pos);
                    setOnClickListener(viewHolder_TYPE1.viewHolder_TYPE2.ImageView, type_pos - 1);
                    setOnClickListener(viewHolder_TYPE1.viewHolder_TYPE3.ImageView, type_pos - 2);
                } catch (Exception e) {
                }
                // Only the first slot of this layout gets a non-zero drift value. The other two pass
                // 0.
                display_safety(type_pos, 1, viewHolder_TYPE1.viewHolder_TYPE1, MediaContent.Drift_1);
                display_safety(type_pos, 2, viewHolder_TYPE1.viewHolder_TYPE2, 0);
                display_safety(type_pos, 3, viewHolder_TYPE1.viewHolder_TYPE3, 0);
                break;

            case TYPE_2 :
                try {
                    setOnClickListener(viewHolder_TYPE2.viewHolder_TYPE1.ImageView, type_pos);
                    setOnClickListener(viewHolder_TYPE2.viewHolder_TYPE2.ImageView, type_pos - 1);
                    setOnClickListener(viewHolder_TYPE2.viewHolder_TYPE3.ImageView, type_pos - 2);
                } catch (Exception e) {
                }
                display_safety(type_pos, 1, viewHolder_TYPE2.viewHolder_TYPE1, 0);
                display_safety(type_pos, 2, viewHolder_TYPE2.viewHolder_TYPE2, 0);
                display_safety(type_pos, 3, viewHolder_TYPE2.viewHolder_TYPE3, 0);
                break;

            case TYPE_3 :
                try {
                    setOnClickListener(viewHolder_TYPE3.viewHolder_TYPE1.ImageView, type_pos);
                    setOnClickListener(viewHolder_TYPE3.viewHolder_TYPE2.ImageView, type_pos - 1);
                    setOnClickListener(viewHolder_TYPE3.viewHolder_TYPE3.ImageView, type_pos - 2);
                } catch (Exception e) {
                }
                display_safety(type_pos, 1, viewHolder_TYPE3.viewHolder_TYPE1, 0);
                display_safety(type_pos, 2, viewHolder_TYPE3.viewHolder_TYPE2, 0);
                // Only the last slot of this layout gets a non-zero drift value.
                display_safety(type_pos, 3, viewHolder_TYPE3.viewHolder_TYPE3, MediaContent.Drift_2);
                break;
        }
        return convertView;
    }

    /**
     * Loads imageList[idx - offset] into the holder, with offset from 1 to 3. A negative index hides
     * the slot, so a recycled row shows nothing there; other load errors are only printed.
     */
    private void display_safety(int idx, int offset, ViewHolder_TYPE viewHolder, int drift) {
        if (idx - offset >= 0) {
            // A recycled row may still carry INVISIBLE from an earlier bind near the list's end,
            // so the slot is made visible again on each bind.
            viewHolder.ImageView.setVisibility(View.VISIBLE);
            try {
                viewHolder.setImageUrl(MediaContent.imageList.get(idx - offset).filePath, true, true, drift);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.ImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * position is the slot's image index plus one, so a value of 0 or less marks an empty slot
     * that the click handler ignores.
     */
    private void setOnClickListener(ImageView image, final int position) {
        // Returning true consumes long presses, so nothing further reacts to them.
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while flag_deleteFile is set.
                if (MediaContent.flag_deleteFile == false) {
                    if(position - 1 >= 0){
                        // The intent carries no extras; the chosen index reaches the player only
                        // through this shared field.
                        MediaContent.ImagePosition = position - 1;
                        MediaFragment.releaseMedia();
                        Intent mIntent = new Intent();
                        Log.d(TAG,String.valueOf(mContext));
                        mIntent.setClass(mContext, ImagePlayerActivity.class);
                        // Lets startActivity work even when mContext is not an Activity.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(mIntent);
                    }
                    // Logged whether or not the player was started.
                    Log.i(TAG,"******************************" + MediaContent.ImagePosition);
                }
            }
        });
    }

    /**
     * Wraps one slot's ImageView and hands it to BaseViewHolder through getView; display_safety
     * loads images through the inherited setImageUrl.
     */
    static class ViewHolder_TYPE extends BaseViewHolder{
        ImageView ImageView;

        @Override
        protected ImageView getView() {
            return ImageView;
        }
    }
    /**
     * Holder for a row of the first layout; its three slots show indices type_pos - 1, type_pos -
     * 2 and type_pos - 3.
     */
    static class ViewHolder_TYPE1 {
        ViewHolder_TYPE viewHolder_TYPE1 = new ViewHolder_TYPE();
        ViewHolder_TYPE viewHolder_TYPE2 = new ViewHolder_TYPE();
        ViewHolder_TYPE viewHolder_TYPE3 = new ViewHolder_TYPE();
    }

    /**
     * Same shape as the first holder, kept as its own class so the tag cast matches the second
     * layout.
     */
    static class ViewHolder_TYPE2 {
        ViewHolder_TYPE viewHolder_TYPE1 = new ViewHolder_TYPE();
        ViewHolder_TYPE viewHolder_TYPE2 = new ViewHolder_TYPE();
        ViewHolder_TYPE viewHolder_TYPE3 = new ViewHolder_TYPE();
    }

    /**
     * Same shape again, for rows of the third layout.
     */
    static class ViewHolder_TYPE3 {
        ViewHolder_TYPE viewHolder_TYPE1 = new ViewHolder_TYPE();
        ViewHolder_TYPE viewHolder_TYPE2 = new ViewHolder_TYPE();
        ViewHolder_TYPE viewHolder_TYPE3 = new ViewHolder_TYPE();
    }
}
