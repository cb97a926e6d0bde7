/*
 * Shows a dialog of actions for one offline city download: pause or resume, cancel or delete, and
 * close. updateState writes to views that initContent creates, so initContent must run first.
 * updateState records the state and city name, and onClick uses them to call pause,
 * downloadByCityName or remove on the OfflineMapManager.
 */
package com.amap.api.mapcore.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.yijie.fjqyyhjy.R;

public final class DownloadOperationDialog extends BaseDialog implements View.OnClickListener
{
	private TextView titleView;
	private TextView pauseButton;
	private TextView cancelButton;
	private TextView closeButton;
	private View contentView;
	private int state;
	private String cityName;
	private OfflineMapManager offlineMapManager;

	public DownloadOperationDialog(Context context, OfflineMapManager offlineMapManager)
	{
		super(context);
		this.offlineMapManager = offlineMapManager;
	}

	@Override
	protected final void initContent() {
		this.contentView = UiResources.inflate(getContext(), R.layout.amap_map3d_mapdialog_layout);
		setContentView(this.contentView);
		// A tap on the content view outside the buttons dismisses the dialog.
		this.contentView.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View clickedView) {
				DownloadOperationDialog.this.dismiss();
			}
		});
		this.titleView = this.contentView.findViewById(R.id.amap_map3d_dialog_title);
		this.pauseButton = this.contentView.findViewById(R.id.amap_map3d_dialog_status);
		this.pauseButton.setText("暂停下载");
		this.cancelButton = this.contentView.findViewById(R.id.amap_map3d_dialog_delete);
		this.closeButton = this.contentView.findViewById(R.id.amap_map3d_dialog_cancle);
		this.pauseButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);
	}

	public final void updateState(int state, String cityName) {
		this.titleView.setText(cityName);
		// State 0 has no branch in the else-if chain below, so its labels are set only here.
		if (state == 0) {
			this.pauseButton.setText("暂停下载");
			this.pauseButton.setVisibility(View.VISIBLE);
			this.cancelButton.setText("取消下载");
		}
		if (state == 2) {
			this.pauseButton.setVisibility(View.GONE);
			this.cancelButton.setText("取消下载");
		} else if ((state == -1) || (state == 101) || (state == 102) || (state == 103)) {
			this.pauseButton.setText("继续下载");
			this.pauseButton.setVisibility(View.VISIBLE);
		} else if (state == 3) {
			this.pauseButton.setVisibility(View.VISIBLE);
			this.pauseButton.setText("继续下载");
			this.cancelButton.setText("取消下载");
		} else if (state == 4) {
			this.cancelButton.setText("删除");
			this.pauseButton.setVisibility(View.GONE);
		}
		// Stored after the labels are set, so onClick acts on the most recent state.
		this.state = state;
		this.cityName = cityName;
	}

	public final void onClick(View view) {
		try {
			int id = view.getId();
			if (id == R.id.amap_map3d_dialog_status) {
				int currentState = this.state;
				// Pause applies only to state 0, and resume to paused (3) and the failure codes;
				// in any other state the button only dismisses.
				if (currentState == 0) {
					this.pauseButton.setText("继续下载");
					this.offlineMapManager.pause();
				} else if ((currentState == 3) || (currentState == -1) || (currentState == 101) || (currentState == 102) || (currentState == 103)) {
					this.pauseButton.setText("暂停下载");
					this.offlineMapManager.downloadByCityName(this.cityName);
				}
				dismiss();
			} else if (id == R.id.amap_map3d_dialog_delete) {
				// With a null or empty city name nothing is removed and the dialog stays open.
				if (!TextUtils.isEmpty(this.cityName)) {
					this.offlineMapManager.remove(this.cityName);
					dismiss();
				}
			} else if (id == R.id.amap_map3d_dialog_cancle) {
				dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
