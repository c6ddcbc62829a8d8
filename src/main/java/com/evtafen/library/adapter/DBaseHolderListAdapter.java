/*
 * Builds list rows from a single layout: getView inflates getLayoutId() only when no recycled row
 * is offered, attaches a new ViewHolder to the row's tag, and passes the row and holder to the
 * subclass's bindView. The holder caches child views by id, so later binds of a recycled row skip
 * findViewById once a view has been found. Subclasses supply getLayoutId and bindView, and call
 * findView or findViewByName inside bindView with the same convertView the holder belongs to.
 */
package com.evtafen.library.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtafen.library.util.DensityUtils;

import java.util.List;

public abstract class DBaseHolderListAdapter<T> extends DBaseListAdapter<T> {

    public DBaseHolderListAdapter(Context context) {
        super(context);
    }

    public DBaseHolderListAdapter(Context context, List<T> items) {
        super(context, items);
    }

    /**
     * 设置布局id
     *
     * @return 布局id
     */
    public abstract int getLayoutId();

    /**
     * 绑定布局
     */
    public abstract View bindView(int position, View convertView,
                                  ViewGroup parent, ViewHolder holder);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The layout is inflated with a null root, so its root layout params are not resolved
            // against parent. The tag set below is what recycling later depends on.
            convertView = LayoutInflater.from(context).inflate(
                    getLayoutId(), null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            // A row recycled from this adapter carries the holder that was attached in the branch
            // above.
            holder = (ViewHolder) convertView.getTag();
        }
        return bindView(position, convertView, parent, holder);
    }

    public class ViewHolder {
        private SparseArray<View> views = new SparseArray<View>();

        protected ViewHolder() {
        }

        @SuppressWarnings("unchecked")
        public <E extends View> E findView(View convertView, int id) {
            // The cache is per row. If the requested type E is wrong, a ClassCastException is
            // thrown at the caller.
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (E) view;
        }

        @SuppressWarnings("unchecked")
        public <E extends View> E findViewByName(View convertView, String name) {
            int id = DensityUtils.div(context, name);
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (E) view;
        }
    }
}
