// Stands in for the AMap search SDK's Inputtips (place suggestions while typing).
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests known places whose names contain the typed keyword. Answers come later on the main
 * thread through the InputtipsListener, with result code 0.
 */
public class Inputtips {

    private static final int MAX_TIPS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    /** Asks for tips within the city (name, city code or adcode; null for all). */
    public void requestInputtips(final String keyword, final String city) throws AMapException {
        if (keyword == null || keyword.length() == 0) {
            throw new AMapException("empty keyword");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<Tip>();
                for (PlaceList.Place place : PlaceList.findByKeyword(keyword, city, MAX_TIPS)) {
                    tips.add(new Tip(place.name, place.city + place.district, place.adcode));
                }
                listener.onGetInputtips(tips, 0);
            }
        });
    }

    /** Hears the tips of a request. */
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
