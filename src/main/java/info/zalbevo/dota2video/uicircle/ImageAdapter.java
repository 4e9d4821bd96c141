/*
 * Turns parallel lists of banner bitmaps and id strings into centre-cropped ImageViews. ViewFlow
 * builds them all at once.
 */
package info.zalbevo.dota2video.uicircle;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One ImageView per banner bitmap; the item id is the banner id.
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<Bitmap> bitmaps;
	private List<String> bids;

	public ImageAdapter(Context context, List<Bitmap> bitmaps, List<String> bids) {
		this.context = context;
		this.bitmaps = bitmaps;
		// bids must match bitmaps in length and order, because positions index both lists.
		this.bids = bids;
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every bid must be a numeric string, otherwise Long.parseLong throws
		// NumberFormatException.
		return Long.parseLong(bids.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is made every call, and convertView is ignored. ViewFlow passes null here
		// anyway.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(bitmaps.get(position));
		return imageView;
	}
}
