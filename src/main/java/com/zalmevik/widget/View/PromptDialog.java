/*
 * Builds a themed prompt dialog with a title, an optional message and up to two buttons. The
 * Builder setters only record text and listeners. create inflates R.layout.dialog_prompt, fills
 * the title, shows or hides each button, and returns a new PromptDialog styled with
 * R.style.PromptDialog. Clicks go to the caller's DialogInterface listeners with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. Nothing here dismisses the dialog.
 */
package com.zalmevik.widget.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.hishare.hall.R;

public class PromptDialog extends Dialog {
	
	public PromptDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public PromptDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		/**
		 * Used to resolve text resources in the int setters, and for the inflater and the dialog
		 * in create.
		 */
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		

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

		/**
		 * create's click handlers read these when a button is clicked. A setter called after
		 * create therefore changes which listener an existing dialog calls, as long as a listener
		 * was present at create.
		 */
		OnClickListener positiveButtonClickListener;
		OnClickListener negativeButtonClickListener;

		/**
		 * Each call builds a fresh dialog and view tree, so one Builder can produce several
		 * dialogs that share the same listeners.
		 */
		public PromptDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final PromptDialog dialog = new PromptDialog(context,R.style.PromptDialog);
			// The title is set even when none was given, and TextView shows null as empty text.
			View layout = inflater.inflate(R.layout.dialog_prompt,
					null);
			((TextView) layout.findViewById(R.id.prompt_title))
					.setText(title);
			// forward positive button clicks to its listener
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.prompt_positiveButton))
						.setText(positiveButtonText);
				// Text without a listener leaves a visible button, and clicking it runs no
				// listener set here.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.prompt_positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.prompt_positiveButton).setVisibility(
						View.GONE);
			}
			// forward negative button clicks to its listener
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.prompt_negativeButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.prompt_negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(
											dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.prompt_negativeButton).setVisibility(
						View.GONE);
			}
			// With no message, the prompt_message view keeps what the layout defines.
			if (message != null) {
				((TextView) layout.findViewById(
						R.id.prompt_message)).setText(message);
			}
			// Returned without being shown; the caller must show it.
			dialog.setContentView(layout);
			return dialog;
		}
	}
	
}
