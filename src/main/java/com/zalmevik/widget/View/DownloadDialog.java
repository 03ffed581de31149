package com.zalmevik.widget.View;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalmevik.hishare.hall.R;

/**
 * Dialog that shows a download progress layout.
 */
public class DownloadDialog extends Dialog {

	public DownloadDialog(Context context, int theme) {
		super(context, theme);
	}

	public DownloadDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private Context context;
		private String message;
		private CircleProgressBar circleBar;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * This bar is replaced when create() runs.
		 */
		public Builder setCircleBar(CircleProgressBar bar)
		{
			this.circleBar = bar;
			return this;
		}
		
		public CircleProgressBar  getCircleBar()
		{
			return this.circleBar;
		}
		/**
		 * circleBar is reassigned to the bar in the new layout. Call getCircleBar() after create()
		 * to reach the bar shown in the dialog.
		 */
		public DownloadDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final DownloadDialog dialog = newDialog(context,
					R.style.PromptDialog);
			View layout = inflater.inflate(
					R.layout.progress_download, null);
			circleBar = (CircleProgressBar)layout.findViewById(R.id.circleProgressBar);
			if (message != null) ((TextView) layout.findViewById(R.id.progress_text)).setText(message);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * The dialog that create() fills; DeleteCacheDialog.Builder makes its own kind.
		 */
		protected DownloadDialog newDialog(Context context, int theme) {
			return new DownloadDialog(context, theme);
		}
         //获取message
		public String getMessage(){
			return message;
		}
	}
}
