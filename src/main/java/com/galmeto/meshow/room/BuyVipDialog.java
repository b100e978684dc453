/*
 * Builds a styled confirmation dialog from a layout resource. The nested Builder collects the
 * title, message, button texts, colours, listeners and optional checkbox, image and appended text.
 * create() then inflates the layout into a KKDialog and shows or hides each view according to what
 * was set. Setters must be called before create(), which reads the fields once, while the checkbox
 * listener and the click and cancel handlers read fields at event time. Each button calls its
 * listener and then dismisses the dialog, and dismissal reaches any dismiss listener set on the
 * Builder.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.image.ImageFetcher;
import com.galmeto.kkcommon.widget.KKDialog;

/**
 * A dialog for buying vip with a positive and a negative button.
 */
public class BuyVipDialog extends Dialog {

	protected BuyVipDialog() {
		super(null);
	}

	/**
	 * Ignores the argument and always passes false, so touches outside the dialog never cancel it
	 * through this call.
	 */
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(false);
	}

	public static class Builder {

		private CharSequence title;
		private CharSequence message;
		private SpannableStringBuilder spannedMessage;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnCancelListener cancelListener;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnDismissListener dismissListener;
		/**
		 * Most recent dialog returned by create(); it is null until create() runs, is used by
		 * isShowing() and dismiss(), and is passed to listeners.
		 */
		private KKDialog dialog;
		private boolean cancelable = true;

		private Context context;
		/**
		 * Initial checkbox state, updated by the checkbox listener so it holds the user's latest
		 * choice after create().
		 */
		private boolean checked = false;
		private boolean checkboxVisible = false;
		private String checkboxText;
		private ImageFetcher imageLoader;
		private String appendingImageUrl;
		private SpannableStringBuilder appendingText;
		private int appendingIcon;
		/**
		 * Colour resource ids applied to the button texts in create().
		 */
		private int positiveColor = R.color.kk_standard_pink, negativeColor = R.color.kk_room_text_gray;

		public Builder(final Context context) {
			this.context = context;
		}

		/**
		 * Resolves the string only when a context exists; otherwise the title stays as it was, and
		 * create() hides the title view if it is empty.
		 */
		public Builder setTitle(int textId) {
			if (this.context != null)
				this.title = context.getString(textId);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		/**
		 * Text is looked up only for a positive id with a context; the listener is stored either
		 * way, but with no text create() hides the button, so it cannot be clicked.
		 */
		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			if (this.context != null && textId > 0)
				this.positiveText = context.getString(textId);
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Same rules as setPositiveButton, applied to the negative button.
		 */
		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			if (this.context != null && textId > 0)
				this.negativeText = context.getString(textId);
			this.negativeListener = listener;
			return this;
		}

		/**
		 * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
		 */
		public Builder setCancelable(Boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * False before create() has run.
		 */
		public boolean isShowing() {
			return (dialog != null && dialog.isShowing());
		}

		/**
		 * Drops the image fetcher reference made by create(); before create() both fields are null
		 * and nothing happens.
		 */
		public void dismiss() {
			if (dialog != null)
				dialog.dismiss();
			if (imageLoader != null)
				imageLoader = null;
		}

		@SuppressLint("InflateParams")
		public KKDialog create() {
			// Each call builds a new dialog and replaces the stored one.
			dialog = new KKDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.kk_room_buy_vip_dialog, null);
			final TextView titleView = (TextView) layout.findViewById(R.id.title);
			final TextView messageView = (TextView) layout.findViewById(R.id.text);
			final Button positiveButton = (Button) layout.findViewById(R.id.positive_button);
			final Button negativeButton = (Button) layout.findViewById(R.id.negative_button);
			final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
			final ImageView appendImageView = (ImageView) layout.findViewById(R.id.appending_image);
			final TextView appendTextView = (TextView) layout.findViewById(R.id.appending_text);
			final LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.line_button_layout);

			// checkbox
			if (checkboxVisible) {
				checkBox.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(checkboxText))
					checkBox.setText(checkboxText);
			} else {
				checkBox.setVisibility(View.GONE);
			}
			// The listener writes back into the Builder's checked field, so the choice survives
			// after the dialog closes.
			checkBox.setChecked(checked);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					checked = isChecked;
				}
			});

			if (TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setText(title);
			}

			// spannedMessage takes precedence when both are set; with neither, the message view
			// keeps its layout defaults and no adjustment is posted.
			if (!TextUtils.isEmpty(message) || !TextUtils.isEmpty(spannedMessage)) {
				if (!TextUtils.isEmpty(spannedMessage)) {
					messageView.setText(spannedMessage);
				} else {
					messageView.setText(message);
				}

				// Posted so it runs after layout, when getLineCount() reflects the wrapped text
				// rather than zero.
				messageView.post(new Runnable() {
					@Override
					public void run() {
						// Without a title the message gets 15dp side margins, 25dp top and 13dp
						// bottom; if the checkbox is hidden the bottom becomes 25dp too, and a
						// one-line message is centred horizontally.
						if (TextUtils.isEmpty(title)) {
							int paddingTop = CommonUtil.dpToPxSafe(context, 25.0F);
							int paddingBottom = CommonUtil.dpToPxSafe(context, 13.0F);
							int paddingLeft = CommonUtil.dpToPxSafe(context, 15.0F);
							LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							linearParams.setMargins(paddingLeft, paddingTop, paddingLeft, paddingBottom);
							messageView.setLayoutParams(linearParams);
							if (checkBox.getVisibility() == View.GONE) {
								// Mutates the params object already applied, then sets it again so
								// the view picks up the change.
								linearParams.setMargins(paddingLeft, paddingTop, paddingLeft, paddingTop);
								if (messageView.getLineCount() == 1) {
									linearParams.gravity = Gravity.CENTER_HORIZONTAL;
								}
								messageView.setLayoutParams(linearParams);
							}
						} else {
							// With a title, only a single-line message with the checkbox hidden
							// gets centred text.
							if (messageView.getLineCount() == 1 && checkBox.getVisibility() == View.GONE)
								messageView.setGravity(Gravity.CENTER_HORIZONTAL);
						}
					}
				});
			}

			// The button row's visibility is set by each branch in turn.
			if (TextUtils.isEmpty(positiveText)) {
				positiveButton.setVisibility(View.GONE);
				linearLayout.setVisibility(View.GONE);
			} else {
				positiveButton.setVisibility(View.VISIBLE);
				positiveButton.setText(positiveText);
				linearLayout.setVisibility(View.VISIBLE);
			}
			positiveButton.setTextColor(context.getResources().getColor(positiveColor));
			// Runs after the positive branch, so the row's final visibility follows the negative
			// text alone: positive set with negative empty hides the row, while positive empty
			// with negative set shows it.
			if (TextUtils.isEmpty(negativeText)) {
				negativeButton.setVisibility(View.GONE);
				linearLayout.setVisibility(View.GONE);
			} else {
				negativeButton.setVisibility(View.VISIBLE);
				negativeButton.setText(negativeText);
				linearLayout.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(appendingImageUrl)) {
				appendImageView.setVisibility(View.GONE);
			} else {
				appendImageView.setVisibility(View.VISIBLE);
				// The fetcher is kept in a field so dismiss() can release it.
				imageLoader = new ImageFetcher(context, 60);
				imageLoader.loadImage(appendingImageUrl, appendImageView);
			}
			if (TextUtils.isEmpty(appendingText)) {
				appendTextView.setVisibility(View.GONE);
			} else {
				appendTextView.setVisibility(View.VISIBLE);
				appendTextView.setText(appendingText);
				// An icon id of zero or less means no leading drawable.
				if (appendingIcon > 0) {
					appendTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(appendingIcon), null, null, null);
				}
			}
			negativeButton.setTextColor(context.getResources().getColor(negativeColor));
			positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before dismissal and receives the dialog with
					// BUTTON_POSITIVE.
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
					dialog.dismiss();
				}
			});

			negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (negativeListener != null) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
					dialog.dismiss();
				}
			});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					// Forwards to the Builder's cancel listener, then dismisses, which in turn
					// triggers the dismiss listener below.
					if (cancelListener != null)
						cancelListener.onCancel(dialog);
					dialog.dismiss();
				}
			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					if (dismissListener != null) {
						dismissListener.onDismiss(dialog);
					}
				}
			});

			// Content is set last, after every view is configured.
			dialog.setCancelable(cancelable);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
