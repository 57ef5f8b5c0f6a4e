/*
 * Builds a star-rating dialog in code: a five-star bar with whole-star steps and a text field, in
 * a padded vertical layout inside an AlertDialog. On submit the rating is compared with the
 * threshold to choose between the store page and the listener. Threshold and listener are read
 * when submit is tapped, not when build runs.
 */
package dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.milavia.app.howdymodiphotoframes.R;

/**
 * Asks the user to rate the app with stars and to write what could be better. A rating at or above
 * the threshold opens the app's store page; a lower one hands the written feedback to the listener.
 */
public class FeedbackDialog {

    public static class Builder {

        public interface OnSubmitListener {
            void onSubmit(String feedback);
        }

        private final Context context;
        /**
         * Defaults to 0, which sends every rating, even no stars, to the store page.
         */
        private int threshold;
        private OnSubmitListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setSubmitListener(OnSubmitListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // 16dp converted to pixels, for example 32 px at density 2; there is no bottom
            // padding.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, 0);
            final RatingBar ratingBar = new RatingBar(context);
            ratingBar.setNumStars(5);
            ratingBar.setStepSize(1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(ratingBar, params);
            final EditText feedback = new EditText(context);
            feedback.setHint(R.string.feedback_hint);
            layout.addView(feedback);
            return new AlertDialog.Builder(context)
                    .setTitle(R.string.feedback_title)
                    .setView(layout)
                    .setPositiveButton(R.string.feedback_submit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With threshold 4, three stars go to the listener and four or five
                            // open the store; with no listener, a low rating is dropped.
                            if (ratingBar.getRating() >= threshold) {
                                openStorePage();
                            } else if (listener != null) {
                                listener.onSubmit(feedback.getText().toString());
                            }
                        }
                    })
                    .setNegativeButton(R.string.feedback_later, null)
                    .create();
        }

        private void openStorePage() {
            String id = context.getPackageName();
            try {
                // Tries the store app first; when no app handles market: links, it opens the web
                // page for the same package id.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + id)));
            }
        }
    }
}
