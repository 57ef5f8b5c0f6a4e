/*
 * Shows the text statuses of one sub-category in a list and lets the user share any of them. On
 * start, loadStatuses reads a cached JSON file if its expiry key has not run out and it holds
 * data; otherwise fetchStatuses calls the server, writes the results to the cache with a fresh
 * expiry, and passes them back as JSON. Both paths end in showStatuses, which parses, shuffles and
 * shows the list through an AdapterWrapper. The adapter calls back into onStatusSelected and
 * onStatusDeleted. The bound views, cachePath and statusList are shared state that these steps
 * overwrite in turn.
 */
package solradex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.f.AdapterWrapper;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.AdConstants;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import solradex.adapter.StatusAdapter;
import solradex.callback.StatusCallback;
import solradex.model.StatusItem;
import solradex.model.StatusResults;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import common.helper.storage.FileCache;

public class StatusOpenActivity extends AppCompatActivity implements StatusCallback {
    private static final String LOG_TAG = StatusOpenActivity.class.getSimpleName();
    /**
     * Read from the "isFromFenreTec" intent extra (0 when absent) and only handed on, unchanged,
     * to StatusAdapter.
     */
    int fromFenreTec;
    ProgressBar progress;
    RelativeLayout mainFrm;
    TextView txtMsg;
    ImageView imageView;
    ConstraintLayout noFrameAvailable;
    /**
     * Read from the "imgUrl" intent extra and only passed through to StatusAdapter; null if the
     * caller did not set it.
     */
    String imgUrl;
    ArrayList<StatusItem> statusList;
    RecyclerView recyclerView;
    /**
     * app and sbApp are both set from getApplication(), so they refer to the same SBApp object.
     */
    SBApp app;
    StatusAdapter adapter;
    SBApp sbApp;
    ApiService apiService;
    FileCache fileCache;
    AppSetup viewTracker;
    /**
     * Rebuilt from cachePrefix and the id in both loadStatuses and the fetch callback, so it
     * always names the file for the last id handled.
     */
    String cachePath;
    int subCategoryId;
    /**
     * Prefix plus id forms both the expiry key and the cache file name, e.g. id 7 gives key
     * "sub_category_status7" and file "<cache dir>/sub_category_status7.json".
     */
    public String cachePrefix = "sub_category_status";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper before the activity uses it, so
        // layouts inflated later pass through Calligraphy.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onStatusSelected(int actionType, StatusItem status) {
        // Action types map as follows: 1 sends to WhatsApp, 2 to Instagram, 4 to Facebook, and any
        // other value (3, 0, negatives) falls through to a system chooser. Every branch sends the
        // status text as text/plain.
        if (actionType == 1) {
            try {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                // setPackage limits delivery to that one app. If it is not installed,
                // startActivity throws ActivityNotFoundException, which the catch turns into a
                // short toast.
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.setType("text/plain");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, status.getStatus());
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(whatsappIntent);
            } catch (ActivityNotFoundException ex) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(StatusOpenActivity.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (actionType == 2) {
            try {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setPackage("com.instagram.android");
                whatsappIntent.setType("text/plain");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, status.getStatus());
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(whatsappIntent);
            } catch (ActivityNotFoundException ex) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(StatusOpenActivity.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (actionType == 4) {
            try {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setPackage("com.facebook.katana");
                whatsappIntent.setType("text/plain");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, status.getStatus());
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(whatsappIntent);
            } catch (ActivityNotFoundException ex) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(StatusOpenActivity.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            try {
                // No package is set here, so any app that accepts text/plain can receive it
                // through the chooser below.
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, status.getStatus());
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(whatsappIntent, "Share Status"));
            } catch (ActivityNotFoundException ex) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(StatusOpenActivity.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }
    }

