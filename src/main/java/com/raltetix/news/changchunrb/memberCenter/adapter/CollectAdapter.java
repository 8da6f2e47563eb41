/*
 * Shows a list of collected items, each a map of strings, as rows with a title and an optional
 * picture. getView reuses a row and the ViewHolder kept in its tag, or inflates a new row and
 * binds its two views through ButterKnife. The title is set only when it holds a real value. The
 * picture is loaded with Glide, or its view is hidden when there is none.
 */
package com.raltetix.news.changchunrb.memberCenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.common.MapUtils;
import com.raltetix.news.changchunrb.util.LogUtil;
import com.raltetix.news.changchunrb.util.StringUtils;
import com.raltetix.news.changchunrb.view.SelfadaptionImageView;
import com.raltetix.news.changchunrb.widget.TypefaceTextView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectAdapter extends BaseAdapter{
	private ArrayList<HashMap<String, String>> items= new ArrayList<HashMap<String, String>>();
	private Activity activity;
	private Context context;
	private String TAG = "CollectAdapterV1";
	public CollectAdapter( Activity activity,
			ArrayList<HashMap<String, String>> items) {
		this.activity = activity;
		// The application context, not the activity, is what getView hands to Glide.
		context = activity.getApplicationContext();
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectAdapter.ViewHolder holder= null;
		// A recycled row that has no holder tag is treated like no row at all and is inflated
		// again.
		if (convertView!= null&& convertView.getTag() != null) {
			holder= (CollectAdapter.ViewHolder) convertView.getTag();
		} else {
			convertView= LayoutInflater.from(activity).inflate(R.layout.mycollent_listview_item, parent, false);
			holder= new CollectAdapter.ViewHolder(convertView);
			convertView.setTag(holder);
		}
		HashMap<String, String> dataMap= items.get(position);
		String title = MapUtils.getString(dataMap, "theTitle");
		String trimmedTitle = title.trim();
		// The title is skipped when it is blank after trimming, empty, or the text "null" in any
		// case; a reused row then keeps the title it showed before, since nothing resets it.
		if(!(StringUtils.isBlank(trimmedTitle) ||
				"".equals(title) ||
				title == null ||
				"null".equalsIgnoreCase(title))) {
			holder.tvMycollentItemTitle.setText(title);
		}
		String picture = MapUtils.getString(dataMap, "theIcon");
		// Visibility is set on both branches because rows are reused: a row that hid its image
		// must show it again for an item that has a picture.
		if(!StringUtils.isBlank(picture)) {
			holder.imgMycollentItemIcon.setVisibility(View.VISIBLE);
			Glide.with(context).load(picture).centerCrop().crossFade().into(holder.imgMycollentItemIcon);
		}else {
			LogUtil.debug(TAG,"稿件中没有图片");
			holder.imgMycollentItemIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	public class ViewHolder {
		@Bind(R.id.img_mycollent_item_icon)
		SelfadaptionImageView imgMycollentItemIcon ;
		@Bind(R.id.tv_mycollent_item_title)
		TypefaceTextView tvMycollentItemTitle ;
		
		ViewHolder(View view) {
			ButterKnife.bind(this, view) ;
		}
	}
	
	/**
	 * Callers must call notifyDataSetChanged after this for the list to redraw with the new items.
	 */
	public void setItems(ArrayList<HashMap<String, String>> items) {
		this.items = items;
	}
}
