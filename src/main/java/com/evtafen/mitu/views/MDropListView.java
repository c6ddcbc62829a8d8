/*
 * A TextView that, when touched, opens a centered dialog with a NumberPicker of choices and then
 * shows the chosen item's toString(). The dialog is built on the first layout pass, and setDataSet
 * fills the picker, so setDataSet needs the picker to exist. Confirming copies the picker value
 * into index, updates the text and calls OnSelectListener. popStateListener gets true when
 * toggleDialog opens the dialog and false on every dismissal.
 */
package com.evtafen.mitu.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.PinFavorableBean;
import com.evtafen.ulib.picker.NumberPicker;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class MDropListView<T> extends TextView implements DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Holds the original items. The view's text comes from their toString(), while the picker
     * labels may come from a different field.
     */
    private List<T> dataSet = new ArrayList<>();

    /**
     * Stays -1 until setDataSet or a confirm sets it.
     */
    private int index = -1; // 当前选中项索引
    private Context context;
    private NumberPicker picker;
    private Button confirmButton;
    private Dialog dialog;
    private DateEditText.OnPopStateChangeListener popStateListener;
    private OnSelectListener dropDataListener;

    public MDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public MDropListView(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs on every layout pass, but createDialog builds the dialog only once because it
        // checks for null.
        createDialog();
    }

    @SuppressLint("InflateParams")
    private void createDialog() {
        // Skipped in the layout editor preview, so no dialog or picker exists there.
        if (!isInEditMode() && dialog == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View dropDownView = inflater.inflate(R.layout.layout_drop_select, null);
            dialog = new Dialog(context, R.style.define_numberpicker_dialog);
            dialog.setContentView(dropDownView);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(this);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);

            confirmButton = dropDownView.findViewById(R.id.btn_complete);
            confirmButton.setOnClickListener(this);

            picker = dropDownView.findViewById(R.id.picker);

        }
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    /**
     * The type of the first element decides how every item becomes a picker label. An empty list
     * clears dataSet but leaves the picker and index as they were.
     */
    public void setDataSet(List<T> dropData) {
        dataSet.clear();
        dataSet.addAll(dropData);

        if (!dropData.isEmpty()) {
            List<T> list = new ArrayList<>();
            // PinFavorableBean items show their favorable description, other non-String items show
            // String.valueOf, and Strings are used as they are.
            if (dropData.get(0) instanceof PinFavorableBean) {
                for(PinFavorableBean bean : (List<PinFavorableBean>)dropData){
                    list.add((T)bean.getFavorableDescription());
                }
                dropData = list;
            } else if (!(dropData.get(0) instanceof String)) {
                for (T item : dropData) {
                    list.add((T) String.valueOf(item));
                }
                dropData = list;
            }

            // The value range 0..size-1 lines up one-to-one with the displayed labels.
            picker.setMinValue(0);
            picker.setMaxValue(dropData.size() - 1);
            picker.setDisplayedValues(dropData.toArray(new String[dropData.size()]));

            // Selects the first item, which also notifies dropDataListener.
            setIndex(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN toggles the dialog and returns true so the view keeps getting this gesture.
        // Every other action goes to TextView.
        boolean result = true;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                toggleDialog();
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }

        return result;
    }

    public void toggleDialog() {
        if (isInEditMode() || dialog.isShowing()) {
            dialog.dismiss();
        } else {
            if (popStateListener != null) {
                popStateListener.onPopStateChanged(this, true);
            }

            dialog.show();
        }
    }

    public DateEditText.OnPopStateChangeListener getPopStateListener() {
        return popStateListener;
    }

    public void setPopStateChangeListener(DateEditText.OnPopStateChangeListener popSateChangeListener) {
        this.popStateListener = popSateChangeListener;
    }

    public OnSelectListener getDropDataListener() {
        return dropDataListener;
    }

    public void setDropDataChangeListener(OnSelectListener dropDataListener) {
        this.dropDataListener = dropDataListener;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The index is not range-checked, and the listener fires even for selections made from code.
     */
    public void setIndex(int index) {
        this.index = index;
        setText(dataSet.get(index).toString());


        if (dropDataListener != null) {
            dropDataListener.onSelected(this, index, dataSet.get(index));
        }
    }

    @Override
    public void onClick(View v) {
        // The picker value is the position in dataSet, because the labels were built in the same
        // order.
        index = picker.getValue();

        // With no data, confirm only closes the dialog.
        if (-1 == index || CollectionUtils.isEmpty(dataSet)) {
            dialog.dismiss();
        } else {
            setText(dataSet.get(index).toString());
            dialog.dismiss();
            if (dropDataListener != null) {
                dropDataListener.onSelected(this, index, dataSet.get(index));
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs for confirm, cancel and touch-outside alike, because all of them dismiss the
        // dialog.
        if (popStateListener != null) {
            popStateListener.onPopStateChanged(this, false);
        }
    }

    public interface OnSelectListener {
        /**
         * item is the dataSet entry, not the label shown in the picker.
         */
        void onSelected(View parentView, int index, Object item);
    }
}
