/*
 * Shows a list of strings as left-menu titles, one text row per entry. Rows are reused through a
 * ViewHolder stored as the view's tag. A null list counts as empty, and an entry that NullUtility
 * treats as null shows an empty title.
 */
package com.solvilin.client.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvilin.client.R;
import com.solvilin.client.utility.NullUtility;

import java.util.List;

public class LeftMenuListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> mArrayList;

    public LeftMenuListAdapter(Context context, List<String> mArrayList) {
        this.context = context;
        this.mArrayList = mArrayList;

    }

    @Override
    public int getCount() {
        return mArrayList != null ? mArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever entries are inserted or removed.
        return position;
    }

    private class ViewHolder {
        TextView holder_Title;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Fetched on every call, but used only when there is no view to reuse.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // With a null parent, the root layout params from the XML are not applied, and the
            // list gives the row default params instead.
            convertView = inflater.inflate(R.layout.item_left_menu_list, null);
            holder = new ViewHolder();
            holder.holder_Title = (TextView) convertView.findViewById(R.id.mTitile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!NullUtility.isNull(mArrayList.get(position))) {
            holder.holder_Title.setText(mArrayList.get(position));
        } else {
            holder.holder_Title.setText("");
        }
        return convertView;
    }
}
