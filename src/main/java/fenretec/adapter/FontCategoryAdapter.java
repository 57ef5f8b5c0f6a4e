/*
 * Lists font categories with a per-row download state and, on tap, downloads a category's zip
 * archive and unpacks it into the app's private files directory. onBindViewHolder picks the row's
 * icon based on whether a file named after the category exists. A tap on a missing category calls
 * fetchCategoryFonts, which asks the web service for the archive URL and passes it to
 * downloadAndUnzip. That method either unpacks an already saved archive or fetches it and hands
 * the response to DownloadTask. DownloadTask writes the body to disk on a background thread, and
 * its onPostExecute unzips the file, which deletes the archive and notifies the CategoryCallback.
 */
package fenretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

import talvelin.view.CircleProgressBar;

import fenretec.listener.CategoryCallback;
import fenretec.model.response.FontCategoryItem;

// Defining the Adapter Class extending  RecyclerView.Adapter
public class FontCategoryAdapter extends RecyclerView.Adapter<FontCategoryAdapter.CategoryHolder> {

    /**
     * Used for the files directory and string resources, and cast to Activity to post progress
     * updates, so it must be an Activity.
     */
    Context context;
    ArrayList<FontCategoryItem> categories = new ArrayList<FontCategoryItem>();
    /**
     * Each new download overwrites this field with its own task.
     */
    DownloadTask downloadTask;
    String zipUrl;
    ApiService apiService;
    /**
     * Holds the raw body of the most recent archive-URL response.
     */
    String responseJson;
    CategoryCallback callback;
    private ApiService apiCall;
    private Call<ResponseBody> call;
    /**
     * The background thread rewrites these sizes for every chunk it reads, in units of 1024 * 1024
     * bytes. For example, a declared length of 5,242,880 bytes gives 5 and 5.0.
     */
    int totalMbInt;
    double downloadedMb;
    double totalMb;


    public FontCategoryAdapter(Context context, ArrayList<FontCategoryItem> categories, SBApp app, CategoryCallback callback) {
        this.context = context;
        this.categories = categories;
        this.callback = callback;
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }



