/*
 * Lists the media saved in the app's own folder on external storage. onCreateView binds the
 * layout's views through ButterKnife and registers with the host activity. It then sets up a
 * vertical list and calls loadVideos, which scans the folder and keeps jpg, mp4, png and gif
 * files. Found paths go to an OfflineVideoAdapter wrapped in AdapterWrapper; otherwise an
 * empty-state image and message appear. The views must be bound before loadVideos runs, because it
 * writes to them directly.
 */
package com.milavia.app.howdymodiphotoframes.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.SavedAndLikedVideoActivity;
import com.milavia.app.howdymodiphotoframes.f.AdapterWrapper;
import com.milavia.app.howdymodiphotoframes.f.OfflineVideoAdapter;
import com.milavia.app.howdymodiphotoframes.util.AdConstants;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.util.ArrayList;

public class OfflineVideoFragments extends Fragment {
    OfflineVideoAdapter adapter;
    SBApp app;
    ArrayList<String> fileList;
    RecyclerView rvListing;
    RelativeLayout noVideoFoundLayout;
    TextView textView3;
    private LinearLayoutManager layoutManager;
    ConstraintLayout noFrameAvailable;
    TextView txtMsg;
    ImageView imageView;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.activity_offline_video, viewGroup, false);
        // ButterKnife finds OfflineVideoFragments_ViewBinding by name and runs it, which fills
        // rvListing, noFrameAvailable, imageView, txtMsg and the other view fields.
        ButterKnife.bind(this, view);
        ((SavedAndLikedVideoActivity) getActivity()).setSavedItemListener(new SavedAndLikedVideoActivity.SavedItemListener() {});
        this.app = (SBApp) getActivity().getApplication();

        this.layoutManager = new LinearLayoutManager(getActivity());
        // Keeps up to 30 off-screen rows bound, so scrolling back to them does not rebind them and
        // reload their thumbnails.
        this.rvListing.setItemViewCacheSize(30);
        this.rvListing.setLayoutManager(this.layoutManager);
        // loadVideos only appends, so the list is reset just before it runs; a second call without
        // a reset would list each file twice.
        this.fileList = new ArrayList<>();
        loadVideos();
        return view;
    }

    // Lists the saved media in the app's folder on external storage
    public void loadVideos() {
        // The folder sits directly under the external storage root and is named by the app_name
        // string resource.
        String dir = Environment.getExternalStorageDirectory().toString() + "/" + getActivity().getResources().getString(R.string.app_name);
        File file = new File(dir);
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            // listFiles gives null when the path is not a readable directory; the list then stays
            // empty and the empty state is shown.
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    String mExt = FilenameUtils.getExtension(listFiles[i].getAbsolutePath());
                    // The match is exact and case-sensitive. For a folder with a.jpg, b.mp4 and
                    // notes.txt, only the first two paths are kept, in listFiles order.
                    if (mExt.equals("jpg") || mExt.equals("mp4") || mExt.equals("png") || mExt.equals("gif")) {
                        this.fileList.add(listFiles[i].getAbsolutePath());
                    }
                }

            }
            if (this.fileList.size() > 0) {
                noFrameAvailable.setVisibility(View.GONE);
                // fromWaStatus 0 reaches the player as isFromWastatus.
                this.adapter = new OfflineVideoAdapter(getActivity(), this.fileList, app, 0);
                AdapterWrapper.AdapterBuilder builder = AdapterWrapper.AdapterBuilder.create(getActivity(), AdConstants.NATIVE_AD_ID, adapter, app.getAdConfig(), app);
                builder.setEnabled(false);
                AdapterWrapper adapterWrapper = builder.build();
                // The list shows the wrapper, which holds the adapter, rather than the adapter
                // itself.
                rvListing.setAdapter(adapterWrapper);
            } else {

                // A folder with no matching files gets the same empty state as a missing folder.
                noFrameAvailable.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_shayari_no);
                txtMsg.setText(getResources().getString(R.string.no_picture_found));
            }
        } else {

            noFrameAvailable.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_shayari_no);
            txtMsg.setText(getResources().getString(R.string.no_picture_found));

        }
    }

}
