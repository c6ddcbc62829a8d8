/*
 * Wraps a list of AreaCitySpotBean places; the list starts null and the setter stores the given
 * reference as is.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

import java.util.List;

public class AreaListBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    private List<AreaCitySpotBean> mAreaBeans = null;

    public AreaListBean() {
        super();
    }

    public List<AreaCitySpotBean> getmAreaBeans() {
        return mAreaBeans;
    }

    public void setmAreaBeans(List<AreaCitySpotBean> mAreaBeans) {
        this.mAreaBeans = mAreaBeans;
    }
}
