/*
 * Shows one category's pictures in a grid and lets the user pick one, downloading them first when
 * the device has none. onCreate reads the category arguments, then onCreateView calls
 * checkCachedPictures. If the folder picdata/<categoryName> under the app's files directory
 * already holds files, setupAdapter lists them at once. Otherwise fetchPictureList asks the web
 * service for a zip URL, downloadPictureZip fetches the archive, DownloadFileTask writes it to
 * disk off the main thread, and unzip extracts it into picdata, deletes the archive and rebuilds
 * the grid. Choosing a picture returns its path to the host activity, which is then finished.
 */
package fenretec.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.f.AdapterWrapper;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.AdConstants;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.google.gson.Gson;

import common.helper.storage.FileCache;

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
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

import org.json.JSONException;
import org.json.JSONObject;

import talvelin.adapter.PictureAdapter;
import talvelin.listeners.PathSelectedListener;

import fenretec.model.FontCategory;

public class OnlinePictureDataOffline extends Fragment implements PathSelectedListener {

    private static final String TAG = OnlinePictureDataOffline.class.getSimpleName();
    RecyclerView recycler_view;
    ProgressBar progress;
    TextView txtMsg;
    ImageView imageView;
    ConstraintLayout noFrameAvailable;
    Button btnStartDownload;
    TextView txtLoadingMsg;
    ArrayList<FontCategory> pictureList;
    PictureAdapter pictureAdapter;
    DownloadFileTask downloadTask;
    SBApp app;
    /**
     * Raw body of the picture-list reply and the zip URL read from it, kept for the lifetime of
     * the fragment.
     */
    String responseJson, zipUrl;
    ApiService picDataService;
    private ApiService downloadService;
    /**
     * Holds whichever request is in flight: first the picture-list call, then the zip download.
     * onDestroy cancels only this one.
     */
    private Call<ResponseBody> downloadCall;
    /**
     * Sizes in MiB, written by the download task on its background thread.
     */
    int totalSizeMb;
    double downloadedMb,totalSizeMbExact;
    private int categoryId;
    private String categoryName;
    /**
     * Not read here beyond being passed through to PictureAdapter.
     */
    private int pictureDataFlag;