    @Override
    public void onStatusDeleted(String message) {
        // The snackbar is anchored to mainFrm, so this needs the ButterKnife binding from onCreate
        // to have run.
        Snackbar.make(mainFrm, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Turns a JSON array of StatusItem into the list on screen. The progress bar is hidden
     * whatever the outcome. "[]" leads to the "No Status Found" view. Text that is not a JSON
     * array throws JSONException, which is only printed, leaving neither a list nor a message.
     * Callers pass a non-null string.
     */
    public void showStatuses(String status_JSON) {
        progress.setVisibility(View.GONE);
        try {
            if (!status_JSON.equals(null) && !status_JSON.equals("null") && !status_JSON.equals("") && status_JSON.length() >= 1) {

                Gson gson = new Gson();
                // Parsing with JSONArray first rejects anything that is not an array. Gson then
                // converts its re-serialized text.
                JSONArray jsonArray = new JSONArray(status_JSON);
                Type type = new TypeToken<List<StatusItem>>() {
                }.getType();
                // For a List type, Gson builds an ArrayList by default, which is what makes this
                // cast hold.
                statusList = (ArrayList<StatusItem>) gson.fromJson(jsonArray.toString(), type);

                // The list is shuffled in place, so the order differs each time it is shown,
                // whether it came from cache or network.
                Collections.shuffle(statusList);
                Collections.shuffle(statusList);

                if (statusList != null && statusList.size() > 0) {
                    noFrameAvailable.setVisibility(View.GONE);
                    // The activity is passed twice: once as the Context and once as the
                    // StatusCallback that receives select and delete events. The "title" extra,
                    // imgUrl and fromFenreTec are passed on as they were read in onCreate.
                    adapter = new StatusAdapter(StatusOpenActivity.this, statusList,
                            app, StatusOpenActivity.this, fromFenreTec, getIntent().getStringExtra("title"), imgUrl);
                    progress.setVisibility(View.GONE);
                    // The RecyclerView gets this wrapper rather than the StatusAdapter itself. It
                    // is built with the native ad id and the app's ad config, and it is enabled
                    // explicitly before build().
                    AdapterWrapper.AdapterBuilder wrapperBuilder = AdapterWrapper.AdapterBuilder.create(StatusOpenActivity.this,
                            AdConstants.NATIVE_AD_ID, adapter, sbApp.getAdConfig(), sbApp);
                    wrapperBuilder.setEnabled(true);
                    AdapterWrapper wrapper = wrapperBuilder.build();
                    recyclerView.setAdapter(wrapper);
                } else {
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("No Status Found");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    // Use the cached JSON unless it has expired or holds no data; otherwise load it from the server.
    void loadStatuses(int category_id) {
        cachePath = fileCache.getDirectory() + "/" + cachePrefix + category_id + ".json";
        // Expiry is checked first, so an expired key forces a network fetch even when the cache
        // file still exists.
        if (viewTracker.isExpired(cachePrefix + category_id)) {
            fetchStatuses(category_id);
            return;
        }

        if (fileCache.exists(cachePath)) {
            String json = fileCache.read(cachePath);
            // A cached body counts as usable only if it is not null, "null", empty or "[]". A
            // cached empty list therefore triggers a refetch on every visit until the server
            // returns items.
            if (json != null && !json.equals("null") && json.length() > 0 && !json.equals("[]")) {
                showStatuses(json);
            } else {
                fetchStatuses(category_id);
            }
        } else {
            fetchStatuses(category_id);
        }
    }


    public void fetchStatuses(final int subcat_id) {
        // A new service is created on every fetch against the fixed base URL. The sub-category id
        // is sent as a string.
        apiService = ApiClient.createService(ApiService.class, "http://backend.example/webservice/");
        Call<StatusResults> statusCall = apiService.getStatusBySubCategory(String.valueOf(subcat_id));
        // enqueue runs the call asynchronously. On Android, Retrofit delivers these callbacks on
        // the main thread, which is why they can change views directly.
        statusCall.enqueue(new Callback<StatusResults>() {
            @Override
            public void onResponse(Call<StatusResults> call, Response<StatusResults> response) {
                if (response.isSuccessful()) {
                    progress.setVisibility(View.GONE);
                    // statusList is replaced here and then replaced again by the parsed copy
                    // inside showStatuses.
                    statusList = response.body().getResults();
                    Log.e("Success", new Gson().toJson(response.body()));

                    cachePath = fileCache.getDirectory() + "/" + cachePrefix + subcat_id + ".json";

                    // Refresh the cache and its expiry before showing the data
                    viewTracker.setExpiry(cachePrefix + subcat_id, (float)0.5);
                    // The cache file and the JSON handed to showStatuses are both serialized from
                    // the same getResults() list. A later cache read therefore shows the same data
                    // that is shown now.
                    fileCache.write(cachePath, new Gson().toJson(response.body()
                            .getResults()));
                    showStatuses(new Gson().toJson(response
                            .body().getResults()));
                } else {
                    // An HTTP error status shows the "Error Occured !" view and logs the error
                    // body. Nothing is written to the cache, so the next visit tries the server
                    // again.
                    progress.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("Error Occured !");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<StatusResults> call, Throwable t) {
                // A network failure only hides the progress bar. No message is shown, and the list
                // area stays empty.
                progress.setVisibility(View.GONE);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful child result, whatever its request code, is forwarded to this activity's
        // caller with the "shayari" extra, and the screen closes. This chains the result back up
        // the navigation stack.
        if (resultCode == RESULT_OK) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("shayari", data.getStringExtra("shayari"));
            setResult(RESULT_OK, returnIntent);
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed(), reporting to the application with code 1 that this
        // screen closed.
        app.onScreenClosed(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_status_open);
        // Binding must follow setContentView so the ids exist. It must also come before
        // loadStatuses, which can reach showStatuses and its views synchronously.
        ButterKnife.bind(StatusOpenActivity.this);
        // The expiry tracker and file cache must exist before loadStatuses runs at the end of
        // onCreate.
        viewTracker = new AppSetup(this);
        fileCache = new FileCache(this);
        sbApp = (SBApp) getApplication();

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        tv.setText(getIntent().getStringExtra("title"));
        imgUrl = getIntent().getStringExtra("imgUrl");
        // The built-in title is hidden because the toolbar's own TextView already shows the
        // "title" extra.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        fromFenreTec = getIntent().getIntExtra("isFromFenreTec", 0);
        Log.e(LOG_TAG, "onCreate: Status Open Activity" + fromFenreTec);

        app = (SBApp) getApplication();
        statusList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(StatusOpenActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                layoutManager.getOrientation()
        );
        statusList = new ArrayList<>();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Falls back to sub-category 1 when the caller passes no "sub_cat_id".
        subCategoryId = getIntent().getIntExtra("sub_cat_id", 1);
        // Loading comes last because it may display cached data immediately, using every view and
        // field set above.
        loadStatuses(subCategoryId);

    }
}
