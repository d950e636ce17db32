/*
 * Shows one string in a vertical RecyclerView through OfficialDescAdapter. Each constructor stores
 * the context and runs the same setup, which inflates the layout before the adapter is built.
 * setContent swaps the single entry, and scrollToTop jumps to the first row without animation.
 */
package com.jalrirex.official.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrirex.app.R;
import com.jalrirex.official.adapter.OfficialDescAdapter;

import java.util.ArrayList;
import java.util.List;

public class OfficialDescView extends FrameLayout {

    private OfficialDescAdapter adapter;

    private RecyclerView recyclerView;
    /**
     * This is the list passed to the adapter's constructor; setContent clears and refills this
     * same instance before notifying.
     */
    private List<String> contents;

    private Context context;
    private View mainView;

    public OfficialDescView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public OfficialDescView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public OfficialDescView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * initViews must run first because initAdapter uses recyclerView, which is null until the
     * layout is inflated.
     */
    private void initView() {
        initViews();
        initListeners();
        initAdapter();
    }

    private void initViews(){
        // Inflating with this as root attaches the layout to this FrameLayout, so mainView is this
        // view and findViewById searches the inflated children.
        mainView = LayoutInflater.from(context).inflate(R.layout.view_official_desc_view, this);
        recyclerView = (RecyclerView) mainView.findViewById(R.id.main_recyclerview);
    }

    private void initAdapter(){
        contents = new ArrayList<String>();
        adapter = new OfficialDescAdapter(context, contents);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    private void initListeners(){

    }

    /**
     * Clearing first leaves exactly one entry; a null content is added as is.
     */
    public void setContent(String content){
        contents.clear();
        contents.add(content);
        adapter.notifyDataSetChanged();
    }

    public void scrollToTop(){
        recyclerView.scrollToPosition(0);
    }

}
