/*
 * Takes each row's History from the caller's list by position and resolves its activity id into an
 * Active for the icon and the label. On a tap the History goes to ResultActivity as Gson JSON
 * under json_data, with isEdit true. ResultTest shows that this mode updates only the note and the
 * active of the stored row, in place.
 */
package co.galdevex.donhiptim.history;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.galdevex.donhiptim.R;
import co.galdevex.donhiptim.result.Active;
import co.galdevex.donhiptim.result.ResultActivity;
import co.galdevex.donhiptim.utils.AndroidUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * One row per reading of a month. A tap opens the reading in ResultActivity for editing.
 */
public class HistoryRecyclerViewAdapter extends RecyclerView.Adapter<HistoryRecyclerViewAdapter.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so changes to it show only after the caller
     * notifies the adapter.
     */
    private final ArrayList<History> mValues;
    private Context context;

    public HistoryRecyclerViewAdapter(Context context, ArrayList<History> items) {
        this.context = context;
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        Active active = Active.getActiveFromId(holder.mItem.active);

        // The timestamp goes through a decimal string because the helper takes one and parses it
        // back to a long. A fresh formatter per row means no formatter is shared.
        holder.time.setText(AndroidUtils.convertMilliSecondsToFormattedDate("" + holder.mItem.timestamp, "dd/MM HH:mm", new SimpleDateFormat("dd/MM HH:mm")));
        holder.bpm.setText(String.format("%s BPM", holder.mItem.bpm));
        // Looks up the drawable in this package by the name Active.getIcon gives; getIdentifier
        // yields 0 when no drawable has that name.
        holder.icon.setImageResource(context.getResources().getIdentifier(active.getIcon(), "drawable", context.getPackageName()));
        holder.active.setText(active.toString());
        holder.note.setText(holder.mItem.note);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // holder.mItem is read when the tap happens, so the reading sent is the one bound
                // to the row at that moment.
                context.startActivity(new Intent(context, ResultActivity.class)
                        .putExtra("json_data", new Gson().toJson(holder.mItem))
                        .putExtra("isEdit", true));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public History mItem;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.bpm)
        TextView bpm;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.active)
        TextView active;
        @BindView(R.id.note)
        TextView note;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            ButterKnife.bind(this, mView);
        }
    }
}
