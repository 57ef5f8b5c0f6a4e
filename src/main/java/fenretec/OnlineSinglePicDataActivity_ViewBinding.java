package fenretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.milavia.app.howdymodiphotoframes.R;

/**
 * Fills five view fields of the activity from the inflated layout by id. Each label string names
 * the field it fills. These fields must stay non-private so this class can assign them.
 */
public class OnlineSinglePicDataActivity_ViewBinding implements Unbinder {
    public OnlineSinglePicDataActivity_ViewBinding(OnlineSinglePicDataActivity onlineSinglePicDataActivity, View view) {
        onlineSinglePicDataActivity.recycler_view = c_2.b(view, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        onlineSinglePicDataActivity.progress = c_2.b(view, R.id.progress, "field 'progress'", ProgressBar.class);
        onlineSinglePicDataActivity.txtMsg = c_2.b(view, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        onlineSinglePicDataActivity.imageView = c_2.b(view, R.id.imageView, "field 'imageView'", ImageView.class);
        onlineSinglePicDataActivity.noFrameAvailable = c_2.b(view, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
    }
}
