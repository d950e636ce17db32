/*
 * Presents oil choices in a ListView inside a dialog, hands the tapped position to a CarOilImpl
 * callback, and dismisses on cancel. It works like CarCodeDialog. setDateSources copies items into
 * the dialog's own list and stores the callback before the dialog is shown. onCreate builds the
 * adapter over that list, and changeDate later refills it in place.
 */
package com.dralezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralezo.adapter.car.CarOilAdapter;
import com.dralezo.model.TextColorModel;
import com.jalrirex.app.R;

import java.util.ArrayList;
import java.util.List;

public class CarOilDialog extends Dialog {
    private ListView lv;
    private CarOilAdapter carOilAdapter;
    private List<TextColorModel> list=new ArrayList<>();
    private String defaulttext;
    private Context context;
    private CarOilDialog myself=this;
    private TextView cancel;
    private CarOilImpl carOil;



    public CarOilDialog(Context context) {
        super(context);
        this.context=context;
    }

    public CarOilDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view= LayoutInflater.from(context).inflate(R.layout.car_life_dialog_car_oil,null);
        setContentView(view);
        lv= (ListView) view.findViewById(R.id.lv);
        cancel= (TextView) view.findViewById(R.id.cancel);
        // The adapter is given this dialog's own list object, which changeDate mutates in place.
        carOilAdapter=new CarOilAdapter(context,R.layout.car_life_item_car_oil,list);

        lv.setAdapter(carOilAdapter);
        lv.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             // carOil is dereferenced without a check, so setDateSources must come before any tap.
             // The position indexes the internal list.
             carOil.returnCarOil(position);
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
     * Adds to any items already present and sends no adapter notification; use changeDate once the
     * dialog has been created.
     */
    public void setDateSources(List<TextColorModel> list,CarOilImpl carOil){
        this.list.addAll(list);
        this.carOil=carOil;
    }

    /**
     * Clears and refills in place, then tells the adapter of the change once it exists.
     */
    public void changeDate(List<TextColorModel> list){
        this.list.clear();
        this.list.addAll(list);
        if(carOilAdapter!=null){
            carOilAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the row index is passed back; the caller maps it to its own list.
     */
    public interface CarOilImpl{
        void returnCarOil(int position);
    }
}
