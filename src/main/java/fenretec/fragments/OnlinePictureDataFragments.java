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

import b.l.a.d_2;

import butterknife.ButterKnife;

import c.f.d.e_2;
import c.f.d.v.a_2;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.f.AdapterWrapper;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.AdConstants;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import common.helper.storage.FileCache;

import j.l;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import talvelin.listeners.PathSelectedListener;

import fenretec.adapter.OnlineStickerAdapter;
import fenretec.model.picture.PictureCategory;
import fenretec.model.picture.PictureDataResponse;

public class OnlinePictureDataFragments extends d_2 implements PathSelectedListener {
    RecyclerView recycler_view;
    ProgressBar progress;
    private int categoryId;
    private String categoryName;
    private int pictureDataFlag;
    TextView txtMsg;
    ImageView imageView;
    ConstraintLayout noFrameAvailable;

    FileCache fileStorage;
    AppSetup preferences;
    OnlineStickerAdapter adapter;
    ArrayList<PictureCategory> categories;
    String cachePath;
    SBApp sbApp;
    ApiService apiService;

    public static OnlinePictureDataFragments newInstance(int categoryId, String categoryname, int pictureDataFlag) {
        OnlinePictureDataFragments fragment = new OnlinePictureDataFragments();
        Bundle bundle = new Bundle();
        bundle.putInt("CATEGORY_ID", categoryId);
        bundle.putString("CATEGORY_NAME", categoryname);
        bundle.putInt("pictureDataFlag", pictureDataFlag);
        fragment.m(bundle);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_sticker_single_category, container, false);
        ButterKnife.bind(this, view);
        sbApp = (SBApp) d().getApplication();
        preferences = new AppSetup(d());
        fileStorage = new FileCache(d());
        GridLayoutManager layoutManager = new GridLayoutManager(d(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if ((position + 1) % 9 == 0)
                    return 2;
                else
                    return 1;
            }
        });
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        loadData();

        return view;
    }

    @Override
    public void onPathSelected(String path) {
        if (path != null) {
            Intent intent = new Intent();
            intent.putExtra("sticker_path", path);
            d().setResult(Activity.RESULT_OK, intent);
            d().finish();

        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        h(true);
        categoryId = i().getInt("CATEGORY_ID");
        categoryName = i().getString("CATEGORY_NAME");
        pictureDataFlag = i().getInt("pictureDataFlag");

    }

    public void populateFromJson(String json) {
        progress.setVisibility(View.GONE);
        try {
            if (!json.equals(null) && !json.equals("null") && !json.equals("") && json.length() >= 1 && !json.equals("[]")) {
                e_2 gson = new e_2();
                JSONArray out = new JSONArray(json);
                Type listType = new a_2<List<PictureCategory>>() {
                }.b();
                Log.e("===", "setStatusCategoryFromJSON: " + out.length());
                categories = gson.a(out.toString(), listType);
                if (categories != null && categories.size() > 0) {
                    Log.e("===", "setStatusCategoryFromJSON: " + categories.size());
                    adapter = new OnlineStickerAdapter(d(), categories, sbApp, this, pictureDataFlag);
                    AdapterWrapper.AdapterBuilder builder = AdapterWrapper.AdapterBuilder.create(d(),
                            AdConstants.adUnitId, adapter, sbApp.getAdsHelper(), sbApp);
                    builder.setLoadAds(false);
                    builder.setAdInterval(8);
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
        cachePath = fileStorage.getBasePath() + "/" + "AllPictureData" + categoryId+ categoryName+ ".json";
        if (!preferences.isCategoryCached("AllPictureData"+ categoryId+ categoryName) && fileStorage.exists(cachePath)) {
            String json = fileStorage.readFile(cachePath);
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
        apiService.getPictureData("AllPictureData/"+ categoryId +"/"+ categoryName).a(new j.d_2<PictureDataResponse>() {
            @Override
            public void a(j.b_2<PictureDataResponse> call, l<PictureDataResponse> response) {
                if (response.c()) {
                    progress.setVisibility(View.GONE);
                    categories = response.a().getCategories();
                    cachePath = fileStorage.getBasePath() + "/" + "AllPictureData" + categoryId+ categoryName+ ".json";
                    preferences.setCategoryCached("AllPictureData"+ categoryId+ categoryName, 0.5f);
                    fileStorage.writeFile(cachePath, new e_2().a(response.a().getCategories()));
                    populateFromJson(new e_2().a(response.a().getCategories()));
                } else {
                progress.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("Error Occured !");
                noFrameAvailable.setVisibility(View.VISIBLE);
                    Log.e("unSuccess", new e_2().a(response.b()));
                }
            }

            @Override
            public void a(j.b_2<PictureDataResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("Error In Calling");
                noFrameAvailable.setVisibility(View.VISIBLE);
            }
        });

    }
}
