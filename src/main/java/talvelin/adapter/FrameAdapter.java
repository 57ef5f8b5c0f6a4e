/*
 * Binds each FrameItem to a grid cell whose thumbnail Glide loads straight from the server, and
 * turns a tap into a local file path for the listener. The URL and the local file are built from
 * the same folder and file names, so a frame downloaded once is found by file.exists() on later
 * taps and not fetched again. Downloads run on a plain thread and report back through the context,
 * which therefore must be an Activity.
 */
package talvelin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Response;
import talvelin.listeners.ItemSelectedListener;
import talvelin.model.FrameItem;

/**
 * Frames of one category in grid cells. A tap downloads the frame to filesDir/<app_name>/frames/<folder>/
 * (once) and hands its local path to the listener with the list's mode.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {

    /**
     * A frame URL is this base plus folder and file name. For example, folder "flowers" and file
     * "f1.png" give ".../frames/flowers/f1.png".
     */
    static final String FRAME_BASE = "http://frames.example/webservice/frames/";

    Context context;
    ArrayList<FrameItem> frames;
    ItemSelectedListener listener;
    int portraitMode;
    ApiService apiService;

    public FrameAdapter(Context context, ArrayList<FrameItem> frames, SBApp app, ItemSelectedListener listener, int portraitMode) {
        this.context = context;
        this.frames = frames;
        this.listener = listener;
        this.portraitMode = portraitMode;
        // One service per adapter, reused for every download it starts.
        this.apiService = ApiClient.createService(ApiService.class, "http://frames.example/webservice/");
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(final FrameHolder holder, int position) {
        final FrameItem frame = frames.get(position);
        final String url = FRAME_BASE + frame.getFolderName() + "/" + frame.getFileName();
        final File file = new File(context.getFilesDir() + "/" + context.getResources().getString(R.string.app_name)
                + "/frames/" + frame.getFolderName(), frame.getFileName());
        // Reset because a recycled holder may still show an earlier spinner.
        holder.progress.setVisibility(View.GONE);
        Glide.with(context).load(url).into(holder.frame);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing file is taken as complete. This holds because downloads write to a
                // ".part" file and rename it only at the end.
                if (file.exists()) {
                    listener.onItemSelected(file.getAbsolutePath(), portraitMode);
                } else {
                    holder.progress.setVisibility(View.VISIBLE);
                    download(url, file, holder);
                }
            }
        });
    }

    /** Fetches the frame on a worker thread, writes it, then calls the listener on the main thread. */
    void download(final String url, final File file, final FrameHolder holder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    // execute blocks until the response arrives, which is why this runs on a
                    // worker thread.
                    Response<ResponseBody> response = apiService.downloadFile(url).execute();
                    if (response.isSuccessful()) {
                        // Creates the folder on first use. It just returns false when the folder
                        // already exists.
                        file.getParentFile().mkdirs();
                        File part = new File(file.getPath() + ".part");
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            // read returns -1 at end of stream, so the loop stops at any count
                            // below 1.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        // renameTo reports failure as false instead of throwing. saved then stays
                        // false, the listener is not called, and a later tap tries again.
                        saved = part.renameTo(file);
                    }
                } catch (Exception e) {
                    // Any network or file error is only logged, and saved remains false.
                    e.printStackTrace();
                }
                final boolean done = saved;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is hidden whatever the outcome, but the listener only hears
                        // of a fully saved file.
                        holder.progress.setVisibility(View.GONE);
                        if (done) {
                            listener.onItemSelected(file.getAbsolutePath(), portraitMode);
                        }
                    }
                });
            }
        }).start();
    }

    class FrameHolder extends RecyclerView.ViewHolder {

        ImageView frame;
        ProgressBar progress;

        FrameHolder(View itemView) {
            super(itemView);
            frame = (ImageView) itemView.findViewById(R.id.grid_item);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }
}
