/*
 * Draws a straight line between a start and an end coordinate, with the great-circle length in
 * kilometres. The constructor sets up only paints and background. onCreate must come next: it
 * stores the points, computes the distance once, puts this view into a new full-screen dialog, and
 * closes the dialog again on a tap. onDraw rescales the stored coordinates to the view size on
 * every pass.
 */
package com.prironia.ewash.view.carwash.navi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;

/**
 * In-app route view: draws the straight route from the start to the destination with its
 * length, in a full-screen dialog. It closes the caller's loading dialog once the route is shown
 * and is closed again by a tap.
 */
public class NavigationView extends View {

    /**
     * Radius in metres; the distance is this times the central angle in radians.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    private final LoadingDialog loadingDialog;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;
    /**
     * Metres, set in onCreate and shown by onDraw.
     */
    private double distance;

    public NavigationView(Context context, LoadingDialog loadingDialog) {
        super(context);
        this.loadingDialog = loadingDialog;
        // Sizes are given in dp and multiplied by the screen density; for example, text size 16
        // becomes 32 px at density 2.
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#3596dd"));
        linePaint.setStrokeWidth(4 * density);
        pointPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(16 * density);
        setBackgroundColor(Color.WHITE);
    }

    /** Works out the route between the two points and shows it. */
    public void onCreate(double startLat, double startLng, double endLat, double endLng) {
        this.startLat = startLat;
        this.startLng = startLng;
        this.endLat = endLat;
        this.endLng = endLng;
        // Computed once here rather than on every draw.
        this.distance = distance(startLat, startLng, endLat, endLng);

        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The click listener captures the dialog as final, so a tap on the route closes the dialog
        // that holds it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The loading dialog may be null, and it is closed only after the route dialog is showing.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula for the central angle. Example: two points one degree of latitude
        // apart on one meridian give s = 0.0174533 rad, which times the radius is about 111,319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float margin = 48 * density;
        float width = getWidth() - 2 * margin;
        // Three margins come off the height: two above the route, leaving room for the title line,
        // and one below.
        float height = getHeight() - 3 * margin;
        // Fits both points into the view, keeping the aspect of the coordinates.
        double spanLng = Math.abs(endLng - startLng);
        double spanLat = Math.abs(endLat - startLat);
        // Pixels per degree: the smaller of the two fits is taken, so both spans fit. A zero span
        // is skipped, and when both are zero the scale becomes 0 and both points land in the same
        // place.
        double scale = Math.min(spanLng == 0 ? Double.MAX_VALUE : width / spanLng,
                spanLat == 0 ? Double.MAX_VALUE : height / spanLat);
        if (scale == Double.MAX_VALUE) {
            scale = 0;
        }
        double minLng = Math.min(startLng, endLng);
        double maxLat = Math.max(startLat, endLat);
        // Example at density 1 in a 1080×1920 view: start (39.91, 116.30) and end (39.90, 116.32)
        // give scale min(984/0.02, 1776/0.01) = 49200, so start is at (48, 96) and end at (1032,
        // 588).
        float sx = (float) (margin + (startLng - minLng) * scale);
        // y is measured down from the more northern point, so larger latitudes are drawn higher.
        float sy = (float) (2 * margin + (maxLat - startLat) * scale);
        float ex = (float) (margin + (endLng - minLng) * scale);
        float ey = (float) (2 * margin + (maxLat - endLat) * scale);

        // Metres are shown as kilometres with one decimal; for example, 1234 m appears as 1.2.
        canvas.drawText(String.format("全程 %.1f 公里", distance / 1000), margin, margin, textPaint);
        canvas.drawLine(sx, sy, ex, ey, linePaint);
        pointPaint.setColor(Color.parseColor("#22aa22"));
        canvas.drawCircle(sx, sy, 8 * density, pointPaint);
        canvas.drawText("起点", sx + 10 * density, sy, textPaint);
        pointPaint.setColor(Color.RED);
        canvas.drawCircle(ex, ey, 8 * density, pointPaint);
        canvas.drawText("终点", ex + 10 * density, ey, textPaint);
    }
}
