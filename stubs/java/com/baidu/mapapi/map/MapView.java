// Stand-in for the Baidu map SDK's MapView: a plain View with no map tiles that draws the markers, lines and location dot added through its BaiduMap, pans on drag and reports taps.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setBackgroundColor(0xFFEDEAE2);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Does nothing in this stub, and neither does onResume. The SDK's view pauses its map
	 * rendering here and resumes it in onResume.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	/**
	 * Only drops the overlays and the info window in this stub. The SDK's view also releases its
	 * map engine here.
	 */
	public void onDestroy() {
		map.clear();
	}

	void fireLoaded() {
		final BaiduMap.OnMapLoadedCallback callback = map.loadedCallback;
		if (callback != null && getWidth() > 0) {
			map.loadedCallback = null;
			post(new Runnable() {
				@Override
				public void run() {
					callback.onMapLoaded();
				}
			});
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fireLoaded();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		InfoWindow w = map.infoWindow;
		if (w != null) {
			Point p = map.getProjection().toScreenLocation(w.position);
			w.view.setX(p.x - w.view.getWidth() / 2f);
			w.view.setY(p.y - w.view.getHeight() + w.yOffset);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Projection pr = map.getProjection();
		for (Overlay o : new ArrayList<Overlay>(map.overlays)) {
			if (o instanceof Polyline && ((Polyline) o).points != null) {
				List<LatLng> pts = ((Polyline) o).points;
				paint.setColor(((Polyline) o).color);
				paint.setStrokeWidth(6f);
				for (int i = 1; i < pts.size(); i++) {
					Point a = pr.toScreenLocation(pts.get(i - 1));
					Point b = pr.toScreenLocation(pts.get(i));
					canvas.drawLine(a.x, a.y, b.x, b.y, paint);
				}
			} else if (o instanceof Marker && ((Marker) o).position != null) {
				Marker m = (Marker) o;
				Point p = pr.toScreenLocation(m.position);
				Bitmap bm = m.icon == null ? null : m.icon.getBitmap(getContext());
				if (bm != null && !bm.isRecycled()) {
					canvas.drawBitmap(bm, p.x - bm.getWidth() / 2f, p.y - bm.getHeight(), null);
				} else {
					paint.setColor(Color.RED);
					canvas.drawCircle(p.x, p.y, 10f, paint);
				}
			}
		}
		if (map.myLocationEnabled && map.myLocation != null) {
			Point p = pr.toScreenLocation(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
			paint.setColor(0xFF2277FF);
			canvas.drawCircle(p.x, p.y, 12f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only taps and one-finger drags are handled in this stub. There is no pinch or double-tap
		// zoom as in the SDK's view.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = e.getX();
			downY = lastY = e.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > 16) {
				dragging = true;
				if (map.statusChangeListener != null) {
					map.statusChangeListener.onMapStatusChangeStart(map.status);
				}
			}
			if (dragging) {
				double d = map.status.degreesPerPixel();
				LatLng t = map.status.target;
				map.status = new MapStatus(new LatLng(t.latitude + (e.getY() - lastY) * d, t.longitude - (e.getX() - lastX) * d), map.status.zoom);
				lastX = e.getX();
				lastY = e.getY();
				requestLayout();
				invalidate();
				if (map.statusChangeListener != null) {
					map.statusChangeListener.onMapStatusChange(map.status);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				if (map.statusChangeListener != null) {
					map.statusChangeListener.onMapStatusChangeFinish(map.status);
				}
			} else {
				tap(e.getX(), e.getY());
			}
			return true;
		default:
			return super.onTouchEvent(e);
		}
	}

	/** A tap on a marker goes to the marker listener, anywhere else to the map click listener. */
	private void tap(float x, float y) {
		Projection pr = map.getProjection();
		float slop = 24 * getResources().getDisplayMetrics().density;
		for (int i = map.overlays.size() - 1; i >= 0; i--) {
			Overlay o = map.overlays.get(i);
			if (o instanceof Marker && ((Marker) o).position != null) {
				Point p = pr.toScreenLocation(((Marker) o).position);
				if (Math.abs(p.x - x) < slop && y < p.y + slop / 2 && y > p.y - 2 * slop) {
					if (map.markerClickListener != null) {
						map.markerClickListener.onMarkerClick((Marker) o);
					}
					return;
				}
			}
		}
		if (map.mapClickListener != null) {
			map.mapClickListener.onMapClick(pr.fromScreenLocation(new Point((int) x, (int) y)));
		}
	}
}
