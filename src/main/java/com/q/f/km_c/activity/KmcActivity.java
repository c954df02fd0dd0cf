/*
 * Shows a pull-to-refresh list of coupons for two categories, "M" and "K", each kept as a stored
 * list in GlobalValueManager and refetched from the server through YhqReq. At creation, a stored
 * list whose saved timestamp is more than ten hours old is emptied. RefreshData filters the stored
 * list for the current category by the chosen type button, and AddTagList splits the result into
 * an available-now group and an unavailable group, each led by a header row. A pull, the refresh
 * button or an empty filtered list runs onRefresh; onSuccess drops expired coupons, stores the
 * list with a new timestamp and redisplays it.
 */
package com.q.f.km_c.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.q.f.km_c.R;
import com.q.f.km_c.bean.Yhq;
import com.q.f.km_c.manager.GlobalValueManager;
import com.q.f.km_c.req.CommonReq;
import com.q.f.km_c.req.YhqReq;
import com.q.f.km_c.view.CenterShowHorizontalScrollView;
import com.q.f.km_c.view.CircleImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own listener for pull-to-refresh, button clicks, row clicks and request results.
 */
public class KmcActivity extends BaseActivity implements OnRefreshListener<ListView>
	, OnClickListener, AdapterView.OnItemClickListener , CommonReq.Callback {



	
	// view components
	private PullToRefreshListView mkList; //ListView
	private KFCListAdapter kfcAdapter; // adapter for ListView 
	private ImageButton ib_setting, ib_refresh, ib_m, ib_k; // buttons
	private CenterShowHorizontalScrollView hs; // horizontal scroll view
	private TextView  // TextView
	tv_cate_all, tv_collecte, tv_cate_hj, tv_cate_rice, tv_cate_yb, tv_cate_xs;


	/**
	 * The latest request; onSuccess reads both the fetched rows and the category back from this
	 * field.
	 */
	private YhqReq mYhqReq;
	/**
	 * Either "M" or "K", and it picks which stored list RefreshData filters and which list
	 * onSuccess overwrites.
	 */
	private String locCategory;
	/**
	 * Holds either "全部", "已收藏" or a type code "1" to "4", and RefreshData matches a type code as a
	 * substring of each coupon's type.
	 */
	private String mCateText;
	private static String yhq_url = "http://203.0.113.11/coupon/service/mobile!getCoupons";
	private List<Yhq> mList;
	/**
	 * Holds the two header placeholders; isEnabled checks rows against it to keep headers from
	 * being clickable.
	 */
	private List<Yhq> mList_tag;
	private List<Yhq> mMList;
	private List<Yhq> mKfcList;
	private Integer pos;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设定当前类别为“麦当劳”
		locCategory = "M";

		// Both timestamps use the "MM/dd/yyyy HH:mm:ss" pattern that onSuccess writes, so the
		// parse below depends on that pattern staying the same.
		String m_time = GlobalValueManager.getInstance(this).getLastUpdate(this, "key_m_last_update");
		String kfc_time = GlobalValueManager.getInstance(this).getLastUpdate(this, "key_kfc_last_update");
		// 36000000 ms is 10 × 3600 × 1000, ten hours, so an older list is replaced by an empty one
		// and saved. The empty list then makes the first RefreshData start a fetch.
		try {
			// 上次更新超过10小时则清空本地列表
			if(!"".equals(m_time) && (new Date().getTime()-new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
					.parse(m_time).getTime() > 36000000L) ) {
				GlobalValueManager.getInstance(this).setmMList(new ArrayList<Yhq>());
				GlobalValueManager.getInstance(this).saveMList(this);
			}
			if(!"".equals(kfc_time) && (new Date().getTime()-new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
					.parse(kfc_time).getTime() > 36000000L)) {
				GlobalValueManager.getInstance(this).setmKfcList(new ArrayList<Yhq>());
				GlobalValueManager.getInstance(this).saveKfcList(this);
			}
		}catch(ParseException e) {
			// Both checks share one try, so if the "M" timestamp fails to parse, the "K" check is
			// skipped as well and both lists are kept.
			e.printStackTrace();
		}
		// Read after the possible clearing above, so these fields see the emptied lists.
		mMList = GlobalValueManager.getInstance(this).getmMList();
		mKfcList = GlobalValueManager.getInstance(this).getmKfcList();

		// 对页面下方的ListView进行赋值
		if(!mMList.isEmpty()) {
			// mList is set here only when the stored "M" list has items; otherwise initViews
			// creates an empty one.
			mList = AddTagList(mMList); // 对ListView进行分时段
		}
		// 构造组头部
		constructGroupTag();

		// mList and mList_tag are ready before super.onCreate runs, and initViews reuses mList
		// when it is already set.
		super.onCreate(savedInstanceState);
	
	}

	/**
	 * 构造组头部，实现将组分为时段可用的组和时段不可用的组的功能
	 */
	private void constructGroupTag() {
		// These header names must match the ones that AddTagList inserts and that getView detects
		// by name.
		mList_tag = new ArrayList<Yhq>();
		Yhq cp = new Yhq();
		cp.name = "当前时段可用";
		mList_tag.add(cp);
		
		cp = new Yhq();
		cp.name = "当前时段不可用";
		mList_tag.add(cp);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {

		super.onResume();

		// 重新切换回本页面时，按照类别进行刷新；
		RefreshData(locCategory);

		// 如果本地存储的列表为空，进行一次网络更新；
		if (mList.isEmpty()) {
			// RefreshData already starts a fetch for an empty list, and the running check in
			// onRefresh keeps this call from starting a second request.
			mkList.setRefreshing();
			onRefresh(mkList);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected int getLayout() {
		return R.layout.activity_kmc;
	}
	
	protected void initViews() {
		super.initViews();
		ib_setting = findViewById(R.id.ib_setting); ib_setting.setOnClickListener(this);
		// 设定设置按钮被点击，进入设置页面
		
		ib_refresh = findViewById(R.id.ib_refresh); ib_refresh.setOnClickListener(this);
		
		ib_m = findViewById(R.id.ib_m);
		ib_m.setOnClickListener(this);
		
		ib_k = findViewById(R.id.ib_k);
		ib_k.setOnClickListener(this);
		
		//ListView部分
      
		if (mList == null) {
			mList = new ArrayList<Yhq>();
		}
		// The adapter starts out sharing mList, but later rebuilds create new lists, so each of
		// them must be assigned to kfcAdapter.mList again.
		kfcAdapter = new KFCListAdapter(KmcActivity.this, mList);
		mkList = findViewById(R.id.iv_kmlist);
		mkList.setAdapter(kfcAdapter);
		mkList.setOnRefreshListener(this);
		// The listener sits on the inner ListView, so its positions count the pull-to-refresh
		// header row; onItemClick subtracts one for it.
		mkList.getRefreshableView().setOnItemClickListener(this);
		
		
		
		// 横向滑动条部分
		hs = findViewById(R.id.hs_cate);
		
		// 进入主页面后自动转为“麦当劳”
		ib_m.setImageResource(R.drawable.btn_m_pre);
		// Matches the "M" category that onCreate selects.
		ib_k.setImageResource(R.drawable.btn_k_nor);
		
		
		/* 下面是点击事件 */
		tv_cate_all = findViewById(R.id.tv_all);
		tv_cate_all.setOnClickListener(this); // 全部
		tv_collecte = findViewById(R.id.tv_collecte);
		tv_collecte.setOnClickListener(this); // 已收藏
		tv_cate_hj = findViewById(R.id.tv_hj);
		tv_cate_hj.setOnClickListener(this);
		tv_cate_rice = findViewById(R.id.tv_rice);
		tv_cate_rice.setOnClickListener(this);
		tv_cate_yb = findViewById(R.id.tv_yb);
		tv_cate_yb.setOnClickListener(this);
		tv_cate_xs = findViewById(R.id.tv_xs);
		tv_cate_xs.setOnClickListener(this);
		initCateFont();
		tv_cate_all.setTextColor(Color.BLACK);
		// Must equal the "全部" literal that RefreshData checks, so every coupon with a type is
		// shown.
		mCateText = "全部";// 设定“全部”按钮默认为被点击状态，所以设置mCateText的值为“全部”
		
	}
	
	public void onClick(View v) {
		super.onClick(v);
		
		// 点击按钮进入设置界面
		if(v == ib_setting){
			startActivity(new Intent(this, SettingActivity.class));
		}
		// 点击“麦当劳”按钮
		else if(v == ib_m){
			ib_m.setImageResource(R.drawable.btn_m_pre);
			ib_k.setImageResource(R.drawable.btn_k_nor);
			// Switching category keeps the current mCateText, so the same type filter applies to
			// the other stored list.
			locCategory = "M";
			RefreshData(locCategory);
		}
		// 点击“肯德基”按钮
		else if(v == ib_k){
			ib_m.setImageResource(R.drawable.btn_m_nor);
			ib_k.setImageResource(R.drawable.btn_k_pre);
			locCategory = "K";
			RefreshData(locCategory);
		}
		// 点击“全部”按钮
		else if(v == tv_cate_all){
			initCateFont(); // 恢复全部种类按钮默认为非选中状态
			tv_cate_all.setTextColor(Color.BLACK); // 点击后“全部”也被选中
			// The label text must equal the literal that RefreshData compares with, or no row
			// would match.
			mCateText = tv_cate_all.getText().toString(); // 将选中的种类 赋值给mCateText
			RefreshData(locCategory);
		}
		// 点击“已收藏”按钮
		else if(v == tv_collecte){
			initCateFont(); // 恢复全部种类按钮默认为非选中状态
			mCateText = tv_collecte.getText().toString(); // 将选中的种类 赋值给mCateText
			tv_collecte.setTextColor(Color.BLACK);
			RefreshData(locCategory);
		}
		// 点击类型4按钮
		else if(v == tv_cate_hj){
			initCateFont(); // 恢复全部种类按钮默认为非选中状态
			// The clicked button's type code, matched as a substring by RefreshData; for example
			// "4" matches a type of "2,4".
			mCateText = "4"; // 将选中的种类 赋值给mCateText
			tv_cate_hj.setTextColor(Color.BLACK);
			RefreshData(locCategory);
		}
		// 点击类型1按钮
		else if(v == tv_cate_rice){
			initCateFont(); // 恢复全部种类按钮默认为非选中状态
			mCateText = "1"; // 将选中的种类 赋值给mCateText
			tv_cate_rice.setTextColor(Color.BLACK);
			RefreshData(locCategory);
		}
		// 点击类型3按钮
		else if(v == tv_cate_yb){
			initCateFont(); // 恢复全部种类按钮默认为非选中状态
			mCateText = "3"; // 将选中的种类 赋值给mCateText
			tv_cate_yb.setTextColor(Color.BLACK);
			RefreshData(locCategory);
		}
		// 点击类型2按钮
		else if(v == tv_cate_xs){
			initCateFont(); // 恢复全部种类按钮默认为非选中状态
			mCateText = "2"; // 将选中的种类 赋值给mCateText
			tv_cate_xs.setTextColor(Color.BLACK);
			RefreshData(locCategory);
		}
		else if (v == ib_refresh) {
			// Unlike a pull, this starts the fetch without showing the pull-to-refresh indicator
			// first.
			onRefresh(mkList);
		}
		
	}
	
	/**
	 * 将“分类”处的全部分类按钮的字体恢复为未选中的白色
	 * 使用场景：在点击分类按钮时，先调用本方法，再将被点击的按钮设置为黑色
	 */
	private void initCateFont() {
		tv_cate_all.setTextColor(Color.WHITE); // 将“全部”设置为未被点击；
		
		tv_collecte.setTextColor(Color.WHITE); // 将“已收藏”设置为未被点击；


		tv_cate_hj.setTextColor(Color.WHITE);
		tv_cate_rice.setTextColor(Color.WHITE);
		tv_cate_yb.setTextColor(Color.WHITE);
		tv_cate_xs.setTextColor(Color.WHITE);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// An AsyncTask can run only once, so a new request is built each time; the check skips the
		// call while a fetch is still running.
		if(mYhqReq == null ||
				mYhqReq.getStatus() != AsyncTask.Status.RUNNING) {
			mYhqReq = new YhqReq(this);
			mYhqReq.setCallback(this);
			// The category is fixed when the request starts, and onSuccess reads it back from the
			// request, so results land in the right list even if the user switches category during
			// the fetch.
			mYhqReq.setCateGory(locCategory);

			mYhqReq.setMUrl(GlobalValueManager.getInstance(this).getYhqUrl(this, yhq_url));
			mYhqReq.setShowProgressDialog(false);

			mYhqReq.execute();

		}
	}


	@Override
	public void onSuccess(CommonReq req) {
		if(req instanceof YhqReq) {
			// Reads from mYhqReq, which is req itself when the finished request is the latest one
			// started.
			List<Yhq> list = mYhqReq.getrList();

			// Expired coupons are dropped before storing, so the saved lists hold only valid ones.
			list = this.getValidYhq(list);

			//更新本地存储的时间
			SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
			String time = sf.format(new Date());
			String cate = "";
			
			// 对于麦当劳的列表，更新在本地存储的上次更新时间
			if(("M").equals(mYhqReq.getCateGory())) {
				//将数据存储到本地文件
				mMList = list;
				// Only the list for the category recorded in the request is replaced, saved and
				// stamped.
				GlobalValueManager.getInstance(this).setmMList(mMList);
				GlobalValueManager.getInstance(this).saveMList(this);
				GlobalValueManager.getInstance(this).setLastUpdate(this, 
						"key_m_last_update", time);
			}
			// 对于肯德基的列表，更新在本地存储的上次更新时间
			if (("K").equals(mYhqReq.getCateGory())) {
				//将数据存储到本地文件
				mKfcList = list;
				GlobalValueManager.getInstance(this).setmKfcList(mKfcList);
				GlobalValueManager.getInstance(this).saveKfcList(this);
				GlobalValueManager.getInstance(this).setLastUpdate(this,
						"key_kfc_last_update", time);
			}
			// This tagged list is replaced right away when RefreshData rebuilds mList from the
			// stored list.
			mList = this.AddTagList(list);
			if (!(("全部").equals(cate))) {
				// Re-filters the newly stored list by the current category and type button,
				// updates the adapter and ends the refresh indicator.
				this.RefreshData(locCategory);
			} else {
				//将优惠券列表导入到ListView中，并且通知列表进行更新
				kfcAdapter.mList = mList;
				
				mkList.onRefreshComplete();
				kfcAdapter.notifyDataSetChanged();
				
				//更新界面上显示的上次后台刷新时间
				mkList.setLastUpdatedLabel("上次更新：" + time);
				mkList.onRefreshComplete();
			}
		}
	}
	
	/**
	 * 
	 * RefreshData是根据类别从本地存储的列表中筛选出数据，列表为空时联网刷新。
	 * 
	 * 根据点击的品牌，在主界面更换显示出不同品牌的优惠券。
	 * 
	 * 
	 */
	public void RefreshData(String category) {
		String cate = "";
		locCategory = category; //当前列表中的内容的类别
		
		// For a category other than "M" or "K" this stays empty, so nothing is shown and a fetch
		// starts.
		List<Yhq> loclist = new ArrayList<Yhq>();
		
		if(category.equals("M")) {
			mMList = GlobalValueManager.getInstance(this).getmMList();
			cate = mCateText;
			loclist = mMList;
		}
		if(category.equals("K")) {
			mKfcList = GlobalValueManager.getInstance(this).getmKfcList();
			cate = mCateText;
			loclist = mKfcList;
		}
		
		Iterator<Yhq> mIter = loclist.iterator();
		Yhq tempYhq;
		
		// 当点击分类按钮后，得到被点击的分类
		// mList_tag应加入，mMList，mKFClist中不需要加
		// 因此将mList_tag设为空，待筛选完成后再加
		mList = new ArrayList<Yhq>();

		// A coupon with a null type is never shown, whatever the filter is.
		while(mIter.hasNext()) {
			tempYhq  = mIter.next();

			// 筛选功能
			if (tempYhq.getType() != null) {
				if (("全部").equals(cate)) {
					mList.add(tempYhq);
				} else if (("已收藏").equals(cate)) {
					// Under "已收藏", only coupons whose isfavorite is 1 are kept.
					if (tempYhq.getIsfavorite() == 1) {
						mList.add(tempYhq);
					}
				} else if (tempYhq.getType().trim().indexOf(cate.trim()) != -1) {
					mList.add(tempYhq);
				}
			}
		}

		// Headers are added only when something matched, so a filter with no match leaves mList
		// empty and triggers the fetch below.
		if(!mList.isEmpty()){
			mList = this.AddTagList(mList);
		}
		//将与当前分类相关的优惠券列表导入到ListView中，并且通知列表进行更新
		kfcAdapter.mList = mList;
		
		kfcAdapter.notifyDataSetChanged();
		
		//更新界面上显示的上次后台刷新时间
		SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
		String time = sf.format(new Date());
		mkList.setLastUpdatedLabel("上次更新：" + time);
		mkList.onRefreshComplete();
		// An empty result starts a network fetch, which refills the stored list through onSuccess.
		if(mList.isEmpty()) {
			this.onRefresh(mkList);
		}
	}
	
	/**
	 * getValidYhq 是根据与当前日期对比决定优惠券是否有效。
	 * 
	 * 优惠券的有效性标准：当前日期在终止日期的前面，或有效期为9999。
	 * 
	 * 
	 */
	private List<Yhq> getValidYhq(List<Yhq> rlist) {
		
		// Builds a new list and leaves rlist unchanged.
		List<Yhq> locList = new ArrayList<Yhq>();
		Iterator<Yhq> it = rlist.iterator();
		Calendar cale = Calendar.getInstance();
		Yhq t;
		
		while(it.hasNext()) {
			t = it.next();
			// validate_time holds seconds, so it is multiplied by 1000 to compare with
			// milliseconds. For example, 2000000000 becomes 2000000000000 ms. The value 9999 is
			// kept regardless of the clock.
			if(t.getValidate_time() * 1000L > cale.getTimeInMillis() ||
					t.getValidate_time() == 9999L) {
				locList.add(t);
			}
		}
		
		return locList;
	}
	
	/**
	 * 
	 * 对ListView进行分时段
	 *     
	 */
	private List<Yhq> AddTagList(List<Yhq> rlist) {

		List<Yhq> locList = new ArrayList<Yhq>();
		Iterator<Yhq> it = rlist.iterator();
		// Parsing with "HH:mm" gives times on a single base day, so the comparisons below look
		// only at time of day.
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
		// The instant is taken once, so both passes compare against the same current time.
		Calendar cale = Calendar.getInstance();
		Yhq t;
		Date t1 = new Date(),t2 = new Date(),t3 = new Date();
		t = new Yhq();
		t.name = "当前时段可用";
		locList.add(t);

		while(it.hasNext()) {
			t = it.next();

			try {
				t1 = sf.parse(t.begin_time);
				t2 = sf.parse(t.end_time);
				// The current time is formatted and parsed back through the same pattern, which
				// drops its date so it compares with the parsed window.
				t3 = sf.parse(sf.format(cale.getTime()));

			} catch (ParseException e) {
				e.printStackTrace();
				// The present instant lies far beyond any base-day time, so the test below fails
				// and the coupon goes into the unavailable group.
				t1 = new Date(); // 时间无法解析，归入不可用
			}

			// Both ends are inclusive. For example, a window of 10:30 to 14:00 at 11:15 is
			// current. A window whose end is earlier than its start, such as 22:00 to 02:00, never
			// counts as current.
			if(t3.getTime() >= t1.getTime() && t3.getTime() <= t2.getTime()) {
				locList.add(t);
			}
		}
		t = new Yhq();
		t.name = "当前时段不可用";
		locList.add(t);
		
		// A second pass with the negated test puts each coupon into exactly one of the two groups
		// and keeps the input order within each group.
		it = rlist.iterator();
		
		while(it.hasNext()) {
			t = it.next();
			
			try {
				t1 = sf.parse(t.begin_time);
				t2 = sf.parse(t.end_time);
				t3 = sf.parse(sf.format(cale.getTime()));
				
			} catch (ParseException e) {
				e.printStackTrace();
				t1 = new Date(); // 时间无法解析，归入不可用
			}


			if(!(t3.getTime() >= t1.getTime() && t3.getTime() <= t2.getTime())) {
				locList.add(t);
			}
		}

		return locList;
	}

	@Override
	public void onFail(CommonReq req, Exception e) {
		System.out.println("fail");
		// The stored lists and the adapter stay as they were, and only the indicator stops.
		mkList.onRefreshComplete();
		Toast.makeText(this, "更新失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 优惠券列表的适配器，分组头部、广告条目和普通优惠券条目使用不同的布局。
	 */
	private class KFCListAdapter extends BaseAdapter{
		/**
		 * Rows are chosen by kind: header rows by their name, ad rows by cate 2, and all other
		 * rows as coupons.
		 */
		private Context mContext;
		private List<Yhq> mList;
		
		public KFCListAdapter(Context context, List<Yhq> list) {
			mContext = context;
			mList = list;
		}
		
		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Header rows report themselves as not enabled, so they take no clicks.
			if( mList_tag.contains(this.getItem(position))) {
				return false;
			} else {
				return super.isEnabled(position);
			}
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final Yhq m_Yhq;
			
			// A new row is inflated on every call, and convertView is never reused.
			if((("当前时段可用").equals(((Yhq)this.getItem(position)).name)) || 
					(("当前时段不可用").equals(((Yhq)this.getItem(position)).name)))
				convertView = LayoutInflater.from(mContext).inflate(R.layout.group_list_item_tag, null);
			else {
				if(this.mList.get(position).getCate() == 2){
					convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_list, null);
				}
				else
					convertView = LayoutInflater.from(mContext).inflate(R.layout.group_list_item, null);
			}
			
			m_Yhq = mList.get(position);
			
			if((("当前时段可用").equals(((Yhq)this.getItem(position)).name)) ||
					(("当前时段不可用").equals(((Yhq)this.getItem(position)).name))) {
				ImageView iv1;
				iv1 = convertView.findViewById(R.id.group_list_isuseful);

				// Picks the available or unavailable icon from the header's name.
				if(m_Yhq.getName().trim().equals("当前时段可用"))
					iv1.setImageResource(R.drawable.tb_able);
				if(m_Yhq.getName().equals("当前时段不可用"))
					iv1.setImageResource(R.drawable.tb_unable);
			} else if(m_Yhq.getCate() == 2){
				TextView tv1;
				tv1 = convertView.findViewById(R.id.tv_todayappname);
				tv1.setText(m_Yhq.getPrice());
				tv1 = convertView.findViewById(R.id.tv_desc);
				tv1.setText(m_Yhq.getName());
				ImageView iv1 = convertView.findViewById(R.id.iv_content_border);
				iv1.setImageResource(R.drawable.pub_loading);
				CircleImage iv2 = convertView.findViewById(R.id.iv_content);
				//根据图片地址，显示图片
				String address = m_Yhq.getSmall_image();
				if(!"".equals(address)) {
					if(!(address.substring(0, 4).equals("http"))) address = "http://" + address;
					//创建配置ImageLoader
					DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
					// Images are cached in memory and on disk, and pub_loading is shown until the
					// image loads.
					displayBuilder.cacheInMemory(true);
					displayBuilder.cacheOnDisc(true);
					displayBuilder.showStubImage(R.drawable.pub_loading);
	
					//完成配置
					ImageLoader.getInstance().displayImage(address, iv2, displayBuilder.build());
					
				}
				else {
					iv2.setImageResource(R.drawable.pub_loading);
				}
			} else {
				TextView tv1;
				tv1 = convertView.findViewById(R.id.tv_name);
				tv1.setText(m_Yhq.getName());
				tv1 = convertView.findViewById(R.id.tv_price);
				tv1.setText(m_Yhq.getPrice());
				tv1 = convertView.findViewById(R.id.tv_time);
				// Shows the coupon's time window as begin-end, the same values that AddTagList
				// groups by.
				tv1.setText(m_Yhq.getBegin_time() + "-" + m_Yhq.getEnd_time());
				
				
				ImageView iv_fav = convertView.findViewById(R.id.iv_fav);
				if(m_Yhq.getIsfavorite() == 1)
					iv_fav.setImageResource(R.drawable.fav_flag);
				else 
					iv_fav.setImageResource(R.drawable.unfav_flag); //未收藏
				
				iv_fav.setOnClickListener(new OnClickListener(){

					public void onClick(View v) {
						// 1 - isfavorite flips the flag between 0 and 1, for example 1 becomes 0.
						mList.get(position).isfavorite = 1 - mList.get(position).isfavorite;
						// Saves both stored lists, since the row may belong to either category.
						saveToContext();
						
						// v is the clicked image itself, and a view's findViewById returns the
						// view when its own id matches.
						ImageView iv_fav = v.findViewById(R.id.iv_fav);
						if(mList.get(position).isfavorite == 1)
							iv_fav.setImageResource(R.drawable.fav_flag);
						else 
							iv_fav.setImageResource(R.drawable.unfav_flag); //未收藏
						
					}
					
				});
				ImageView iv1 = convertView.findViewById(R.id.iv_content_border);
				iv1.setImageResource(R.drawable.pub_loading);
				CircleImage iv2 = convertView.findViewById(R.id.iv_content);
				//根据图片地址，显示图片
				String address = m_Yhq.getSmall_image();
				if(!"".equals(address)) {
					if(!(address.substring(0, 4).equals("http"))) address = "http://" + address;
					//创建配置ImageLoader
					DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
					displayBuilder.cacheInMemory(true);
					displayBuilder.cacheOnDisc(true);
					displayBuilder.showStubImage(R.drawable.pub_loading);
		
					//完成配置
					ImageLoader.getInstance().displayImage(address, iv2, displayBuilder.build());
					
				}
				else {
					iv2.setImageResource(R.drawable.pub_loading);
				}
				
			}
			return convertView;
		}
	}
	
	//下面的函数用于将更新的数据保存到本地文件
	public void saveToContext() {
		
		// Writes both lists the manager holds, including the favorite flag changes from the
		// adapter.
		GlobalValueManager.getInstance(this).saveKfcList(this);
	
		GlobalValueManager.getInstance(this).saveMList(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Position 0 is the pull-to-refresh header, so row n maps to mList index n - 1; for
		// example, position 1 is mList index 0.
		pos = position;
		// 列表带有下拉刷新的头部，位置需减1
		if(mList.get(pos - 1).getCate() == 2) {
			String url = mList.get(pos -1).getBig_image();
			
			if("".equals(url)) {
				String message = getString(R.string.linktargetstr);
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			} else {
				if(!(url.substring(0,4).equals("http"))) url = "http://" + url;
				Uri uri = Uri.parse(url);
				startActivity(new Intent(Intent.ACTION_VIEW,uri));
			}
		} else {
		
			// Passes the large image address and current category to the detail screen.
			Intent intent = new Intent(this, YhqDetailActivity.class);
			intent.putExtra("bigImageAddr", mList.get(pos - 1).getBig_image());
			intent.putExtra("category", locCategory);
			startActivity(intent);
		}
	}

	
	 
}
