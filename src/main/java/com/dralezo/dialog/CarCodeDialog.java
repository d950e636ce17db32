/*
 * Shows a grid of car-code choices in a dialog, reports the tapped position to a CarCodeImpl
 * callback, and closes when cancel is tapped. setDateSources must run before the dialog is shown
 * and tapped, since the item listener calls carCode without a null check. Items are copied into
 * the dialog's own list, which onCreate hands to the adapter, so changeDate can swap content in
 * place and refresh the grid.
 */
package com.dralezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dralezo.adapter.car.CarCodeAdapter;
import com.dralezo.model.TextColorModel;
import com.jalrirex.app.R;

import java.util.ArrayList;
import java.util.List;

public class CarCodeDialog extends Dialog {
    private GridView gv;
    private CarCodeAdapter carCodeAdapter;
    /**
     * The adapter is built over this same instance in onCreate. Updates therefore clear and refill
     * it rather than replacing the field.
     */
    private List<TextColorModel> list=new ArrayList<>();
    /**
     * Lets the anonymous cancel listener dismiss this dialog.
     */
    private CarCodeDialog myself=this;
    private TextView cancel;
    private Context context;
    private CarCodeImpl carCode;




    public CarCodeDialog(Context context) {
        super(context);
        this.context=context;
    }

    public CarCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected CarCodeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view= LayoutInflater.from(context).inflate(R.layout.car_life_dialog_car_code,null);
        setContentView(view);
        gv= (GridView) view.findViewById(R.id.gv);
        cancel= (TextView) view.findViewById(R.id.cancel);
        carCodeAdapter=new CarCodeAdapter(context,R.layout.car_life_item_car_code,list);
        gv.setAdapter(carCodeAdapter);
        gv.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the dialog's list in the order given to setDateSources or
                // changeDate.
                carCode.returnCarcode(position);

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myself.dismiss();
            }
        });

    }

    /**
     * Appends rather than replaces, so a second call duplicates entries. It does not notify the
     * adapter; after onCreate, use changeDate to refresh.
     */
    public void setDateSources(List<TextColorModel> list,CarCodeImpl carCode){
        this.list.addAll(list);
        this.carCode=carCode;
    }

    /**
     * Replaces the items in place and notifies the adapter if the grid has been created.
     */
    public void changeDate(List<TextColorModel> list){
        this.list.clear();
        this.list.addAll(list);
        if(carCodeAdapter!=null){
            carCodeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The callback receives only the index, so the caller needs its own copy of the list to map it
     * back to an item.
     */
    public interface CarCodeImpl{

        void returnCarcode(int position);
    }
}
