package com.milavia.app.howdymodiphotoframes.i;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Field;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import com.milavia.app.howdymodiphotoframes.h.AppListResponse;

import talvelin.model.FrameCategoryResponse;
import talvelin.model.FrameDataResponse;

import fenretec.model.fancyfont.FancyFontResponse;
import fenretec.model.font.FontListResponse;
import fenretec.model.picture.PictureDataResponse;
import fenretec.model.picture.ApiResponse;

import solradex.model.CategoryResults;
import solradex.model.StatusResults;
import solradex.model.SubCategoryResults;

public interface ApiService {


    /**
     * The quoted key, not the Java parameter name, labels each value. Here packageName goes under
     * packagename, and frameType is sent as an int.
     */
    @FormUrlEncoded
    @POST("getDataForFrameCategoryByAppPackage.php")
    Call<FrameCategoryResponse> getFrameCategories(@Field("packagename") String packageName, @Field("frameType") int frameType);

    @FormUrlEncoded
    @POST("getFrameByFolderName.php")
    Call<FrameDataResponse> getFramesByFolder(@Field("category") String subCatName);



    /**
     * The whole target is passed in as url rather than fixed in an annotation.
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    @FormUrlEncoded
    @POST("GetStatusMainCategoryByPackagename.php")
    Call<CategoryResults> getStatusMainCategories(@Field("packagename") String packageName);

    @FormUrlEncoded
    @POST("GetStatusCategoryByName.php")
    Call<SubCategoryResults> getStatusCategory(@Field("cat_id") String catId);

    /**
     * subCatId is sent under sub_cat_id, not cat_id.
     */
    @FormUrlEncoded
    @POST("GetStatusBySubCategory.php")
    Call<StatusResults> getStatusBySubCategory(@Field("sub_cat_id") String subCatId);

    @FormUrlEncoded
    @POST(" GetFancyFontStyleAllCategories.php")
    Call<FancyFontResponse> getFancyFontStyles(@Field("pkg") String pkg);

    /**
     * identifier goes under category here but under category_name in getFontZip.
     */
    @FormUrlEncoded
    @POST("GetFontCategoryFromFolder.php")
    Call<FontListResponse> getFontCategoryFolder(@Field("category") String identifier);

    /**
     * This and the other ResponseBody methods return the body as ResponseBody rather than a parsed model.
     */
    @FormUrlEncoded
    @POST("GetFontZipFile.php")
    Call<ResponseBody> getFontZip(@Field("category_name") String identifier);

    @FormUrlEncoded
    @POST("GetAppSettings.php")
    Call<ResponseBody> getAppSettings(@Field("pkg") String pkg);

    @FormUrlEncoded
    @POST("GetPictureDataByCategoryNameAndSubCategory.php")
    Call<ApiResponse> getPictureDataByCategory(@Field("cat_id") String catId);

    @FormUrlEncoded
    @POST("GetPictureData.php")
    Call<PictureDataResponse> getPictureData(@Field("category") String categoryId);

    @FormUrlEncoded
    @POST("CreateAndGetPictureDataZip.php")
    Call<ResponseBody> createPictureDataZip(@Field("category_name") String catName);

    /**
     * packageName is sent under packagename.
     */
    @FormUrlEncoded
    @POST("GetAdForPackage.php")
    Call<AppListResponse> getAdForPackage(@Field("packagename") String packageName);

}
