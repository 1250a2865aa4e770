/*
 * Adapts five categories of content (stores, store news, products, heritage attractions and museum
 * attractions) into one scrolling Android list in which each category gets a header row followed
 * by its item rows. The constructor sets the titles and flags, then calls setData, which keeps a
 * full copy of each category and a visible subset trimmed to a default count, and then createData,
 * which flattens the visible subsets into datalist. Stores, products and heritage attractions are
 * packed three to a row, while museum attractions and news take one row each. getView inflates one
 * layout for every row kind and shows one of its three sections. A header's button flips that
 * category's open flag, rebuilds its subset and datalist, and refreshes the list.
 */
package com.sybeto.creativemap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.utls.CodeUtils;
import com.bj.utls.LanguageUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.MyImageLoadingListener;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.creativeSpace.ProductActivity;
import com.sybeto.creativemap.activity.creativeSpace.SpaceInfoActivity;
import com.sybeto.creativemap.activity.creativeSpace.StoreNewsActivity;
import com.sybeto.creativemap.activity.museum.MuseumInfoActivity;
import com.sybeto.creativemap.entity.Attraction;
import com.sybeto.creativemap.entity.AttractionContent;
import com.sybeto.creativemap.entity.Product;
import com.sybeto.creativemap.entity.ProductContent;
import com.sybeto.creativemap.entity.Store;
import com.sybeto.creativemap.entity.StoreContent;
import com.sybeto.creativemap.entity.StoreNews;
import com.sybeto.creativemap.entity.Tab;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AllAdapter extends BaseAdapter{
	
	/**
	 * Cast to Activity in initView and in every click listener, so it must be an Activity
	 * instance.
	 */
	Context context=null;
	
	/**
	 * Mixed list of Tab headers, StoreContent, ProductContent, AttractionContent, Attraction and
	 * StoreNews objects; getView picks a layout section by instanceof, and createData fills it in
	 * store, product, heritage, museum, news order.
	 */
	List datalist = new ArrayList();	
	
	/**
	 * Visible subsets that createData reads; each is either the first N items of its matching full
	 * list below or the whole list, depending on the open flag.
	 */
	List<Store> storeList = new ArrayList<Store>();
	List<StoreNews> storeNewsList = new ArrayList<StoreNews>();
	List<Product> productList = new ArrayList<Product>();
	List<Attraction> heritageAttractionList = new ArrayList<Attraction>();
	List<Attraction> museumAttractionList = new ArrayList<Attraction>();

	
	/**
	 * Full copies of the data passed to setData, kept so a collapsed section can be expanded again
	 * without reloading.
	 */
	List<Store> allStoreList = new ArrayList<Store>();
	List<StoreNews> allStoreNewsList = new ArrayList<StoreNews>();
	List<Product> allProductList = new ArrayList<Product>();
	List<Attraction> allHeritageAttractionList = new ArrayList<Attraction>();
	List<Attraction> allMuseumAttractionList = new ArrayList<Attraction>();	
	
	/**
	 * When false, setData shows every item and setTabView never shows the expand button.
	 */
	boolean isCanOpen = true;

	/**
	 * True means the section is expanded to its full list; these flags persist across setData
	 * calls, so a refresh keeps each section's state.
	 */
	boolean isStoreOpen = false;
	boolean isStoreNewsOpen = false;
	boolean isProductOpen = false;
	boolean isHeritageAttractionOpen = false;
	boolean isMuseumAttractionOpen = false;
	
	//默认显示个数
	int store_number = 3;
	/**
	 * The same counts decide in setTabView whether a section has more items than shown and so
	 * needs an expand button.
	 */
	int product_number = 3;
	int heritageAttraction_number = 3;
	int museumAttraction_number = 2;
	int storeNews_number = 1;

    /**
     * Drawable applied to each header row's tab_background when the row is inflated.
     */
    int background=R.drawable.top_background7_9;
	 
	/**
	 * Empties every list and cancels image loading on the rows currently attached to listView; it
	 * does not call notifyDataSetChanged, so the caller must refresh the list. A null listView
	 * only clears the data, and children without a ViewHolder tag are skipped.
	 */
	public void clear(ListView listView)
	{
		datalist.clear() ;
		
		storeList.clear();
		storeNewsList.clear();
		productList.clear();
		heritageAttractionList.clear();
		museumAttractionList.clear();
		
		allStoreList.clear();
		allStoreNewsList.clear();
		allProductList.clear();
		allHeritageAttractionList.clear();
		allMuseumAttractionList.clear();
		if(listView!=null)
		{
			for(int i=0;i<listView.getChildCount();i++)
			{
				View view = listView.getChildAt(i);
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				if(viewHolder!=null)
				{
					clearView(viewHolder.horizontal_view,viewHolder.view);	
				}
			}
		}
	}
	
	/**
	 * isCanOpen must be assigned before setData runs, because setData reads it to decide whether
	 * to trim. A title that CodeUtils.isNotEmpty rejects falls back to a string resource with its
	 * newlines removed, so the header shows one line.
	 */
	public AllAdapter(Context context,
			List<Store> findStoreList,
			List<StoreNews> findStoreNewsList,
			List<Product> findProductList,
			List<Attraction> findHeritageAttractionList,
			List<Attraction> findMuseumAttractionList,
			boolean isCanOpen,int background,
			String storeTitle,
			String storeNewsTitle,
			String productTitle,
			String heritageAttractionTitle,
			String museumAttractionTitle,
			View.OnClickListener clickListener)
	{
		this.context = context;
		this.isCanOpen = isCanOpen;
		this.background = background;
		
		this.heritageAttractionTitle = CodeUtils.isNotEmpty(heritageAttractionTitle)?heritageAttractionTitle: context.getString(R.string.title_heritage).replaceAll("\n", "");
		this.museumAttractionTitle = CodeUtils.isNotEmpty(museumAttractionTitle)?museumAttractionTitle: context.getString(R.string.title_museum).replaceAll("\n", "");
		
		
		this.storeTitle = CodeUtils.isNotEmpty(storeTitle) ? storeTitle : context.getString(R.string.title_creative_space).replaceAll("\n", "");
		this.storeNewsTitle = CodeUtils.isNotEmpty(storeNewsTitle) ? storeNewsTitle : context.getString(R.string.activity).replaceAll("\n", "");
		this.productTitle = CodeUtils.isNotEmpty(productTitle) ? productTitle : context.getString(R.string.creative_product).replaceAll("\n", "");

		
		this.clickListener = clickListener;
	
		setData(findStoreList,findStoreNewsList,findProductList,findHeritageAttractionList,findMuseumAttractionList);
		createData();
	}
	
	/**
	 * Uses the default resource titles for every section and passes a null click listener.
	 */
	public  AllAdapter(Context context,
			List<Store> findStoreList,
			List<StoreNews> findStoreNewsList,
			List<Product> findProductList,
			List<Attraction> findHeritageAttractionList,
			List<Attraction> findMuseumAttractionList,
			boolean isCanOpen,int background)
	{
		this(context,findStoreList,findStoreNewsList,findProductList,findHeritageAttractionList,findMuseumAttractionList,isCanOpen,background,null,null,null,null,null,null);
	}
	
	/**
	 * Rebuilds the visible list in place from the full list. Open copies everything; closed keeps
	 * the first count items, e.g. a full list of 5 with count 3 gives 3, and a full list of 2
	 * gives 2.
	 */
	public void reset(List allList,List list,boolean isOpen,int count)
	{
		if(isOpen)
		{
			list.clear();
			list.addAll(allList);
		}else
		{
			list.clear();
			for(int index=0;index<allList.size()&&index<count;index++)
			{
				list.add(allList.get(index));
			}
		}		
	}
	
	
	/**
	 * Each section is handled the same way: clear both lists, copy the input into the full list,
	 * then copy either the first N items or all of them into the visible list. A null or empty
	 * input leaves that section empty, and createData then emits no header for it. Callers must
	 * call createData afterwards for the change to reach datalist.
	 */
	public void setData(List<Store> findStoreList,List<StoreNews> findStoreNewsList,List<Product> findProductList,List<Attraction> findHeritageAttractionList,List<Attraction> findMuseumAttractionList)
	{	


		allStoreList.clear();
		storeList.clear();

		if(CodeUtils.isNotEmpty(findStoreList))
		{
			allStoreList.addAll(findStoreList);
			
			if(isCanOpen&&isStoreOpen==false)
			{
				for(int index=0;index<allStoreList.size()&&index<store_number;index++)
				{
					storeList.add(allStoreList.get(index));
				}
			}else
			{
				storeList.addAll(allStoreList);
			}
			
		}
		
		
		allProductList.clear();
		productList.clear();
		
		if(CodeUtils.isNotEmpty(findProductList))
		{
			allProductList.addAll(findProductList);
			
			if(isCanOpen&&isProductOpen==false)
			{
				for(int index=0;index<allProductList.size()&&index<product_number;index++)
				{
					productList.add(allProductList.get(index));
				}
			}else
			{
				productList.addAll(allProductList);
			}
		}
		
		allHeritageAttractionList.clear();
		heritageAttractionList.clear();
		
		if(CodeUtils.isNotEmpty(findHeritageAttractionList))
		{
			allHeritageAttractionList.addAll(findHeritageAttractionList);
			
			if(isCanOpen&&isHeritageAttractionOpen==false)
			{
				for(int index=0;index<allHeritageAttractionList.size()&&index<heritageAttraction_number;index++)
				{
					heritageAttractionList.add(allHeritageAttractionList.get(index));
				}
			}else
			{
				heritageAttractionList.addAll(allHeritageAttractionList);
			}
		}	
		
		allMuseumAttractionList.clear();
		museumAttractionList.clear();
		
		if(CodeUtils.isNotEmpty(findMuseumAttractionList))
		{
			allMuseumAttractionList.addAll(findMuseumAttractionList);
			
			if(isCanOpen&&isMuseumAttractionOpen==false)
			{
				for(int index=0;index<allMuseumAttractionList.size()&&index<museumAttraction_number;index++)
				{
					museumAttractionList.add(allMuseumAttractionList.get(index));
				}
			}else
			{
				museumAttractionList.addAll(allMuseumAttractionList);
			}
		}		

		
		
		allStoreNewsList.clear();
		storeNewsList.clear();

		if(CodeUtils.isNotEmpty(findStoreNewsList))
		{
			allStoreNewsList.addAll(findStoreNewsList);
			
			if(isCanOpen&&isStoreNewsOpen==false)
			{
				for(int index=0;index<allStoreNewsList.size()&&index<storeNews_number;index++)
				{
					storeNewsList.add(allStoreNewsList.get(index));
				}
			}else
			{
				storeNewsList.addAll(allStoreNewsList);
			}
		}
		
	}
	
	/**
	 * Rebuilds datalist from the visible lists, adding a section's Tab header only when that
	 * section has items, so empty sections disappear entirely.
	 */
	public void createData()
	{
		datalist.clear();
		
		if(CodeUtils.isNotEmpty(storeList))
		{
			datalist.add(new Tab(Tab.tab_store));
			
			// Ceiling division into rows of three: 7 stores give (7+2)/3 = 3 rows, and the last
			// row holds index 6 with i2 = 7 and i3 = 8 both past size-1 = 6, so store2 and store3
			// are null.
			int size=(storeList.size()+3-1)/3;
			for(int index=0;index<size;index++)
			{
				int i1=index*3;
				int i2=index*3+1;
				int i3=index*3+2;
				
				StoreContent storeContent = new StoreContent();
				storeContent.store1=storeList.get(i1);
				
				// Null slots are hidden by setRowData with INVISIBLE, so the remaining items keep
				// their column positions.
				storeContent.store2=i2>storeList.size()-1?null:storeList.get(i2);
				storeContent.store3=i3>storeList.size()-1?null:storeList.get(i3);
				
				datalist.add(storeContent);				
			}
		}
		
		
		if(CodeUtils.isNotEmpty(productList))
		{
			datalist.add(new Tab(Tab.tab_product));
			int size=(productList.size()+3-1)/3;
			for(int index=0;index<size;index++)
			{
				int i1=index*3;
				int i2=index*3+1;
				int i3=index*3+2;
				
				ProductContent productContent = new ProductContent();
				productContent.product1=productList.get(i1);
				
				productContent.product2=i2>productList.size()-1?null:productList.get(i2);
				productContent.product3=i3>productList.size()-1?null:productList.get(i3);
				
				datalist.add(productContent);				
			}
		}		
		
		if(CodeUtils.isNotEmpty(heritageAttractionList))
		{
			datalist.add(new Tab(Tab.tab_heritage_attraction));
			int size=(heritageAttractionList.size()+3-1)/3;
			for(int index=0;index<size;index++)
			{
				int i1=index*3;
				int i2=index*3+1;
				int i3=index*3+2;
				
				AttractionContent attractionContent = new AttractionContent();
				attractionContent.attraction1=heritageAttractionList.get(i1);
				
				attractionContent.attraction2=i2>heritageAttractionList.size()-1?null:heritageAttractionList.get(i2);
				attractionContent.attraction3=i3>heritageAttractionList.size()-1?null:heritageAttractionList.get(i3);
				
				datalist.add(attractionContent);				
			}
		}
		
		// Museum attractions and news are added as bare objects, one per row, and getView draws
		// them with the single-item section instead of the three-column grid.
		if(CodeUtils.isNotEmpty(museumAttractionList))
		{
			datalist.add(new Tab(Tab.tab_museum_attraction));
			
			datalist.addAll(museumAttractionList);
		}
		
		if(CodeUtils.isNotEmpty(storeNewsList))
		{
			datalist.add(new Tab(Tab.tab_storeNews));
			
			datalist.addAll(storeNewsList);
		}
	}
	
	@Override
	public int getCount() {
		return datalist.size();
	}

	/**
	 * Returns the position rather than the datalist element, and getItemId returns 0 for every
	 * row.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Every row uses the all_grid layout, and the header background and tab listener are set only
	 * when a row is first inflated, because they are the same for every header.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Object object = datalist.get(position);
				
		ViewHolder viewHolder;
		
		if (view == null) {
			viewHolder = new ViewHolder();
			
			view = LayoutInflater.from(context).inflate(R.layout.all_grid, null);
			
			viewHolder.tab = (RelativeLayout) view.findViewById(R.id.tab);
			viewHolder.tab.findViewById(R.id.tab_background).setBackgroundResource(background);
			viewHolder.tab.findViewById(R.id.tab_button).setOnClickListener(tabClickListener);
			
			viewHolder.horizontal_view = (LinearLayout) view.findViewById(R.id.horizontal_view);
			viewHolder.view = (LinearLayout) view.findViewById(R.id.view);
			// Sizing the images happens once per inflated row; recycled rows keep the layout
			// params set here.
			initView(viewHolder.horizontal_view,viewHolder.view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// A recycled row may still have image loads pending for its previous item; cancelling them
		// first stops an old image from finishing into the new row.
		clearView(viewHolder.horizontal_view,viewHolder.view);
		if(object instanceof Tab)
		{
			setVisibility(viewHolder,View.VISIBLE,View.GONE,View.GONE);			
			setTabView(viewHolder,(Tab)object);
		}else
		if(object instanceof AttractionContent)
		{
			AttractionContent attractionContent = (AttractionContent) object;
			setVisibility(viewHolder,View.GONE,View.VISIBLE,View.GONE);
			// Attractions and stores show their names under the image and use FIT_CENTER, while
			// products hide the name and crop. The strings are property names that setRowData
			// looks up on each object.
			setViewDatas(viewHolder.horizontal_view,attractionContent.attraction1,attractionContent.attraction2,attractionContent.attraction3,"Name","Icon",View.VISIBLE, ImageView.ScaleType.FIT_CENTER,attractionClickListener);
		}else
		if(object instanceof ProductContent)
		{
			ProductContent productContent = (ProductContent) object;
			setVisibility(viewHolder,View.GONE,View.VISIBLE,View.GONE);
			setViewDatas(viewHolder.horizontal_view,productContent.product1,productContent.product2,productContent.product3,"Name","PreviewImageURL",View.GONE,ImageView.ScaleType.CENTER_CROP,productClickListener);
		}else
		if(object instanceof StoreContent)
		{
			StoreContent storeContent = (StoreContent) object;
			setVisibility(viewHolder,View.GONE,View.VISIBLE,View.GONE);
			setViewDatas(viewHolder.horizontal_view,storeContent.store1,storeContent.store2,storeContent.store3,"Name","MarkerURL",View.VISIBLE,ImageView.ScaleType.FIT_CENTER,storeClickListener);
		}else
		if(object instanceof StoreNews)
		{
			StoreNews storeNews = (StoreNews)object;
			setVisibility(viewHolder,View.GONE,View.GONE,View.VISIBLE);
			// News and single attractions pass their text and image URL directly instead of by
			// property name.
			setViewData(viewHolder.view,storeNews,storeNews.getCaption(),storeNews.getDescription(),storeNews.ImageURL,newsClickListener);
		}else
		if(object instanceof Attraction)
		{
			Attraction attraction = (Attraction)object;
			setVisibility(viewHolder,View.GONE,View.GONE,View.VISIBLE);
			setViewData(viewHolder.view,attraction,attraction.getName(),attraction.getDescription(),attraction.Photo,attractionClickListener);
		}
		
		return view;
	}
	
	/**
	 * Computes a square image side as (screen width − 2 × all_left_right_x2 − 2 × product_blank) /
	 * 3; e.g. width 1080 with dimensions 30 and 15 gives (1080 − 60 − 30) / 3 = 330 pixels. The
	 * three grid images, the single-item image and its parent all get that size, so both sections
	 * line up.
	 */
	public void initView(LinearLayout horizontalView,LinearLayout view)
	{
    	DisplayMetrics metric = new DisplayMetrics();
    	((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric); 

    	float image_width=(metric.widthPixels-context.getResources().getDimension(R.dimen.all_left_right_x2)*2-context.getResources().getDimension(R.dimen.product_blank)*2)/3;
		
		View product1 = horizontalView.findViewById(R.id.product1);
		ImageView productImageView1 = (ImageView) product1.findViewById(R.id.image);
		productImageView1.setLayoutParams(new RelativeLayout.LayoutParams((int)image_width, (int)image_width));
		
		View product2 = horizontalView.findViewById(R.id.product2);
		ImageView productImageView2 = (ImageView) product2.findViewById(R.id.image);
		productImageView2.setLayoutParams(new RelativeLayout.LayoutParams((int)image_width, (int)image_width));
		
		View product3 = horizontalView.findViewById(R.id.product3);
		ImageView productImageView3 = (ImageView) product3.findViewById(R.id.image);
		productImageView3.setLayoutParams(new RelativeLayout.LayoutParams((int)image_width, (int)image_width));

		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		RelativeLayout parent=(RelativeLayout)imageView.getParent();
		parent.setLayoutParams(new LinearLayout.LayoutParams((int)image_width, (int)image_width));
		
		imageView.setLayoutParams(new RelativeLayout.LayoutParams((int)image_width, (int)image_width));	
	}
	
	/**
	 * Cancels pending loads and recycles the bitmaps in all four image views of a row, whichever
	 * section is currently visible.
	 */
	public void clearView(LinearLayout horizontalView,LinearLayout view)
	{		
		ImageView image1 = (ImageView) horizontalView.findViewById(R.id.product1).findViewById(R.id.image);
		ImageView image2 = (ImageView) horizontalView.findViewById(R.id.product2).findViewById(R.id.image);
		ImageView image3 = (ImageView) horizontalView.findViewById(R.id.product3).findViewById(R.id.image);
		ImageLoader.getInstance().cancelDisplayTask(image1);
		ImageLoader.getInstance().cancelDisplayTask(image2);
		ImageLoader.getInstance().cancelDisplayTask(image3);
		ActivityUtils.recycleImageView(image1);
		ActivityUtils.recycleImageView(image2);
		ActivityUtils.recycleImageView(image3);	
		
		ImageView image = (ImageView) view.findViewById(R.id.image);
		ImageLoader.getInstance().cancelDisplayTask(image);
		ActivityUtils.recycleImageView(image);
	}
	
    public void setViewDatas(View view,Object product1,Object product2,Object product3,String productName,String imageUrlName,int visible,ImageView.ScaleType scaleType,View.OnClickListener clickListener)
    {
    	setRowData(view.findViewById(R.id.product1),product1,productName,imageUrlName,visible,scaleType,clickListener);
    	setRowData(view.findViewById(R.id.product2),product2,productName,imageUrlName,visible,scaleType,clickListener);
    	setRowData(view.findViewById(R.id.product3),product3,productName,imageUrlName,visible,scaleType,clickListener);
    }
    
    /**
     * The item is stored as the slot's tag because the click listeners read it back with getTag; a
     * null item leaves a null tag, which the listeners ignore. INVISIBLE rather than GONE keeps an
     * empty slot's width so the other two stay in place.
     */
    public void setRowData(View view,Object object,String name,String imageUrlName,int visible,ImageView.ScaleType  scaleType,View.OnClickListener clickListener)
    {
		view.setTag(object);
		view.setOnClickListener(clickListener);
		
		TextView tvName = (TextView) view.findViewById(R.id.name);
		tvName.setVisibility(visible);
    	
    	if(object==null)
    	{
    		view.setVisibility(View.INVISIBLE);
    	}else
    	{
    		view.setVisibility(View.VISIBLE);
    		
    		// The name property is chosen per language by appending an underscore and
    		// LanguageUtils.LanguageKey, so "Name" becomes "Name_" followed by the current key.
    		String n = ActivityUtils.getProperty(object, name+"_"+LanguageUtils.LanguageKey);

    		tvName.setText(n);

    		String imageUrl = ActivityUtils.getProperty(object, imageUrlName);
    		
    		ImageView image = (ImageView)view.findViewById(R.id.image);
    		image.setScaleType(scaleType);
    		ImageLoader.getInstance().displayImage(imageUrl, image, Application.options,new MyImageLoadingListener());
    	}    					
    }
    
    /**
     * Binds the single-item section, clearing any earlier image first. An empty image URL hides
     * the image and any progressBar beside it instead of loading. An empty description is hidden
     * with INVISIBLE, which keeps its space in the layout.
     */
    public void setViewData(View view,Object object,String name,String text,String imageUrl,View.OnClickListener clickListener)
    {
    	final TextView tvName = (TextView) view.findViewById(R.id.name);
		TextView description = (TextView) view.findViewById(R.id.description);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		view.setTag(object);
		
		ImageLoader.getInstance().cancelDisplayTask(image);
		ActivityUtils.recycleImageView(image);
		
		view.setOnClickListener(clickListener);

		if(CodeUtils.isNotEmpty(imageUrl))
		{
			ImageLoader.getInstance().displayImage(imageUrl, image, Application.options,new MyImageLoadingListener());
		}else
		{
			image.setVisibility(View.INVISIBLE);		
			View progressBar=((View)image.getParent()).findViewById(R.id.progressBar);
			if(progressBar!=null)
			{
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
		
		tvName.setText(name);
		if(CodeUtils.isNotEmpty(text))
		{			
			description.setVisibility(View.VISIBLE);
			description.setText(text);
		}else
		{
			description.setVisibility(View.INVISIBLE);
		}	
	
    }
    
    
    /**
     * Sets the header text from the tab id, and shows the expand button only when opening is
     * allowed and the full list is longer than its default count, e.g. 5 heritage attractions
     * exceed 3, so the button appears. The Tab is stored on the button so tabClickListener knows
     * which section to toggle, and the arrow drawable reflects the open state.
     */
    public void setTabView(ViewHolder viewHolder,Tab tab)
    {
    	TextView tab_text = (TextView) viewHolder.tab.findViewById(R.id.tab_text);
        ImageView tab_button = (ImageView) viewHolder.tab.findViewById(R.id.tab_button);
		
		boolean isVISIBLE = false;
		boolean isOpen = false;
		if(tab.tabId==Tab.tab_heritage_attraction)
		{
			tab_text.setText(heritageAttractionTitle);
			
			if(allHeritageAttractionList.size()>heritageAttraction_number)
			{
				isVISIBLE = true;
			}else
			{
				isVISIBLE =false;
			}
			isOpen = isHeritageAttractionOpen;
		}else
		if(tab.tabId==Tab.tab_museum_attraction)
		{
			tab_text.setText(museumAttractionTitle);
			
			if(allMuseumAttractionList.size()>museumAttraction_number)
			{
				isVISIBLE = true;
			}else
			{
				isVISIBLE =false;
			}
			isOpen = isMuseumAttractionOpen;
		}else
		if(tab.tabId==Tab.tab_product)
		{
			tab_text.setText(productTitle);
			
			if(allProductList.size()>product_number)
			{
				isVISIBLE = true;
			}else
			{
				isVISIBLE =false;
			}
			isOpen = isProductOpen;
		}else
		if(tab.tabId==Tab.tab_storeNews)
		{
			tab_text.setText(storeNewsTitle);
			
			if(allStoreNewsList.size()>storeNews_number)
			{
				isVISIBLE = true;
			}else
			{
				isVISIBLE =false;
			}
			isOpen = isStoreNewsOpen;			
		}else
		if(tab.tabId==Tab.tab_store)
		{
			tab_text.setText(storeTitle);
			
			if(allStoreList.size()>store_number)
			{
				isVISIBLE = true;
			}else
			{
				isVISIBLE =false;
			}
			isOpen = isStoreOpen;
		}
		
		
		if(isCanOpen&&isVISIBLE)
		{
			tab_button.setTag(tab);
			tab_button.setVisibility(View.VISIBLE);
			tab_button.setImageResource(isOpen ?R.drawable.but_up2:R.drawable.but_down2);
		}else
		{
			tab_button.setVisibility(View.GONE);
		}    	
    }
    
    /**
     * Arguments are the visibility of the header, the three-column grid and the single-item
     * section, in that order; callers make exactly one of them VISIBLE.
     */
    public void setVisibility(ViewHolder viewHolder,int v1,int v2,int v3)
    {
		viewHolder.tab.setVisibility(v1);
		viewHolder.horizontal_view.setVisibility(v2);		
		viewHolder.view.setVisibility(v3);
    }
    
    /**
     * Holds the three sections of an all_grid row; it is stored as the row's tag so recycled rows
     * skip findViewById.
     */
    private class ViewHolder {
    	

		RelativeLayout tab;
		LinearLayout horizontal_view;
		LinearLayout view;
    }  
    
	/**
	 * Set only by the constructor.
	 */
	View.OnClickListener  clickListener = null;
	
	/**
	 * Opens the product screen for the item tagged on the clicked slot, passing it as the
	 * "product" extra, and applies the slide-up transition. Invisible slots carry a null tag and
	 * are ignored.
	 */
	View.OnClickListener productClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Product product = (Product)v.getTag();
			if(product!=null)
			{
				Activity activity=(Activity) context;
				
				Intent intent = new Intent();							
				intent.setClass(activity,ProductActivity.class);
				intent.putExtra("product", product);
				activity.startActivity(intent);	
				activity.overridePendingTransition(R.anim.push_up_in,R.anim.push_empty);	
			}
		}
	};
	
	/**
	 * Shared by heritage grid slots and single museum rows, both of which open MuseumInfoActivity
	 * with the "attraction" extra.
	 */
	View.OnClickListener attractionClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Attraction attraction = (Attraction)v.getTag();
			if(attraction!=null)
			{
				Activity activity=(Activity) context;
				
				Intent intent = new Intent();							
				intent.setClass(activity,MuseumInfoActivity.class);
				intent.putExtra("attraction", attraction);
				activity.startActivity(intent);	
			}
		}
	};
	
    /**
     * Opens the store's info screen with the "store" extra, skipping slots with no store.
     */
    View.OnClickListener storeClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Activity activity=(Activity) context;
            Store store = (Store)v.getTag();
            if(store!=null)
            {
                Intent intent = new Intent();
                intent.setClass(activity,SpaceInfoActivity.class);
                intent.putExtra("store", store);
                activity.startActivity(intent);
            }
        }
    };

	/**
	 * Opens the news detail screen with the "storeNews" extra and the same slide-up transition as
	 * products.
	 */
	View.OnClickListener newsClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Activity activity = (Activity) context;
			StoreNews storeNews = (StoreNews)v.getTag();
			if (storeNews != null) {
				Intent intent = new Intent();
				intent.setClass(activity, StoreNewsActivity.class);
				intent.putExtra("storeNews", storeNews);
				activity.startActivity(intent);

				activity.overridePendingTransition(R.anim.push_up_in,R.anim.push_empty);
			}
		}
	};    
	
	/**
	 * Toggles the tapped section, rebuilds its visible list with reset, regenerates datalist and
	 * redraws. For example, a collapsed section of 8 stores showing 3 grows to 8 stores packed
	 * into 3 rows; tapping again trims it back to 3.
	 */
	View.OnClickListener tabClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Tab tab = (Tab)v.getTag();
			if(tab!=null)
			{
				if(tab.tabId==Tab.tab_heritage_attraction)
				{
					isHeritageAttractionOpen=!isHeritageAttractionOpen;
					reset(allHeritageAttractionList,heritageAttractionList,isHeritageAttractionOpen,heritageAttraction_number);
				}else
				if(tab.tabId==Tab.tab_museum_attraction)
				{
					isMuseumAttractionOpen=!isMuseumAttractionOpen;
					reset(allMuseumAttractionList,museumAttractionList,isMuseumAttractionOpen,museumAttraction_number);
				}else
				if(tab.tabId==Tab.tab_product)
				{
					isProductOpen=!isProductOpen;
					reset(allProductList,productList,isProductOpen,product_number);
				}else
				if(tab.tabId==Tab.tab_storeNews)
				{
					isStoreNewsOpen=!isStoreNewsOpen;
					reset(allStoreNewsList,storeNewsList,isStoreNewsOpen,storeNews_number);
				}else
				if(tab.tabId==Tab.tab_store)
				{
					isStoreOpen=!isStoreOpen;
					reset(allStoreList,storeList,isStoreOpen,store_number);
				}
				
				createData();
				notifyDataSetChanged();
			}
		}
	};
	    
    /**
     * Header texts chosen in the constructor, either given by the caller or taken from string
     * resources.
     */
    String storeTitle;
    String storeNewsTitle;
    String productTitle;
    String heritageAttractionTitle;
    String museumAttractionTitle;
}
