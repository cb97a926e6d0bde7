/*
 * Feeds an ExpandableListView with provinces as groups and their cities as children, each child
 * drawn by a CityItemView bound to an OfflineMapCity. As the group expand and collapse listener,
 * it keeps a per-province flag array that picks each group's indicator drawable. selectedGroup
 * caps the group count: -1 shows every province, while selectFirstGroup sets it to 0, so
 * getGroupCount returns 0. getChild returns null, so children are reached only through
 * getChildView.
 */
package com.amap.api.mapcore.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.yijie.fjqyyhjy.R;

import java.util.List;

public final class ProvinceExpandableAdapter extends BaseExpandableListAdapter
		implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
	/**
	 * -1 means no cap; any other value is returned as the group count itself.
	 */
	private int selectedGroup = -1;
	private List<OfflineMapProvince> provinces = null;
	private Context context;
	private OfflineMapManager offlineMapManager;
	/**
	 * Sized once from the constructor's list and indexed by group position, with no bounds check
	 * in the listeners.
	 */
	private boolean[] expandedGroups;

	public ProvinceExpandableAdapter(List<OfflineMapProvince> provinces, OfflineMapManager offlineMapManager, Context context) {
		this.provinces = provinces;
		this.offlineMapManager = offlineMapManager;
		this.context = context;
		// The province list must be non-null, because its size is read here.
		this.expandedGroups = new boolean[provinces.size()];
	}

	private boolean isMiddleGroup(int groupPosition) {
		// True for every position except the first and last; with 5 groups, positions 1 to 3.
		if ((groupPosition != 0) && (groupPosition != getGroupCount() - 1))
			return true;
		return false;
	}

	public final void clearSelection() {
		this.selectedGroup = -1;
		notifyDataSetChanged();
	}

	public final void selectFirstGroup() {
		this.selectedGroup = 0;
		notifyDataSetChanged();
	}

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// A recycled child row keeps its CityItemView, and only the city binding is redone.
		if (convertView != null) {
			holder = (ChildViewHolder)convertView.getTag();
		} else {
			holder = new ChildViewHolder();
			CityItemView cityItemView = new CityItemView(this.context, this.offlineMapManager);
			cityItemView.setViewType(1);
			convertView = cityItemView.getView();
			holder.itemView = cityItemView;
			convertView.setTag(holder);
		}
		OfflineMapCity city = this.provinces.get(groupPosition).getCityList().get(childPosition);
		holder.itemView.bindCity(city);
		return convertView;
	}

	public final int getChildrenCount(int groupPosition) {
		// Both branches return the province's full city count.
		if (isMiddleGroup(groupPosition))
			return this.provinces.get(groupPosition).getCityList().size();
		return this.provinces.get(groupPosition).getCityList().size();
	}

	public final Object getGroup(int groupPosition) {
		return this.provinces.get(groupPosition).getProvinceName();
	}

	public final int getGroupCount() {
		// Example: with 34 provinces, -1 gives 34 groups, selectFirstGroup gives 0, and
		// clearSelection brings back 34.
		if (this.selectedGroup == -1) {
			return this.provinces.size();
		}
		return this.selectedGroup;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = UiResources.inflate(this.context, R.layout.amap_map3d_offlinemap_group);
		TextView nameView = convertView.findViewById(R.id.amap_map3d_group_text);
		ImageView indicatorView = convertView.findViewById(R.id.amap_map3d_group_image);
		nameView.setText(this.provinces.get(groupPosition).getProvinceName());
		// The indicator follows expandedGroups, which changes only if this adapter is registered
		// as the list's expand and collapse listener.
		if (this.expandedGroups[groupPosition])
			indicatorView.setImageDrawable(UiResources.getResources().getDrawable(R.drawable.amap_map3d_group_collapse));
		else
			indicatorView.setImageDrawable(UiResources.getResources().getDrawable(R.drawable.amap_map3d_group_expand));
		return convertView;
	}

	/**
	 * Group and child ids are their positions.
	 */
	public final boolean hasStableIds()
	{
		return true;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	public final void onGroupCollapse(int groupPosition)
	{
		this.expandedGroups[groupPosition] = false;
	}

	public final void onGroupExpand(int groupPosition)
	{
		this.expandedGroups[groupPosition] = true;
	}

	public final Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	public final long getChildId(int groupPosition, int childPosition){
		return childPosition;
	}

	public final long getGroupId(int groupPosition){
		return groupPosition;
	}

	public final class ChildViewHolder
	{
		public CityItemView itemView;
	}
}
