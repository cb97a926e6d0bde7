/*
 * Turns a text label description into a marker: the text is drawn onto a new bitmap that becomes
 * the marker icon. Position, visibility, z-index and rotation are copied across, and the alignment
 * constants are mapped to anchor fractions.
 */
package com.amap.api.mapcore.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

public final class TextMarkerUtil {

	/**
	 * This paint and rectangle are shared by every call and reconfigured each time
	 * createTextBitmap runs.
	 */
	private static Paint paint = new Paint();
	private static Rect textBounds = new Rect();

	public static MarkerOptions toMarkerOptions(TextOptions textOptions) {

		if (textOptions == null) {
			return null;
		}

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(textOptions.getPosition());
		markerOptions.visible(textOptions.isVisible());
		markerOptions.zIndex(textOptions.getZIndex());
		markerOptions.rotateAngle(textOptions.getRotate());
		markerOptions.icon(createTextBitmap(textOptions));
		markerOptions.anchor(
				getAnchor(textOptions.getAlignX(), true),
				getAnchor(textOptions.getAlignY(), false)
		);

		return markerOptions;

	}

	public static BitmapDescriptor createTextBitmap(
			TextOptions textOptions) {

		if (textOptions == null) {
			return null;
		}

		paint.setTypeface(textOptions.getTypeface());
		paint.setSubpixelText(true);

		paint.setAntiAlias(true);
		paint.setStrokeWidth(5f);
		paint.setStrokeCap(Paint.Cap.ROUND);

		paint.setTextSize(textOptions.getFontSize());
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(textOptions.getFontColor());
		Paint.FontMetrics fm = paint.getFontMetrics();

		// The bitmap height is the font's ascent-to-descent span. For example, ascent -30 and
		// descent 8 give 38, and with top -32 and bottom 9 the baseline is (38 - 9 + 32) / 2 =
		// 30.5, truncated to 30.
		int height = (int) (fm.descent - fm.ascent);

		float textOffsetY = (int) ((height - fm.bottom - fm.top) / 2);


		if (textOptions.getText() != null) {
			paint.getTextBounds(textOptions.getText(), 0, textOptions.getText().length(), textBounds);
		}

		// Three pixels of padding are added on each side. The text is drawn centred at the bounds'
		// centre plus 3, which matches the left padding.
		int width = textBounds.width() + 6;

		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(textOptions.getBackgroundColor());

		if (textOptions.getText() != null) {
			canvas.drawText(textOptions.getText(), textBounds.centerX() + 3, textOffsetY, paint);
		}

		return BitmapDescriptorFactory.fromBitmap(image);
	}

	/**
	 * For x, left maps to 0 and right maps to 1. For y, top maps to 0 and bottom maps to 1. Any
	 * other value gives 0.5, which centres the marker on that axis.
	 */
	public static float getAnchor(int align, boolean x) {
		float result = 0.5f;
		if (x) {
			switch (align) {
				case Text.ALIGN_LEFT:
					result = 0.0f;
					break;
				
				case Text.ALIGN_RIGHT:
					result = 1.0f;
					break;
				
				default:
					break;
			}
		} else {
			switch (align) {
				case Text.ALIGN_TOP:
					result = 0.0f;
					break;
				
				case Text.ALIGN_BOTTOM:
					result = 1.0f;
					break;
				
				default:
					break;
			}
		}
		
		return result;
	}

}
