/*
 * Shows a bottom-sheet dialog that downloads a font archive for the FancyFont given to
 * newInstance, unpacks it into the app's files directory and reports the font back to the host
 * activity. onCreate reads the font from the arguments, onCreateView inflates the layout and binds
 * the views, and onViewCreated starts a circular reveal and the download. The Retrofit callback
 * hands the response to DownloadTask, which copies the body to <name>.zip off the main thread
 * while posting percent progress. Its onPostExecute then calls unzip, which deletes the archive
 * and, on success, notifies the listener and dismisses. onDestroyView cancels both the call and
 * the task.
 */
package fenretec.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import fenretec.listener.FontSelectionListener;
import fenretec.model.font.FancyFont;

public class DownloadFancyStyleText extends BottomSheetDialogFragment {
    CardView cardDownload;
    FontSelectionListener listener;
    FancyFont fancyFont;
    RelativeLayout layoutProgress;
    ImageView scene;
    TextView txtSize;
    /**
     * Each dialog builds its own service against this base URL; startDownload passes the font's
     * URL to downloadFile on it.
     */
    private final ApiService apiService = ApiClient.createService(ApiService.class, "http://server.example/");
    private Call<ResponseBody> call;
    /**
     * These are written by DownloadTask on its background thread for each chunk read; sizes are
     * bytes divided by 1024², and totalSizeMb is truncated to a whole number.
     */
    private double downloadedMb;
    private int totalSizeMb;
    private double totalSizeMbExact;
    /**
     * Stays null until a successful response arrives, which is why onDestroyView checks it before
     * cancelling.
     */
    DownloadTask downloadTask;
    ProgressBar splash_screen_progress_bar;
    TextView txtTotalSize;

