/*
 * Fills a row view from an OfflineMapCity and turns a tap on its action icon into a download
 * request for that city. bindCity must run before any tap, since onClick reads the city it stored,
 * and setViewType should come first so the status text matches the list.
 */
package com.amap.api.mapcore.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.yijie.fjqyyhjy.R;

/**
 * One city row of the province list: name, size and download status; the download icon, shown
 * while nothing (6) or an outdated version (7) is downloaded, starts the download. View type 2
 * (the downloaded list) also shows the progress of a running download.
 */
public class CityItemView implements View.OnClickListener {
    private final OfflineMapManager offlineMapManager;
    private final View view;
    private final TextView nameView;
    private final TextView sizeView;
    private final TextView statusView;
    private final ImageView actionView;
    /**
     * Only 2 adds the percent to the downloading text.
     */
    private int viewType;
    private OfflineMapCity city;

    public CityItemView(Context context, OfflineMapManager offlineMapManager) {
        this.offlineMapManager = offlineMapManager;
        this.view = UiResources.inflate(context, R.layout.amap_map3d_offlinemap_child);
        this.nameView = view.findViewById(R.id.amap_map3d_name);
        this.sizeView = view.findViewById(R.id.amap_map3d_name_size);
        this.statusView = view.findViewById(R.id.amap_map3d_download_progress_status);
        this.actionView = view.findViewById(R.id.amap_map3d_download_status_image);
        this.actionView.setOnClickListener(this);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public View getView() {
        return view;
    }

    public void bindCity(OfflineMapCity city) {
        this.city = city;
        nameView.setText(city.getCity());
        // Bytes to MB, truncated rather than rounded to two decimals: 5,300,000 bytes is 5.0545
        // MB, times 100 is 505.45, cast to 505, giving 5.05.
        double mb = (int) (city.getSize() / 1024.0D / 1024.0D * 100.0D) / 100.0D;
        sizeView.setText(String.valueOf(mb) + " M");
        int state = city.getState();
        boolean canDownload = state == 6 || state == 7;
        actionView.setVisibility(canDownload ? View.VISIBLE : View.GONE);
        statusView.setVisibility(canDownload ? View.GONE : View.VISIBLE);
        if (state == 0 || state == 1) {
            statusView.setText(viewType == 2 ? "下载中 " + city.getcompleteCode() + "%" : "下载中");
        } else if (state == 2) {
            statusView.setText("等待中");
        } else if (state == 3) {
            statusView.setText("暂停");
        } else if (state == 4) {
            statusView.setText("已下载");
        } else if (state == 7) {
            // The status was hidden above for states 6 and 7; here it is shown again, so an
            // outdated city shows both the icon and this text.
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("已下载-有更新");
        } else if (state != 6) {
            statusView.setText("下载出现异常");
        }
    }

    @Override
    public void onClick(View clicked) {
        try {
            // Errors are printed and not passed on, so a failed request leaves the row as it was.
            offlineMapManager.downloadByCityName(city.getCity());
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }
}
