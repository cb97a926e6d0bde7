/*
 * Base screen that the app's activities extend: it records the content root, wires the toolbar and
 * its title view, and shares permission dialogs, one-shot location, picture picking, login
 * routing, logout and SMS captcha requests. Both setContentView overloads end in
 * setContentView(View), which stores rootView before setupToolbar searches it. The permission
 * helpers call the public callback and rationale methods, which show toasts or AgreementDialog
 * dialogs. Login answers meet in handleLoginResult, which closes the loading dialog and then
 * either stops on a dialog or finishes the screens and opens a home screen.
 */
package com.belvinex.shejiao.activity.base;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.annotation.Nullable;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.LoginActivity;
import com.belvinex.shejiao.activity.MainActivity;
import com.belvinex.shejiao.dialog.AgreementDialog;
import com.belvinex.shejiao.eventbus.CaptchaSentEvent;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.net.CancelDestroyLoginRequest;
import com.belvinex.shejiao.net.SmsCaptchaRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.belvinex.shejiao.utils.AppInitializer;
import com.belvinex.shejiao.widget.utils.ProgressDialogHelper;
import com.belvinex.tim.TIMManager;

import app.location.AMapLocationProvider;
import app.location.LocationCallback;
import app.location.LocationController;
import okhttp3.Call;
import permissions.dispatcher.PermissionRequest;
import androidx.core.content.ContextCompat;

public class BaseActivity extends AppCompatActivity {

	protected Toolbar toolbar;
	protected TextView titleView;
	protected View rootView;
	/**
	 * Created on the first locateOnce call and released in onDestroy; it keeps the callback from
	 * that first call.
	 */
	private LocationController locationController;

