/*
 * Shows each ReadilyShootTypeBean as an ssp_type_list_item row with its name. Tapping a row starts
 * ReadilyshootConListAct with the category's channel id under "id" and the whole bean under
 * "typeBean". The list is held by reference and never copied.
 */
package com.jalrirex.readilyshoot.adpter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.ReadilyshootConListAct;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;

import java.util.List;

/**
 * The categories across the top of the readily-shoot home; a tap opens the category's list.
 */
public class TypeListAdapter extends RecyclerView.Adapter<TypeListAdapter.TypeHolder> {
	private final Context context;
	private final List<ReadilyShootTypeBean> types;

	public TypeListAdapter(Context context, List<ReadilyShootTypeBean> types) {
		this.context = context;
		this.types = types;
	}

	@Override
	public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TypeHolder(LayoutInflater.from(context).inflate(R.layout.ssp_type_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(TypeHolder holder, int position) {
		// The bean is final so the click listener can capture it. Each bind sets a new listener,
		// which replaces the one a recycled row carried, so a tap always opens the category now
		// shown.
		final ReadilyShootTypeBean type = types.get(position);
		holder.name.setText(type.getName());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReadilyshootConListAct.class);
				intent.putExtra("id", type.getChannel_id());
				// This putExtra compiles only because ReadilyShootTypeBean is Serializable or
				// Parcelable, and the receiving screen reads it back under this same key.
				intent.putExtra("typeBean", type);
				// The activity is started from the context handed to the constructor; Android
				// requires FLAG_ACTIVITY_NEW_TASK when that context is not an Activity.
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows instead of throwing.
		return types == null ? 0 : types.size();
	}

	static class TypeHolder extends RecyclerView.ViewHolder {
		final TextView name;

		TypeHolder(View itemView) {
			super(itemView);
			// The view is looked up once per holder, so each bind only sets text.
			name = (TextView) itemView.findViewById(R.id.type_name);
		}
	}
}
