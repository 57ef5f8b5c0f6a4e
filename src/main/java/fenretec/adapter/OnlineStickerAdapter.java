/*
 * Shows the pictures of one category as thumbnails loaded with Glide, either as animated GIFs
 * (flag 5) or as plain images. Tapping an item either opens SingleDPActivity with the whole list
 * (flags 1 and 5) or hands a local file path to the PathSelectedListener. When the file is not
 * stored yet it is downloaded first: startDownload enqueues a Retrofit request, its success
 * handler starts a DownloadTask, and the task streams the body into the app's files directory
 * while updating the item's circular progress on the UI thread. One ProgressDialog is shared by
 * every item; a tap shows it, and it is dismissed on network failure, on an error response and in
 * onPostExecute. The call, downloadTask and size fields hold only the latest download.
 */
package fenretec.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.NetworkUtil;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

import talvelin.listeners.PathSelectedListener;
import talvelin.view.CircleProgressBar;

import fenretec.SingleDPActivity;
import fenretec.model.picture.PictureCategory;

public class OnlineStickerAdapter extends RecyclerView.Adapter<OnlineStickerAdapter.StickerViewHolder> {
    Context context;
    /**
     * Decodes in full ARGB_8888 and keeps the original fetched bytes on disk (DATA strategy); each
     * bind copies these options into a new RequestOptions and adds HIGH priority.
     */
    final RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.DATA);
    ArrayList<PictureCategory> stickers = new ArrayList<>();
    PathSelectedListener callback;
    ApiService apiService;
    int pictureFlag;
    private Call<ResponseBody> call;
    DownloadTask downloadTask;
    ProgressDialog progressDialog;
    /**
     * Written by DownloadTask on every chunk, so they always describe the download in progress or
     * the one that finished last.
     */
    int totalSizeMb;
    double downloadedMb;
    double totalSizeMbExact;
    int pictureDataFlag;

    /**
     * The flag is stored as pictureDataFlag, which drives both binding and tap handling; the
     * dialog is built once here and reused for every download.
     */
    public OnlineStickerAdapter(Context context, ArrayList<PictureCategory> stickers, SBApp app,PathSelectedListener callback,int flag) {
        this.context = context;
        this.stickers = stickers;
        this.pictureFlag = pictureFlag;
        this.apiService = ApiClient.createService(ApiService.class, "http://api.example/quiz/webservice/");
        this.progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
        this.callback=callback;
        this.pictureDataFlag=flag;
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_online_sticker, parent, false);
        return new StickerViewHolder(view);
    }


    /**
     * The request is enqueued only when NetworkUtil reports a network; the holder is carried
     * through so progress is drawn on the tapped item.
     */
    public void startDownload(final String fileUrl, final String fileName, final StickerViewHolder holder) {
        if (NetworkUtil.isNetworkAvailable()) {
            // Each new download replaces the stored call, so only the latest request is reachable
            // through this field.
            this.call = this.apiService.downloadFile(fileUrl);
            this.call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // A new task is created per response because an AsyncTask instance can run
                        // only once; the arguments go in the fixed order response, file name,
                        // holder, which doInBackground casts back by index.
                        downloadTask = new DownloadTask();
                        downloadTask.execute(response, fileName, holder);
                    } else {
                        // An error response closes the dialog without writing a file or calling
                        // the listener.
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                    t.printStackTrace();

                }
            });
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator is appended so that a base of "/files/App" does not accept "/files/AppX/a.png". If
     * resolving fails, the file is treated as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException exception) {
            return false;
        }
    }

    class DownloadTask extends AsyncTask<Object, Integer, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            publishProgress(progress[0]);
        }

        @Override
        protected Void doInBackground(Object... objects) {
            Response<ResponseBody> response = (Response<ResponseBody>) objects[0];
            String fileName = (String) objects[1];
            StickerViewHolder holder = (StickerViewHolder) objects[2];
            int count;
            byte[] data = new byte[4096];
            // The size comes from the response and is used only for the progress figures, not to
            // limit the read.
            long fileSize = response.body().contentLength();
            BufferedInputStream input = new BufferedInputStream(response.body().byteStream(), 8192);
            double total = 0.0D;
            // The same directory as in onBindViewHolder, so a finished download is found by its
            // file.exists() check on later binds and taps.
            File fileStore = new File(context.getFilesDir() + "/" + context.getResources().getString(R.string.app_name));
            if (!fileStore.exists()) {
                fileStore.mkdirs();
            }
            File fileReal = new File(fileStore, fileName);
            // The file name comes from server data; a name such as "../a.png" would resolve
            // outside the folder, so the stream is closed and nothing is written or reported.
            if (!isInsideFolder(fileStore, fileReal)) {
                try {
                    input.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
                return null;
            }
            OutputStream output = null;

            try {
                output = new FileOutputStream(fileReal);
            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
                IOUtils.closeQuietly(input);
                return null;
            }

            try {
                // Reads at most 4096 bytes per pass until the stream returns -1.
                while ((count = input.read(data)) != -1) {
                    //if is download cancel
                    if (isCancelled()) {
                        if (fileReal.exists()) {
                            fileReal.delete();
                        }
                        break;
                    }

                    total += count;
                    // For fileSize 2,621,440 bytes and total 1,310,720: totalSizeMb is 2,
                    // totalSizeMbExact 2.5, downloadedMb 1.25 and current is 50.
                    totalSizeMb = (int) (fileSize / Math.pow(1024.0D, 2.0D));
                    final int current = (int) (100.0D * total / fileSize);
                    downloadedMb = total / Math.pow(1024.0D, 2.0D);
                    totalSizeMbExact = fileSize / Math.pow(1024.0D, 2.0D);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.circleProgress.setProgress(current);
                            holder.circleProgress.setText(String.valueOf(current));
                        }
                    });

                    output.write(data, 0, count);

                }
            } catch (IOException exception) {
                // a broken download is not kept and not reported; the wait dialog still closes
                exception.printStackTrace();
                // The partial file is deleted so that a later bind or tap does not mistake it for
                // a complete download through file.exists().
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(input);
                fileReal.delete();
                return null;
            }

            try {
                // The output is flushed and closed before the listener receives the path, so the
                // file is complete when it is read.
                output.flush();
                output.close();
                input.close();
                ((Activity) context).runOnUiThread(() -> holder.circleProgress.setVisibility(View.GONE));
                // This call runs on the background thread, so the listener must post any view work
                // itself.
                callback.onPathSelected(fileReal.getAbsolutePath());
            } catch (IOException exception) {
                exception.printStackTrace();
            }

            return null;
        }
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, int position) {
        // Flags 1 and 5 open a viewer instead of downloading, so the download button and progress
        // ring are hidden.
        if(this.pictureDataFlag==1||this.pictureDataFlag==5)
        {
            holder.downloadButton.setVisibility(View.GONE);
            holder.circleProgress.setVisibility(View.GONE);
        }
        final File fileStore = new File(context.getFilesDir() + "/" + context.getResources().getString(R.string.app_name));
        if (!fileStore.exists()) {
            fileStore.mkdirs();
        }
        final File file = new File(fileStore, stickers.get(position).getFileName());
        // An already stored file needs no download, so its button and progress ring are hidden.
        if (file.exists()) {
            holder.downloadButton.setVisibility(View.GONE);
            holder.circleProgress.setVisibility(View.GONE);
        }
        RequestBuilder imageLoadRequest;
        RequestListener listener;
        if(this.pictureDataFlag==5)
        {
            // flag 5 items are loaded as animated GIFs
            imageLoadRequest = Glide.with(context).asGif();
            imageLoadRequest.load("http://cdn.example/quiz/webservice/" + stickers.get(position).getFolderName() + "/" + stickers.get(position).getFileName());
            // Each item builds its own options object from the shared requestOptions before
            // raising its priority.
            imageLoadRequest.apply(new RequestOptions().apply(requestOptions).priority(Priority.HIGH));
            listener = new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on and set the result or error on the target
                    // itself; the listener only hides the spinner.
                    holder.progressSpinner.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.progressSpinner.setVisibility(View.GONE);
                    return false;
                }
            };
        }
        else {
             imageLoadRequest = Glide.with(context)
                    .load("http://cdn.example/quiz/webservice/" + stickers.get(position).getFolderName() + "/" + stickers.get(position).getFileName());
            imageLoadRequest.apply(new RequestOptions().apply(requestOptions).priority(Priority.HIGH));
            listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.progressSpinner.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.progressSpinner.setVisibility(View.GONE);
                    return false;
                }


            };
        }
        imageLoadRequest.listener(listener);
        imageLoadRequest.into(holder.gridImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // The whole list is passed as a Serializable extra together with the tapped
                // position, so PictureCategory objects must be serialisable for the intent to be
                // sent.
                if(pictureDataFlag==1||pictureDataFlag==5)
                {
                    Intent intent=new Intent(context, SingleDPActivity.class);
                    intent.putExtra("f",stickers);
                    intent.putExtra("selected",position);
                    intent.putExtra("pictureDataFlag",pictureDataFlag);
                    context.startActivity(intent);
                }else {

                    // Checked at tap time, not bind time, so a file downloaded after the bind is
                    // used directly.
                    if (file.exists()) {
                        callback.onPathSelected(file.getAbsolutePath());
                    } else {
                        holder.circleProgress.setVisibility(View.VISIBLE);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setMessage("Please Wait.....");
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.show();
                            }
                        });
                        // The download uses the same folder and file name as the thumbnail, and
                        // the file is saved under that file name.
                        startDownload("http://cdn.example/quiz/webservice/" + stickers.get(position).getFolderName() + "/" + stickers.get(position).getFileName(), stickers.get(position).getFileName(), holder);
                    }
                }
            }
        });
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView gridImage;
        ImageView downloadButton;
        CircleProgressBar circleProgress;
        ProgressBar progressSpinner;


        StickerViewHolder(View itemView) {
            super(itemView);
            gridImage = itemView.findViewById(R.id.grid_item);
            downloadButton = itemView.findViewById(R.id.imgDownload);
            circleProgress = itemView.findViewById(R.id.progressBar);
            progressSpinner = itemView.findViewById(R.id.progress);

        }
    }

}
