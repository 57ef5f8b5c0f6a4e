package fenretec.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.milavia.app.howdymodiphotoframes.R;

public class OnlinePictureDataOffline_ViewBinding implements Unbinder {
    public OnlinePictureDataOffline_ViewBinding(OnlinePictureDataOffline target, View source) {
        target.recycler_view = c_2.b(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.progress = c_2.b(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.txtMsg = c_2.b(source, R.id.txtMsg, "field 'txtMsg'", TextView.class);
        target.imageView = c_2.b(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.noFrameAvailable = c_2.b(source, R.id.noFrameAvailable, "field 'noFrameAvailable'", ConstraintLayout.class);
        target.btnStartDownload = c_2.b(source, R.id.btnStartDownload, "field 'btnStartDownload'", Button.class);
        target.txtLoadingMsg = c_2.b(source, R.id.txtLoadingMsg, "field 'txtLoadingMsg'", TextView.class);
    }
}
