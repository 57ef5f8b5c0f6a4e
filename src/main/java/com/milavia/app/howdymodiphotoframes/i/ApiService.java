package com.milavia.app.howdymodiphotoframes.i;

import f.d0;

import j.b_2;
import j.q.d_2;
import j.q.e_2;
import j.q.l;
import j.q.s;
import j.q.t;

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
     * The quoted key, not the Java parameter name, labels each value. Here appName goes under
     * packagename, and frameType is sent as an int.
     */
    @d_2
    @l("getDataForFrameCategoryByAppPackage.php")
    b_2<FrameCategoryResponse> getFrameCategories(@j.q.b_2("packagename") String appName, @j.q.b_2("frameType") int frameType);

    @d_2
    @l("getFrameByFolderName.php")
    b_2<FrameDataResponse> getFramesByFolder(@j.q.b_2("category") String subCatName);



    /**
     * The whole target is passed in as str rather than fixed in an annotation.
     */
    @e_2
    @s
    b_2<d0> downloadFile(@t String str);

    @d_2
    @l("GetStatusMainCategoryByPackagename.php")
    b_2<CategoryResults> getStatusMainCategories(@j.q.b_2("packagename") String appName);

    @d_2
    @l("GetStatusCategoryByName.php")
    b_2<SubCategoryResults> getStatusCategory(@j.q.b_2("cat_id") String catId);

    /**
     * catId is sent under sub_cat_id, not cat_id.
     */
    @d_2
    @l("GetStatusBySubCategory.php")
    b_2<StatusResults> getStatusBySubCategory(@j.q.b_2("sub_cat_id") String catId);

    @d_2
    @l(" GetFancyFontStyleAllCategories.php")
    b_2<FancyFontResponse> getFancyFontStyles(@j.q.b_2("pkg") String pkg);

    /**
     * identifier goes under category here but under category_name in getFontZip.
     */
    @d_2
    @l("GetFontCategoryFromFolder.php")
    b_2<FontListResponse> getFontCategoryFolder(@j.q.b_2("category") String identifier);

    /**
     * This and the other d0 methods return the body as d0 rather than a parsed model.
     */
    @d_2
    @l("GetFontZipFile.php")
    b_2<d0> getFontZip(@j.q.b_2("category_name") String identifier);

    @d_2
    @l("GetAppSettings.php")
    b_2<d0> getAppSettings(@j.q.b_2("pkg") String pkg);

    @d_2
    @l("GetPictureDataByCategoryNameAndSubCategory.php")
    b_2<ApiResponse> getPictureDataByCategory(@j.q.b_2("cat_id") String catId);

    @d_2
    @l("GetPictureData.php")
    b_2<PictureDataResponse> getPictureData(@j.q.b_2("category") String categoryId);

    @d_2
    @l("CreateAndGetPictureDataZip.php")
    b_2<d0> createPictureDataZip(@j.q.b_2("category_name") String catName);

    /**
     * str is sent under packagename.
     */
    @d_2
    @l("GetAdForPackage.php")
    b_2<AppListResponse> getAdForPackage(@j.q.b_2("packagename") String str);

}