    /**
     * Packs the arguments into a Bundle rather than a constructor, so the system can recreate the
     * fragment with them. onCreate reads them back under the same three keys, so the keys must
     * match.
     */
    public static OnlinePictureDataOffline newInstance(int categoryId, String categoryname, int pictureDataFlag) {
        OnlinePictureDataOffline fragment = new OnlinePictureDataOffline();
        Bundle bundle = new Bundle();
        bundle.putInt("CATEGORY_ID", categoryId);
        bundle.putString("CATEGORY_NAME", categoryname);
        bundle.putInt("pictureDataFlag", pictureDataFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_data_offline, container, false);
        ButterKnife.bind(this, view);
        app = (SBApp) getActivity().getApplication();
        AppSetup appSetup = new AppSetup(getActivity());
        new FileCache(getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Every tenth item spans the full width. For example, position 9 gives (9+1)%10 == 0 and
        // spans 3 columns, while positions 0–8 take one column each.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if ((position + 1) % 10 == 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // The button is shown only after a failed request or download, so tapping it restarts the
        // whole sequence from the list request.
        btnStartDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: ");
                fetchPictureList();
            }
        });

        // Runs after binding, because it toggles the bound views and may start network calls whose
        // callbacks touch them.
        checkCachedPictures();
        return view;
    }


    /**
     * Extracts every entry relative to the target folder, creating parent folders as needed, and
     * copies each file in 8 KiB chunks. The finally block always closes the stream, deletes the
     * archive and calls setupAdapter, even after an exception. Because of this, the grid shows
     * whatever was extracted before a failure.
     */
    public void unzip(File _zipFile, File _targetLocation) throws IOException {

        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(_zipFile)));
        try {
            ZipEntry ze = null;

            byte[] buffer = new byte[8192];
            int len;
            String targetPath = _targetLocation.getCanonicalPath();

            while ((ze = zin.getNextEntry()) != null) {

                File f = new File(_targetLocation, ze.getName());
                String entryPath = f.getCanonicalPath();
                // Entry names are resolved to canonical paths and must stay inside the target. For
                // example, "../x" resolves to the parent of picdata and is rejected with an
                // IOException, which ends the extraction.
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Entry is outside of the target directory: " + ze.getName());
                }
                File dir;

                if (ze.isDirectory()) {
                    dir = f;
                } else {
                    dir = f.getParentFile();
                }

                // mkdirs failing on a folder that still doesn't exist aborts the extraction,
                // rather than letting FileOutputStream fail later on the same file.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                }


                if (ze.isDirectory())
                    continue;

                FileOutputStream fout = new FileOutputStream(f);

                try {

                    while ((len = zin.read(buffer)) != -1) {

                        fout.write(buffer, 0, len);

                    }

                } finally {

                    fout.close();

                }
            }

        } finally {

            zin.close();
            if (_zipFile.exists()) {

                if (_zipFile.delete()) {
                    Log.e(TAG, "file Deleted :" + _zipFile.getPath());
                } else {
                    Log.e(TAG, "file not Deleted :" + _zipFile.getPath());
                }
            }
            setupAdapter();
        }
    }

    /**
     * Ends the screen with RESULT_OK and the chosen path under "sticker_path". The caller reads
     * the result from that key.
     */
    @Override
    public void onPathSelected(String imgPath) {
        Intent intent = new Intent();
        intent.putExtra("sticker_path", imgPath);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The retained instance is not destroyed on a configuration change, so onDestroy does not
        // cancel an ongoing download then.
        setRetainInstance(true);

        categoryId = getArguments().getInt("CATEGORY_ID");
        categoryName = getArguments().getString("CATEGORY_NAME");
        pictureDataFlag = getArguments().getInt("pictureDataFlag");
    }

    /**
     * Builds pictureList from the files directly inside picdata/<pictureName>, one FontCategory
     * per file with its absolute path. A missing or empty folder leaves the list empty, so the
     * grid shows nothing.
     */
    public void loadLocalPictures(String pictureName) {
        pictureList = new ArrayList<>();
        ArrayList<String> mFileNames = new ArrayList<String>();
        File mFiles;



        mFiles = new File(getActivity().getFilesDir() + "/picdata/" + pictureName);

        if (mFiles.exists()) {
            File[] files = mFiles.listFiles();
            Log.e(TAG, "loadFontFromSDCard:mFiles " + files.length);

            if (files.length > 0) {
                for (File f : files) {
                    Log.e("Files", "FileName:" + f.getAbsolutePath());

                    pictureList.add(new FontCategory(null, f.getAbsolutePath()));
                }
                Log.e("===============", "loadFontFromSDCard: " + new Gson().toJson(pictureList));

            }

        }
    }

    /**
     * The local name is the last segment of the URL. For example, ".../files/cat.zip" becomes
     * picdata/cat.zip, and the download task and unzip use the same name.
     */
    public void downloadPictureZip(final String url) {
        File cacheDir = new File(getActivity().getFilesDir() + "/picdata");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File zipFile = new File(cacheDir.getAbsolutePath(), FilenameUtils.getName(url));


        // An archive already on disk is extracted without downloading it again. The download task
        // deletes a broken download, so a file that is present here came from a complete download.
        if (zipFile.exists()) {
            progress.setVisibility(View.GONE);
            txtLoadingMsg.setVisibility(View.GONE);
            btnStartDownload.setVisibility(View.GONE);
            try {
                unzip(zipFile, cacheDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            progress.setVisibility(View.VISIBLE);
            btnStartDownload.setVisibility(View.GONE);
            downloadService = ApiClient.createService(ApiService.class, "http://api.example/quiz/webservice/");
            downloadCall = downloadService.downloadFile(url);
            // Retrofit delivers these callbacks on the main thread. The body is streamed only
            // inside DownloadFileTask, so the file is not written on the UI thread.
            downloadCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: DownloadFileTask");
                        downloadTask = new DownloadFileTask();
                        downloadTask.execute(response, url);

                    } else {
                        showDownloadButton();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    showDownloadButton();
                }
            });

        }


    }

    /**
     * Any file in the category folder counts as cached, so the server is not asked again while the
     * folder is non-empty.
     */
    public void checkCachedPictures() {
        File mFiles = new File(getActivity().getFilesDir() + "/picdata/" + categoryName);
        if (mFiles.exists() && mFiles.listFiles().length > 0) {
            btnStartDownload.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            txtLoadingMsg.setVisibility(View.GONE);
            setupAdapter();
        } else {
            fetchPictureList();
        }
    }

    /** After a failed download: the spinner goes and the download button offers a retry. */
    private void showDownloadButton() {
        progress.setVisibility(View.GONE);
        txtLoadingMsg.setVisibility(View.GONE);
        btnStartDownload.setVisibility(View.VISIBLE);
    }

    /**
     * Stops a pending request and the background copy when the fragment is really destroyed, so
     * neither later touches a detached activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    /**
     * Reloads pictureList from disk on every call, so it reflects the folder after unzip. Only
     * files that land directly under picdata/<categoryName> are listed, even though unzip extracts
     * into picdata as a whole.
     */
    public void setupAdapter() {
        loadLocalPictures(categoryName);
        pictureAdapter = new PictureAdapter(getActivity(), pictureList, app, OnlinePictureDataOffline.this,pictureDataFlag);
        AdapterWrapper.AdapterBuilder adapterBuilder = AdapterWrapper.AdapterBuilder.create(getActivity(), AdConstants.NATIVE_AD_ID, pictureAdapter, app.getAdConfig(), app);
        adapterBuilder.setEnabled(false);
        adapterBuilder.setInterval(9);
        AdapterWrapper adapterWrapper = adapterBuilder.build();
        recycler_view.setAdapter(adapterWrapper);
    }

    public void fetchPictureList() {
        btnStartDownload.setVisibility(View.GONE);

        progress.setVisibility(View.VISIBLE);
        txtLoadingMsg.setVisibility(View.VISIBLE);
        picDataService = ApiClient.createService(ApiService.class, "http://api.example/quiz/webservice/");
        // The category id and name are joined into the request path, and the reply is expected to
        // be JSON.
        downloadCall = picDataService.createPictureDataZip("AllPictureData/" + categoryId + "/" + categoryName);
        downloadCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        responseJson = response.body().string();
                        Log.e(TAG, "onResponse: res" + responseJson);
                        JSONObject jsonObject = new JSONObject(responseJson);
                        // Only status "100" with results.zipurl starts the download. Any other
                        // status leaves the spinner and message as they are.
                        if (jsonObject.getString("status").equals("100")) {
                            JSONObject results = jsonObject.getJSONObject("results");
                            zipUrl = results.getString("zipurl");
                            downloadPictureZip(zipUrl);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                    showDownloadButton();
                }
            }

            // A network failure shows the "no frames" panel instead of the retry button, so the
            // user has no retry from this path.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.setVisibility(View.GONE);
                txtLoadingMsg.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("Error In Calling");
                noFrameAvailable.setVisibility(View.VISIBLE);
            }
        });
    }


    private class DownloadFileTask extends AsyncTask<Object, Integer, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result means no complete archive exists, so nothing is extracted.
            if (result == null) {
                showDownloadButton();
                return;
            }
            File cacheDir = new File(getActivity().getFilesDir() + "/picdata");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            Log.e("===", "file name in framelist adapter" + result);
            File zipFile = new File(cacheDir.getAbsolutePath(), result);
            try {
                unzip(zipFile, cacheDir);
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
            String url = (String) params[1];
            Response<ResponseBody> response = (Response<ResponseBody>) params[0];
            InputStream input = null;

            OutputStream output = null;
            byte[] data = new byte[4096];
            // Counts bytes as a double because read counts are accumulated into it directly.
            double total = 0;
            try {
                long totalLength = response.body().contentLength();

                input = new BufferedInputStream(response.body().byteStream(), 8 * 1024);
                File cacheDir = new File(getActivity().getFilesDir() + "/picdata");

                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                Log.e("===", "file name in framelist adapter" + FilenameUtils.getName(url));
                File zipFile = new File(cacheDir.getAbsolutePath(), FilenameUtils.getName(url));

                try {
                    output = new FileOutputStream(zipFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    IOUtils.closeQuietly(input);
                    return null;
                }


                // The loop copies 4 KiB at a time until end of stream. Cancellation deletes the
                // partial file and breaks out, and the check after closing then returns null.
                for (double count; (count = input.read(data)) != -1; ) {

                    if (isCancelled()) {

                        if (zipFile.exists()) {
                            zipFile.delete();
                        }

                        break;
                    } else {
                        total += count;
                        // Byte counts are converted to MiB. For example, a contentLength of
                        // 5,242,880 gives totalSizeMb 5 and totalSizeMbExact 5.0, and after
                        // 1,048,576 bytes downloadedMb is 1.0. An unknown length reported as -1
                        // gives 0.
                        totalSizeMb = (int) (totalLength / (Math.pow(1024, 2)));
                        downloadedMb = total / (Math.pow(1024, 2));
                        totalSizeMbExact = totalLength/ (Math.pow(1024, 2));

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        output.write(data, 0, (int) count);
                    }


                }

            } catch (IOException e) {
                // a broken download is not kept, so that a retry downloads it again
                e.printStackTrace();
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(input);
                new File(app.getFilesDir() + "/picdata", FilenameUtils.getName(url)).delete();
                return null;
            }
            try {
                output.flush();
                output.close();
                input.close();
                if (isCancelled()) {
                    // the screen has been left: there is nothing to update
                    return null;
                }

                // Views may only be changed on the UI thread, which is why this goes through
                // runOnUiThread.
                getActivity().runOnUiThread(() -> txtLoadingMsg.setVisibility(View.GONE));
                getActivity().runOnUiThread(() -> progress.setVisibility(View.GONE));

            } catch (IOException e) {
                e.printStackTrace();
            }

            return FilenameUtils.getName(url);
        }

    }

}
