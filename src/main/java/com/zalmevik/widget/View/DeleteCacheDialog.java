package com.zalmevik.widget.View;

import android.content.Context;

import com.zalmevik.hishare.hall.R;

/**
 * The progress dialog shown while the cache is cleaned: DownloadDialog's layout and circle bar,
 * with the deleteCacheing text.
 */
public class DeleteCacheDialog extends DownloadDialog {

	public DeleteCacheDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends DownloadDialog.Builder {

		public Builder(Context context) {
			super(context);
			setMessage(R.string.deleteCacheing);
		}

		@Override
		protected DownloadDialog newDialog(Context context, int theme) {
			return new DeleteCacheDialog(context, theme);
		}

		@Override
		public DeleteCacheDialog create() {
			return (DeleteCacheDialog) super.create();
		}
	}
}