    /**
     * Stores the font under the key "mFancyFont", which onCreate reads back, so the dialog has to
     * be created through this method.
     */
    public static DownloadFancyStyleText newInstance(FancyFont fancyFont) {
        DownloadFancyStyleText downloadFancyStyleTextDialog = new DownloadFancyStyleText();
        Bundle arg = new Bundle();
        arg.putSerializable("mFancyFont", fancyFont);
        downloadFancyStyleTextDialog.setArguments(arg);
        return downloadFancyStyleTextDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fancy_text_download_online, null);
        // Sets the flag on the host activity's window, not on the dialog's, so it stays set after
        // the dialog closes.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Fills the view fields through DownloadFancyStyleText_ViewBinding; onViewCreated and the
        // progress updates depend on them being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host activity must implement FontSelectionListener, or this cast throws
        // ClassCastException; finishSelection calls this listener.
        listener = (FontSelectionListener) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        revealCard(view);
        // fancyFont was already read from the arguments in onCreate, so it is available here.
        startDownload(fancyFont);
    }

    private void revealCard(View view) {
        // Posted so that the card has been laid out first; before layout, getRight, getTop and
        // getBottom are still zero.
        view.post(new Runnable() {
            @Override
            public void run() {
                final View myView = cardDownload;

                // get the center for the clipping circle

                int cx = myView.getRight() / 4;
                // Example: a card with top 0, bottom 600, right 800, width 800 and height 600
                // gives cx 200 and cy 600, so finalRadius = hypot(max(200, 600), max(600, 0)) =
                // hypot(600, 600) ≈ 848.5 pixels.
                int cy = (myView.getTop() + myView.getBottom());

                // get the final radius for the clipping circle
                float finalRadius = (float) Math.hypot(
                        Math.max(cx, myView.getWidth() - cx),
                        Math.max(cy, myView.getHeight() - cy));

                Animator anim;
                anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);

                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setDuration(500);
                anim.start();
            }
        });
    }

    /**
     * Extracts every file entry of the archive at path into _location, creating folders as needed,
     * then tries to delete the archive whether extraction worked or failed. On an error it also
     * dismisses the dialog and rethrows. On success it calls finishSelection, so the listener
     * hears only about fonts that unpacked fully.
     */
    public void unzip(File path, File _location) throws IOException {
        InputStream is;
        ZipInputStream zis;
        {
            is = new FileInputStream(path);
            zis = new ZipInputStream(
                    new BufferedInputStream(is));
            ZipEntry ze;
            int count;
            try {
                Log.e("FBAudienceNetwork", "unzip:-------- ");
                byte[] buffer = new byte[8192];
                // The separator is appended so that a sibling folder such as files2 does not pass
                // the prefix test for files.
                String location = _location.getCanonicalPath() + File.separator;
                while ((ze = zis.getNextEntry()) != null) {
                    // An entry named ../x.ttf resolves to the parent of _location, so it fails the
                    // prefix check below and is skipped.
                    File file = new File(_location, ze.getName());
                    // skip entries whose name points outside the target folder
                    if (!file.getCanonicalPath().startsWith(location))
                        continue;
                    // A file entry needs its parent folder created. A directory entry creates
                    // itself and is then skipped, because it has nothing to write.
                    File dir = ze.isDirectory() ? file : file.getParentFile();
                    if (!dir.isDirectory() && !dir.mkdirs())
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dir.getAbsolutePath());
                    if (ze.isDirectory())
                        continue;
                    FileOutputStream fout = new FileOutputStream(file);
                    try {
                        // ZipInputStream.read returns -1 at the end of the current entry, not at
                        // the end of the archive, so this loop copies exactly one entry.
                        while ((count = zis.read(buffer)) != -1)
                            fout.write(buffer, 0, count);
                    } finally {
                        fout.close();
                    }
                }
            } catch (Throwable e) {
                // Closes the stream and removes the archive before rethrowing, so a failed
                // extraction closes the dialog without calling the listener.
                zis.close();
                if (path.exists()) {
                    if (path.delete()) {
                        Log.e("FBAudienceNetwork", "file Deleted :" + path.getPath());
                    } else {
                        Log.e("FBAudienceNetwork", "file not Deleted :" + path.getPath());
                    }
                }
                dismiss();
                throw e;
            }
        }
        zis.close();
        if (path.exists()) {
            if (path.delete()) {
                Log.e("FBAudienceNetwork", "file Deleted :" + path.getPath());
            } else {
                Log.e("FBAudienceNetwork", "file not Deleted :" + path.getPath());
            }
        }
        finishSelection();
    }

    private void finishSelection() {
        // Hands the same font object that was downloaded back to the host, then closes the dialog.
        listener.onFancyStyleSelected(fancyFont, 1);
        dismiss();
    }

    /**
     * Moves the byte copy off the main thread. doInBackground gets the Retrofit response and the
     * font, writes filesDir/<name>.zip and returns the font name, or null on failure.
     * onPostExecute then unzips that file into filesDir on the main thread.
     */
    private class DownloadTask extends AsyncTask<Object, Integer, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Null means the file could not be opened or a read failed; nothing is unpacked and
            // the dialog stays open.
            if (result == null) {
                return;
            }
            final File folder = new File(getActivity().getFilesDir() + "/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Rebuilds the same path that doInBackground wrote, filesDir/<name>.zip, from the
            // returned font name.
            File zipFile = new File(getActivity().getFilesDir() + "/" + result + ".zip");
            Log.e("FBAudienceNetwork", "onCreate: " + folder.getAbsolutePath());
            try {
                // unzip already deletes the archive, dismisses the dialog and rethrows on error;
                // here the rethrown IOException is only printed.
                unzip(zipFile, folder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            publishProgress(values[0]);
        }

        @Override
        protected String doInBackground(Object... params) {
            // The argument order is fixed by startDownload's execute(response, fancyFont): the
            // response comes first and the font second.
            Response<ResponseBody> response = (Response<ResponseBody>) params[0];
            byte[] data = new byte[4096];
            FancyFont fancyFont = (FancyFont) params[1];
            InputStream input = null;
            OutputStream output = null;
            int count;
            // Read once before the loop and used as the denominator of every percent update.
            long fileLength = response.body().contentLength();
            try {
                input = new BufferedInputStream(response.body().byteStream(), 8192);
                File fontFile = new File(getActivity().getFilesDir(), fancyFont.getName() + ".zip");
                Log.e("FBAudienceNetwork", "doInBackground: outputFile" + fontFile.getAbsolutePath());
                try {
                    output = new FileOutputStream(fontFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
                double total = 0;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        // Cancellation comes from onDestroyView calling cancel(true). The partial
                        // file is removed and the loop ends, and AsyncTask then runs onCancelled
                        // instead of onPostExecute, so nothing is unpacked.
                        if (fontFile.exists()) {
                            if (fontFile.delete()) {
                                Log.e("FBAudienceNetwork", "file Deleted :" + fontFile.getPath());
                            } else {
                                Log.e("FBAudienceNetwork", "file not Deleted :" + fontFile.getPath());
                            }
                        }
                        Log.e("FBAudienceNetwork", "doInBackground: Download Canclled And Break From Loop");
                        break;
                    }
                    total += count;
                    // publishing the progress....
                    totalSizeMb = (int) (fileLength / (Math.pow(1024, 2)));
                    // Example: with fileLength 2,097,152 bytes and 1,048,576 read so far, percent
                    // = 50, downloadedMb = 1.0, totalSizeMbExact = 2.0 and totalSizeMb = 2.
                    final int percent = (int) (total * 100 / fileLength);
                    downloadedMb = total / Math.pow(1024, 2);
                    totalSizeMbExact = fileLength / Math.pow(1024, 2);
                    // Views may only be touched on the main thread, so each chunk posts a
                    // runnable; percent is final so that the runnable can capture it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtSize.setText(String.valueOf(percent) + " %");
                            splash_screen_progress_bar.setVisibility(View.VISIBLE);
                            splash_screen_progress_bar.setProgress(percent);
                        }
                    });
                    output.write(data, 0, count);
                }
            } catch (IOException ex) {
                // a broken download is neither unzipped nor selected
                ex.printStackTrace();
                return null;
            } finally {
                // This covers both the normal end of the loop and the break on cancel; flush
                // pushes buffered bytes out before the file is closed.
                try {
                    if (output != null) {
                        output.flush();
                        output.close();
                    }
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached after a full read and also after a cancel break. Only in the first case does
            // onPostExecute receive this name and look for the zip.
            return fancyFont.getName();
        }
    }

    public void startDownload(FancyFont fancyFont) {
        // Kept in a field so that onDestroyView can cancel the request if the dialog goes away
        // before a response arrives.
        call = apiService.downloadFile(fancyFont.getUrl());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx replies are ignored and network failures are only printed; in both cases
                // the dialog stays open with no progress shown.
                if (response.isSuccessful()) {
                    downloadTask = new DownloadTask();
                    // The copy runs in the task because Retrofit delivers this callback on
                    // Android's main thread, where file writes would block the UI.
                    downloadTask.execute(response, fancyFont);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // call was set by startDownload from onViewCreated. Cancelling the task with true
        // interrupts its thread and makes isCancelled true inside the copy loop.
        call.cancel();
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // scene is already bound at this point, because onCreateView runs before
        // onActivityCreated.
        Picasso.with(getActivity()).load("https://images.pexels.com/photos/2379652/pexels-photo-2379652.jpeg?auto=format%2Ccompress&cs=tinysrgb&dpr=2&h=750&w=1260").into(scene);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.MyDialog);

        // Throws NullPointerException if the fragment was not made with newInstance, since
        // getArguments then returns null.
        fancyFont = (FancyFont) getArguments().getSerializable("mFancyFont");
        SBApp app = (SBApp) getActivity().getApplication();
    }
}
