package com.evtafen.library.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DBasePageAdapter<T> extends PagerAdapter {

    protected Context context;
    protected List<T> items;

    public DBasePageAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public DBasePageAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    /**
     * 指定位置，设置元素
     * Replace the element at the specified position in this list with the
     * specified element (optional operation).
     *
     * @see java.util.List#set(int, Object)
     */
    public void setItem(int position, T item) {
        items.set(position, item);
    }

    /**
     * 指定位置，插入元素
     * Insert the specified element at the specified position in the list
     * (optional operation). Shifts the element
     * currently at that position (if any) and any subsequent elements to the
     * right (adds one to their indices).
     *
     * @see java.util.List#add(int, Object)
     */
    public void insertItem(int position, T item) {
        items.add(position, item);
    }

    /**
     * Insert the collection of element at the specified position in the list
     * (optional operation). Shifts the element
     * currently at that position (if any) and any subsequent elements to the
     * right (adds one to their indices).
     *
     * @see java.util.List#addAll(int, Collection)
     */
    public void insertAll(int position, Collection<T> collection) {
        items.addAll(position, collection);
    }

    /**
     * 在列表末尾插入元素
     * Appends the specified element to the end of this list (optional
     * operation).
     *
     * @see java.util.List#add(Object)
     */
    public void addItem(T item) {
        items.add(item);
    }

    /**
     * 在列表末尾插入集合元素
     * Appends all of the elements in the specified collection to the end of
     * this list, in the order that they are returned by the
     * specified collection's iterator (optional operation).
     *
     * @see java.util.List#addAll(Collection)
     */
    public void addAll(Collection<T> collection) {
        items.addAll(collection);
    }

    /**
     * 在指定列表中插入集合元素
     * Inserts all of the elements in the specified collection into this
     * list at the specified position (optional operation).
     *
     * @see java.util.List#addAll(int, Collection)
     */
    public void insertAllAt(int position, Collection<T> collection) {
        items.addAll(position, collection);
    }

    /**
     * 删除指定元素
     * Removes the first occurrence of the specified element from this list,
     * if it is present (optional operation).
     *
     * @see java.util.List#remove(Object)
     */
    public void removeItem(T item) {
        items.remove(item);
    }

    /**
     * Removes the element at the specified position in this list (optional
     * operation).  Shifts any subsequent elements to the left (subtracts one
     * from their indices).
     *
     * @see java.util.List#remove(int)
     */
    public void removeAt(int position) {
        items.remove(position);
    }

    /**
     * 获取指定范围的子集
     * Returns a view of {@code count} elements of this list, starting at
     * {@code startIndex}. The returned list is backed by this list.
     *
     * @see java.util.List#subList(int, int)
     */
    public List<T> getSubList(int startIndex, int count) {
        return items.subList(startIndex, startIndex + count);
    }

    /**
     * 删除指定集合元素
     * Removes all of the elements from this list that are also contained in
     * the specified collection (optional operation).  After this call returns,
     * this list will contain no elements in common with the specified
     * collection.
     *
     * @see java.util.List#removeAll(Collection)
     */
    public void removeAll(Collection<T> collection) {
        items.removeAll(collection);
    }

    /**
     * 清空列表
     * Removes all of the elements from this list (optional operation).
     * The list will be empty after this call returns.
     *
     * @see java.util.List#clear()
     */
    public void clear() {
        items.clear();
    }
}
