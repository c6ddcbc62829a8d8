/*
 * Holds one album photo, local or from the network, with its file name, path, timestamp, GPS
 * position and scenic-spot labels. setFile fills name, path and date from a file on disk, then
 * reads the EXIF GPS tags, passes each degrees/minutes/seconds string through convertToDecim and
 * flips the sign for south or west references. getHeaderId and getFormatDate both format the
 * stored date, so setDate or setFile must run first or they describe time 0.
 */
package com.evtafen.mitu.beans;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.evtafen.library.bean.BaseBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlbumBean extends BaseBean {

	public static final int IMAGE_TYPE_LOCAL = 1;
	public static final int IMAGE_TYPE_NET = 2;
	/**
	 * Defaults to IMAGE_TYPE_LOCAL; this public field is read and written directly, with no
	 * accessor.
	 */
	public int imageType = IMAGE_TYPE_LOCAL;

	private static final long serialVersionUID = 1L;
	private String name;
	private String path;

	private long date = 0;

	/**
	 * Decimal degrees; 0 also stands for no position, since convertToDecim returns 0 for a missing
	 * or unrecognized tag.
	 */
	private double gpsLat = 0;
	private double gpsLon = 0;

	/**
	 * The yyyyMMdd headerIdFormat backs getHeaderId, and displayDateFormat backs getFormatDate.
	 * Both use the default locale and time zone.
	 */
	final SimpleDateFormat headerIdFormat = new SimpleDateFormat("yyyyMMdd");
	final SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

	public AlbumBean() {
		super();
	}

	public AlbumBean(String path) {
		super();
		this.path = path;
	}

	/** 照片描述 */
	private String desc;
	/** 景点编号 */
	private String scenicId;
	/** 拍摄地点名称 */
	private String scenicName;

	public void setFile(File f) {
		if (f != null && f.exists()) {
			name = f.getName();
			this.path = f.getAbsolutePath();
			setDate(f.lastModified());
			try {
				ExifInterface exif = new ExifInterface(this.path);
				if (exif != null) {
					// Both coordinates are parsed first as magnitudes, so the reference checks
					// below must come after them to apply the sign.
					setLatitude(exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
					setLongitude(exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
					// EXIF stores the hemisphere separately, so for example a latitude of 30.26
					// with reference S becomes -30.26.
					if ("S".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF)))
						gpsLat = -Math.abs(gpsLat);
					if ("W".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF)))
						gpsLon = -Math.abs(gpsLon);
				}
			} catch (Exception e) {
				// A failed EXIF read leaves name, path and date already set, with whatever
				// coordinates were parsed before the failure.
				e.printStackTrace();
			}
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setLatitude(String latitude) {
		this.gpsLat = convertToDecim(latitude);
	}

	public void setLongitude(String longitude) {
		this.gpsLon = convertToDecim(longitude);
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public long getDate() {
		return date;
	}

	public double getLatitude() {
		return gpsLat;
	}

	public double getLongitude() {
		return gpsLon;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @param desc
	 *            the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @return the scenicId
	 */
	public String getScenicId() {
		return scenicId;
	}

	/**
	 * @param scenicId
	 *            the scenicId to set
	 */
	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	/**
	 * @return the scenicName
	 */
	public String getScenicName() {
		return scenicName;
	}

	/**
	 * @param scenicName
	 *            the scenicName to set
	 */
	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}

	/**
	 * Converts an EXIF degrees/minutes/seconds value such as "30/1,15/1,0/1"
	 * into decimal degrees. Returns 0 for an empty or unrecognized value.
	 */
	public static double convertToDecim(String s) {
		if (TextUtils.isEmpty(s) || !s.contains(",") || !s.contains("/"))
			return 0;
		double decim = 0;
		String[] split = s.split(",");
		String[] degStr = split[0].split("/");
		String[] minStr = split[1].split("/");
		String[] secStr = split[2].split("/");
		// Each part is a rational, numerator over denominator; for "30/1,15/1,36/1" this gives deg
		// 30, min 15, sec 36, and the result is 30 + (15 + 36/60)/60 = 30.26.
		double deg = Double.parseDouble(degStr[0]) / Double.parseDouble(degStr[1]);
		double min = Double.parseDouble(minStr[0]) / Double.parseDouble(minStr[1]);
		double sec = Double.parseDouble(secStr[0]) / Double.parseDouble(secStr[1]);
		// A negative degree part carries the sign for the whole value, so minutes and seconds are
		// added to its magnitude before negating.
		if (deg < 0)
			decim = -(Math.abs(deg) + (min + (sec / 60)) / 60);
		else
			decim = deg + (min + (sec / 60)) / 60;
		return decim;
	}

	public long getHeaderId() {
		// The date in yyyyMMdd form read as a number, so photos from the same local calendar day
		// share one header id and later days give larger ids.
		return Long.parseLong(headerIdFormat.format(new Date(getDate())));
	}

	public String getFormatDate() {
		return displayDateFormat.format(new Date(getDate()));
	}

}
