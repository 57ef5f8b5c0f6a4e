/*
 * Lists the pictures of one category in a two-column grid and returns the chosen one to the host
 * activity. onCreate reads the category id, name and flag from the arguments. onCreateView binds
 * the views, sets up the grid and calls loadData, which uses a cached JSON file while its expiry
 * has not passed and otherwise calls fetchFromServer. Both paths end in populateFromJson, which
 * builds an OnlineStickerAdapter, wraps it with AdapterWrapper and shows it, or else shows the
 * no-data panel. The adapter gets this fragment as its PathSelectedListener, and onPathSelected
 * returns the chosen path as the activity result.
 */
package fenretec.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.f.AdapterWrapper;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.AdConstants;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import common.helper.storage.FileCache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import talvelin.listeners.PathSelectedListener;

import fenretec.adapter.OnlineStickerAdapter;
import fenretec.model.picture.PictureCategory;
import fenretec.model.picture.PictureDataResponse;

public class OnlinePictureDataFragments extends Fragment implements PathSelectedListener {
    RecyclerView recycler_view;
    ProgressBar progress;
    private int categoryId;
    private String categoryName;
    /**
     * Passed through unchanged to OnlineStickerAdapter.
     */
    private int pictureDataFlag;
    TextView txtMsg;
    ImageView imageView;
    ConstraintLayout noFrameAvailable;

    FileCache fileStorage;
    AppSetup preferences;
    OnlineStickerAdapter adapter;
    /**
     * Replaced on each successful server response and on each parse in populateFromJson.
     */
    ArrayList<PictureCategory> categories;
    String cachePath;
    SBApp sbApp;
    ApiService apiService;

    /**
     * The argument keys set here are the ones onCreate reads back.
     */
    public static OnlinePictureDataFragments newInstance(int categoryId, String categoryname, int pictureDataFlag) {
        OnlinePictureDataFragments fragment = new OnlinePictureDataFragments();
        Bundle bundle = new Bundle();
        bundle.putInt("CATEGORY_ID", categoryId);
        bundle.putString("CATEGORY_NAME", categoryname);
        bundle.putInt("pictureDataFlag", pictureDataFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_sticker_single_category, container, false);
        ButterKnife.bind(this, view);
        // These helpers are created before loadData, further down, because it reads fileStorage
        // and preferences.
        sbApp = (SBApp) getActivity().getApplication();
        preferences = new AppSetup(getActivity());
        fileStorage = new FileCache(getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every ninth item spans both columns. Position 8 gives (8 + 1) % 9 == 0, so span
                // 2, and so do 17 and 26; every other position takes one column.
                if ((position + 1) % 9 == 0)
                    return 2;
                else
                    return 1;
            }
        });
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Runs on every view creation, so after a rotation the retained fragment reloads from the
        // cache or the server.
        loadData();

        return view;
    }

    @Override
    public void onPathSelected(String path) {
        // A null path is ignored and the activity stays open.
        if (path != null) {
            Intent intent = new Intent();
            // The calling activity reads the result under the key sticker_path.
            intent.putExtra("sticker_path", path);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the fields read from the arguments
        // below survive while the view is rebuilt.
        setRetainInstance(true);
        categoryId = getArguments().getInt("CATEGORY_ID");
        categoryName = getArguments().getString("CATEGORY_NAME");
        pictureDataFlag = getArguments().getInt("pictureDataFlag");

    }

    /**
     * Parses a JSON array into PictureCategory objects and shows them, or shows the no-data panel
     * when the array yields an empty list. A string that is not an array throws JSONException,
     * which is only printed.
     */
    public void populateFromJson(String json) {
        progress.setVisibility(View.GONE);
        try {
            // The text "null", the empty string and "[]" only hide the progress bar and leave the
            // rest of the views unchanged.
            if (!json.equals(null) && !json.equals("null") && !json.equals("") && json.length() >= 1 && !json.equals("[]")) {
                Gson gson = new Gson();
                // Parsing with JSONArray first rejects non-array input before Gson reads it.
                JSONArray jsonArray = new JSONArray(json);
                Type listType = new TypeToken<List<PictureCategory>>() {
                }.getType();
                Log.e("===", "setStatusCategoryFromJSON: " + jsonArray.length());
                categories = gson.fromJson(jsonArray.toString(), listType);
                if (categories != null && categories.size() > 0) {
                    Log.e("===", "setStatusCategoryFromJSON: " + categories.size());
                    adapter = new OnlineStickerAdapter(getActivity(), categories, sbApp, this, pictureDataFlag);
                    AdapterWrapper.AdapterBuilder builder = AdapterWrapper.AdapterBuilder.create(getActivity(),
                            AdConstants.NATIVE_AD_ID, adapter, sbApp.getAdConfig(), sbApp);
                    builder.setEnabled(false);
                    builder.setInterval(8);
                    AdapterWrapper wrappedVersion = builder.build();
                    recycler_view.setAdapter(wrappedVersion);
                } else {
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("No Data Available");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    void loadData(){
        // Example: id 5 and name Love give the key AllPictureData5Love and the file <cache
        // dir>/AllPictureData5Love.json; fetchFromServer writes to the same key and path.
        cachePath = fileStorage.getDirectory() + "/" + "AllPictureData" + categoryId+ categoryName+ ".json";
        // The cache is used only when the expiry has not passed and the file exists; if either
        // check fails, the data comes from the server.
        if (!preferences.isExpired("AllPictureData"+ categoryId+ categoryName) && fileStorage.exists(cachePath)) {
            String json = fileStorage.read(cachePath);
            // Empty, "null" or "[]" contents count as a miss, so an empty server list that was
            // cached as "[]" is fetched again next time.
            if (json == null || json.equals("null") || json.length() <= 0 || json.equals("[]")) {
                fetchFromServer();
            }else {
                populateFromJson(json);
            }
        }else {
            fetchFromServer();
        }
    }
    public void fetchFromServer() {
        apiService = ApiClient.createService(ApiService.class, "http://server.example/app/webservice/");
        // Example: id 5 and name Love request AllPictureData/5/Love relative to the base URL
        // above.
        apiService.getPictureData("AllPictureData/"+ categoryId +"/"+ categoryName).enqueue(new Callback<PictureDataResponse>() {
            @Override
            public void onResponse(Call<PictureDataResponse> call, Response<PictureDataResponse> response) {
                if (response.isSuccessful()) {
                    progress.setVisibility(View.GONE);
                    categories = response.body().getData();
                    cachePath = fileStorage.getDirectory() + "/" + "AllPictureData" + categoryId+ categoryName+ ".json";
                    preferences.setExpiry("AllPictureData"+ categoryId+ categoryName, 0.5f);
                    // The cache file and the display use the same serialized list, so a later
                    // cache hit shows exactly what is shown now.
                    fileStorage.write(cachePath, new Gson().toJson(response.body().getData()));
                    populateFromJson(new Gson().toJson(response.body().getData()));
                } else {
                // A non-2xx reply shows the error panel and leaves the cache alone, so the next
                // load tries the server again unless an unexpired file exists.
                progress.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("Error Occured !");
                noFrameAvailable.setVisibility(View.VISIBLE);
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<PictureDataResponse> call, Throwable t) {
                // Network or conversion failures end up here and show the same panel, with a
                // different message.
                progress.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("Error In Calling");
                noFrameAvailable.setVisibility(View.VISIBLE);
            }
        });

    }
}
