// Stand-in for AMap's search SDK: POI search over the place list in places.json beside this file.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A place matches a query when its city is the query's city (any city when that is empty; a trailing 市 does not
 * count) and the keyword is in its title, its street address, or its city, district and street address read
 * together. The answer comes through the listener on the main thread, rCode 0.
 */
public class PoiSearch {
	private static List<PoiItem> places;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		for (PoiItem place : places()) {
			if (matches(place)) {
				found.add(place);
			}
		}
		int from = Math.min(query.pageNum * query.pageSize, found.size());
		ArrayList<PoiItem> page = new ArrayList<PoiItem>(
				found.subList(from, Math.min(from + query.pageSize, found.size())));
		int pageCount = (found.size() + query.pageSize - 1) / query.pageSize;
		handler.post(new Answer(listener, new PoiResult(query, page, pageCount)));
	}

	private boolean matches(PoiItem place) {
		String key = query.query == null ? "" : query.query;
		return (isEmpty(query.city) || cityName(query.city).equals(cityName(place.getCityName())))
				&& (place.getTitle().contains(key) || place.getSnippet().contains(key)
						|| (place.getCityName() + place.getAdName() + place.getSnippet()).contains(key));
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static String cityName(String city) {
		return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	private static synchronized List<PoiItem> places() {
		if (places == null) {
			try (InputStream in = PoiSearch.class.getResourceAsStream("places.json")) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
				JSONArray list = new JSONObject(bytes.toString("UTF-8")).getJSONArray("places");
				List<PoiItem> read = new ArrayList<PoiItem>();
				for (int i = 0; i < list.length(); i++) {
					JSONObject p = list.getJSONObject(i);
					read.add(new PoiItem(new LatLonPoint(p.getDouble("lat"), p.getDouble("lon")), p.getString("title"),
							p.getString("snippet"), p.getString("province"), p.getString("city"),
							p.getString("district")));
				}
				places = read;
			} catch (Exception e) {
				throw new IllegalStateException("places.json of the POI search stand-in is not on the class path", e);
			}
		}
		return places;
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/** What to search for: keyword, category (not used by the stand-in), city; pages numbered from 0. */
	public static class Query {
		private final String query, city;
		private int pageSize = 20, pageNum;

		public Query(String query, String ctgr, String city) {
			this.query = query;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	private static final class Answer implements Runnable {
		private final OnPoiSearchListener listener;
		private final PoiResult result;

		Answer(OnPoiSearchListener listener, PoiResult result) {
			this.listener = listener;
			this.result = result;
		}

		@Override
		public void run() {
			if (listener != null) {
				listener.onPoiSearched(result, 0);
			}
		}
	}
}
