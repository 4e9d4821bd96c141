/*
 * Binds a list of MovieItem to rows inflated from adapter_find. Each row gets the title and an
 * image loaded through the shared ImageLoader with BaseApplication's display options.
 */
package info.zalbevo.dota2video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import info.zalbevo.dota2video.BaseApplication;
import info.zalbevo.dota2video.R;
import info.zalbevo.dota2video.model.MovieItem;

import java.util.List;

/**
 * Video rows: the item's image and its title.
 */
public class AdapterFind extends BaseAdapter {
	private List<MovieItem> movieItems;
	private LayoutInflater inflater;

	public AdapterFind(Context context, List<MovieItem> movieItems) {
		// The caller's list is kept as the same object, so later changes to it appear once the
		// view refreshes.
		this.movieItems = movieItems;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return movieItems.size();
	}

	@Override
	public Object getItem(int position) {
		return movieItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position. It changes whenever items shift, so it cannot serve as a
		// stable key.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is rebound in place, and a new one is inflated only when the list has
		// none to reuse.
		if (convertView == null) {
			// Passing parent with attachToRoot false keeps the layout params from adapter_find
			// without adding the row twice.
			convertView = inflater.inflate(R.layout.adapter_find, parent, false);
		}
		MovieItem item = movieItems.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_title)).setText(item.getTitle());
		ImageLoader.getInstance().displayImage(item.getImageUrl(),
				(ImageView) convertView.findViewById(R.id.iv_item),
				BaseApplication.getOptions());
		return convertView;
	}
}
