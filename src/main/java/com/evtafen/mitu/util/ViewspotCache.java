/*
 * Keeps in-memory lists of areas, service types and three city lists, filled lazily from JSON
 * stored under the "IndexInfo" preference through UserCache and JsonUtils. Each cached getter
 * parses only while its list is empty and returns the shared static list itself, so callers see
 * later changes and clearCache makes the next call parse again. The city lists are built from
 * getAreas and write group and area fields onto the same AreaCitySpotBean objects the areas hold,
 * so one object can sit in several lists. collectSpots flattens one area into a list the caller
 * owns.
 */
package com.evtafen.mitu.util;

import android.text.TextUtils;

import com.evtafen.library.json.JsonUtils;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.AreaBean;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.beans.ServiceTypeBean;
import com.evtafen.mitu.beans.pagebean.IndexContentPageBean;

import java.util.ArrayList;
import java.util.List;

public class ViewspotCache
{
	private static final List<ServiceTypeBean>	serviceTypes			= new ArrayList<ServiceTypeBean>();
	public static final List<AreaBean>			areas					= new ArrayList<AreaBean>();
	public static final List<AreaCitySpotBean>	allCities			= new ArrayList<AreaCitySpotBean>();
	public static final List<AreaCitySpotBean>	startingCities		= new ArrayList<AreaCitySpotBean>();
	public static final List<AreaCitySpotBean>	destinationCities	= new ArrayList<AreaCitySpotBean>();
	
	public static void clearCache()
	{
		// All five lists are cleared together, so the city lists are rebuilt from the same areas
		// that are reloaded.
		serviceTypes.clear();
		areas.clear();
		allCities.clear();
		startingCities.clear();
		destinationCities.clear();
	}
	
	
	/** 获取区域列表 */
	public static List<AreaBean> getAreas()
	{
		// If the preference is missing, parses to null or has no areas, the list stays empty and
		// the parse is tried again on the next call.
		if(CollectionUtils.isEmpty(areas))
		{
			String pref = UserCache.getPref("IndexInfo");
			if(!TextUtils.isEmpty(pref))
			{
				IndexContentPageBean indexContentPageBean = JsonUtils.fromJson(pref, IndexContentPageBean.class);
				if(indexContentPageBean != null && !CollectionUtils.isEmpty(indexContentPageBean.getViewspotAreas()))
				{
					areas.clear();
					areas.addAll(indexContentPageBean.getViewspotAreas());
				}
			}
		}
		return areas;
	}
	
	/** 获取区域列表 */
	public static List<AreaBean> getAreasByInternal(boolean isInternal)
	{
		// Unlike getAreas, this parses on every call and returns a new list without touching the
		// cache; for example, isInternal true keeps only areas whose isInternalArea() is true.
		List<AreaBean> list = new ArrayList<AreaBean>();
		
		String pref = UserCache.getPref("IndexInfo");
		if(!TextUtils.isEmpty(pref))
		{
			IndexContentPageBean indexContentPageBean = JsonUtils.fromJson(pref, IndexContentPageBean.class);
			if(indexContentPageBean != null && !CollectionUtils.isEmpty(indexContentPageBean.getViewspotAreas()))
			{
				for (AreaBean areaBean : indexContentPageBean.getViewspotAreas())
				{
					if(areaBean.isInternalArea() == isInternal)
					{
						list.add(areaBean);
					}
				}
				
			}
		}
		return list;
	}
	
	public static List<ServiceTypeBean> getServiceTypes()
	{
		if(CollectionUtils.isEmpty(serviceTypes))
		{
			String pref = UserCache.getPref("IndexInfo");
			if(!TextUtils.isEmpty(pref))
			{
				IndexContentPageBean contentPageBean = JsonUtils.fromJson(pref, IndexContentPageBean.class);
				if(contentPageBean != null && !CollectionUtils.isEmpty(contentPageBean.getFilterServiceTypes()))
				{
					serviceTypes.clear();
					serviceTypes.addAll(contentPageBean.getFilterServiceTypes());
				}
			}
		}
		return serviceTypes;
	}
	
	public static List<AreaCitySpotBean> getAllCities()
	{
		if(CollectionUtils.isEmpty(allCities))
		{
			// Calling getAreas first may itself load the areas from the preference.
			List<AreaBean> areas = getAreas();
			if(!CollectionUtils.isEmpty(areas))
			{
				allCities.clear();
				for (AreaBean areaBean : areas)
				{
					if(!CollectionUtils.isEmpty(areaBean.getViewspotCities()))
					{
						for (AreaCitySpotBean citySpotBean : areaBean.getViewspotCities())
						{
							// Every city goes into group 1 with the same group name and is tagged
							// with its parent area's id; these setters change the bean objects
							// shared with the areas list.
							citySpotBean.setGroupId(1L);
							citySpotBean.setGroupName("其他城市");
							citySpotBean.setViewspotAreaId(areaBean.getViewspotAreaId());
							
							allCities.add(citySpotBean);
						}
					}
				}
			}
		}
		return allCities;
	}
	
