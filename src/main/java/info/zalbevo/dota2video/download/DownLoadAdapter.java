/*
 * Backs the download list. Each entry is a one-key map holding a MovieItem under "item", and
 * addData appends one entry and redraws.
 */
package info.zalbevo.dota2video.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.zalbevo.dota2video.fragment.FragmentDownload;
import info.zalbevo.dota2video.model.MovieItem;

import java.util.List;
import java.util.Map;

/**
 * Download rows: the title of each map's "item".
 */
public class DownLoadAdapter extends BaseAdapter {
	private List<Map<String, MovieItem>> data;
	private LayoutInflater inflater;

	public DownLoadAdapter(Context context, List<Map<String, MovieItem>> data,
			FragmentDownload fragment) {
		// The list is held as the same object, so addData grows the caller's list too.
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	public void addData(Map<String, MovieItem> map) {
		data.add(map);
		// Without this call the ListView would keep the old count and not show the new row.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_1 has a TextView as its root, which is why getView casts the whole
			// row to TextView.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1,
					parent, false);
		}
		((TextView) convertView).setText(data.get(position).get("item").getTitle());
		return convertView;
	}
}
