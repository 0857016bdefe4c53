/*
 * Builds JSONStringRequest objects, hands them to VolleyQueue, and records each one in a list of
 * single-entry maps keyed by its enum. onRefreshNetWork enqueues every recorded request again.
 * Entries leave the list only through removeSuccessQueue. The four do* methods differ only in HTTP
 * method and the useDES flag.
 */
package com.ixrivia.developer.sdk.view.framework.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolleyRequest {

    /**
     * Created on the first getInstance call; later calls return it whatever context they pass.
     */
    private static VolleyRequest request;
    private Context context;
    public final String NETWORK_DISCONNECT = "network_disconnect";
    /**
     * Each element maps one enum to its request, and the list can hold several elements with the
     * same enum.
     */
    private List<Map<Enum<?>, JSONStringRequest>> requestQueue;

    /**
     * The public constructor makes an instance with its own list, separate from the one behind
     * getInstance.
     */
    public VolleyRequest(Context context) {
        requestQueue = new ArrayList<Map<Enum<?>, JSONStringRequest>>();
        this.context = context;
    }

    public static VolleyRequest getInstance(Context context) {
        if (request == null) {
            request = new VolleyRequest(context);
        }
        return request;
    }

    public void doGetRequest(String url, String param, Enum<?> en,
                             INetDataListener<String> netDataListener,
                             Response.ErrorListener errorListener) {
        Map<Enum<?>, JSONStringRequest> map = new HashMap<Enum<?>, JSONStringRequest>();
        // All requests use an empty tag, so they can't be told apart by tag; the enum identifies
        // them.
        JSONStringRequest request = new JSONStringRequest(Request.Method.GET,
                url, param, "", en, netDataListener, errorListener, false);
        VolleyQueue.getInstance(context).add(request);
        map.put(en, request);
        // A GET replaces the entry already listed for its enum. POSTs are always
        // appended, so duplicate POST entries are each resent.
        removeSuccessQueue(en);
        // Added only after removeSuccessQueue has run, so the new entry is not swept away with the
        // old ones.
        requestQueue.add(map);
    }

    public void doGetRequestDES(String url, String param, Enum<?> en,
                                INetDataListener<String> netDataListener,
                                Response.ErrorListener errorListener) {
        Map<Enum<?>, JSONStringRequest> map = new HashMap<Enum<?>, JSONStringRequest>();
        // Same as doGetRequest, but the listener is told useDES is true.
        boolean useDES = true;
        JSONStringRequest request = new JSONStringRequest(Request.Method.GET,
                url, param, "", en, netDataListener, errorListener, useDES);
        VolleyQueue.getInstance(context).add(request);
        map.put(en, request);
        removeSuccessQueue(en);
        requestQueue.add(map);
    }

    public void doPostRequest(String url, String param, Enum<?> en,
                              INetDataListener<String> netDataListener,
                              Response.ErrorListener errorListener) {
        Map<Enum<?>, JSONStringRequest> map = new HashMap<>();
        JSONStringRequest request = new JSONStringRequest(Request.Method.POST,
                url, param, "", en, netDataListener, errorListener, false);
        VolleyQueue.getInstance(context).add(request);
        map.put(en, request);
        // Appended with no removal, unlike the GET methods.
        requestQueue.add(map);
    }

    public void doPostRequestDES(String url, String param, Enum<?> en,
                                 INetDataListener<String> netDataListener,
                                 Response.ErrorListener errorListener) {
        Map<Enum<?>, JSONStringRequest> map = new HashMap<>();
        boolean useDES = true;
        JSONStringRequest request = new JSONStringRequest(Request.Method.POST,
                url, param, "", en, netDataListener, errorListener, useDES);
        VolleyQueue.getInstance(context).add(request);
        map.put(en, request);
        requestQueue.add(map);
    }

    /**
     * Removes every element whose key equals en. Example: for [A, B, A] and en A, index 0 removes
     * the first A, giving [B, A]; the loop then keeps B and removes the last A, leaving [B].
     */
    public void removeSuccessQueue(Enum<?> en) {
        for (int i = 0; i < requestQueue.size(); i++) {
            Map<Enum<?>, JSONStringRequest> map = requestQueue.get(i);
            if (map.containsKey(en)) {
                requestQueue.remove(map);
                // 删除后下一项移到当前位置，需重新检查
                i--;
            }
        }
    }

    /**
     * Returns true when nothing is recorded. Otherwise it enqueues every recorded request again
     * and returns false. The list is not cleared, so with two pending entries both are sent again
     * and both stay listed.
     */
    public boolean onRefreshNetWork() {
        if (requestQueue.size() > 0) {
            for (Map<Enum<?>, JSONStringRequest> map : requestQueue) {
                for (Map.Entry<Enum<?>, JSONStringRequest> entry : map.entrySet()) {
                    VolleyQueue.getInstance(context).add(entry.getValue());
                }
            }
        } else {
            return true;
        }
        return false;
    }
}
