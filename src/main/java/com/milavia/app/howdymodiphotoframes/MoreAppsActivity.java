/*
 * Shows a three-column grid of other apps. loadApps uses the cached JSON file while its expiry in
 * AppSetup has not passed and the file holds a non-empty list; otherwise fetchAppsFromServer
 * requests the list with Retrofit. On success it stores the expiry, writes the cache file and
 * calls showApps with the same list as JSON. showApps parses the JSON into AppInfo objects,
 * shuffles them and installs a ShareAppAdapter. The progress bar is hidden on every path that
 * reaches showApps or a network callback.
 */
package com.milavia.app.howdymodiphotoframes;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import common.helper.storage.FileCache;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.h.AppInfo;
import com.milavia.app.howdymodiphotoframes.h.AppListResponse;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MoreAppsActivity extends AppCompatActivity {
    ProgressBar progress;
    SBApp app;
    ApiService apiService;
    String jsonPath;

    /**
     * Used both as the cache file name ("more_apps.json") and as the expiry key in AppSetup.
     */
    public String folder = "more_apps";

    FileCache storage;
    AppSetup prefs;
    RecyclerView recyclerView;
    ShareAppAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    ArrayList<AppInfo> apps;

    /**
     * Returns early for an empty string, "null" or "[]". The text is parsed as a JSONArray first,
     * so text that is not an array throws JSONException, which is caught here. Gson then maps it
     * into AppInfo objects through the TypeToken list type, and the list order is randomised
     * before the adapter is set.
     */
    public void showApps(String jsonData) {
        progress.setVisibility(View.GONE);
        try {
            if (jsonData.equals(null) || jsonData.equals("null") || jsonData.equals("") || jsonData.length() < 1 || jsonData.equals("[]"))
                return;
            Gson gson = new Gson();
            JSONArray jsonArray = new JSONArray(jsonData);
            Type type = new TypeToken<List<AppInfo>>() {
            }.getType();

            apps = gson.fromJson(jsonArray.toString(), type);

            if (apps != null && apps.size() > 0) {

                Collections.shuffle(apps);
                Collections.shuffle(apps);

                adapter = new ShareAppAdapter(this, apps, 1, app);
                recyclerView.setAdapter(adapter);
            } else {
                progress.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the cache path from FileCache's directory, for example "<dir>/more_apps.json".
     */
    void loadApps() {
        jsonPath = storage.getDirectory() + "/" + folder + ".json";
        // use the cached list while it has not expired
        if (!prefs.isExpired(folder)) {
            // The cache is used only when it has not expired, the file exists and its text is
            // neither empty nor "[]"; every other case falls through to the network.
            if (storage.exists(jsonPath)) {
                String response = storage.read(jsonPath);
                if (response != null && !response.equals("")) {
                    if (response.length() > 0 && !response.equals("[]")) {
                        showApps(response);
                        return;
                    }
                }
            }
        }
        fetchAppsFromServer();
    }


    /**
     * Enqueues the request asynchronously, keyed by this app's package name; Retrofit delivers the
     * callbacks on the Android main thread, so they can touch views. An unsuccessful response or a
     * failure only hides the progress bar and leaves the grid empty.
     */
    public void fetchAppsFromServer() {
        apiService = ApiClient.createService(ApiService.class, "http://moreapps.example/webservice/");

        Call<AppListResponse> call1 = apiService.getAdForPackage(getPackageName());
        call1.enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                if (response.isSuccessful()) {
                    progress.setVisibility(View.GONE);
                    apps = response.body().getResults();
                    Log.e("Success", new Gson().toJson(response.body()));

                    jsonPath = storage.getDirectory() + "/" + folder + ".json";
                    // Stamps a new expiry of 24.0 for the key before writing the fresh list, so
                    // the next loadApps within that period reads the file.
                    prefs.setExpiry(folder, 24.0F);
                    storage.write(jsonPath, new Gson().toJson(response.body().getResults()));
                    showApps(new Gson().toJson(response.body().getResults()));
                } else {
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells SBApp the screen closed, passing 1, after the default back handling.
        app.onScreenClosed(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_apps);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView title = toolbar.findViewById(R.id.toolbar_title);

        // prefs and storage must exist before loadApps, which reads both.
        prefs = new AppSetup(MoreAppsActivity.this);
        storage = new FileCache(MoreAppsActivity.this);

        setSupportActionBar(toolbar);
        title.setText("More App By Developer");
        // Hides the default action bar title so only the custom toolbar_title text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        app = (SBApp) getApplication();
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Called last because it needs recyclerView, app and the bound progress bar.
        loadApps();


    }
}