	/**
	 * Looked up once and cached. Searches the stored content root when there is one, else the
	 * activity's window, and stays null when the layout has no toolbar_title.
	 */
	protected TextView findTitleView() {
		try {
			if (this.titleView == null) {
				if (this.rootView != null) {
					this.titleView = rootView.findViewById(R.id.toolbar_title);
				} else {
					this.titleView = findViewById(R.id.toolbar_title);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.titleView;
	}

	/**
	 * Cached like the title view. The toolbar becomes the support action bar only when the layout
	 * has one, so callers must allow a null return.
	 */
	protected Toolbar initToolbar() {
		try {
			if (this.toolbar == null) {

				if (this.rootView != null) {
					this.toolbar = rootView.findViewById(R.id.actionbar);
				} else {
					this.toolbar = findViewById(R.id.actionbar);
				}

				if (this.toolbar != null) {
					setSupportActionBar(this.toolbar);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.toolbar;
	}

	/**
	 * A permission was refused for good: offers the app's settings page, where it can be allowed.
	 */
	protected void showPermissionSettingsDialog(@StringRes int message) {
		// The settings button opens this app's details page, addressed by a package: URI built
		// from the package name; the cancel button has no listener.
		AgreementDialog.show(this, R.string.tips, message,
				R.string.go_settings, (dialog, which) -> startActivity(new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))),
				R.string.cancel, null);
	}

	/**
	 * Says why a permission is needed; the request goes on or stops with the user's answer.
	 */
	protected void showPermissionRationale(@StringRes int message, PermissionRequest request) {
		AgreementDialog.show(this, R.string.tips, message,
				R.string.ok, (dialog, which) -> request.proceed(),
				R.string.cancel, (dialog, which) -> request.cancel());
	}

	/**
	 * Locates once through the app's location provider; the answer goes to callback. The
	 * location permission must be held.
	 */
	protected void locateOnce(LocationCallback callback) {
		// Only the first call's callback is kept; later calls reuse that controller and ignore
		// their own callback argument.
		if (locationController == null) {
			locationController = new LocationController(new AMapLocationProvider(), callback);
		}
		locationController.requestLocation();
	}

	/** The location permission was refused; also LocationCallback's answer for a missing one. */
	public void onLocationPermissionDenied() {
		ToastUtils.showShort(R.string.location_permission_denied);
	}

	/**
	 * A general refusal forwards to the location message.
	 */
	public void onPermissionDenied() {
		onLocationPermissionDenied();
	}

	public void onLocationPermissionNeverAsk() {
		showPermissionSettingsDialog(R.string.location_permission_never_ask);
	}

	/** LocationCallback's failure: the location SDK's reason is shown. */
	public void onLocationFailed(String errorInfo) {
		ToastUtils.showShort(errorInfo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when locateOnce was never called.
		if (locationController != null) {
			locationController.destroy();
		}
	}

	/**
	 * Opens the system's gallery; the chosen pictures come back to onActivityResult with the
	 * request code (PictureSelector.obtainSelectorList reads them).
	 */
	protected void pickPictures(int requestCode) {
		PictureSelector.create(this).openSystemGallery(SelectMimeType.ofImage()).forSystemResultActivity(requestCode);
	}

	/** The storage permission, asked for to pick pictures, was refused. */
	public void onStorageDenied() {
		ToastUtils.showShort(R.string.storage_picture_denied);
	}

	public void onStorageNeverAskAgain() {
		showPermissionSettingsDialog(R.string.storage_picture_never_ask);
	}

	public void showStorageRationale(PermissionRequest request) {
		showPermissionRationale(R.string.storage_picture_rationale, request);
	}

	// 处理登录结果
	protected void handleLoginResult(UsersLoginModel um) {
		// A null answer does nothing.
		if (um != null) {
			try {
				// The request that brought the answer showed the loading dialog; each branch below
				// leaves this screen or shows a dialog of its own.
				ProgressDialogHelper.getInstance().dismiss();
				// Checks run in order: frozen, then destroyStatus 1 (being cancelled, reactivation
				// offered), then 2 (cancelled, toast only). Only an account that passes all three
				// is saved and sent home.
				if (um.isFreeze) {
					// 账户已冻结
					showAccountFrozenDialog();
				} else if (um.destroyStatus == 1) {
					// 该账户正在注销中
					showCancelDestroyDialog(um.sessionId);
				} else if (um.destroyStatus == 2) {
					ToastUtils.showShort("该账户已被注销");
				} else {
					// 保存用户登录信息
					UserManager.getInstance()
							.saveLogin(um);
					// 确定是否存在渠道版主页
					boolean channelMain = true;
					// The channel home is looked up by name at run time; when that class is not in
					// the build, Class.forName throws and the user home is used. Example:
					// reviewStatus 1 with the class present opens the channel home, while
					// reviewStatus 0 or a missing class opens MainActivity.
					try {
						Class.forName("com.belvinex.channel.activity.MainActivity");
					}catch (Exception e) {
						// 不存在渠道MainActivity
						Log.d("test","不存在渠道MainActivity");
						channelMain = false;
					}
					// 审核通过且具备渠道主页，转到渠道主页
					if (um.reviewStatus == 1 && channelMain){
						// 跳转到渠道版主页
						Intent intent = new Intent(this, Class.forName("com.belvinex.channel.activity.MainActivity"));
						startActivity(intent);
						ActivityUtils.finishAllActivities(true);
					}else {
						// 跳转到用户版主页
						Intent intent = new Intent(this, MainActivity.class);
						startActivity(intent);
						ActivityUtils.finishAllActivities(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void logout() {
		// Signs out of the chat SDK first, then drops the saved login, finishes every screen and
		// opens login.
		TIMManager.getInstance().logout();
		UserManager.getInstance()
				.clearLogin();
		ActivityUtils.finishAllActivities();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	protected void setNavigationIconTinted(@DrawableRes int resId, int color, int size) {
		try {
			Drawable d = ContextCompat.getDrawable(this, resId);
			if (d != null) {
				// Scale the icon to the given size
				Bitmap b = ((BitmapDrawable) d).getBitmap();
				// size is in dp; for example, 24 becomes 72 px on a 3x screen, and the icon is
				// scaled to a square with that side.
				int scaledSize = SizeUtils.dp2px(size);
				Bitmap bitmapResized = Bitmap.createScaledBitmap(b, scaledSize, scaledSize, true);
				d = new BitmapDrawable(getResources(), bitmapResized);

				// SRC_ATOP paints the colour over the icon's opaque pixels only, so the icon keeps
				// its shape.
				d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
				// Throws when the layout has no toolbar, and the catch ignores it.
				initToolbar().setNavigationIcon(d);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// App-wide setup runs before super.onCreate, each time any screen is created.
		AppInitializer.init(getApplication());
		super.onCreate(savedInstanceState);
		QMUIStatusBarHelper.setStatusBarLightMode(this);
	}

	private void setupToolbar() {
		try {
			this.initToolbar();
			this.findTitleView();
			if (this.toolbar != null) {
				// 设置导航按钮图标
				this.toolbar.setNavigationIcon(R.mipmap.icon_action_bar_back_black);
				if (this.titleView != null) {
					// Copies the toolbar's title into the custom title view; an empty title leaves
					// the view's text as it was laid out.
					String title = this.toolbar.getTitle().toString();
					if (!TextUtils.isEmpty(title)) {
						this.titleView.setText(title);
					}
					ActionBar actionBar = this.getSupportActionBar();
					if (actionBar != null) {
						// Hidden only when a custom title view exists, so the title does not show
						// twice.
						actionBar.setDisplayShowTitleEnabled(false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setContentView(int resId) {
		// Inflated without a parent, so layout_ attributes on the root element are dropped. It is
		// then routed through setContentView(View), which records rootView and sets up the
		// toolbar.
		View view = LayoutInflater.from(this).inflate(resId, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Must be stored before setupToolbar, which searches rootView for the toolbar and the
		// title.
		rootView = view;
		setupToolbar();
	}

	private void showAccountFrozenDialog() {
		try {
			// Not cancelable, so the only way out is OK, which finishes the screens and opens
			// login.
			AgreementDialog.showAlert(this, R.string.tips, R.string.account_freeze_tips, R.string.ok,
					(dialog, which) -> goToLogin(dialog, which)).setCancelable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void goToLogin(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		ActivityUtils.finishAllActivities(true);
	}

	private void showCancelDestroyDialog(String sessionId) {
		try {
			// Reactivate sends the session id in a reactivation request; cancel only closes the
			// dialog.
			AgreementDialog.show(this, R.string.tips, R.string.cancel_destroy, R.string.reactivate,
					(dialog, which) -> requestCancelDestroy(sessionId, dialog, which),
					R.string.cancel, (dialog, which) -> dismissDialog(dialog, which));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private void requestCancelDestroy(String sessionId,
									  DialogInterface dialog, int which) {
		dialog.dismiss();
		new CancelDestroyLoginCallback().request(sessionId);
	}

	/**
	 * Shows the loading dialog as it sends. On success it feeds handleLoginResult again, which
	 * closes that dialog and routes the account; on error it closes the dialog and toasts the
	 * message.
	 */
	class CancelDestroyLoginCallback extends CancelDestroyLoginRequest {
		@Override
		public Call request(String sessionId) {
			ProgressDialogHelper.getInstance()
					.showLoading(BaseActivity.this,
							R.string.dialog_request_submit);
			return super.request(sessionId);
		}

		@Override
		public void onPostExecute(UsersLoginModel um) {
			handleLoginResult(um);
		}

		@Override
		public void onErrorResult(ErrorResult errorResult) {
			ProgressDialogHelper.getInstance().dismiss();
			ToastUtils.showShort(errorResult.msg);
		}
	}

	protected void requestSmsCaptcha(String zone, String phone, String targetClass, int type) {
		try {
			ProgressDialogHelper.getInstance()
					.showLoading(this,
							R.string.dialog_request_submit);
			// The request gets phone before zone, the reverse of this method's parameter order.
			new SmsCaptchaRequest() {

				@Override
				public void onPostExecute(Boolean aBoolean) {
					ProgressDialogHelper.getInstance().dismiss();
					// Listeners get status 200 and the target class, so each screen can tell which
					// captcha request finished.
					org.greenrobot.eventbus.EventBus.getDefault()
							.post(new CaptchaSentEvent(200, targetClass));
				}

				@Override
				public void onErrorResult(ErrorResult result) {
					// Failures only show a toast and post no event, so listeners hear only of
					// success.
					ProgressDialogHelper.getInstance().dismiss();
					ToastUtils.showShort(result.msg);
				}
			}.request(phone, zone, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
