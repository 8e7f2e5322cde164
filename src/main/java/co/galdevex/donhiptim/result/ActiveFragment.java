/*
 * Builds one item view per Active in declaration order, so child index i is the i-th constant;
 * ResultTest relies on that index matching Active.getId. The host activity must implement
 * OnFragmentInteractionListener, or attaching throws. The host hears each pick only while the
 * fragment is attached.
 */
package co.galdevex.donhiptim.result;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.galdevex.donhiptim.R;

/**
 * Lets the user pick what they were doing during a reading: one item per Active, with its icon and
 * label. A tap marks that item as chosen and tells the host.
 */
public class ActiveFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active, container, false);
        final ViewGroup actives = view.findViewById(R.id.actives);
        for (final Active active : Active.values()) {
            // Inflated with the container as parent so it gets that container's layout params, but
            // not attached yet, since addView below adds it.
            final View item = inflater.inflate(R.layout.item_active, actives, false);
            ImageView icon = item.findViewById(R.id.icon);
            icon.setImageResource(getResources().getIdentifier(active.getIcon(), "drawable", getContext().getPackageName()));
            TextView label = item.findViewById(R.id.label);
            label.setText(active.toString());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every sibling first keeps at most one item selected. The selection
                    // lives only in the views, so a recreated view starts with none.
                    for (int i = 0; i < actives.getChildCount(); i++) {
                        actives.getChildAt(i).setSelected(false);
                    }
                    item.setSelected(true);
                    // The listener is null after onDetach, so a late tap is dropped rather than
                    // delivered.
                    if (mListener != null) {
                        mListener.onClickActive(active);
                    }
                }
            });
            actives.addView(item);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onClickActive(Active active);
    }
}
