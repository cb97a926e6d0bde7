/*
 * Supplies list rows for offline-map cities. Each row shows the city name, its size in megabytes
 * and a download status worked out from the city's state code, plus an action image that starts a
 * download through the OfflineMapManager when tapped. setCities replaces the whole list, and rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.amap.api.mapcore.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.yijie.fjqyyhjy.R;

import java.util.ArrayList;
import java.util.List;

public final class CityListAdapter extends BaseAdapter
{
	/**
	 * Starts empty, so getCount returns 0 until setCities is called; setCities keeps the given
	 * list reference, and passing null makes getCount throw.
	 */
	private List<OfflineMapCity> cities = new ArrayList();
	private Activity activity;
	private OfflineMapManager offlineMapManager;

	public CityListAdapter(OfflineMapManager offlineMapManager, OfflineMapActivity activity)
	{
		this.offlineMapManager = offlineMapManager;
		this.activity = activity;
	}

	public final void setCities(List<OfflineMapCity> cities) {
		this.cities = cities;
	}

	public final int getCount()
	{
		return this.cities.size();
	}

	public final Object getItem(int position)
	{
		return this.cities.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			final OfflineMapCity city = this.cities.get(position);
			ViewHolder holder;
			// A new row inflates the child layout and caches its four views in a holder; a
			// recycled row reuses the cached holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = UiResources.inflate(this.activity, R.layout.amap_map3d_offlinemap_child);
				holder.nameView = convertView.findViewById(R.id.amap_map3d_name);
				holder.sizeView = convertView.findViewById(R.id.amap_map3d_name_size);
				holder.statusView = convertView.findViewById(R.id.amap_map3d_download_progress_status);
				holder.actionView = convertView.findViewById(R.id.amap_map3d_download_status_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			final ViewHolder clickHolder = holder;
			// The listener is attached again on every bind, so a recycled row downloads the city
			// it now shows rather than the one it was first built for.
			holder.actionView.setOnClickListener(new View.OnClickListener()
			{
				public final void onClick(View clickedView) {
					clickHolder.actionView.setVisibility(View.GONE);
					clickHolder.statusView.setVisibility(View.VISIBLE);
					clickHolder.statusView.setText("下载中");
					try {
						// If this throws AMapException, the status text switches to the failure
						// label and the action image stays hidden.
						CityListAdapter.this.offlineMapManager.downloadByCityName(city.getCity());
					} catch (AMapException e) {
						e.printStackTrace();
						clickHolder.statusView.setText("下载失败");
					}
				}
			});
			// Reset to visible because a recycled row last bound to state 6 had its status hidden.
			holder.statusView.setVisibility(View.VISIBLE);
			holder.nameView.setText(city.getCity());
			// Size in megabytes, truncated to two decimals
			double mb = (int)(city.getSize() / 1024.0D / 1024.0D * 100.0D) / 100.0D;
			holder.sizeView.setText(String.valueOf(mb) + " M");
			int state = city.getState();
			// Codes -1, 101, 102 and 103 are all shown with the same failure label.
			if ((state == -1) || (state == 101) || (state == 102) || (state == 103)) {
				holder.actionView.setVisibility(View.GONE);
				holder.statusView.setText("下载失败");
			} else {
				if ((state == 0) || (state == 1)) {
					holder.actionView.setVisibility(View.GONE);
					holder.statusView.setText("下载中");
				} else if (state == 2) {
					holder.actionView.setVisibility(View.GONE);
					holder.statusView.setText("等待下载");
				} else if (state == 3) {
					holder.actionView.setVisibility(View.GONE);
					holder.statusView.setText("暂停中");
				} else if (state == 4) {
					holder.actionView.setVisibility(View.GONE);
					holder.statusView.setText("已下载");
				} else if (state == 6) {
					holder.actionView.setVisibility(View.VISIBLE);
					holder.statusView.setVisibility(View.GONE);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public final class ViewHolder
	{
		public TextView nameView;
		public TextView sizeView;
		public TextView statusView;
		public ImageView actionView;

		public ViewHolder()
		{
		}
	}
}
