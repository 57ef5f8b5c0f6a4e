/*
 * Shows a vertical list of categories, each row holding a title, a horizontal strip of pictures
 * and a button that opens the full category. Binding a row calls loadCategory, which uses the
 * per-category JSON file from FileCache while its AppSetup expiry key is still fresh. Otherwise
 * fetchCategory asks the web service, stores the result and its expiry, and replays it as JSON.
 * Both paths end in showStickers, which parses the JSON and gives the row a new
 * OnlineStickerAdapter. The stickers, stickerAdapter and cachePath fields are shared by all rows
 * and keep only the most recent row's values.
 */
package fenretec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.helper.storage.FileCache;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import talvelin.listeners.PathSelectedListener;

import fenretec.OnlineSinglePicDataActivity;
import fenretec.model.Category;
import fenretec.model.picture.PictureCategory;
import fenretec.model.picture.PictureDataResponse;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {


    /**
     * Only read here; when null the list shows no rows because getItemCount returns 0.
     */
    private ArrayList<Category> categories;

    private Context context;


    /**
     * These fields are overwritten by whichever row loaded last, so they never describe one
     * particular row.
     */
    OnlineStickerAdapter stickerAdapter;
    AppSetup prefs;
    ArrayList<PictureCategory> stickers;
    ApiService apiService;
    FileCache cacheManager;
    String cachePath;
    SBApp app;
    PathSelectedListener listener;
    /**
     * Passed unchanged to every OnlineStickerAdapter and to the detail screen, where it selects
     * how pictures behave.
     */
    int pictureDataFlag;

    /**
     * Only builds the helpers; nothing is loaded until a row is bound.
     */
    public CategoryAdapter(Context context, ArrayList<Category> categories,SBApp app,int pictureDataFlag,PathSelectedListener listener) {
        this.categories = categories;
        this.context = context;
        this.prefs = new AppSetup(context);
        this.cacheManager = new FileCache(context);
        this.app=app;
        this.pictureDataFlag=pictureDataFlag;
        this.listener=listener;


    }

    @Override
    public int getItemCount() {
        return ((this.categories != null) ? this.categories.size() : 0);
    }

    /**
     * The cache name joins the id and name with no separator, so catId 7 and name "Love" give the
     * file "AllPictureData7Love.json" and the expiry key "AllPictureData7Love". fetchCategory
     * builds the same two strings, and they must stay in step.
     */
    void loadCategory(int catId, String name, CategoryViewHolder holder) {
        cachePath = cacheManager.getDirectory() + "/AllPictureData" + catId + name + ".json";

        // use the cached list while it is still fresh, otherwise fetch it again
        if (!prefs.isExpired("AllPictureData" + catId + name) && cacheManager.exists(cachePath)) {

            String data = cacheManager.read(cachePath);

            // A stored "null", an empty text or "[]" counts as a miss and falls through to a
            // fetch, so a category whose cached list is empty asks the server again on every bind.
            if (data != null && !data.equals("null") && data.length() > 0 && !data.equals("[]")) {

                showStickers(data, holder);
                return;
            }
        }
        fetchCategory(catId,name,holder);

    }

    /**
     * Parses in two steps: JSONArray rejects malformed text with a JSONException, which is only
     * printed and leaves the row empty; Gson then maps the array to PictureCategory objects.
     */
    public void showStickers(String response, CategoryViewHolder holder) {
        JSONArray jsonArray = null;
        try {

            if (!response.equals(null) && !response.equals("null") && !response.equals("") && response.length() >= 1 && !response.equals("[]")) {
                Gson gson = new Gson();

                jsonArray = new JSONArray(response);
                Type listType = new TypeToken<List<PictureCategory>>() {
                }.getType();

                stickers = gson.fromJson(jsonArray.toString(), listType);

                // With an empty list the row keeps the null adapter that onBindViewHolder set.
                if (stickers != null && stickers.size() > 0) {

                    stickerAdapter = new OnlineStickerAdapter(context, stickers, app,listener,pictureDataFlag);
                    holder.stickerList.setAdapter(stickerAdapter);

                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, int position) {
        String name = this.categories.get(position).getName();
        viewHolder.titleText.setText(name);
        // setAdapter(null) clears pictures left in a recycled holder from its previous category,
        // so they are not shown until this category's data arrives.
        viewHolder.stickerList.setHasFixedSize(true);
        viewHolder.stickerList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL,  false));
        viewHolder.stickerList.setAdapter(null);
        // Every bind loads its category again. Fetched results arrive later and go into the holder
        // passed here while it still shows this category.
        loadCategory(this.categories.get(position).getId(), this.categories.get(position).getName(), viewHolder);
        // The listener captures this bind's position and reads the id and name again from
        // categories when tapped.
        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OnlineSinglePicDataActivity.class);
                Bundle bundle = new Bundle();
                // The context must be an Activity for the cast below; request code 2000 lets that
                // activity recognise the result.
                bundle.putInt("CATEGORY_ID", categories.get(position).getId());
                bundle.putString("CATEGORY_NAME", categories.get(position).getName());
                bundle.putInt("pictureDataFlag",pictureDataFlag);
                intent.putExtras(bundle);
                ((Activity) context).startActivityForResult(intent, 2000);
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.data_item,  null);
        return new CategoryViewHolder(view);
    }

    /**
     * A new service is created on each fetch, and the category is addressed by the path
     * "AllPictureData/{catId}/{name}".
     */
    public void fetchCategory(int catId,String name,CategoryViewHolder holder) {

        apiService = ApiClient.createService(
                ApiService.class, "http://api.example/quiz/webservice/");

        apiService.getPictureData("AllPictureData/" + catId + "/" + name)
                .enqueue(new Callback<PictureDataResponse>() {

                    @Override
                    public void onResponse(Call<PictureDataResponse> call, Response<PictureDataResponse> response) {
                        // On success the body is used without a null check; an unsuccessful
                        // response only logs the error body and caches nothing.
                        if (response.isSuccessful()) {
                            stickers = response.body().getData();
                            cachePath = cacheManager.getDirectory() + "/AllPictureData" + catId + name + ".json";

                            // The expiry key is set before the file is written; loadCategory needs
                            // both the key still fresh and the file present.
                            prefs.setExpiry("AllPictureData" + catId + name, 0.5f);
                            cacheManager.write(cachePath, new Gson().toJson(response.body().getData()));
                            // The list is serialised again so that fresh and cached data both go
                            // through showStickers, unless the row now shows another category.
                            if (name.equals(holder.titleText.getText().toString())) {
                                showStickers(new Gson().toJson(response.body().getData()), holder);
                            }


                        } else {
                            Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                        }
                    }

                    @Override
                    public void onFailure(Call<PictureDataResponse> call, Throwable t) {

                    }
                });
    }


    /**
     * titleText doubles as the marker fetchCategory compares against to tell whether a late
     * response still belongs to this row.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleText;
        protected RecyclerView stickerList;
        protected Button moreButton;


        public CategoryViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.itemTitle);
            this.stickerList = view.findViewById(R.id.recycler_view_list);
            this.moreButton = view.findViewById(R.id.btnMore);

        }
    }
}
