/*
 * Bookmarks screen listing saved stores, current store news, products, attractions and public
 * services. Each resume reads the bookmarked IDs of every type from UserDatabaseHelper and loads
 * the matching rows from DatabaseHelper. The five lists go to an AllAdapter, which is created on
 * the first resume and refilled on later ones. When the adapter has no rows, the list is hidden
 * and a no-data text is shown instead.
 */
package com.sybeto.creativemap.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.utls.DateHelper;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.database.UserDatabaseHelper;
import com.sybeto.creativemap.entity.Attraction;
import com.sybeto.creativemap.entity.Product;
import com.sybeto.creativemap.entity.Store;
import com.sybeto.creativemap.entity.StoreNews;

import java.util.Date;
import java.util.List;

import roboguice.inject.InjectView;

public class FavoritesActivity extends BasicSlidingFragmentActivity {
    @InjectView(R.id.no_related_data) TextView no_related_data;

    @InjectView(R.id.product_list) ListView product_list;


    DisplayMetrics metric = new DisplayMetrics();
    private float image_width;

    /**
     * Created on the first createFavorites and kept for the activity's life; onDestroy asks it to
     * clear the list.
     */
    AllAdapter allAdapter = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (allAdapter != null&&product_list != null) {
            allAdapter.clear(product_list);
        }

        System.gc();
        Runtime.getRuntime().gc();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on every resume, so bookmarks added or removed on other screens show when the
        // user returns.
        createFavorites();
    }

    public void createFavorites()
    {
        List<Store> storeList =null;
        List<StoreNews> storeNewsList =null;
        List<Product> productList =null;
        List<Attraction> attractionList =null;
        List<Attraction> publicServiceList =null;

        DatabaseHelper dataBase = null;
        UserDatabaseHelper userdb = null;

        try {
            // Today's date from DateHelper; store news whose ExpiredTimeStr is below it are left
            // out.
            String date = DateHelper.formatDate(new Date());

            dataBase = new DatabaseHelper(this);
            userdb = new UserDatabaseHelper(this);

            // Each findIDToString type code selects one kind of bookmark and is placed inside IN
            // (...). Attractions and public services share AttractionType and are split by
            // CategoryID: '2' for attractions, '3' and '5' for public services.
            storeList = dataBase.findListByWhere(Store.class,"  where ID in ("+userdb.findIDToString(UserDatabaseHelper.StoreType)+") ORDER BY Number ASC ");
            // CAST makes the ID order numeric, so IDs 9 and 10 come out as 10 then 9, instead of
            // the text order 9 then 10.
            storeNewsList = dataBase.findListByWhere(StoreNews.class," where  ExpiredTimeStr >= ('"+date+"') AND ID in ("+userdb.findIDToString(UserDatabaseHelper.StoreNewsType)+")  ORDER BY CAST(ID as integer) DESC ");
            productList = dataBase.findListByWhere(Product.class,"  where ID in ("+userdb.findIDToString(UserDatabaseHelper.ProductType)+") ORDER BY CAST(ID as integer) DESC  ");
            attractionList = dataBase.findListByWhere(Attraction.class,"  where CategoryID = '2' AND ID in ("+userdb.findIDToString(UserDatabaseHelper.AttractionType)+")  ORDER BY CAST(`Number` as integer) ASC   ");
            publicServiceList = dataBase.findListByWhere(Attraction.class,"  where CategoryID in ('3','5') AND ID in ("+userdb.findIDToString(UserDatabaseHelper.AttractionType)+")  ORDER BY CAST(`Number` as integer) ASC   ");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both helpers are closed whether or not the queries succeeded.
            if (dataBase != null) {
                dataBase.close();
            }
            if (userdb != null) {
                userdb.close();
            }
        }

        if (allAdapter == null) {
            allAdapter = new AllAdapter(FavoritesActivity.this, storeList, storeNewsList, productList, attractionList, publicServiceList, true, R.drawable.top_background9_9);
            product_list.setAdapter(allAdapter);
        } else{
            // Later resumes refill the same adapter in this order: new lists, then createData,
            // then a change notification to the ListView.
            allAdapter.setData(storeList, storeNewsList, productList, attractionList, publicServiceList);
            allAdapter.createData();
            allAdapter.notifyDataSetChanged();
        }
        // This runs after every refresh, so when the last bookmark is removed elsewhere the list
        // is hidden and no_related_data is shown on return. Any rows switch the list back on.
        if (allAdapter.getCount() == 0) {
            product_list.setVisibility(View.GONE);
            no_related_data.setVisibility(View.VISIBLE);
        } else {
            product_list.setVisibility(View.VISIBLE);
            no_related_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites);

        ActivityUtils.setBarBack(this);

        // The title bar's right button opens the sliding menu set up by the base class.
        ActivityUtils.setRightRight(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        ActivityUtils.setTitle(this,R.string.title_bookmark);
        ActivityUtils.setTopBackground(this, R.drawable.top_background8);

        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Width for three images per row: the screen width minus two all_left_right_x2 margins and
        // four all_left_right gaps, split three ways. With 1080 px, 40 and 20, this is (1080 - 80
        // - 80) / 3, about 306.7 px.
        image_width = (metric.widthPixels - getResources().getDimension(R.dimen.all_left_right_x2) * 2 - getResources().getDimension(R.dimen.all_left_right) * 4) / 3;

    }
}