	public static List<AreaCitySpotBean> getStartingCities()
	{
		if(CollectionUtils.isEmpty(startingCities))
		{
			List<AreaBean> areas = getAreas();
			if(!CollectionUtils.isEmpty(areas))
			{
				startingCities.clear();
				for (AreaBean areaBean : areas)
				{
					if(!CollectionUtils.isEmpty(areaBean.getViewspotCities()))
					{
						for (AreaCitySpotBean citySpotBean : areaBean.getViewspotCities())
						{
							// Only cities whose flag is exactly 1 are kept; other values are
							// skipped. The destination list below uses the same rule with its own
							// flag.
							if(citySpotBean.getIsThemeStarting() == 1)
							{
								citySpotBean.setGroupId(1L);
								citySpotBean.setGroupName("其他城市");
								citySpotBean.setViewspotAreaId(areaBean.getViewspotAreaId());
								
								startingCities.add(citySpotBean);
							}
						}
					}
				}
			}
		}
		return startingCities;
	}
	
	public static List<AreaCitySpotBean> getDestinationCities()
	{
		if(CollectionUtils.isEmpty(destinationCities))
		{
			List<AreaBean> areas = getAreas();
			if(!CollectionUtils.isEmpty(areas))
			{
				destinationCities.clear();
				for (AreaBean areaBean : areas)
				{
					if(!CollectionUtils.isEmpty(areaBean.getViewspotCities()))
					{
						for (AreaCitySpotBean citySpotBean : areaBean.getViewspotCities())
						{
							if(citySpotBean.getIsThemeDestination() == 1)
							{
								citySpotBean.setGroupId(1L);
								citySpotBean.setGroupName("其他城市");
								citySpotBean.setViewspotAreaId(areaBean.getViewspotAreaId());
								
								destinationCities.add(citySpotBean);
							}
						}
					}
				}
			}
		}
		return destinationCities;
	}
	
	
	
	
	
	
	
	
	public static void collectSpots(AreaBean areaBean, boolean addAll, boolean addModel, List<AreaCitySpotBean> viewspots)
	{
		// With a null area or a null target list the method returns and leaves viewspots
		// untouched; otherwise viewspots is cleared, so its old contents are always replaced.
		if(areaBean != null && viewspots != null)
		{
			viewspots.clear();
			if(addAll)
			{
				// A synthetic first entry stands for the whole area and copies its id, type and
				// isDirectlyCity flag.
				AreaCitySpotBean citySpotBean = new AreaCitySpotBean();
				citySpotBean.setViewspotName("全部");
				citySpotBean.setViewspotAreaId(areaBean.getViewspotAreaId());
				citySpotBean.setViewspotType(areaBean.getViewspotType());
				citySpotBean.setDirectlyCity(areaBean.isDirectlyCity());
				
				viewspots.add(citySpotBean);
			}
		}
		else
		{
			return;
		}
		if(!CollectionUtils.isEmpty(areaBean.getViewspotCities()))
		{
			for (AreaCitySpotBean cityBean : areaBean.getViewspotCities())
			{
				// Cities whose destination flag is not 1 are skipped together with all their
				// spots.
				if(cityBean.getIsThemeDestination() == 1)
				{
					// The city itself is added only when addModel is set and the area's
					// isDirectlyCity() is false. Example: an area with city A (flag 1, spots s1
					// and s2) and city B (flag 0), addAll and addModel true, isDirectlyCity false
					// gives the synthetic entry, A, s1, s2.
					if(addModel && !areaBean.isDirectlyCity())
					{
						cityBean.setViewspotAreaId(areaBean.getViewspotAreaId());
						viewspots.add(cityBean);
					}
				}
				else
				{
					continue;
				}
				
				if(!CollectionUtils.isEmpty(cityBean.getViewspots()))
				{
					for (AreaCitySpotBean spotBean : cityBean.getViewspots())
					{
						// Each spot is stamped with its city's id and code, so it can still be
						// tied to its city after flattening; this changes the shared spot objects.
						spotBean.setCityId(cityBean.getCityId());
						spotBean.setCityCode(cityBean.getCityCode());
						viewspots.add(spotBean);
					}
				}
			}
			
		}
	}
}
