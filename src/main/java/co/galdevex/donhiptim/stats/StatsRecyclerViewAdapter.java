/*
 * Renders one card per month. The heading shows month and year, a nested list shows that month's
 * readings through HistoryRecyclerViewAdapter, and an average BPM line sits below. Tapping the
 * card header shows or hides the nested list and swaps the arrow icon. The Stats list belongs to
 * StatsFragment, which refills it and calls notifyDataSetChanged.
 */
package co.galdevex.donhiptim.stats;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.galdevex.donhiptim.R;
import co.galdevex.donhiptim.history.History;
import co.galdevex.donhiptim.history.HistoryRecyclerViewAdapter;
import co.galdevex.donhiptim.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class StatsRecyclerViewAdapter extends RecyclerView.Adapter<StatsRecyclerViewAdapter.ViewHolder> {

    /**
     * The same list instance that StatsFragment holds; the constructor stores the reference
     * without copying.
     */
    private final ArrayList<Stats> mValues;
    /**
     * Replaced by a fresh adapter on every bind, so it refers to the most recently bound row.
     */
    private HistoryRecyclerViewAdapter mAdapter;
    private Context context;

    public StatsRecyclerViewAdapter(Context context, ArrayList<Stats> items) {
        this.context = context;
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_item_stats, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(holder.mItem.month.timestamp);

        // Calendar.MONTH is zero-based, so adding 1 passes 1 for January through 12 for December
        // to AndroidUtils.getMonth.
        holder.month.setText(String.format(AndroidUtils.toString(context, R.string.format_date), AndroidUtils.getMonth(calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.YEAR)));
        // A new nested adapter is built on each bind because a recycled holder may now show a
        // different month.
        mAdapter = new HistoryRecyclerViewAdapter(context, holder.mItem.histories);

        holder.list.setLayoutManager(new LinearLayoutManager(context));
        holder.list.setNestedScrollingEnabled(false);

        holder.list.setAdapter(mAdapter);

        holder.average.setText(String.format(AndroidUtils.toString(context, R.string.format_avg), average(holder.mItem.histories)));

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list's visibility is the only toggle state: GONE pairs with the right arrow,
                // and VISIBLE pairs with the drop-down arrow.
                if (holder.list.getVisibility() == View.VISIBLE) {
                    holder.list.setVisibility(View.GONE);
                    holder.arrow.setImageResource(R.drawable.ic_arrow_right);
                } else {
                    holder.list.setVisibility(View.VISIBLE);
                    holder.arrow.setImageResource(R.drawable.ic_arrow_drop_down);
                }
            }
        });
    }

    /**
     * Integer mean of bpm. Readings 70, 71 and 73 sum to 214, and 214 / 3 gives 71 with the
     * remainder dropped. An empty list gives 0.
     */
    private int average(ArrayList<History> histories) {
        int x = 0;
        if (histories.size() > 0) {
            for (History h : histories) {
                x += h.bpm;
            }
            return x / histories.size();
        }
        return x;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public Stats mItem;
        @BindView(R.id.item)
        View item;
        @BindView(R.id.month)
        TextView month;
        @BindView(R.id.list)
        RecyclerView list;
        @BindView(R.id.arrow)
        ImageView arrow;
        @BindView(R.id.average)
        TextView average;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            ButterKnife.bind(this, mView);
        }
    }
}
