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

import b.l.a.d_2;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.f.AdapterWrapper;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.AdConstants;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.google.gson.Gson;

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

import org.json.JSONException;
import org.json.JSONObject;

import talvelin.adapter.PictureAdapter;
import talvelin.listeners.PathSelectedListener;

import fenretec.model.FontCategory;

public class OnlinePictureDataOffline extends d_2 implements PathSelectedListener {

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
    OnlinePictureDataOffline.DownloadFileTask downloadTask;
    SBApp app;
    String responseJson, zipUrl;
    ApiService picDataService;
    private ApiService downloadService;
    private Call<ResponseBody> downloadCall;
    int totalSizeMb;
    double downloadedMb,totalSizeMbExact;
    private int categoryId;
    private String categoryName;
    private int pictureDataFlag;


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_picture_data_offline, container, false);
        ButterKnife.bind(this, inflate);
        app = (SBApp) d().getApplication();
        AppSetup appSetup = new AppSetup(d());
        new c.h.a.b_2(d());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(d(), 3);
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

        btnStartDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: ");
                fetchPictureList();
            }
        });

        checkCachedPictures();
        return inflate;
    }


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
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Entry is outside of the target directory: " + ze.getName());
                }
                File dir;

                if (ze.isDirectory()) {
                    dir = f;
                } else {
                    dir = f.getParentFile();
                }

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

    @Override
    public void onPathSelected(String imgPath) {
        Intent intent = new Intent();
        intent.putExtra("sticker_path", imgPath);
        d().setResult(Activity.RESULT_OK, intent);
        d().finish();
    }

    @Override
    public void c(Bundle savedInstanceState) {

        super.c(savedInstanceState);
        h(true);

        categoryId = i().getInt("CATEGORY_ID");
        categoryName = i().getString("CATEGORY_NAME");
        pictureDataFlag = i().getInt("pictureDataFlag");
    }

    public void loadLocalPictures(String pictureName) {
        pictureList = new ArrayList<>();
        ArrayList<String> mFileNames = new ArrayList<String>();
        File mFiles;



        mFiles = new File(d().getFilesDir() + "/picdata/" + pictureName);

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

    public void downloadPictureZip(final String url) {
        File cacheDir = new File(d().getFilesDir() + "/picdata");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File zipFile = new File(cacheDir.getAbsolutePath(), h.a.a.a.a_2.b(url));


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
            downloadCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: DownloadFileTask");
                        downloadTask = new DownloadFileTask();
                        downloadTask.execute(response, url);

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                }
            });

        }


    }

    public void checkCachedPictures() {
        File mFiles = new File(d().getFilesDir() + "/picdata/" + categoryName);
        if (mFiles.exists() && mFiles.listFiles().length > 0) {
            btnStartDownload.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            txtLoadingMsg.setVisibility(View.GONE);
            setupAdapter();
        } else {
            fetchPictureList();
        }
    }

    public void setupAdapter() {
        loadLocalPictures(categoryName);
        pictureAdapter = new PictureAdapter(d(), pictureList, app, OnlinePictureDataOffline.this,pictureDataFlag);
        AdapterWrapper.AdapterBuilder adapterBuilder = AdapterWrapper.AdapterBuilder.with(d(), AdConstants.NATIVE_AD_ID, pictureAdapter, app.getAdConfig(), app);
        adapterBuilder.setForceReload(false);
        adapterBuilder.setAdInterval(9);
        AdapterWrapper adapterWrapper = adapterBuilder.build();
        recycler_view.setAdapter(adapterWrapper);
    }

    public void fetchPictureList() {
        btnStartDownload.setVisibility(View.GONE);

        progress.setVisibility(View.VISIBLE);
        txtLoadingMsg.setVisibility(View.VISIBLE);
        picDataService = ApiClient.createService(ApiService.class, "http://api.example/quiz/webservice/");
        picDataService.createPictureDataZip("AllPictureData/" + categoryId + "/" + categoryName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        responseJson = response.body().string();
                        Log.e(TAG, "onResponse: res" + responseJson);
                        JSONObject jsonObject = new JSONObject(responseJson);
                        if (jsonObject.getString("status").equals("100")) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("results");
                            zipUrl = jsonObject2.getString("zipurl");
                            downloadPictureZip(zipUrl);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("unSuccess", new Gson().toJson(response.b()));
                }
            }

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
            File cacheDir = new File(d().getFilesDir() + "/picdata");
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
        protected String doInBackground(Object... strings) {
            String url = (String) strings[1];
            Response<ResponseBody> response = (Response<ResponseBody>) strings[0];
            InputStream input = null;

            OutputStream output = null;
            byte[] data = new byte[4096];
            double total = 0;
            try {
                long totalLength = response.body().contentLength();

                input = new BufferedInputStream(response.body().byteStream(), 8 * 1024);
                File cacheDir = new File(d().getFilesDir() + "/picdata");

                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                Log.e("===", "file name in framelist adapter" + h.a.a.a.a_2.b(url));
                File zipFile = new File(cacheDir.getAbsolutePath(), h.a.a.a.a_2.b(url));

                try {
                    output = new FileOutputStream(zipFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }


                for (double count; (count = input.read(data)) != -1; ) {

                    if (isCancelled()) {

                        if (zipFile.exists()) {
                            zipFile.delete();
                        }

                        break;
                    } else {
                        total += count;
                        totalSizeMb = (int) (totalLength / (Math.pow(1024, 2)));
                        downloadedMb = total / (Math.pow(1024, 2));
                        totalSizeMbExact = totalLength/ (Math.pow(1024, 2));

                        d().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        output.write(data, 0, (int) count);
                    }


                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                output.flush();
                output.close();
                input.close();

                d().runOnUiThread(() -> txtLoadingMsg.setVisibility(View.GONE));
                d().runOnUiThread(() -> progress.setVisibility(View.GONE));

            } catch (IOException e) {
                e.printStackTrace();
            }

            return h.a.a.a.a_2.b(url);
        }

    }

}