    /**
     * Extracts every entry of _zipFile under _targetLocation and rejects any entry that would land
     * outside it. The archive is deleted in the finally block whether or not extraction succeeded.
     * callback.onUnzipFinished runs only if no exception escaped.
     */
    public void unzip(File _zipFile, File _targetLocation) throws IOException {

        FileInputStream fin = new FileInputStream(_zipFile);
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin));
        try {
            // Canonical paths resolve ".." segments, so the containment check below compares the
            // real destination paths.
            String targetPath = _targetLocation.getCanonicalPath();
            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {

                final int BUFFER = 8192;
                File unzipFile = new File(_targetLocation, ze.getName());
                String entryPath = unzipFile.getCanonicalPath();
                // Example: with target /files/App, the entry "../x.ttf" resolves to /files/x.ttf,
                // which neither equals the target nor starts with "/files/App/", so extraction
                // stops. The appended separator also keeps a sibling such as /files/AppOther from
                // passing the prefix test.
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator))
                    throw new IOException("Entry is outside of the target directory: " + ze.getName());

                // if the entry is directory, make the directory
                File dir = ze.isDirectory() ? unzipFile : unzipFile.getParentFile();
                // isDirectory is checked first because mkdirs returns false when the directory
                // already exists.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());

                // A directory entry has no data to write once the directory exists.
                if (ze.isDirectory()) {
                    continue;
                }
                byte[] buffer = new byte[BUFFER];
                FileOutputStream fout = new FileOutputStream(unzipFile);

                try {
                    int len = 0;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each output file gets only its own entry's bytes.
                    while ((len = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, len);
                    }

                } finally {
                    // Closing here releases the file handle for this entry even if a write throws.
                    fout.close();
                }
            }
        } finally {
            // Closing the zip stream also closes the wrapped buffered and file streams.
            zin.close();


            // Deletion is attempted even after a failed extraction, and its result is only logged.
            if (_zipFile.exists()) {
                if (_zipFile.delete()) {

                    Log.e("UCropFragment","file Deleted :" + _zipFile.getPath());


                } else {

                    Log.e("UCropFragment","file not Deleted :" + _zipFile.getPath());


                }

            }


        }
        // This is reached only when nothing in the try block threw, so a failed extraction never
        // signals completion.
        callback.onUnzipFinished();

    }

    /**
     * Asks the service for the category's archive and expects JSON with status "100" and a results
     * array whose first object holds "zipurl". Any other status, a parse or read error, an
     * unsuccessful response or a network failure ends here with at most a log. The row then keeps
     * the progress bar that the click handler showed.
     */
    public void fetchCategoryFonts(String category, CategoryHolder holder) {


        apiService = ApiClient.createService(ApiService.class, "https://service.example/webservice/");


        apiService.getFontZip(category).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {
                        // The body is read in full here and cannot be read a second time.
                        responseJson = response.body().string();

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseJson);

                            // Example: {"status":"100","results":[{"zipurl":"a/b/fonts.zip"}]}
                            // leads to downloadAndUnzip("a/b/fonts.zip", holder). Any other status
                            // does nothing.
                            if (jsonObject.getString("status").equals("100")) {

                                JSONArray array = jsonObject.getJSONArray("results");

                                // Only the first result is used, even if the array holds more.
                                zipUrl = array.getJSONObject(0).getString("zipurl");
                                downloadAndUnzip(zipUrl, holder);


                            }
                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }


                    } catch (
                            IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Logs a Gson serialization of the error body object.
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

        });
    }


    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        // Rows whose font count is zero or less get no text, icon or click handler in this method.
        if (categories.get(position).getFontCount() > 0) {

            holder.categoryName.setText(categories.get(position).getName());
            holder.categoryName.setSelected(true);
            holder.categoryCount.setText(categories.get(position).getFontCount() + " Fonts");

            // Every path in this adapter is built as the files directory plus the app_name string,
            // so they all point to the same folder.
            File appdir = new File(context.getFilesDir() + "/" + context.getResources().getString(R.string.app_name));
            if (!appdir.exists()) {
                appdir.mkdirs();
            }
            // Example: category "Hindi" maps to <filesDir>/<app_name>/Hindi. Whether this path
            // exists decides if the row counts as downloaded.
            final File zipFile = new File(context.getFilesDir() + "/" + context.getResources().getString(R.string.app_name) + "/" + categories.get(position).getName());


            if (zipFile.exists()) {
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);

                // The listener set below, which is installed on every bind, replaces this one.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            }

            // The click handler checks for the file when the row is tapped, not when it is bound,
            // so it sees a download that finished after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!zipFile.exists()) {

                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // The holder is passed down the chain so the download can update this
                        // row's progress bar.
                        fetchCategoryFonts(categories.get(position).getName(), holder);

                    } else {

                        try {

                            File categoryDir = new File(context.getFilesDir() + "/" + context.getResources().getString(R.string.app_name) + "/" + categories.get(position).getName());

                            if (!categoryDir.exists()) {
                                unzip(zipFile, appdir);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                }
            });


        }


    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dpstatus_item_font_category, parent, false));
    }

    /**
     * The local archive name is the last path segment of zipName, so "a/b/fonts.zip" becomes
     * "fonts.zip" in the app directory. If that file already exists, it is unpacked immediately on
     * the calling thread. Otherwise it is downloaded, and the response, name and holder are passed
     * to DownloadTask in the order doInBackground reads them.
     */
    public void downloadAndUnzip(String zipName, CategoryHolder holder) {


        File appDir = new File(context.getFilesDir() + "/" + context.getResources().getString(R.string.app_name));
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(appDir.getAbsolutePath(), FilenameUtils.getName(zipName));

        if (file.exists()) {

            holder.downloadIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            try {
                unzip(file, appDir);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            apiCall = ApiClient.createService(ApiService.class, "https://service.example/webservice/");
            // This field is overwritten by each download request.
            call = apiCall.downloadFile(zipName);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // An unsuccessful response starts no task and logs nothing.
                    if (response.isSuccessful()) {
                        downloadTask = new DownloadTask();
                        downloadTask.execute(response, zipName, holder);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call,
                                      Throwable t) {
                    // Log error here since request failed
                    t.printStackTrace();
                }


            });
        }
    }


    /**
     * The params are, by index, the Retrofit response, the zip name and the CategoryHolder. The
     * result is the saved file name, or null if the file could not be opened or reading failed.
     */
    private class DownloadTask extends AsyncTask<Object, Integer, String> // params, progress, result (return from doInBackground)
    {


        @Override
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);
            // A null result means nothing was saved for unzipping, so the method returns without
            // extracting.
            if (fileName == null) {
                return;
            }

            File appdir = new File(context.getFilesDir() + "/" + context.getResources().getString(R.string.app_name));
            if (!appdir.exists()) {
                appdir.mkdirs();
            }
            Log.e("===", "file name in framelist adapter" + fileName);
            // Rebuilds the same path that doInBackground wrote to, using only the returned name.
            File zipFile = new File(appdir.getAbsolutePath(), fileName);

            try {
                // onPostExecute runs on the main thread, so extraction happens there.
                unzip(zipFile, appdir);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            publishProgress(values[0]);
        }

        @Override
        protected String doInBackground(Object... params) // the code to be executed in a background thread (this happens automatically when you call .execute on an AsyncTask object
        {
            String zipName = (String) params[1];
            Response<ResponseBody> response = (Response<ResponseBody>) params[0];

            final int BUFFER = 4096;

            byte[] buffer = new byte[BUFFER];
            double progress = 0f;

            // The declared byte count from the server is the denominator for the percentage below.
            long fileSize = response.body().contentLength();
            CategoryHolder holder = (CategoryHolder) params[2];


            InputStream inputStream;
            // The buffered wrapper reads the network stream in 8192-byte blocks, while the loop
            // copies in 4096-byte chunks.
            inputStream = new BufferedInputStream(response.body().byteStream(), 8192);
            long count = 0;
            OutputStream outputStream = null;
            File appdir = new File(context.getFilesDir() + "/" + context.getResources().getString(R.string.app_name));
            if (!appdir.exists()) {
                appdir.mkdirs();
            }
            // file name.zip
            Log.e("===", "file name in framelist adapter" + FilenameUtils.getName(zipName));
            // This uses the same name that downloadAndUnzip checks for, so a finished download is
            // found there on a later call.
            File zipFile = new File(appdir.getAbsolutePath(), FilenameUtils.getName(zipName));

            try {
                outputStream = new FileOutputStream(zipFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The input is closed before returning, because the loop that would consume it
                // never runs.
                IOUtils.closeQuietly(inputStream);
                return null;
            }

            try {
                while ((count = inputStream.read(buffer)) != -1) {

                    // When the task is cancelled, the partial file is deleted before leaving the
                    // loop.
                    if (isCancelled()) {
                        if (zipFile.exists()) {
                            zipFile.delete();
                        }
                        break;
                    }

                    progress += count;


                    totalMbInt= (int)(fileSize/Math.pow(1024,2));
                    // Example: after 1,048,576 of 4,194,304 bytes, (1048576 * 100) / 4194304 = 25,
                    // which is shown as "25". totalMbInt is then 4 and downloadedMb is 1.0.
                    int progresspercentage = (int) ((progress * 100) / fileSize);
                    downloadedMb = progress / Math.pow(1024, 2);
                    totalMb = fileSize / Math.pow(1024, 2);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.progressBar.setProgress(progresspercentage);
                            holder.progressBar.setText(String.valueOf(progresspercentage));
                        }
                    });

                    // count is at most the buffer size of 4096, so the cast to int keeps its
                    // value.
                    outputStream.write(buffer, 0, (int) count);
                }
            } catch (IOException e) {
                // a broken download is not kept, so that the next tap downloads it again
                e.printStackTrace();
                IOUtils.closeQuietly(outputStream);
                IOUtils.closeQuietly(inputStream);
                zipFile.delete();
                return null;
            }

            try {
                // The file is flushed and closed before its name is returned, so the unzip in
                // onPostExecute reads complete data.
                outputStream.flush();

                outputStream.close();
                inputStream.close();
                ((Activity) context).runOnUiThread(() -> {

                    // Hides the bar once the file is written, before onPostExecute starts
                    // extracting.
                    holder.progressBar.setVisibility(View.GONE);

                });

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Returns only the bare name, and onPostExecute rebuilds the full path from it.
            return FilenameUtils.getName(zipName);


        }
    }


    /**
     * Keeps the name, count, download icon and progress bar for a row. The other views it looks up
     * are held only in local variables.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {

        TextView categoryName, categoryCount;
        ImageView downloadIcon;
        CircleProgressBar progressBar;

        CategoryHolder(View itemView) {
            super(itemView);
            RelativeLayout container = itemView.findViewById(R.id.container);

            categoryName = itemView.findViewById(R.id.tv_android);
            categoryCount = itemView.findViewById(R.id.tv_count);

            ImageView grid_item = itemView.findViewById(R.id.grid_item);

            downloadIcon = itemView.findViewById(R.id.imgDownload);


            LinearLayout txtContainer = itemView.findViewById(R.id.txtContainer);


            progressBar = itemView.findViewById(R.id.progressBar);


        }
    }

}
