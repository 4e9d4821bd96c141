/*
 * Shows a two-level category browser: the left list names each category, and tapping one fills the
 * right list with that category's sub-entries. Tapping a sub-entry opens CategoryDetailActivity
 * with its gid and name. getData restores list, list2 and categories from the serialized cache
 * dota2Cate.dat, or asks DotaService for "categorys/" when the cache is empty or unreadable. That
 * reply reaches mHandler as message 1001, which fills the names and builds the left list.
 * onDestroy writes the three lists back in the same order getData reads them.
 */
package info.zalbevo.dota2video.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import info.zalbevo.dota2video.BaseApplication;
import info.zalbevo.dota2video.CategoryDetailActivity;
import info.zalbevo.dota2video.R;
import info.zalbevo.dota2video.adapter.BaseFragment;
import info.zalbevo.dota2video.model.Category;
import info.zalbevo.dota2video.model.CategoryData;
import info.zalbevo.dota2video.netservice.DotaService;
import info.zalbevo.dota2video.utils.IntentUtil;
import info.zalbevo.dota2video.utils.NetWorkHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment") 
public class FragmentCategory extends BaseFragment {

	private View view;
	/**
	 * Full category objects from the cache or the network; index i lines up with row i of the left
	 * list, which initListView2 relies on.
	 */
	private List<Category> categories;
	/**
	 * Names shown in the left list, one per category, in the same order as categories.
	 */
	private List<String> list;
	/**
	 * Rows for the right list, each a map whose single key "str" holds a sub-category name;
	 * refilled on every left-list tap.
	 */
	private List<Map<String, String>> list2;
	private ListView listview1,listview2;
	private MySimpleAdapter adapter;	
	private Context context;
	@SuppressLint("ValidFragment") public FragmentCategory(Context context){
		this.context=context;		
	}
	public FragmentCategory(){
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.err.println("oncreate view");
		view = inflater.inflate(R.layout.fragment_categroy, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		getData();
		System.err.println("onactivity view");
	}

	@Override
	protected void findViewById() {
		listview1 = (ListView) view.findViewById(R.id.listView1);
		listview2=(ListView) view.findViewById(R.id.listView2);	
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void init() { 
		// Empty lists give the handler something to append to; getData replaces both with the
		// cached lists whenever the cache file is read.
		list = new ArrayList<String>(); 
		list2 = new ArrayList<Map<String,String>>(); 
	}

	/**
	 * A tap records the row as highlighted and redraws the list so both the old and new rows
	 * repaint, then fills the right list for that category.
	 */
	protected void initListView1() {
		adapter = new MySimpleAdapter(list,
				R.layout.adapter_category1);		
		listview1.setAdapter(adapter);
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {					
				adapter.setClick_pos(position);
				 adapter.notifyDataSetChanged();
				 initListView2(position);					
			}
		});
	}
	
	protected void initListView2(int position) {			
		// position is the left-list row, used as an index into categories, so names and categories
		// must have the same length and order.
		final List<CategoryData> datas=categories.get(position).getCategorys();
		// Old rows are cleared so entries from the previously chosen category don't pile up under
		// the new one.
		if(!list2.isEmpty()){
			list2.clear();
		}
		for(CategoryData data:datas){
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("str", data.getName());
			list2.add(map);
		}
		listview2.setAdapter(new SimpleAdapter(getActivity(),
				list2, R.layout.adapter_category2,
				new String[] { "str" }, new int[] { R.id.textView1 }));
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
			    // Here position is the right-list row, and datas is the list captured when this
			    // listener was set, so gid and title come from the same sub-category; gid is
			    // passed in string form.
			    IntentUtil.start_activity(getActivity(), CategoryDetailActivity.class, new BasicNameValuePair("gid", datas.get(position).getGid()+""),new BasicNameValuePair("title", list2.get(position).get("str")));				
			}
		});
	}
	class MySimpleAdapter extends BaseAdapter{
		private List<String> lists;
		/**
		 * Starts at 0 by Java's default, so row 0 is highlighted before any tap.
		 */
		private int click_pos;	
		private LayoutInflater inflater=LayoutInflater.from(getActivity());
		public MySimpleAdapter(List<String> list,int layout){		
			this.lists=list;
		}
		@Override
		public int getCount() {		
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		public int getClick_pos() {
			return click_pos;
		}

		public void setClick_pos(int click_pos) {
			this.click_pos = click_pos;
		}

		@Override
		public long getItemId(int position) {			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; the holder is kept in the
			// tag so reused rows skip the findViewById lookup.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.adapter_category1, null);
				holder=new ViewHolder();
				holder.text1=(TextView) convertView.findViewById(R.id.text1);
				convertView.setTag(holder);
				
			}
			else {
				holder=(ViewHolder) convertView.getTag();
			}
			// Highlight the selected category
			if(click_pos==position){
				convertView.setBackgroundResource(R.color.cate);
			}else {
				// The else branch matters for recycled rows: with click_pos 2, a view that last
				// showed row 2 gets catebg again when reused for row 5.
				convertView.setBackgroundResource(R.color.catebg);
			}
			holder.text1.setText(lists.get(position));
			return convertView;
		}
	}
	
	private class ViewHolder{
		private TextView text1;
	}
	/**
	 * Message 1001 carries a List<Category> in obj; its names are appended to list rather than
	 * replacing it, then the left list is built.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				categories=(List<Category>)msg.obj;
				for(Category c:categories){
					list.add(c.getName());
				}
				initListView1();
				break;
			default:
				break;
			}
		}
		
	};
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.err.println("ondestory view");
	}	
	/**
	 * Reads three objects in the order writeToFile wrote them. A non-empty name list is shown
	 * straight from cache; a null or empty one triggers a request when a network is available,
	 * else a toast. Any exception, such as a missing file on first launch, goes to the catch,
	 * which requests without the network check.
	 */
	private void getData() {		
		try {
			ObjectInputStream in = new ObjectInputStream(
					new FileInputStream(BaseApplication.pathStr
							+ "/dota2Cate.dat"));
			list =(List<String>)in.readObject();
			list2=(List<Map<String, String>>)in.readObject();
			categories=(List<Category>)in.readObject();
			in.close();
			if(list!=null){
				if(list.size()!=0){
					initListView1();
				}
				else {
					if(NetWorkHelper.isNetworkAvailable(getActivity())){
						DotaService.getCategoryList("categorys/", mHandler);
					}
					else {
						showLongToast("请检查你的网络连接....");
					}
				}
			}
			else {
				if(NetWorkHelper.isNetworkAvailable(getActivity())){
					DotaService.getCategoryList("categorys/", mHandler);
				}
				else {
					showLongToast("请检查你的网络连接....");
				}
			}  
		} catch (Exception e) {
			e.printStackTrace();
			DotaService.getCategoryList("categorys/", mHandler);
		}	
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Saving on destroy stores whatever was last loaded, including list2 for the last selected
		// category.
		writeToFile();
	}

	/**
	 * Serializes the three lists in the exact order getData reads them back; an IOException is
	 * only printed.
	 */
	private void writeToFile() {
		try {
			ObjectOutputStream out=new ObjectOutputStream
					(new FileOutputStream(BaseApplication.pathStr+"/dota2Cate.dat"));
			out.writeObject(list);
			out.writeObject(list2);
			out.writeObject(categories);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}	
}
