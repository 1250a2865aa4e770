/*
 * Downloads the app's whole content feed as one JSON document and turns it into a DataSet.
 * getDataList fetches the list URL, takes each named top-level array plus the modified-time
 * object, and maps each with Gson into the matching entity list. Products are handled one at a
 * time so that their nested image arrays can be collected into one flat image list, with the first
 * image used as the product preview. Any network, parse or cast failure reaches the caller as a
 * DownloadException, so a partial DataSet is never returned.
 */
package com.sybeto.creativemap;

import com.bj.exception.DownloadException;
import com.bj.utls.CodeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sybeto.creativemap.entity.Attraction;
import com.sybeto.creativemap.entity.AttractionCategory;
import com.sybeto.creativemap.entity.DataSet;
import com.sybeto.creativemap.entity.District;
import com.sybeto.creativemap.entity.Images;
import com.sybeto.creativemap.entity.Map;
import com.sybeto.creativemap.entity.ModifiedTime;
import com.sybeto.creativemap.entity.Product;
import com.sybeto.creativemap.entity.Route;
import com.sybeto.creativemap.entity.RouteDetail;
import com.sybeto.creativemap.entity.Store;
import com.sybeto.creativemap.entity.StoreCategory;
import com.sybeto.creativemap.entity.StoreNews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUtils {

	final static String TAG = DataUtils.class.getSimpleName();
	final static String DATA_LIST_URL = "https://data.example/Data/List";

	public static DataSet getDataList() throws DownloadException {
		try {
			// The whole feed arrives as one string, fetched with two 60 000 ms timeouts;
			// everything below parses this single response.
			String result = CodeUtils.getUrl(DATA_LIST_URL, 60 * 1000, 60 * 1000);

			JSONObject jsonObject = new JSONObject(result);
			// JSONObject.get throws for a missing key, and the cast throws if the value has
			// another type. Every listed key must therefore be present with the right shape, or
			// the whole download fails.
			JSONArray AttractionListJsonArray = (JSONArray) jsonObject.get("AttractionList");
			JSONArray RouteDetailListJsonArray = (JSONArray) jsonObject.get("RouteDetailList");

			JSONArray RouteListJsonArray = (JSONArray) jsonObject.get("RouteList");
			JSONArray DistrictListJsonArray = (JSONArray) jsonObject.get("DistrictList");
			JSONArray storeListJsonArray = (JSONArray) jsonObject.get("StoreList");
			JSONArray attractionCategoryListJsonArray = (JSONArray) jsonObject.get("AttractionCategoryList");
			JSONArray storeNewsListJsonArray = (JSONArray) jsonObject.get("StoreNewsList");
			JSONArray productListJsonArray = (JSONArray) jsonObject.get("ProductList");
			JSONArray categoryListJsonArray = (JSONArray) jsonObject.get("CategoryList");
			JSONArray mapListJsonArray = (JSONArray) jsonObject.get("MapList");
			// Unlike the other keys, this one holds a single object, not an array.
			JSONObject modifiedTimeJsonObject = (JSONObject) jsonObject.get("MapModifiedTimeList");

			// Filled by the product loop below with the images of every product, in product order.
			List<Images> imagesList = new ArrayList<Images>();
			List<Product> products = new ArrayList<Product>();

			// Each TypeToken subclass captures the generic list type, so Gson builds the entity
			// class for each element instead of raw maps.
			Gson gson = new Gson();
			List<Attraction> attractions = gson.fromJson(AttractionListJsonArray.toString(), new TypeToken<List<Attraction>>() {
			}.getType());
			List<Route> routes = gson.fromJson(RouteListJsonArray.toString(), new TypeToken<List<Route>>() {
			}.getType());
			List<RouteDetail> routeDetails = gson.fromJson(RouteDetailListJsonArray.toString(), new TypeToken<List<RouteDetail>>() {
			}.getType());
			List<District> districts = gson.fromJson(DistrictListJsonArray.toString(), new TypeToken<List<District>>() {
			}.getType());
			List<Store> stores = gson.fromJson(storeListJsonArray.toString(), new TypeToken<List<Store>>() {
			}.getType());
			List<AttractionCategory> attractionCategorys = gson.fromJson(attractionCategoryListJsonArray.toString(), new TypeToken<List<AttractionCategory>>() {
			}.getType());
			List<StoreNews> storeNewsList = gson.fromJson(storeNewsListJsonArray.toString(), new TypeToken<List<StoreNews>>() {
			}.getType());
			List<StoreCategory> storeCategorys = gson.fromJson(categoryListJsonArray.toString(), new TypeToken<List<StoreCategory>>() {
			}.getType());
			List<Map> maps = gson.fromJson(mapListJsonArray.toString(), new TypeToken<List<Map>>() {
			}.getType());

			ModifiedTime modifiedTime = gson.fromJson(modifiedTimeJsonObject.toString(), new TypeToken<ModifiedTime>() {
			}.getType());

			// Products are parsed one element at a time, not in one Gson call, because each
			// product's raw JSON is needed to reach its Images array.
			for (int i = 0; i < productListJsonArray.length(); i++) {
				JSONObject productJson = (JSONObject) productListJsonArray.get(i);
				Product product = gson.fromJson(productJson.toString(), new TypeToken<Product>() {
				}.getType());
				products.add(product);
				// A product with no Images key, or an empty array, adds no images and keeps
				// whatever PreviewImageURL Gson set. For example, a product with three images
				// appends all three to imagesList and takes the first image's ImageURL as its
				// preview.
				if (productJson.has("Images")) {
					JSONArray subimagesJSONArray = (JSONArray) productJson.get("Images");
					if (subimagesJSONArray.length() > 0) {
						List<Images> subImages = gson.fromJson(subimagesJSONArray.toString(), new TypeToken<List<Images>>() {
						}.getType());
						imagesList.addAll(subImages);
						product.PreviewImageURL = subImages.get(0).ImageURL;
					}
				}
			}

			// The products and imagesList fields come from the loop above; every other field comes
			// straight from Gson.
			DataSet dataSet = new DataSet();
			dataSet.attractions = attractions;
			dataSet.maps = maps;
			dataSet.routes = routes;
			dataSet.routeDetails = routeDetails;
			dataSet.districts = districts;
			dataSet.stores = stores;
			dataSet.attractionCategorys = attractionCategorys;
			dataSet.storeNewsList = storeNewsList;
			dataSet.products = products;
			dataSet.storeCategorys = storeCategorys;
			dataSet.imagesList = imagesList;
			dataSet.modifiedTime = modifiedTime;
			return dataSet;
		} catch (Exception e) {
			// The stack trace is printed and the cause wrapped, so callers only need to handle
			// DownloadException.
			e.printStackTrace();
			throw new DownloadException(e);
		}
	}

}
