/*
 * Shows the MovieItem passed in the intent under "item" and handles its play and download buttons.
 * BaseActivity calls setLayout, which reads the item, before initViews, which uses it.
 */
package info.zalbevo.dota2video;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import info.zalbevo.dota2video.model.MovieItem;

import java.util.HashMap;
import java.util.Map;

/**
 * One video: its title and image; play hands the video URL to a player, download puts it on the
 * download list.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {
	private MovieItem item;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_video_detail);
		// If the extra is absent, item is null and the next line throws a NullPointerException.
		item = (MovieItem) getIntent().getSerializableExtra("item");
		mActionBar.setTitle(item.getTitle());
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.tv_video_title)).setText(item.getTitle());
		ImageLoader.getInstance().displayImage(item.getImageUrl(),
				(ImageView) findViewById(R.id.iv_video), BaseApplication.getOptions());
		findViewById(R.id.bt_play).setOnClickListener(this);
		findViewById(R.id.bt_download).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_play:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(item.getVideoUrl()), "video/*");
			startActivity(intent);
			break;
		case R.id.bt_download:
			// A map whose "item" key holds the video is the shape DownLoadAdapter reads back in
			// getView.
			Map<String, MovieItem> map = new HashMap<String, MovieItem>();
			map.put("item", item);
			((BaseApplication) getApplication()).fragmentDownload.addAdapterData(map);
			showLongToast("已加入下载列表");
			break;
		default:
			break;
		}
	}
}
