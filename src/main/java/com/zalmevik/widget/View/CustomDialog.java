/*
 * Builds a themed dialog from a layout with an optional icon, a title, a message or custom
 * content, up to two buttons and an optional checkbox. The Builder setters only record values.
 * create inflates R.layout.dialog, fills or hides each part, and returns a new CustomDialog styled
 * with R.style.Dialog. Button clicks go to the caller's DialogInterface listeners with the dialog
 * and BUTTON_POSITIVE or BUTTON_NEGATIVE. Nothing here dismisses the dialog, so the listeners must
 * do that. The checkbox state can be read from the builder only after create.
 */
package com.zalmevik.widget.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmevik.hishare.hall.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;
		/**
		 * Drawable resource id; 0, the default, makes create hide the icon view.
		 */
		private int icon;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		/**
		 * Assigned only in create, from the inflated layout.
		 */
		private CheckBox cb;
		private boolean cbVisible = false;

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
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the Dialog icon
		 */
		public Builder setIcon(int icon) {
			this.icon = icon;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setCbVisible(boolean cbVisible) {
			this.cbVisible = cbVisible;
			return this;
		}

		/**
		 * Valid only after create, because cb is null before it. After several create calls it
		 * reads the box in the newest dialog.
		 */
		public boolean getCheckBoxStatus() {
			return cb.isChecked();
		}

		/**
		 * The click handlers in create read these fields when a button is clicked rather than
		 * copying them. A later setter call therefore changes what an existing dialog calls, but
		 * only for a button that had a listener when the dialog was created.
		 */
		OnClickListener positiveButtonClickListener;
		OnClickListener negativeButtonClickListener;

		/**
		 * Each call builds a fresh dialog and view tree, so one Builder can produce several
		 * dialogs that share the same listeners.
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog,
					null);
			ImageView ivIcon = (ImageView) layout
					.findViewById(R.id.pop_icon);
			if (icon == 0) {
				ivIcon.setVisibility(View.GONE);
			} else {
				ivIcon.setImageResource(icon);
			}
			((TextView) layout.findViewById(R.id.title))
					.setText(title);
			// forward positive button clicks to its listener
			if (positiveButtonText != null) {
				((Button) layout
						.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
				// A button with text but no listener is still shown, and clicking it runs no
				// listener set here.
				if (positiveButtonClickListener != null) {
					((Button) layout
							.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton)
						.setVisibility(View.GONE);
			}
			// forward negative button clicks to its listener
			if (negativeButtonText != null) {
				((Button) layout
						.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout
							.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton)
						.setVisibility(View.GONE);
			}
			cb = (CheckBox) layout
					.findViewById(R.id.dialog_cb);
			// cbVisible defaults to false, so the box stays hidden unless setCbVisible(true) was
			// called.
			if (cbVisible) {
				cb.setVisibility(View.VISIBLE);
			} else {
				cb.setVisibility(View.GONE);
			}
			// A message takes priority over contentView, which is used only when no message is
			// set. The content ScrollView is emptied first because a ScrollView accepts just one
			// direct child.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message))
						.setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((ScrollView) layout
						.findViewById(R.id.content))
						.removeAllViews();
				((ScrollView) layout
						.findViewById(R.id.content)).addView(
						contentView);
			}
			((ScrollView) layout
					.findViewById(R.id.content)).smoothScrollTo(
					0, 0);
			// The inflated view becomes the whole content of the dialog, which is returned without
			// being shown.
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
